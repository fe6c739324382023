package app.base;

import android.content.Intent;
import android.view.View;

import com.misarix.dzonefitnesshub.Activity.NotificationActivity;
import com.misarix.dzonefitnesshub.Activity.OffDetailsActivity;

/**
 * The Class OffDetailsOpenListener.
 */
public final class OffDetailsOpenListener implements View.OnClickListener {
  /**
   * Instantiates a new off details open listener.
   *
   * @param activity variable of type NotificationActivity.
   */
  public OffDetailsOpenListener(NotificationActivity activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param view The view that was clicked.
   */
  @Override
  public final void onClick(View view) {
    // The notification's five data extras and adset are forwarded unchanged. An extra missing on
    // the incoming intent is passed on as null.
    Intent intent = new Intent(this.activity, OffDetailsActivity.class);
    Intent intent2 = this.activity.getIntent();
    intent.putExtra("com_data_a", intent2.getStringExtra("com_data_a"));
    intent.putExtra("com_data_b", intent2.getStringExtra("com_data_b"));
    intent.putExtra("com_data_c", intent2.getStringExtra("com_data_c"));
    intent.putExtra("com_data_d", intent2.getStringExtra("com_data_d"));
    intent.putExtra("com_data_e", intent2.getStringExtra("com_data_e"));
    intent.putExtra("adset", intent2.getStringExtra("adset"));
    intent.putExtra("category_id", this.activity.categoryId);
    this.activity.startActivity(intent);
    // Finishing after the launch removes this screen, so going back from the details does not
    // return here.
    this.activity.finish();
  }

  /**
   * The activity.
   */
  public final NotificationActivity activity;
}
