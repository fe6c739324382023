package app.workout.adapter;

import android.content.Intent;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.WorkoutActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens WorkoutActivity at one list position and finishes the current activity, so back does not
 * return here.
 */
public final class WorkoutLaunchListener implements View.OnClickListener {
    
    public final SetsAdapter host;
    public final int position;
    
    @Override public final void onClick(View v) {
        Intent intent = new Intent(host.activity, WorkoutActivity.class);
        Intent caller = host.activity.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(caller, "activity.intent");
        // The com_data_a to _e and adset extras are passed through from the caller's intent. A
        // missing extra arrives as null.
        intent.putExtra("com_data" + "_a", caller.getStringExtra("com_data" + "_a"));
        intent.putExtra("com_data" + "_b", caller.getStringExtra("com_data" + "_b"));
        intent.putExtra("com_data" + "_c", caller.getStringExtra("com_data" + "_c"));
        intent.putExtra("com_data" + "_d", caller.getStringExtra("com_data" + "_d"));
        intent.putExtra("com_data" + "_e", caller.getStringExtra("com_data" + "_e"));
        intent.putExtra("adset", caller.getStringExtra("adset"));
        intent.putExtra("position", position);
        // The whole exercise response is serialised with host.gson into the "data" extra.
        intent.putExtra("data", host.gson.toJson(host.exerciseResponse));
        intent.putExtra("category_id", caller.getStringExtra("category_id"));
        host.activity.startActivity(intent);
        host.activity.finish();
    }
    
    public WorkoutLaunchListener(SetsAdapter host, int position) {
        this.host = host;
        this.position = position;
    }
}
