/*
 * Drives NotificationActivity through Robolectric: each test starts the app with the shared
 * AppTest helpers, reaches the notification screen from the main screen's notification button or
 * from the manage screen, and checks which dialogs appear and where menu items and dialog buttons
 * lead. Dialogs are found in ShadowDialog's record of shown dialogs by a view id they contain, so
 * no check depends on dialog order. Started screens are read with follow or
 * getNextStartedActivity, which takes the next recorded start, so each check must come before a
 * later click records another start. The preferences new_noti, old_noti and bo_tel, read and
 * changed through CommonHelper, carry state between the steps and between rebuilt screens.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.ManageActivity;
import com.misarix.dzonefitnesshub.Activity.NotificationActivity;
import com.misarix.dzonefitnesshub.Activity.OffDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.ads.CommonHelper;

/** Job 7 (notifications, Telegram and offer dialogs, offer screen, menu) and job 13 (Telegram menu). */
public class NotificationTest extends AppTest {
    /**
     * Both the notification dialog and the manage menu must start a view intent for exactly this
     * link, and bo_tel must store it. It has to equal the telegram_link in the adset extra the
     * screens are started with.
     */
    private static final String TELEGRAM = "https://example.com/fitness/telegram";
    /**
     * Reads and writes the app's stored preferences by key, with the screen or context passed on
     * each call.
     */
    private final CommonHelper prefs = new CommonHelper();

    /** Not logged in: the stored list, only the offer dialog, no menu; the dialog opens the offer screen. */
    @Test
    public void storedListAndOfferDialogOpenTheOffer() {
        MainActivity main = startApp();
        // The button is pressed only once new_noti is stored, because the notification list on the
        // next screen is read from that stored value.
        waitFor("stored notifications", () -> prefs.getPreference(main, "new_noti") != null);
        click(main, R.id.rl_btn_noti);
        NotificationActivity noti = follow(main, NotificationActivity.class);
        ListView list = noti.findViewById(R.id.lv_noti_list);
        // The two rows come from the stored list. The first row is built by calling the adapter's
        // getView with no view to recycle.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Welcome", text(list.getAdapter().getView(0, null, list), R.id.tv_noti_title));
        assertEquals(View.GONE, noti.findViewById(R.id.iv_no_result).getVisibility());
        // Opening the screen copies new_noti into old_noti. That marks the list as seen, which the
        // main screen's notification badge compares against.
        assertEquals(prefs.getPreference(noti, "new_noti"), prefs.getPreference(noti, "old_noti"));
        assertEquals(0, menu(noti).size());

        // dialogWith is given the offer button's id. showing then confirms that no Telegram dialog
        // is up next to it for a user who is not logged in.
        Dialog offerDialog = dialogWith(R.id.btn_more);
        assertFalse(showing(R.id.btn_tel));
        assertEquals("Invite a friend, earn 10000 points", text(offerDialog.getWindow().getDecorView(), R.id.tv_off_title));
        offerDialog.findViewById(R.id.btn_more).performClick();
        OffDetailsActivity offer = follow(noti, OffDetailsActivity.class);
        // The button both starts the offer screen and finishes this one, so back from the offer
        // has to start a new notification screen.
        assertTrue(noti.isFinishing());
        assertEquals("Invite a friend, earn 10000 points", text(offer.getWindow().getDecorView(), R.id.tv_off_title));
        assertTrue(text(offer.getWindow().getDecorView(), R.id.tv_off_details).startsWith("Share your referral code."));
        screenshot(offer, "offer");

        // Back from the offer returns flagged from_off: no offer dialog this time.
        int shown = ShadowDialog.getShownDialogs().size();
        offer.onBackPressed();
        follow(offer, NotificationActivity.class);
        // An unchanged count means the reopened screen showed no dialog of any kind, not just no
        // offer dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Logged in: the Telegram dialog opens the link, stores bo_tel, closes (the offer dialog stays), and is not shown again. */
    @Test
    public void telegramDialogOpensTheLinkOnce() throws Exception {
        MainActivity first = startApp();
        createAccount(first);
        // Main is rebuilt from the first launch's intent after createAccount, so the new screen
        // starts with the account already stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        click(main, R.id.rl_btn_noti);
        NotificationActivity noti = follow(main, NotificationActivity.class);
        Dialog telegram = dialogWith(R.id.btn_tel);
        telegram.findViewById(R.id.btn_tel).performClick();
        // The tap starts a view intent for the link. getNextStartedActivity returns that intent
        // and removes it from the recorded starts.
        Intent view = shadowOf(noti).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TELEGRAM, view.getDataString());
        assertEquals(TELEGRAM, prefs.getPreference(noti, "bo_tel"));
        assertFalse(telegram.isShowing());
        // Closing the Telegram dialog leaves the offer dialog showing behind it.
        assertTrue(showing(R.id.btn_more));

        // A fresh screen from the same intent, now with bo_tel stored, must not raise the Telegram
        // dialog again.
        Robolectric.buildActivity(NotificationActivity.class, noti.getIntent()).setup();
        assertFalse(showing(R.id.btn_tel));

        // Not stored yet, but the config has no Telegram link: no dialog either.
        prefs.remove(noti, "bo_tel");
        // The adset extra is a JSON string. The copy without telegram_link goes into a new Intent,
        // so noti's own intent keeps the full config.
        JSONObject adset = new JSONObject(noti.getIntent().getStringExtra("adset"));
        adset.remove("telegram_link");
        Robolectric.buildActivity(NotificationActivity.class, new Intent(noti.getIntent()).putExtra("adset", adset.toString())).setup();
        assertFalse(showing(R.id.btn_tel));
    }

