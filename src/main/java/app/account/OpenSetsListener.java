/*
 * Handles a click by opening SetsActivity and finishing the current activity. The new intent
 * carries six string extras copied from the current activity's intent, the host's decrypted JSON
 * and the fragment's "data" argument.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.SetsActivity;

public final class OpenSetsListener implements View.OnClickListener {

    public final ExerciseFragment host;
    public OpenSetsListener(ExerciseFragment host) { this.host = host; }

    @Override
    public final void onClick(View view) {
        // host.getActivity() is re-read before each use, and every null result throws
        // NullPointerException through fail().
        Intent intent = new Intent(host.getActivity(), SetsActivity.class);
        Activity activity = host.getActivity();

        if (activity == null) fail();

        Intent parentIntent = activity.getIntent();

        // getStringExtra yields null for an absent key, so missing extras are passed on as null
        // values rather than failing.
        intent.putExtra("com_data_a", parentIntent.getStringExtra("com_data_a"));
        intent.putExtra("com_data_b", parentIntent.getStringExtra("com_data_b"));
        intent.putExtra("com_data_c", parentIntent.getStringExtra("com_data_c"));
        intent.putExtra("com_data_d", parentIntent.getStringExtra("com_data_d"));
        intent.putExtra("com_data_e", parentIntent.getStringExtra("com_data_e"));
        intent.putExtra("adset", parentIntent.getStringExtra("adset"));

        intent.putExtra("data", host.getDecryptedJson());
        Bundle bundleArgs = host.getArguments();

        if (bundleArgs == null) fail();

        // The fragment argument named "data" is sent under "category_id", while "data" in the new
        // intent holds the decrypted JSON.
        intent.putExtra("category_id", bundleArgs.getString("data"));
        Activity target = host.getActivity();

        if (target == null) fail();

        target.startActivity(intent);
        Activity finishTarget = host.getActivity();

        if (finishTarget == null) fail();

        // Finishing right after starting the next activity removes this screen, so going back from
        // SetsActivity skips it.
        finishTarget.finish();
    }

    /** Throws where a required value is null. */
    private static Void fail() {
        throw new NullPointerException();
    }
}
