package app.base;

import android.content.Context;
import android.widget.Toast;

import com.misarix.dzonefitnesshub.Activity.RestActivity;
import com.misarix.dzonefitnesshub.Model.WorkoutResponse;

import app.ads.CommonHelper;

import java.util.Date;

/**
 * The Class RestAdListener.
 */
public final class RestAdListener extends com.google.android.gms.ads.AdListener {
  /**
   * Instantiates a new rest ad listener.
   *
   * @param activity variable of type RestActivity.
   */
  public RestAdListener(RestActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Marks the ad as handled and stops the wait timer when one exists.
   */
  @Override
  public final void onAdClosed() {
    this.activity.adHandled = true;
    if (activity.adTimer != null) {
      activity.adTimer.cancel();
    }
  }

  /**
   * Every error code gets the same message, and nothing is retried here.
   */
  @Override
  public final void onAdFailedToLoad(int i) {
    Toast.makeText(activity, "Ad loading error, Please try after some time", Toast.LENGTH_LONG).show();
  }

  /**
   * Outside ad-task mode, the first call stores "0" because the suffixed key is absent, and every
   * later call stores "1".
   */
  @Override
  public void onAdLeftApplication() {
    if (!activity.isAdTask) {
      if (activity.getCommonHelper().getPreference(this.activity, new StringBuilder("admob_intrestrial").append(activity.getAdKeySuffix()).toString()) != null) {
        activity.getCommonHelper().setValue(this.activity, new StringBuilder("admob_intrestrial").append(activity.getAdKeySuffix()).toString(), "1");

      } else {
        activity.getCommonHelper().setValue(this.activity, new StringBuilder("admob_intrestrial").append(activity.getAdKeySuffix()).toString(), "0");
      }
      activity.adHandled = true;
    } else {
      // In ad-task mode the timer stops, the ad counts as unhandled, and the current epoch
      // milliseconds are saved under lastAdTimeKey.
      if (activity.adTimer != null) {
        activity.adTimer.cancel();
      }
      activity.adHandled = false;

      CommonHelper commonHelper = this.activity.getCommonHelper();
      Context applicationContext = this.activity.getApplicationContext();
      String timeKey = this.activity.lastAdTimeKey;
      Date now = new Date();
      commonHelper.setValue(applicationContext, timeKey, now.getTime());
      WorkoutResponse response = this.activity.getWorkoutResponse();
      // workoutIndex must index into the data list. A total of 0 skips both the app_count
      // increment and recordInstalledAppCount.
      if (response.getData().get(activity.workoutIndex).getTotal_i_work() != 0) {
        activity.getCommonHelper().incrementCount(this.activity, "app_count");
        this.activity.recordInstalledAppCount(this.activity);
      }
    }
  }

  /**
   * Shows only when an interstitial exists and its isLoaded() check passes. When "inter_load_only"
   * is set, the timer flag is also stored.
   */
  @Override
  public final void onAdLoaded() {
    if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
      activity.interstitialAd.show();
      if (activity.getCommonHelper().getPreference(activity, "inter_load_only") != null) {
        activity.getCommonHelper().setValue(activity, "inter_load_only_timer", Boolean.TRUE);
      }
    }
  }

  /**
   * onAdShown runs only in ad-task mode.
   */
  @Override
  public final void onAdOpened() {
    if (activity.isAdTask) {
      RestActivity.onAdShown(this.activity);
    }
  }

  /**
   * The activity.
   */
  public final RestActivity activity;
}
