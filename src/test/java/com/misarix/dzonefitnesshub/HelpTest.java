/*
 * Tests the help screen opened from the main screen. prefs reads the app's preferences through
 * CommonHelper. openHelp waits until the home screen has stored a new_help list holding the given
 * text, then taps help and follows to HelpActivity. listed waits for exactly one row. The first
 * test sends a message, checks that the list and old_help hold it, and then builds a second
 * MainActivity to see the message come from storage. The second test checks the empty-field error,
 * then the offline snackbar with no send, and then the send made by RETRY.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;
import com.misarix.dzonefitnesshub.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.ads.CommonHelper;

/** Job 8: help messages (stored query list, sendMsg, the empty-message check, offline retry). */
public class HelpTest extends AppTest {
    private static final String MSG = "My sets do not load";
    private final CommonHelper prefs = new CommonHelper();

    /** A sent message is listed from the reply; the next visit lists it from the stored query list. */
    @Test
    public void sentMessageIsListedAndStoredForTheNextVisit() {
        MainActivity first = startApp();
        // The wait text [] matches an empty stored list, so the screen opens with nothing listed.
        HelpActivity help = openHelp(first, "[]");
        assertEquals(View.VISIBLE, help.findViewById(R.id.iv_no_result).getVisibility());
        EditText msg = help.findViewById(R.id.et_msg);
        msg.setText(MSG);
        click(help, R.id.btn_send_msg);
        listed(help);
        // A successful send clears the input field.
        assertEquals("", msg.getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.iv_no_result).getVisibility());
        assertTrue(prefs.getPreference(help, "old_help").contains(MSG));

        // A new MainActivity built from the first one's intent acts as a later visit, and it
        // fetches and stores the query list again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        HelpActivity stored = openHelp(again, MSG);
        assertEquals(MSG, messageAt(listed(stored), 0));
        assertEquals(View.GONE, stored.findViewById(R.id.iv_no_result).getVisibility());
        screenshot(stored, "help");
    }

    /** Empty input marks the field; offline shows the internet error whose RETRY sends once online. */
    @Test
    public void emptyOrOfflineSendsNothingAndRetrySendsOnceOnline() {
        HelpActivity help = openHelp(startApp(), "[]");
        EditText msg = help.findViewById(R.id.et_msg);
        // The field is still empty, so the send is refused.
        click(help, R.id.btn_send_msg);
        assertEquals("Enter message first", String.valueOf(msg.getError()));

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        msg.setText(MSG);
        click(help, R.id.btn_send_msg);
        assertEquals(context.getString(R.string.internet_error), shownSnackbarText(help));
        // While offline the message never reaches the server.
        assertFalse(server.state().contains(MSG));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(help, com.google.android.material.R.id.snackbar_action);
        assertEquals(MSG, messageAt(listed(help), 0));
        // A successful retry shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Main screen -> help screen, once the home screen has stored a query list holding the text. */
    private HelpActivity openHelp(MainActivity main, String stored) {
        // String.valueOf turns a missing preference into the text null, so the check does not
        // throw and the wait keeps polling.
        waitFor("stored queries", () -> String.valueOf(prefs.getPreference(main, "new_help")).contains(stored));
        click(main, R.id.rl_btn_help);
        return follow(main, HelpActivity.class);
    }

    private ListView listed(HelpActivity help) {
        ListView list = help.findViewById(R.id.lv_help_list);
        // Both tests expect exactly one query, the message sent or stored.
        waitFor("one listed query", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    private static String messageAt(ListView list, int position) {
        return String.valueOf(((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_message)).getText());
    }
}