    /** Logged in, workout_mode 1, back from manage (no dialogs): the menu opens manage and the offer. */
    @Test
    public void loggedInMenuOpensManageAndOffer() {
        // createAccount returns the manage screen. Back from it reopens the notification screen
        // without the Telegram or offer dialog, which leaves the menu as the route under test.
        ManageActivity manage = createAccount(startApp());
        manage.onBackPressed();
        NotificationActivity noti = follow(manage, NotificationActivity.class);
        assertFalse(showing(R.id.btn_tel) || showing(R.id.btn_more));
        Menu menu = menu(noti);
        assertTrue(menu.findItem(R.id.action_manage).isVisible());
        assertTrue(menu.findItem(R.id.action_offer).isVisible());
        noti.onOptionsItemSelected(menu.findItem(R.id.action_manage));
        follow(noti, ManageActivity.class);
        // Picking manage also finishes this screen, so the offer item is tried on a new screen
        // built from the same intent.
        assertTrue(noti.isFinishing());

        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, noti.getIntent()).setup().get();
        again.onOptionsItemSelected(menu(again).findItem(R.id.action_offer));
        follow(again, OffDetailsActivity.class);
    }

    /** Job 13: the manage screen's Telegram item opens the Telegram link. */
    @Test
    public void manageMenuOpensTheTelegramLink() {
        ManageActivity manage = createAccount(startApp());
        // The item comes from the action bar's real menu and is picked through
        // onOptionsItemSelected, not by a view click.
        manage.onOptionsItemSelected(menu(manage).findItem(R.id.action_tel));
        Intent view = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TELEGRAM, view.getDataString());
    }

    /** The screen's real options menu, as its action bar holds it. */
    private static Menu menu(Activity activity) {
        // Idling the main looper first lets posted work run, so the toolbar's menu is filled in
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Returns true if any dialog recorded as shown is still showing and contains the view id.
     * Closed dialogs from earlier screens stay in the record, and the isShowing check skips them.
     */
    private static boolean showing(int id) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null);
    }

    /**
     * Returns the text of the TextView with the given id under root. String.valueOf turns a null
     * text into "null" rather than throwing.
     */
    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
