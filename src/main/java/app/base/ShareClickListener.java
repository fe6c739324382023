package app.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.OffDetailsActivity;
import com.misarix.dzonefitnesshub.R;

import app.ads.CommonHelper;

/**
 * The Class ShareClickListener.
 */
public final class ShareClickListener implements android.view.View.OnClickListener {
  /**
   * Instantiates a new share click listener.
   *
   * @param activity variable of type OffDetailsActivity.
   */
  public ShareClickListener(OffDetailsActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view variable of type View.
   */
  @Override
  public final void onClick(View view) {
    CommonHelper commonHelper;
    Intent shareIntent = new Intent();
    String share_package;

    // A non-null, non-empty share link is sent as is. Otherwise a default text ending in the Play
    // URL is built.
    if (this.activity.getLoadapp().getShare_link() != null && (!this.activity.getLoadapp().getShare_link().equals(""))) {
      share_package = this.activity.getLoadapp().getShare_link();

      if (share_package == null) {
        throw new NullPointerException();
      }
    } else {
      StringBuilder share = new StringBuilder("Download new app ");
      share_package = share.append(this.activity.getString(R.string.app_name)).append(" \n Download Link : ").append("\n").append("https://play.google.com/store/apps/details?id=").toString();
      Context applicationContext = this.activity.getApplicationContext();
      share_package = share_package + applicationContext.getPackageName();
    }

    commonHelper = this.activity.common;
    // Logged-in users in workout mode 1 also share their referral code
    if (commonHelper.getPreference(this.activity, "uid") != null) {
      if (this.activity.getLoadapp().getWorkout_mode() == 1) {
        // String.valueOf turns a missing "ref" value into the text "null".
        String referralCode = String.valueOf(this.activity.common.getPreference(this.activity, "ref"));
        share_package = share_package + " \n\nReferral Code " + referralCode;
      }
    }

    shareIntent.setAction("android.intent.action.SEND");
    shareIntent.setType("text/plain");
    shareIntent.addFlags(524288);
    shareIntent.putExtra("android.intent.extra.TEXT", share_package);
    // The chooser title is the app name.
    this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getResources().getString(R.string.app_name)));
  }

  /**
   * The activity.
   */
  public final OffDetailsActivity activity;
}
