package app.base;

import android.view.View;
import android.widget.EditText;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;

import app.ViewIds;

/**
 * The Class HelpSendClickListener.
 */
public final class HelpSendClickListener
        implements View.OnClickListener {
    /**
     * Instantiates a new help send click listener.
     *
     * @param activity variable of type HelpActivity.
     */
    public HelpSendClickListener(HelpActivity activity) {
        // The listener keeps this activity for its whole life and acts on it at each click.
        this.activity = activity;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        HelpActivity helpActivity;
        helpActivity = this.activity;
        // The raw text, untrimmed, is stored on the activity before sending, so whitespace-only
        // input counts as a message.
        helpActivity.message = ((EditText) helpActivity.findCachedView(ViewIds.et_msg)).getText().toString();
        // Empty input only marks the field with an error, and nothing is sent.
        if (helpActivity.message.isEmpty()) {
            helpActivity = this.activity;
            ((EditText) helpActivity.findCachedView(ViewIds.et_msg)).setError("Enter message first");
        } else {
            HelpActivity.sendHelpMessage(this.activity);
        }
    }

    /**
     * The activity.
     */
    public final HelpActivity activity;
}
