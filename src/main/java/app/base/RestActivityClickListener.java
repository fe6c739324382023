/*
 * Dispatches clicks on the rest screen to the given RestActivity, with the action chosen by an
 * integer type fixed when the listener is built.
 */
package app.base;

import android.view.View;
import android.widget.Button;

import com.misarix.dzonefitnesshub.Activity.RestActivity;

import app.ViewIds;

public final class RestActivityClickListener implements View.OnClickListener {
    public final int type;
    public final RestActivity activity;
    public RestActivityClickListener(int type, RestActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // type picks the action for this listener. Types 0 and 1 both go back, and any unknown
        // type throws.
        switch (this.type) {
            case 0:
                this.activity.onBackPressed();
                return;
            case 1:
                this.activity.onBackPressed();
                return;
            case 2:
                // Each tap adds 20 through addRestTime, so three taps add 60.
                this.activity.addRestTime(20);
                return;
            case 3:
                // The cached view is cast to Button, so btn_next_work must resolve to a Button or
                // this throws; it is hidden before startNextWork is called.
                Button nextWorkButton = (Button) this.activity.findCachedView(ViewIds.btn_next_work);
                nextWorkButton.setVisibility(View.GONE);
                this.activity.startNextWork();
                return;
            default:
                throw null;
        }
    }
}
