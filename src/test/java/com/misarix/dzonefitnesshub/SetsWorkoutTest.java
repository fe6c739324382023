/*
 * Exercises the sets screen and the set-and-rest loop through Robolectric. openSets starts the
 * app, picks a level in the level dialog, waits for the Chest page's two exercises and presses its
 * FAB. rows then waits for the sets list to hold two rows. From there the tests check each row's
 * reps, rest, weight and status colour, step through WorkoutActivity and RestActivity, and reset
 * from the options menu. A day's sets are cached in preferences under ddMMyyyy plus level plus
 * category id, built here with day. The tests copy, remove and inspect that entry, and cut the
 * network to show when the cache is used.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.RestActivity;
import com.misarix.dzonefitnesshub.Activity.Session;
import com.misarix.dzonefitnesshub.Activity.SetsActivity;
import com.misarix.dzonefitnesshub.Activity.WorkoutActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.CommonHelper;
import app.workout.adapter.SetsAdapter;

/** The sets screen (sets by level and category, day cache, reset) and a set-and-rest workout. */
public class SetsWorkoutTest extends AppTest {
    /**
     * Reads and writes the app's stored preferences by key.
     */
    private final CommonHelper prefs = new CommonHelper();

    /** FAB on the Chest page: level 1 sets merged into each exercise, all pending, kept for the day. */
    @Test
    public void fabOpensTheSetsOfLevelAndCategory() {
        SetsActivity sets = openSets(R.id.level_one);
        RecyclerView list = rows(sets);
        assertRow(list, 0, "Push Up", "2", "8 - 8", "30 - 30", null, R.color.colorPending);
        assertRow(list, 1, "Dumbbell Press", "2", "10 - 10", "45 - 45", "4 - 4", R.color.colorPending);
        // day(0) + "11" is today's key for level 1 (the picked radio) and category 1 (the Chest
        // page). Finding exercise_id in it shows that the day's sets were cached.
        assertTrue(prefs.getPreference(sets, day(0) + "11").contains("\"exercise_id\""));
        screenshot(sets, "4-sets");

        // A row recycled for an exercise with no sets shows none of the earlier reps, rests and weights.
        SetsAdapter adapter = (SetsAdapter) list.getAdapter();
        // The holder is bound to the Dumbbell Press row first, so it carries reps, rest and
        // weight. Push Up's set_details are then cleared in the adapter's data and position 0 is
        // rebound, to show that binding resets each field instead of keeping the earlier values.
        SetsAdapter.ExerciseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.exerciseResponse.data.get(0).set_details.clear();
        adapter.bindViewHolder(holder, 0);
        assertEquals("", text(holder.itemView.findViewById(R.id.tv_reps)));
        assertEquals("0", text(holder.itemView.findViewById(R.id.tv_sets)));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.lv_weight).getVisibility());
    }

    /** An exercise opened with a config that lists no ad accounts starts at its first set (no interstitial). */
    @Test
    public void workoutOpensWithoutAdAccounts() throws Exception {
        SetsActivity sets = openSets(R.id.level_one);
        Session.INSTANCE.clear();
        rows(sets).getChildAt(1).performClick();
        // The started intent is taken but not followed. Its adset extra is rewritten without
        // ads_account_data, and the workout screen is built from it by hand.
        Intent open = shadowOf(sets).getNextStartedActivity();
        JSONObject adset = new JSONObject(open.getStringExtra("adset"));
        adset.remove("ads_account_data");
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, open.putExtra("adset", adset.toString())).setup().get();
        assertEquals("Set 1 of 2", text(workout.findViewById(R.id.tv_work_set)));
    }

    /**
     * Push Up done set by set with a rest between (+20 s, countdown, next at once); back on the sets screen
     * it is complete until reset refetches; the main screen then asks once for a rating.
     */
    @Test
    public void workoutCompletesAnExerciseThenRateOnce() {
        SetsActivity sets = openSets(R.id.level_one);
        rows(sets).getChildAt(0).performClick();
        WorkoutActivity workout = follow(sets, WorkoutActivity.class);
        assertEquals("Set 1 of 2", text(workout.findViewById(R.id.tv_work_set)));
        assertEquals("Reps 8", text(workout.findViewById(R.id.tv_work_reps)));
        click(workout, R.id.btn_set_done);

        RestActivity rest = follow(workout, RestActivity.class);
        // Rest starts at Push Up's 30 s. The add button adds 20 s, giving 00:50, and ten seconds
        // of idled main-looper time bring it down to 00:40.
        assertEquals("00:30", text(rest.findViewById(R.id.tv_rest_time)));
        click(rest, R.id.btn_add_time);
        assertEquals("00:50", text(rest.findViewById(R.id.tv_rest_time)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:40", text(rest.findViewById(R.id.tv_rest_time)));
        click(rest, R.id.btn_next_work);
        assertEquals(View.GONE, rest.findViewById(R.id.btn_next_work).getVisibility());
        // peek leaves the start recorded, so follow on the next line can still take it.
        assertEquals(WorkoutActivity.class.getName(), shadowOf(rest).peekNextStartedActivity().getComponent().getClassName());

        WorkoutActivity second = follow(rest, WorkoutActivity.class);
        assertEquals("Set 2 of 2", text(second.findViewById(R.id.tv_work_set)));
        click(second, R.id.btn_set_done);
        // Finishing the second of Push Up's two sets goes back to the sets screen, where that row
        // now shows the complete colour.
        SetsActivity done = follow(second, SetsActivity.class);
        RecyclerView list = rows(done);
        assertRow(list, 0, "Push Up", "2", "8 - 8", "30 - 30", null, R.color.colorComplete);
        assertRow(list, 1, "Dumbbell Press", "2", "10 - 10", "45 - 45", "4 - 4", R.color.colorPending);
        // The complete Push Up in a row recycled from the pending Dumbbell Press opens nothing.
        SetsAdapter adapter = (SetsAdapter) list.getAdapter();
        SetsAdapter.ExerciseViewHolder holder = adapter.createViewHolder(list, 0);
        // The pending row is bound first and the complete one second, to check that the complete
        // row does not keep the pending row's click. A null peek means no screen was started.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_workout).performClick();
        assertNull(shadowOf(done).peekNextStartedActivity());

        // The RoboMenu is filled by the screen's own onCreateOptionsMenu, so the reset item can be
        // picked without an action bar.
        RoboMenu menu = new RoboMenu(done);
        done.onCreateOptionsMenu(menu);
        done.onOptionsItemSelected(menu.findItem(R.id.action_reset));
        // Reset refetches the sets, so the test waits for the first row's colour to return to
        // pending. Today's cache entry must then no longer hold a completed status.
        waitFor("reset sets", () -> statusColor(rows(done).getChildAt(0)) == color(R.color.colorPending));
        assertFalse(prefs.getPreference(done, day(0) + "11").contains("\"status\":true"));

        done.onBackPressed();
        MainActivity main = follow(done, MainActivity.class);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.ll_rate_us).performClick();
        assertFalse(rate.isShowing());
        // Rating starts the market URI for this package and stores rate_us as "true". A main
        // screen built afterwards must not show the rate dialog again.
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("true", prefs.getPreference(main, "rate_us"));
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Day cache key ddMMyyyy + level + category_id: offline, the sets screen shows today's cached
     * sets of the same level and category; another level, category or day needs the network.
     */
    @Test
    public void setsDayCacheIsKeyedByDayLevelAndCategory() {
        SetsActivity first = openSets(R.id.level_one);
        // rows makes sure the sets were loaded, and so cached, before the network is cut. A null
        // active network reads as no connection.
        rows(first);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        SetsActivity cached = Robolectric.buildActivity(SetsActivity.class, first.getIntent()).setup().get();
        // Same intent, same day, level and category: the rows come from the cache and no snackbar
        // is shown.
        assertEquals("8 - 8", text(rows(cached).getChildAt(0).findViewById(R.id.tv_reps)));
        assertNull(shownSnackbarText(cached));

        // Each miss changes one part of the key. Category 2 is set through the intent extra and
        // level 2 through the level preference. For the day, today's entry is copied to day(-1)
        // and today's is removed.
        assertOffline(new Intent(first.getIntent()).putExtra("category_id", "2"));
        prefs.setValue(first, "level", "2");
        assertOffline(first.getIntent());
        prefs.setValue(first, "level", "1");
        prefs.setValue(first, day(-1) + "11", prefs.getPreference(first, day(0) + "11"));
        prefs.remove(first, day(0) + "11");
        assertOffline(first.getIntent());
    }

    /** The app started, the level picked in its dialog, and the FAB of the Chest page pressed. */
    private SetsActivity openSets(int level) {
        MainActivity main = startApp();
        // Right after start, the latest alert dialog is the level dialog. The wait needs both the
        // Chest fragment and two children in its list, because the fragment can exist before its
        // list is filled.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(level).performClick();
        waitFor("Chest exercises", () -> chestPage(main) != null
                && ((RecyclerView) chestPage(main).requireView().findViewById(R.id.rv_exercise_list)).getChildCount() == 2);
        chestPage(main).requireView().findViewById(R.id.fab_start_workout).performClick();
        return follow(main, SetsActivity.class);
    }

    private static Fragment chestPage(MainActivity main) {
        // The home fragment in fl_main holds one child fragment per category, and the Chest page
        // is the one whose data argument is "1". The method returns null until that child exists,
        // and requireArguments throws if a child has no arguments.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        return home.getChildFragmentManager().getFragments().stream()
                .filter(f -> "1".equals(f.requireArguments().getString("data"))).findFirst().orElse(null);
    }

    private void assertOffline(Intent intent) {
        // Expects the internet error snackbar and no adapter on the list, meaning no sets were
        // shown.
        SetsActivity sets = Robolectric.buildActivity(SetsActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.internet_error), shownSnackbarText(sets));
        assertNull(((RecyclerView) sets.findViewById(R.id.rv_workout_list)).getAdapter());
    }

    private RecyclerView rows(SetsActivity sets) {
        RecyclerView list = sets.findViewById(R.id.rv_workout_list);
        // Two rows is the Chest page's exercise count, and every test here opens that page.
        waitFor("exercise sets", () -> list.getChildCount() == 2);
        return list;
    }

    private void assertRow(RecyclerView list, int position, String name, String sets, String reps, String rest,
                           String weight, int status) {
        View row = list.getChildAt(position);
        assertEquals(name, text(row.findViewById(R.id.tv_exercise_name)));
        assertEquals(sets, text(row.findViewById(R.id.tv_sets)));
        assertEquals(reps, text(row.findViewById(R.id.tv_reps)));
        assertEquals(rest, text(row.findViewById(R.id.tv_rest)));
        // A null weight means the weight row must be hidden. Otherwise it must be visible and show
        // that text. status is a colour resource, compared with the status text's current colour.
        assertEquals(weight == null ? View.GONE : View.VISIBLE, row.findViewById(R.id.lv_weight).getVisibility());
        if (weight != null) assertEquals(weight, text(row.findViewById(R.id.tv_weight)));
        assertEquals(color(status), statusColor(row));
    }

    private int statusColor(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor();
    }

    private int color(int id) {
        // Resolves a colour resource to the ARGB int that TextView reports, so the two can be
        // compared.
        return ContextCompat.getColor(context, id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The day part of the cache key, days from today. */
    private static String day(int offset) {
        // offset counts days of 86400000 ms each. The L suffix keeps offset * 86400000L in long
        // arithmetic, so large offsets cannot overflow int. day(-1) gives the ddMMyyyy string for
        // twenty-four hours ago, in the default locale.
        return new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
