package com.valsano.yny.lbsgaode;

import static org.junit.Assert.assertEquals;

import com.valsano.yny.comm.Constants;
import com.valsano.yny.comm.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Test
    public void userCityComesFromThePositionThenFromTheSavedArea() {
        String run = System.getProperty("amap.location");
        try {
            System.setProperty("amap.location", "39.9090,116.3970");
            assertEquals("北京市", LocationHelper.getCurrentCity());
            assertEquals("北京市", LocationHelper.getDefaultLocation());
            SharedPreferencesUtil.save(Constants.MY_AREA, "湖南省 张家界市");
            assertEquals("张家界市", LocationHelper.getDefaultLocation());
            System.clearProperty("amap.location");
            assertEquals("", LocationHelper.getCurrentCity());
        } finally {
            if (run != null) {
                System.setProperty("amap.location", run);
            }
        }
    }
}
