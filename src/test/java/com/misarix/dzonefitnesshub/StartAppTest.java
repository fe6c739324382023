package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.google.android.material.tabs.TabLayout;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start job, and the README start command: launches SplashActivity, presses start, lets the
 * config, location and setAds steps run against the stand-in server, follows into MainActivity and
 * saves a screenshot of each screen reached.
 */
public class StartAppTest extends AppTest {

    @Test
    public void startReachesMainScreenWithCategoryTabs() {
        MainActivity main = startApp();
        screenshot(splash, "1-splash");

        TabLayout tabs = main.findViewById(R.id.tl_contents);
        waitFor("category tabs", () -> tabs.getTabCount() > 0);
        screenshot(main, "2-main");
        assertEquals("Chest", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("1", new app.ads.CommonHelper().getPreference(main, "n_login"));
        assertTrue(server.state().contains("19.07"));
    }

    @Test
    public void startWithoutConnectionShowsTheInternetError() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.btn_start);
        screenshot(splash, "1-splash-offline");
        assertEquals(context.getString(R.string.internet_error), shownSnackbarText(splash));
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }
}
