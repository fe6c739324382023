package app.base;

import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.misarix.dzonefitnesshub.Activity.RestActivity;
import com.misarix.dzonefitnesshub.Model.WorkoutResponse;

import app.ads.CommonHelper;

import java.util.Date;

/**
 * The Class RestInterstitialAdListener.
 */
public final class RestInterstitialAdListener implements InterstitialAdListener {
  /**
   * Instantiates a new rest interstitial ad listener.
   *
   * @param activity variable of type RestActivity.
   */
  public RestInterstitialAdListener(RestActivity activity) {
    this.activity = activity;

  }

  /**
   * The ad is shown as soon as it loads, so fbInterstitialAd must already be assigned.
   */
  @Override
  public void onAdLoaded(Ad ad) {
    InterstitialAd interstitialAd = activity.fbInterstitialAd;
    interstitialAd.show();
    if (activity.getCommonHelper().getPreference(activity, "inter_load_only") != null) {
      activity.getCommonHelper().setValue(activity, "inter_load_only_timer", Boolean.TRUE);
    }
  }

  /**
   * Every load error gets the same toast, with no retry.
   */
  @Override
  public void onError(Ad ad, AdError adError) {
    Toast.makeText(activity, "Ad loading error, Please try after some time", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onLoggingImpression(Ad ad) {

  }

  /**
   * Same steps as RestAdListener.onAdLeftApplication() but with "fb_intrestrial" keys. Outside
   * ad-task mode it stores "0" first and then "1". Otherwise it stops the timer, saves the click
   * time under lastAdTimeKey and proceeds only for a non-zero workout total.
   */
  @Override
  public void onAdClicked(Ad ad) {
    if (!activity.isAdTask) {
      if (activity.getCommonHelper().getPreference(activity, new StringBuilder("fb_intrestrial").append(activity.getAdKeySuffix()).toString()) != null) {
        activity.getCommonHelper().setValue(activity, new StringBuilder("fb_intrestrial").append(activity.getAdKeySuffix()).toString(), "1");

      } else {
        activity.getCommonHelper().setValue(activity, new StringBuilder("fb_intrestrial").append(activity.getAdKeySuffix()).toString(), "0");
      }
      activity.adHandled = true;
    } else {
      if (activity.adTimer != null) {
        activity.adTimer.cancel();
      }
      activity.adHandled = false;

      CommonHelper commonHelper = activity.getCommonHelper();
      Context applicationContext = activity.getApplicationContext();
      String timeKey = activity.lastAdTimeKey;
      Date now = new Date();
      commonHelper.setValue(applicationContext, timeKey, now.getTime());
      WorkoutResponse response = activity.getWorkoutResponse();
      if (response.getData().get(activity.workoutIndex).getTotal_i_work() != 0) {
        activity.getCommonHelper().incrementCount(activity, "app_count");
        activity.recordInstalledAppCount(activity);
      }

    }
  }

  /**
   * Dismissal always marks the ad handled and stops any wait timer.
   */
  @Override
  public void onInterstitialDismissed(Ad ad) {
    activity.adHandled = true;
    if (activity.adTimer != null) {
      activity.adTimer.cancel();
    }
  }

  /**
   * the activity
   */
  public final RestActivity activity;

  /**
   * onAdShown runs only in ad-task mode.
   */
  @Override
  public void onInterstitialDisplayed(Ad ad) {

    if (activity.isAdTask) {
      RestActivity.onAdShown(activity);
    }

  }

}
