/*
 * Robolectric tests of app start. The launcher's countdown must end in a launch dialog, and its
 * confirm button finishes the launcher and starts MainActivity. Tapping the countdown shows the
 * dialog early. The ApiConfig hosts must match the flavor's BuildConfig fields. A bottom-nav item
 * must switch the main pager and recolour its label. Dialogs are awaited by sleeping in real time
 * and idling the main looper between sleeps.
 */
package com.valsano.camper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.to.aboomy.pager2banner.Banner;
import com.valsano.yny.comm.ApiConfig;
import com.valsano.yny.comm.nav.NavItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the latest dialog, or null if none appears within millis; a dialog already present
     * ends the wait at once.
     */
    private static Dialog awaitDialog(long millis) throws InterruptedException {
        // For example, millis 300 allows at most six sleeps of 50 ms before giving up.
        for (long waited = 0; waited < millis && ShadowDialog.getLatestDialog() == null; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void countdownEndsInLaunchDialogWhoseConfirmOpensMain() throws Exception {
        // Checks that Robolectric built MyApplication as the application.
        assertTrue(ApplicationProvider.getApplicationContext() instanceof MyApplication);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Banner banner = launcher.findViewById(R.id.guid_banner);
        // The guide banner must hold exactly one page.
        assertEquals(1, banner.getViewPager2().getAdapter().getItemCount());

        // Ten seconds is long enough for the countdown to run out by itself.
        Dialog dialog = awaitDialog(10000);
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming must both finish the launcher and start MainActivity.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is used to build MainActivity, as the system would do.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The main pager has four pages and starts on the first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tappingTheCountdownShowsTheDialogAtOnce() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The tap skips the countdown: the dialog must show within 300 ms while the launcher keeps
        // running.
        launcher.findViewById(R.id.timing_progress_bar).performClick();
        assertNotNull(awaitDialog(300));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void hostsComeFromTheBuildConfigFieldsOfItsFlavor() {
        // Each ApiConfig host must equal the matching prod_* BuildConfig field, and BUILD_TYPE
        // must be passed through unchanged.
        assertEquals(BuildConfig.prod_host, ApiConfig.HOST);
        assertEquals(BuildConfig.prod_host2, ApiConfig.HOST2);
        assertEquals(BuildConfig.prod_host3, ApiConfig.HOST3);
        assertEquals(BuildConfig.BUILD_TYPE, ApiConfig.BUILD_TYPE);
    }

    @Test
    public void navItemSwitchesThePageAndMarksItselfSelected() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The nav's first child is the row of items; the child at index 2 drives pager page 2.
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(0);
        NavItemLayout first = (NavItemLayout) row.getChildAt(0);
        NavItemLayout third = (NavItemLayout) row.getChildAt(2);
        third.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected label takes colorPrimary, and the first item's label must no longer have
        // it.
        int selected = ContextCompat.getColor(main, R.color.colorPrimary);
        assertEquals(selected, ((TextView) third.findViewById(R.id.nav_label)).getCurrentTextColor());
        assertTrue(selected != ((TextView) first.findViewById(R.id.nav_label)).getCurrentTextColor());
    }
}
