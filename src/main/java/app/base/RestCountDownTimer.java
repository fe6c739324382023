package app.base;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.misarix.dzonefitnesshub.Activity.RestActivity;

/**
 * The Class RestCountDownTimer.
 */
public final class RestCountDownTimer extends CountDownTimer {
  /**
   * Instantiates a new rest count down timer.
   *
   * @param activity variable of type RestActivity.
   * @param millisInFuture long.
   * @param countDownInterval long.
   */
  public RestCountDownTimer(RestActivity activity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  /**
   * On tick.
   *
   * @param millisUntilFinished long.
   */
  @Override
  public void onTick(long millisUntilFinished) {
    // The flag is set on every tick and again at finish, and it is never cleared here. One toast
    // shows per interval, so 5000 ms at 1000 ms gives about five.
    this.activity.timerStarted = true;
    Toast.makeText(this.activity, "WAIT, DON'T TAP ON AD", Toast.LENGTH_SHORT).show();
  }

  /**
   * On finish.
   */
  @Override
  public void onFinish() {
    this.activity.timerStarted = true;
    Toast.makeText(this.activity, "TAP AND PERFORM ACTION", Toast.LENGTH_SHORT).show();
  }

  /**
   * The activity.
   */
  public final RestActivity activity;
}
