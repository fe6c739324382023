package app.base;

import android.content.Intent;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.HelpActivity;
import com.misarix.dzonefitnesshub.Activity.JoinActivity;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.NotificationActivity;
import com.misarix.dzonefitnesshub.R;

import app.ads.CommonHelper;

/**
 * type picks the action for this listener. 0 shares, 1 opens the level dialog, 2 notifications, 3
 * help, and 4 join or notifications. Any other value throws.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int type;
    public final Object activity;
    public MainActivityClickListener(int type, Object activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.type) {
            case 0:
                String str;
                MainActivity mainActivity = (MainActivity) this.activity;
                // When the share link is null or empty, a default text built from the app name and
                // package name is shared instead.
                if (mainActivity.getLoadapp().getShare_link() == null || mainActivity.getLoadapp().getShare_link().equals("")) {
                    str = "Download new app " + String.valueOf(((MainActivity) this.activity).getString(R.string.app_name)) + " \n Download Link : \nhttps://play.google.com/store/apps/details?id=" + ((MainActivity) this.activity).getApplicationContext().getPackageName();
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
                intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.addFlags(524288);
                intent.putExtra("android.intent.extra.TEXT", str);
                // The chooser is titled with the app name.
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getResources().getString(R.string.app_name)));
                return;
            case 1:
                ((MainActivity) this.activity).showLevelDialog();
                return;
            // The five com_data extras and adset are copied unchanged from the intent that opened
            // this screen, and the selected level is added as category_id. This screen then
            // finishes, so back does not return to it.
            case 2:
                ((MainActivity) this.activity).startActivity(new Intent((MainActivity) this.activity, NotificationActivity.class).putExtra("com_data_a", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_a")).putExtra("com_data_b", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_b")).putExtra("com_data_c", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_c")).putExtra("com_data_d", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_d")).putExtra("com_data_e", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_e")).putExtra("adset", ((MainActivity) this.activity).getIntent().getStringExtra("adset")).putExtra("category_id", ((MainActivity) this.activity).selectedCategoryId));
                ((MainActivity) this.activity).finish();
                return;
            case 3:
                ((MainActivity) this.activity).startActivity(new Intent((MainActivity) this.activity, HelpActivity.class).putExtra("com_data_a", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_a")).putExtra("com_data_b", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_b")).putExtra("com_data_c", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_c")).putExtra("com_data_d", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_d")).putExtra("com_data_e", ((MainActivity) this.activity).getIntent().getStringExtra("com_data_e")).putExtra("adset", ((MainActivity) this.activity).getIntent().getStringExtra("adset")).putExtra("category_id", ((MainActivity) this.activity).selectedCategoryId));
                ((MainActivity) this.activity).finish();
                return;
            case 4:
                MainActivity mainActivity2 = (MainActivity) this.activity;
                // Without a stored uid the user goes to the join screen. With one, the user goes
                // straight to notifications. Both targets get the same forwarded extras.
                if (mainActivity2.getCommonHelper().getPreference(mainActivity2, "uid") == null) {
                    intent = new Intent(mainActivity2, JoinActivity.class);
                } else {
                    intent = new Intent(mainActivity2, NotificationActivity.class);
                }
                MainActivity sourceActivity = (MainActivity) this.activity;
                Intent sourceIntent = sourceActivity.getIntent();
                intent.putExtra("com_data_a", sourceIntent.getStringExtra("com_data_a")).putExtra("com_data_b", sourceIntent.getStringExtra("com_data_b")).putExtra("com_data_c", sourceIntent.getStringExtra("com_data_c")).putExtra("com_data_d", sourceIntent.getStringExtra("com_data_d")).putExtra("com_data_e", sourceIntent.getStringExtra("com_data_e")).putExtra("adset", sourceIntent.getStringExtra("adset")).putExtra("category_id", sourceActivity.selectedCategoryId);
                ((MainActivity) this.activity).startActivity(intent);
                ((MainActivity) this.activity).finish();
                return;
            default:
                throw null;
        }
    }
}
