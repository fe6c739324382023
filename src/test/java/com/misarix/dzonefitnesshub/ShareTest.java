/*
 * Tests the app's share and rate-us intents. Each share path is driven up to its share click.
 * sharedText then takes the next started activity, checks that it is a chooser titled with the app
 * name around a plain-text ACTION_SEND, and returns the shared text. The offer case starts main
 * with an adset extra whose share_link is empty. The rate case registers an activity that handles
 * only http views, so the rate click uses the web address.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.ManageActivity;
import com.misarix.dzonefitnesshub.Activity.NotificationActivity;
import com.misarix.dzonefitnesshub.Activity.OffDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Job 6: sharing the app from the main header, the tree screen and the offer screen; rate us. */
public class ShareTest extends AppTest {
    /**
     * Expected shared text from the main header. The logged-in tree share appends a referral line
     * to it.
     */
    private static final String LINK = "https://example.com/fitness/get";

    @Test
    public void mainHeaderSharesTheShareLink() {
        MainActivity main = startApp();
        click(main, R.id.img_btn_share);
        assertEquals(LINK, sharedText(main));
    }

    @Test
    public void treeScreenAddsTheReferralCodeWhenLoggedIn() {
        ManageActivity manage = createAccount(startApp());
        click(manage, R.id.action_tree);
        click(manage, R.id.img_btn_share);
        // The tree view is opened through the manage screen's action_tree id. Its text is the
        // link, a space, two newlines and the account's referral code.
        assertEquals(LINK + " \n\nReferral Code ASH1001", sharedText(manage));
    }

    @Test
    public void offerScreenSharesTheDefaultTextWithoutAShareLink() {
        MainActivity first = startApp();
        Intent intent = new Intent(first.getIntent());
        // Gson edits a copy of the launch intent's adset JSON. With share_link empty, the offer
        // share falls back to a text naming the app with its store page for this package.
        JsonObject adset = JsonParser.parseString(intent.getStringExtra("adset")).getAsJsonObject();
        adset.addProperty("share_link", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("adset", adset.toString())).setup().get();
        click(main, R.id.rl_btn_noti);
        NotificationActivity noti = follow(main, NotificationActivity.class);
        dialogWith(R.id.btn_more).findViewById(R.id.btn_more).performClick();
        OffDetailsActivity offer = follow(noti, OffDetailsActivity.class);
        click(offer, R.id.btn_share);
        assertEquals("Download new app " + context.getString(R.string.app_name)
                + " \n Download Link : \nhttps://play.google.com/store/apps/details?id=" + context.getPackageName(), sharedText(offer));
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity main = rateDialogScreen();
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the http browser activity is registered, and checkActivities makes Robolectric
        // throw for any start that no activity resolves. So the market URI cannot start and the
        // click must fall back to the http address.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialogWith(R.id.ll_rate_us).findViewById(R.id.ll_rate_us).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The main screen as the workout flow reopens it (from_workout), showing the rate dialog. */
    private MainActivity rateDialogScreen() {
        Intent intent = new Intent(startApp().getIntent()).putExtra("from_workout", 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String sharedText(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.app_name), String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        // The send intent the chooser wraps is read from its EXTRA_INTENT parcelable.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
