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
    String shareText;

    // A non-null, non-empty share link is sent as is. Otherwise a default text ending in the Play
    // URL is built.
    if (this.activity.getLoadapp().getShare_link() != null && (!this.activity.getLoadapp().getShare_link().equals(""))) {
      shareText = this.activity.getLoadapp().getShare_link();

      if (shareText == null) {
        throw new NullPointerException();
      }
    } else {
      StringBuilder share = new StringBuilder("Download new app ");
      shareText = share.append(this.activity.getString(R.string.app_name)).append(" \n Download Link : ").append("\n").append("https://play.google.com/store/apps/details?id=").toString();
      Context applicationContext = this.activity.getApplicationContext();
      shareText = shareText + applicationContext.getPackageName();
    }

    commonHelper = this.activity.common;
    // Logged-in users in workout mode 1 also share their referral code
    if (commonHelper.getPreference(this.activity, "uid") != null) {
      if (this.activity.getLoadapp().getWorkout_mode() == 1) {
        // String.valueOf turns a missing "ref" value into the text "null".
        String referralCode = String.valueOf(this.activity.common.getPreference(this.activity, "ref"));
        shareText = shareText + " \n\nReferral Code " + referralCode;
      }
    }

    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    // The chooser title is the app name.
    this.activity.startActivity(Intent.createChooser(shareIntent, this.activity.getResources().getString(R.string.app_name)));
  }

  /**
   * The activity.
   */
  public final OffDetailsActivity activity;
}
