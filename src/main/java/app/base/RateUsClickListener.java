package app.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.MainActivity;

/**
 * The Class RateUsClickListener.
 */
public final class RateUsClickListener implements View.OnClickListener {
  /**
   * Instantiates a new rate us click listener.
   *
   * @param activity variable of type MainActivity.
   * @param dialog variable of type AlertDialog.
   */
  public RateUsClickListener(MainActivity activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view The view that was clicked.
   */
  @Override
  public final void onClick(View view) {
    String storeId;
    // The dialog closes before any launch, so it is gone even if starting the store fails.
    this.dialog.dismiss();
    // A non-null, non-empty rate link becomes the store id. Otherwise the app's own package name
    // is used.
    if (this.activity.getLoadapp().getRate_link() != null && (!this.activity.getLoadapp().getRate_link().equals(""))) {
      storeId = this.activity.getLoadapp().getRate_link();

      if (storeId == null) {
        throw new NullPointerException();
      }
    } else {
      storeId = this.activity.getApplicationContext().getPackageName();
    }

    String marketLink = "market://details?id=" + storeId;
    Uri marketUri = Uri.parse(marketLink);
    Intent rateIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    // NO_HISTORY keeps the store page off the back stack. The document flags open it in a task of
    // its own.
    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

    try {
      this.activity.startActivity(rateIntent);
    } catch (ActivityNotFoundException notFound) {
      // No store app installed: fall back to the web page
      Intent playIntent = new Intent(Intent.ACTION_VIEW);
      // The web fallback always uses this app's package name, not the configured rate link.
      StringBuilder playUrl = new StringBuilder("http://play.google.com/store/apps/details?id=");
      playIntent.setData(Uri.parse(playUrl.append(this.activity.getApplicationContext().getPackageName()).toString()));
      this.activity.startActivity(playIntent);
    }

    // Reached only when one of the two launches starts without throwing.
    this.activity.getCommonHelper().setValue(this.activity, "rate_us", "true");
  }

  /**
   * The activity.
   */
  public final MainActivity activity;

  /**
   * The dialog.
   */
  public final AlertDialog dialog;
}
