/*
 * Handles clicks for several MainActivity controls with one listener class, choosing the action by
 * the type code given at construction. Type 0 builds share text, sometimes with a referral code,
 * and opens a share chooser. Type 1 opens the level dialog. Types 2 to 4 start another activity,
 * pass it the same five com_data extras, adset and the selected category id, and then finish
 * MainActivity. Any other type code ends in a NullPointerException when clicked.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;
import com.misarix.dzonefitnesshub.Activity.JoinActivity;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.NotificationActivity;
import com.misarix.dzonefitnesshub.R;

import app.ads.CommonHelper;

public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Only 0 to 4 are handled, and the value is fixed for the
     * listener's life.
     */
    public final int type;
    /**
     * Supplies share settings, preferences, the incoming intent extras and the category id. It is
     * also the context that starts each new activity.
     */
    public final MainActivity activity;
    public MainActivityClickListener(int type, MainActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.type) {
            case 0:
                String str;
                MainActivity mainActivity = this.activity;
                // When the share link is null or empty, a default text built from the app name and
                // package name is shared instead.
                if (mainActivity.getLoadapp().getShare_link() == null || mainActivity.getLoadapp().getShare_link().equals("")) {
                    str = "Download new app " + String.valueOf(this.activity.getString(R.string.app_name)) + " \n Download Link : \nhttps://play.google.com/store/apps/details?id=" + this.activity.getApplicationContext().getPackageName();
                } else {
                    str = mainActivity.getLoadapp().getShare_link();
                    if (str == null) {
                        throw null;
                    }
                }
                CommonHelper commonHelper = mainActivity.commonHelper;
                if (commonHelper == null) {
                    throw null;
                } else if (!(commonHelper.getPreference(mainActivity, "uid") == null || mainActivity.getLoadapp().getWorkout_mode() != 1)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(str);
                    stringBuilder.append(" \n\nReferral Code ");
                    CommonHelper commonHelper2 = mainActivity.commonHelper;
                    if (commonHelper2 == null) {
                        throw null;
                    }
                    stringBuilder.append(String.valueOf(commonHelper2.getPreference(mainActivity, "ref")));
                    str = stringBuilder.toString();
                }
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_TEXT, str);
                // The chooser title is the app name, and the user picks the target app on each
                // share.
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getResources().getString(R.string.app_name)));
                return;
            case 1:
                this.activity.showLevelDialog();
                return;
            case 2:
                // Extras are copied from the intent that started MainActivity, so
                // NotificationActivity gets the same values. selectedCategoryId is read at click
                // time, not at construction.
                this.activity.startActivity(new Intent(this.activity, NotificationActivity.class).putExtra("com_data_a", this.activity.getIntent().getStringExtra("com_data_a")).putExtra("com_data_b", this.activity.getIntent().getStringExtra("com_data_b")).putExtra("com_data_c", this.activity.getIntent().getStringExtra("com_data_c")).putExtra("com_data_d", this.activity.getIntent().getStringExtra("com_data_d")).putExtra("com_data_e", this.activity.getIntent().getStringExtra("com_data_e")).putExtra("adset", this.activity.getIntent().getStringExtra("adset")).putExtra("category_id", this.activity.selectedCategoryId));
                // Finishing keeps MainActivity from staying underneath the new screen.
                this.activity.finish();
                return;
            case 3:
                // Same forwarding as the notification case, but the target is the help screen.
                this.activity.startActivity(new Intent(this.activity, HelpActivity.class).putExtra("com_data_a", this.activity.getIntent().getStringExtra("com_data_a")).putExtra("com_data_b", this.activity.getIntent().getStringExtra("com_data_b")).putExtra("com_data_c", this.activity.getIntent().getStringExtra("com_data_c")).putExtra("com_data_d", this.activity.getIntent().getStringExtra("com_data_d")).putExtra("com_data_e", this.activity.getIntent().getStringExtra("com_data_e")).putExtra("adset", this.activity.getIntent().getStringExtra("adset")).putExtra("category_id", this.activity.selectedCategoryId));
                this.activity.finish();
                return;
            case 4:
                MainActivity mainActivity2 = this.activity;
                // With no stored uid the user goes to JoinActivity; otherwise the notification
                // screen opens. Both targets get the same forwarded extras.
                if (mainActivity2.getCommonHelper().getPreference(mainActivity2, "uid") == null) {
                    intent = new Intent(mainActivity2, JoinActivity.class);
                } else {
                    intent = new Intent(mainActivity2, NotificationActivity.class);
                }
                MainActivity sourceActivity = this.activity;
                Intent sourceIntent = sourceActivity.getIntent();
                intent.putExtra("com_data_a", sourceIntent.getStringExtra("com_data_a")).putExtra("com_data_b", sourceIntent.getStringExtra("com_data_b")).putExtra("com_data_c", sourceIntent.getStringExtra("com_data_c")).putExtra("com_data_d", sourceIntent.getStringExtra("com_data_d")).putExtra("com_data_e", sourceIntent.getStringExtra("com_data_e")).putExtra("adset", sourceIntent.getStringExtra("adset")).putExtra("category_id", sourceActivity.selectedCategoryId);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            default:
                // Type codes outside 0 to 4 land here, and throwing null raises a
                // NullPointerException in Java.
                throw null;
        }
    }
}
