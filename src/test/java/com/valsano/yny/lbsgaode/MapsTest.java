/*
 * Drives the two map screens and LocationHelper under Robolectric, with the device position given
 * as "latitude,longitude" in the "amap.location" system property. The @Before method places each
 * test at 28.1960,112.9771, and the @After method puts back any value that was there before the
 * run. The search test checks the nearby list, keyword tips and camera moves. The view test checks
 * the marker made from an intent extra. The city test checks where LocationHelper takes the city
 * from.
 */
package com.valsano.yny.lbsgaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.model.LatLng;
import com.valsano.yny.comm.Constants;
import com.valsano.yny.comm.util.SharedPreferencesUtil;
import com.valsano.yny.lbsgaode.map.MapSearchActivity;
import com.valsano.yny.lbsgaode.map.MapViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationHelper;

/** No screen of the app opens the map screens yet (the 首页 tab will): they are started directly. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final String runPosition = System.getProperty("amap.location");

    @Before
    public void atWuyiSquare() {
        System.setProperty("amap.location", "28.1960,112.9771");
    }

    @After
    public void restore() {
        // If there was no value before, nothing is restored and whatever the test last set stays
        // in place.
        if (runPosition != null) {
            System.setProperty("amap.location", runPosition);
        }
    }

    @Test
    public void pickPlaceListsNearbyThenKeywordTipsAndMovesToTheChosenOne() {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before the activity is built, because setup() runs the creation steps at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        // Idles the main looper so the results posted during setup reach the list before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the current-position entry and row 1 the nearest place; the camera sits on the
        // property's latitude.
        assertEquals("当前位置", activity.items.get(0).getName());
        assertEquals("五一广场", activity.items.get(1).getName());
        assertEquals(28.1960, activity.aMap.getCameraPosition().target.latitude, 1e-9);

        activity.<EditText>findViewById(R.id.et_search).setText("博物");
        shadowOf(Looper.getMainLooper()).idle();
        // Typing a keyword replaces the nearby list with exactly the two tips.
        assertEquals(2, activity.items.size());
        assertEquals("湖南博物院", activity.items.get(0).getName());
        assertEquals("故宫博物院", activity.items.get(1).getName());

        ListView list = activity.findViewById(R.id.listView);
        // Clicks row 1 through the adapter's own view, with position and id both 1; the camera
        // must move to that place's coordinates.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng centre = activity.aMap.getCameraPosition().target;
        assertEquals(39.9163, centre.latitude, 1e-9);
        assertEquals(116.3972, centre.longitude, 1e-9);
        assertEquals("故宫博物院", activity.items.get(1).getName());
    }

    @Test
    public void showPositionMarksLatLonAndRejectsAMalformedOne() {
        // The "op_type" extra carries "lat,lon"; the part before the comma becomes the marker's
        // latitude.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MapViewActivity.class).putExtra("op_type", "28.185,112.958");
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        assertEquals(1, activity.aMap.getMapScreenMarkers().size());
        LatLng marker = activity.aMap.getMapScreenMarkers().get(0).getPosition();
        assertEquals(28.185, marker.latitude, 1e-9);
        assertEquals(112.958, marker.longitude, 1e-9);
        assertTrue(activity.aMap.getMapScreenMarkers().get(0).isInfoWindowShown());

        // With no comma there is no second part, and the test expects setup to throw
        // ArrayIndexOutOfBoundsException.
        Intent noComma = new Intent(intent).putExtra("op_type", "28.185");
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Robolectric.buildActivity(MapViewActivity.class, noComma).setup());
    }

    @Test
    public void userCityComesFromThePositionThenFromTheSavedArea() {
        // A Beijing position, which overrides the one from @Before.
        System.setProperty("amap.location", "39.9090,116.3970");
        assertEquals("北京市", LocationHelper.getCurrentCity());
        assertEquals("北京市", LocationHelper.getDefaultLocation());
        // Once MY_AREA holds "province city" split by a space, the default location is the part
        // after the space, not the city from the position.
        SharedPreferencesUtil.save(Constants.MY_AREA, "湖南省 张家界市");
        assertEquals("张家界市", LocationHelper.getDefaultLocation());
        // With no position property at all, getCurrentCity gives an empty string.
        System.clearProperty("amap.location");
        assertEquals("", LocationHelper.getCurrentCity());
    }
}
