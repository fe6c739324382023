package app.base;

import android.view.View;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;

/**
 * The Class HelpRetryClickListener.
 */
public final class HelpRetryClickListener
        implements View.OnClickListener {
    /**
     * Instantiates a new help retry click listener.
     *
     * @param activity variable of type HelpActivity.
     */
    public HelpRetryClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Resends whatever message the activity already holds, without re-reading the input field
        // or the empty check done in HelpSendClickListener.
        HelpActivity.sendHelpMessage(this.activity);
    }

    /**
     * The activity.
     */
    public final HelpActivity activity;
}
