/*
 * Checks the main screen's bottom banner against the server's stats. Each test starts the app and
 * waits in shownBanner until the holder is visible with one banner in its slot. accountOf maps the
 * banner's class to account 101 or 102. stat parses server.state() and reads the ad_stats array
 * under the key account/0, where index 0 counts impressions, 1 clicks and 2 installs; an absent
 * key reads as 0. The cap test reads the cap from the account details that MainActivity loaded,
 * and reads the day's click count from the preference. The resume test drives the lifecycle
 * through the ActivityController taken from the activity's shadow.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.CommonHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Model.AdAccountDetails;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Ads: the main screen's bottom banner of a live account (AdMob for account type 1, Audience
 * Network for type 2), its daily click cap that shows the close button, its impression / click /
 * install stats (saveAdLoad) and the install check when the screen is resumed (BaseActivity).
 */
public class AdsTest extends AppTest {

    @Test
    public void bannerShowsAndReportsItsImpressionAndClick() {
        MainActivity main = startApp();
        View banner = shownBanner(main);
        String account = accountOf(banner);
        screenshot(main, "ads-main-banner");
        // The impression is reported asynchronously, so the test polls until the server's count
        // reaches 1.
        waitFor("the impression stat", () -> stat(account, 0) == 1);
        banner.performClick();
        waitFor("the click stat", () -> stat(account, 1) == 1);
        // A click with no new package must not count as an install.
        assertEquals(0, stat(account, 2));
        // One click is below the cap, so the close button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_ad_bottom).getVisibility());
    }

    @Test
    public void bannerClicksAboveTheDailyCapShowTheCloseButton() {
        MainActivity main = startApp();
        View banner = shownBanner(main);
        int cap = account(main, accountOf(banner)).getBnr_max_click();
        View close = main.findViewById(R.id.btn_ad_bottom);
        // For example, with a cap of 3, clicks 1 to 3 store the counts 1, 2 and 3 and keep the
        // close button gone.
        for (int n = 1; n <= cap; n++) {
            banner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.valueOf(n), clicksToday(main));
            assertEquals(View.GONE, close.getVisibility());
        }
        // The click after the cap is the one that shows the close button.
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void resumeSendsAnInstallStatOnlyWhenTheInstalledAppCountGrew() {
        MainActivity main = startApp();
        View banner = shownBanner(main);
        String account = accountOf(banner);
        // The controller that started the screen, to take it to the background and back.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");

        banner.performClick();
        waitFor("the first click stat", () -> stat(account, 1) == 1);
        // A full background and foreground cycle with no new package.
        screen.pause().stop().restart().start().resume();
        // After that resume the ad_account_pos preference is expected to be unset.
        assertNull(new CommonHelper().getPreference(main, "ad_account_pos"));

        banner.performClick();
        waitFor("the second click stat", () -> stat(account, 1) == 2);
        // After the second click the install count is still 0.
        assertEquals(0, stat(account, 2));
        screen.pause().stop();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.advertised";
        // The package is installed while the screen is stopped, so the resume that follows sees a
        // larger installed-app count.
        shadowOf(main.getPackageManager()).installPackage(installed);
        screen.restart().start().resume();
        waitFor("the install stat", () -> stat(account, 2) == 1);
    }

    /** The banner stand-in inside adView_bottom, once its holder is shown. */
    private View shownBanner(MainActivity main) {
        View holder = main.findViewById(R.id.fl_bottom_ad);
        ViewGroup slot = main.findViewById(R.id.adView_bottom);
        waitFor("the bottom banner", () -> holder.getVisibility() == View.VISIBLE && slot.getChildCount() == 1);
        ViewGroup banner = (ViewGroup) slot.getChildAt(0);
        assertEquals("Ad", String.valueOf(((TextView) banner.getChildAt(0)).getText()));
        return banner;
    }

    /** Account 101 is the catalogue's AdMob account, 102 its Audience Network one. */
    private static String accountOf(View banner) {
        return banner instanceof com.google.android.gms.ads.AdView ? "101" : "102";
    }

    private static AdAccountDetails account(MainActivity main, String id) {
        // A linear search by account id; a missing id fails the test and names that id.
        for (AdAccountDetails a : main.getLoadapp().getAds_account_data()) if (id.equals(a.getAd_account_id())) return a;
        throw new AssertionError("no account " + id);
    }

    private String clicksToday(MainActivity main) {
        // The key is the network prefix (admob or fb), then _ad_2, then today's date as
        // yyyy/MM/dd.
        String network = accountOf(((ViewGroup) main.findViewById(R.id.adView_bottom)).getChildAt(0)).equals("101") ? "admob" : "fb";
        return new CommonHelper().getPreference(main, network + "_ad_2" + new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
    }

    /** The stand-in server's count of impressions (0), clicks (1) or installs (2) of a banner account. */
    private int stat(String account, int which) {
        JsonObject stats = JsonParser.parseString(server.state()).getAsJsonObject().getAsJsonObject("ad_stats");
        // An absent key counts as 0, so stat can be polled before the first report arrives.
        return stats.has(account + "/0") ? stats.getAsJsonArray(account + "/0").get(which).getAsInt() : 0;
    }
}
