/*
 * Tests the category exercise lists in the home fragment's pager and the exercise details screen.
 * selectTab waits for four tabs and selects one by index. page searches the child fragments of the
 * fragment in fl_main for the one whose data argument matches the category id. listOf waits until
 * that page has a view and returns its RecyclerView. The first test goes from the Legs list into
 * ExerciseDetailsActivity and back. The second removes the active network before opening tabs,
 * then restores it and presses RETRY.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misarix.dzonefitnesshub.Activity.ExerciseDetailsActivity;
import com.misarix.dzonefitnesshub.Activity.MainActivity;

import org.junit.Test;

/** The exercise list of a category (ExerciseFragment, getContents) and the details screen. */
public class ExerciseTest extends AppTest {

    /** A category's exercises; a row opens its details (title, HTML text, image); back returns to that tab. */
    @Test
    public void categoryListOpensExerciseDetails() {
        MainActivity main = startApp();
        // Tab index 1 holds category 2, Legs, whose page shows three rows.
        selectTab(main, 1);
        RecyclerView list = listOf(main, "2");
        // getChildCount counts only rows already laid out, so the wait lasts until all three are
        // bound.
        waitFor("Legs exercises", () -> list.getChildCount() == 3);
        assertEquals("Lunge", title(list.getChildAt(1)));
        // Row 0 is Squat, the exercise the details screen shows next.
        list.getChildAt(0).performClick();

        ExerciseDetailsActivity details = follow(main, ExerciseDetailsActivity.class);
        assertEquals("Squat", ((TextView) details.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("Feet shoulder-wide, sit back until the thighs are level, then stand up.",
                ((TextView) details.findViewById(R.id.tv_content_description)).getText().toString().trim());
        ImageView image = details.findViewById(R.id.iv_content);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image loads asynchronously, so the test waits for a drawable.
        waitFor("exercise image", () -> image.getDrawable() != null);
        screenshot(details, "3-exercise-details");

        // Back starts a new MainActivity rather than only finishing, so it is followed like any
        // other start.
        details.onBackPressed();
        MainActivity back = follow(details, MainActivity.class);
        ViewPager pager = back.findViewById(R.id.vp_contents);
        // The new main screen must reopen on the tab the exercise came from, index 1.
        waitFor("Legs tab again", () -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
    }

    /**
     * Tabs opened offline (Abs, and its neighbour Stretching) fill on RETRY once online; a category
     * without exercises (flag false) shows the no-result picture instead of the list.
     */
    @Test
    public void offlineTabsFillOnRetryAndEmptyCategoryShowsNoResult() {
        MainActivity main = startApp();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The current network is kept so that it can be restored before RETRY.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Tab 2 is Stretching (category 4); the pager also builds its neighbour Abs (category 3)
        // while offline.
        selectTab(main, 2);
        waitFor("Stretching page", () -> page(main, "4") != null && page(main, "4").getView() != null);
        assertEquals(context.getString(R.string.internet_error), shownSnackbarText(main));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // RETRY on the snackbar reloads the pages now that a network is active.
        click(main, com.google.android.material.R.id.snackbar_action);
        RecyclerView abs = listOf(main, "3");
        waitFor("Abs exercises", () -> abs.getChildCount() == 2);
        View pageView = page(main, "4").getView();
        // Stretching has no exercises, so its page swaps the list for the no-result picture.
        waitFor("no result", () -> pageView.findViewById(R.id.iv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pageView.findViewById(R.id.rl_exercise_list).getVisibility());
    }

    private void selectTab(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.tl_contents);
        waitFor("category tabs", () -> tabs.getTabCount() == 4);
        tabs.getTabAt(index).select();
    }

    /** The ExerciseFragment page of a category, once the pager made it. */
    private Fragment page(MainActivity main, String categoryId) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Each child fragment is expected to carry arguments, because requireArguments throws
            // otherwise.
            if (categoryId.equals(f.requireArguments().getString("data"))) return f;
        }
        return null;
    }

    private RecyclerView listOf(MainActivity main, String categoryId) {
        waitFor("category page", () -> page(main, categoryId) != null && page(main, categoryId).getView() != null);
        RecyclerView list = page(main, categoryId).requireView().findViewById(R.id.rv_exercise_list);
        assertNotNull(list);
        return list;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_content_title)).getText().toString();
    }
}
