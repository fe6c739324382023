package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.material.tabs.TabLayout;
import com.misarix.dzonefitnesshub.Activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ads.CommonHelper;

/** Home: category tabs, the level dialog, the notification / help badges and back twice to leave. */
public class HomeTest extends AppTest {
    private final CommonHelper prefs = new CommonHelper();

    /** The category tabs come from getCategory; the level dialog stays until a level is saved. */
    @Test
    public void homeShowsCategoryTabsAndForcesALevel() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.tl_contents);
        waitFor("category tabs", () -> tabs.getTabCount() == 4);
        assertEquals("Legs", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("Stretching", String.valueOf(tabs.getTabAt(3).getText()));
        tabs.getTabAt(2).select();
        assertEquals("3", main.selectedCategoryId);

        AlertDialog level = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(level.isShowing());
        level.onBackPressed();
        assertTrue(level.isShowing());
        level.findViewById(R.id.level_two).performClick();
        assertFalse(level.isShowing());
        assertEquals("2", prefs.getPreference(main, "level"));

        click(main, R.id.iv_logo);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(shadowOf(again).isCancelable());
        assertTrue(((RadioButton) again.findViewById(R.id.level_two)).isChecked());
        again.findViewById(R.id.level_two).performClick();
        assertFalse(again.isShowing());
    }

    /** A network that is still connecting loads no categories and says that the load failed. */
    @Test
    public void aConnectingNetworkShowsTheFailureMessage() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        MainActivity main = startApp();
        assertEquals(main.getString(R.string.failure_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tl_contents)).getTabCount());
    }

    /**
     * Badge rules: the notification badge pulses when no list was seen yet or the seen one differs;
     * the help badge only when a seen list exists and differs.
     */
    @Test
    public void badgesPulseOnlyWhenTheStoredListsChanged() {
        MainActivity first = startApp();
        waitFor("lists stored", () -> prefs.getPreference(first, "new_help") != null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_noti_count).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_query_count).getVisibility());

        prefs.setValue(first, "old_noti", prefs.getPreference(first, "new_noti"));
        prefs.setValue(first, "old_help", prefs.getPreference(first, "new_help"));
        MainActivity seen = relaunch(first);
        assertEquals(View.GONE, seen.findViewById(R.id.tv_noti_count).getVisibility());
        assertEquals(View.GONE, seen.findViewById(R.id.tv_query_count).getVisibility());

        prefs.setValue(first, "old_noti", "{\"data\":[]}");
        prefs.setValue(first, "old_help", "{\"data\":[{\"title\":\"problem\"}]}");
        MainActivity changed = relaunch(first);
        assertEquals(View.VISIBLE, changed.findViewById(R.id.tv_noti_count).getVisibility());
        assertEquals(View.VISIBLE, changed.findViewById(R.id.tv_query_count).getVisibility());
    }

    /** Back once shows the hint and stays; after 2 s the hint is forgotten; back twice in time leaves. */
    @Test
    public void backTwiceLeavesTheMainScreen() {
        MainActivity main = startApp();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The main screen again, opened with the same extras, once its category reply has arrived. */
    private MainActivity relaunch(MainActivity previous) {
        String before = prefs.getPreference(previous, "new_noti");
        prefs.remove(previous, "new_noti");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, previous.getIntent()).setup().get();
        waitFor("categories again", () -> prefs.getPreference(main, "new_noti") != null);
        assertEquals(before, prefs.getPreference(main, "new_noti"));
        return main;
    }
}
