package unnamed;

/**
 * Addresses of the user agreement and the privacy policy pages.
 */
public class AgreementLinks {

    public static final String userAgreementUrl = "https://app.example/files/agreement-user.html";

    public static final String privacyPolicyUrl = "https://app.example/files/agreement-privacy.html";

    public static final String privacyPolicy = privacyPolicyUrl;

    public static final String serviceAgreement = userAgreementUrl;
}
