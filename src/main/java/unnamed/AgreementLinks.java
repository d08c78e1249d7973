package unnamed;

import com.valsano.yny.comm.ApiConfig;

/**
 * Addresses of the user agreement and the privacy policy pages.
 */
public class AgreementLinks {

    public static final String userAgreementUrl = ApiConfig.HOST + "/agreement/user.html";

    public static final String privacyPolicyUrl = ApiConfig.HOST + "/agreement/privacy.html";

    public static final String privacyPolicy = privacyPolicyUrl;

    public static final String serviceAgreement = userAgreementUrl;
}
