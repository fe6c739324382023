/*
 * Drives the ad workouts from the manage screen into WorkoutActivity and RestActivity and back.
 * createAccount lands on ManageActivity, and workoutList waits for the adapter's three rows. Each
 * test taps a row, follows to WorkoutActivity, presses set done, follows to RestActivity and waits
 * in shownInterstitial for the ad dialog. The first test repeats that for both sets and then
 * checks the list's progress text and colour. The second taps the ad at once, installs a package,
 * and checks the server's fail count. Robolectric keeps the latest dialog and toast between steps,
 * so each wait reads whatever was shown last.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.workout.adapter.WorkoutAdapter;
import com.misarix.dzonefitnesshub.Activity.ManageActivity;
import com.misarix.dzonefitnesshub.Activity.RestActivity;
import com.misarix.dzonefitnesshub.Activity.WorkoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Ad workouts: the manage screen's list (getWorkoutList), a work opened in WorkoutActivity, its
 * RestActivity ad task (interstitial, wait timer, tap) saved with saveWorkout, and the progress the
 * list then shows.
 */
public class AdWorkoutTest extends AppTest {

    /** The views-only work (catalogue index 2): each shown interstitial is a set; two sets complete it. */
    @Test
    public void adWorkoutSavesEachShownAdAsASetUntilTheListShowsItComplete() {
        ManageActivity manage = createAccount(startApp());
        ListView list = workoutList(manage);
        // rowText builds a fresh row with a null convertView, so each value reflects the adapter's
        // current data alone; the title ends in a space after POINTS.
        assertEquals("WORKOUT 3 | POINTS ", rowText(list, 2, R.id.tv_workout_title));
        assertEquals("200", rowText(list, 2, R.id.tv_workout_for));
        assertEquals("0 / 2", rowText(list, 2, R.id.tv_v));
        // A row recycled for a work whose account is not loaded keeps none of the earlier title and points.
        WorkoutAdapter adapter = (WorkoutAdapter) list.getAdapter();
        // This view is filled for position 2 and so holds the WORKOUT 3 title and 200 points
        // before position 0 is bound into it.
        View recycled = adapter.getView(2, null, list);
        adapter.getWorkoutResponse().data.get(0).work_account_id = 999;
        adapter.getView(0, recycled, list);
        assertEquals("", String.valueOf(((TextView) recycled.findViewById(R.id.tv_workout_title)).getText()));
        assertEquals("", String.valueOf(((TextView) recycled.findViewById(R.id.tv_workout_for)).getText()));

        // Position and id 2 make the list's item listener treat this as a tap on the third row,
        // the views-only work.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        WorkoutActivity workout = follow(manage, WorkoutActivity.class);
        assertEquals("WORKOUT 3", text(workout, R.id.tv_work_title));
        // The sets counter is read before each set, so it goes 0 / 2 and then 1 / 2.
        for (int set = 1; set <= 2; set++) {
            assertEquals("Sets " + (set - 1) + " / 2", text(workout, R.id.tv_work_set));
            click(workout, R.id.btn_set_done);
            RestActivity rest = follow(workout, RestActivity.class);
            Dialog ad = shownInterstitial();
            // waitFor advances the main looper in 50 ms steps, which lets RestActivity's timer run
            // until its toast appears.
            waitFor("the wait toast", () -> "WAIT, DON'T TAP ON AD".equals(ShadowToast.getTextOfLatestToast()));
            // After set 1 of 2, RestActivity starts WorkoutActivity again; after the last set it
            // starts ManageActivity, so the branch picks which start to follow.
            if (set == 1) workout = follow(rest, WorkoutActivity.class);
            else manage = follow(rest, ManageActivity.class);
            // A dismissed dialog fails the isShowing check in shownInterstitial, so the next set
            // waits for its own new interstitial.
            ad.dismiss();
        }
        // The ManageActivity just built is new, so its list is found again and waited on until it
        // reloads.
        list = workoutList(manage);
        screenshot(manage, "ad-workouts");
        assertEquals("2 / 2", rowText(list, 2, R.id.tv_v));
        assertEquals(context.getColor(R.color.colorComplete),
                ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_status)).getCurrentTextColor());
    }

    /** Tapping the install ad before i_time has passed fails the install, even when an app was installed. */
    @Test
    public void installAdTappedBeforeTheWaitCountsAsFailed() {
        ManageActivity manage = createAccount(startApp());
        ListView list = workoutList(manage);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        WorkoutActivity workout = follow(manage, WorkoutActivity.class);
        // Row 1 is the install work, which needs one install.
        assertEquals("Installs to do: 1", text(workout, R.id.tv_work_reps));
        click(workout, R.id.btn_set_done);
        RestActivity rest = follow(workout, RestActivity.class);
        Dialog ad = shownInterstitial();
        // The ad is tapped straight away, before the wait toast.
        adView(ad).performClick();
        // Idling runs the click's handlers before the package appears.
        shadowOf(Looper.getMainLooper()).idle();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.advertised";
        shadowOf(rest.getPackageManager()).installPackage(installed);
        // The set still counts (1 / 2), but the install does not: Installs to do stays at 1 and
        // the server records one failed install.
        workout = follow(rest, WorkoutActivity.class);
        assertEquals("Sets 1 / 2", text(workout, R.id.tv_work_set));
        assertEquals("Installs to do: 1", text(workout, R.id.tv_work_reps));
        assertTrue(server.state().contains("\"fail_i_work\":1"));
    }

    private ListView workoutList(ManageActivity manage) {
        ListView list = manage.findViewById(R.id.lv_workout_list);
        // The adapter is set only when the list request returns, so the wait needs both a non-null
        // adapter and the catalogue's three works.
        waitFor("the workout list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        return String.valueOf(((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText());
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The interstitial stand-in's full-screen dialog, once it is showing. */
    private Dialog shownInterstitial() {
        waitFor("the interstitial", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The condition holds only when the latest dialog is showing and its first content
            // view is a TextView reading Ad.
            return d != null && d.isShowing() && adView(d) instanceof TextView && "Ad".contentEquals(((TextView) adView(d)).getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    private static View adView(Dialog ad) {
        // android.R.id.content is the dialog's content frame, and child 0 is the view the dialog
        // was given as its content.
        return ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
    }
}
