package app.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.NotificationActivity;

import app.ads.CommonHelper;

/**
 * The Class TelegramClickListener.
 */
public final class TelegramClickListener implements View.OnClickListener {
  /**
   * Instantiates a new telegram click listener.
   *
   * @param activity variable of type NotificationActivity.
   */
  public TelegramClickListener(NotificationActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view The view that was clicked.
   */
  @Override
  public final void onClick(View view) {
    CommonHelper commonHelper = this.activity.common;
    NotificationActivity notificationActivity = this.activity;
    // A null link throws before anything is stored or launched.
    String telegramLink = this.activity.getLoadapp().getTelegram_link();
    if (telegramLink == null) {
      throw new NullPointerException();
    }
    // The link is saved under "bo_tel" before it is opened.
    commonHelper.setValue(notificationActivity, "bo_tel", telegramLink);
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getLoadapp().getTelegram_link())));
    // Dismissed only after startActivity returns. If no app handles the link, the exception
    // propagates and the dialog stays open.
    this.activity.getCurrentDialog().dismiss();
  }

  /**
   * The activity.
   */
  public final NotificationActivity activity;
}
