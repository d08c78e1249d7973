package unnamed;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.valsano.yny.comm.Constants;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

/**
 * The user's city for the route forms: where the device last was (the location client), and the
 * area the user set up (Constants.MY_AREA, "province city").
 */
public class LocationHelper {

    /** The city of the last known position, or "" when there is none. */
    public static String getCurrentCity() {
        try {
            AMapLocationClient client = new AMapLocationClient(ContextUtil.getIns().getAppContext());
            AMapLocation location = client.getLastKnownLocation();
            client.onDestroy();
            if (location != null && location.getErrorCode() == 0 && location.getCity() != null) {
                return location.getCity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The city of the user's own area when one is saved, else the current city. */
    public static String getDefaultLocation() {
        String area = SharedPreferencesUtil.get(Constants.MY_AREA);
        if (TextUtils.isEmpty(area)) {
            return getCurrentCity();
        }
        return area.substring(area.lastIndexOf(' ') + 1);
    }
}
