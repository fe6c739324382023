/*
 * Tests how the messaging service turns a data message into a system notification. push builds an
 * Intent to the service with each key and value as an extra and runs it through create and
 * startCommand. The tests then read the NotificationManager shadow. A tap is simulated by sending
 * a notification's contentIntent, after which the application shadow reports the SplashActivity
 * start and its notification_type extra. Seeding task_detail_response before a push shows how the
 * status field changes it.
 */
package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.misarix.dzonefitnesshub.Activity.SplashActivity;
import com.misarix.dzonefitnesshub.Firebase.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ads.CommonHelper;

/** Job 15: a push data message becomes a system notification whose tap opens the splash screen. */
public class PushTest extends AppTest {

    /**
     * This message has no status and no image. The message text arrives percent-encoded and is
     * shown decoded, no big picture is attached, and the tap carries notification_type 1.
     */
    @Test
    public void dataMessageShowsANotificationThatOpensTheSplash() throws Exception {
        push("title", "New sets", "message", "Your%20sets%20are%20ready");
        Notification shown = onlyNotification();
        assertEquals("New sets", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your sets are ready", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));

        // Sending the PendingIntent makes Robolectric record an activity start on the application.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("notification_type", 0));
    }

    /** Two notifications shown before either is tapped: each tap opens the splash with its own status. */
    @Test
    public void eachNotificationOpensTheSplashWithItsOwnStatus() throws Exception {
        push("title", "First", "message", "One");
        // Two notifications with different statuses are posted before either is tapped. This
        // checks that each contentIntent keeps its own extras instead of both reporting the later
        // status.
        push("title", "Second", "message", "Two", "status", "2");
        List<Notification> shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            notification.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The first push has no status and expects 1, and the second passes 2. The title
            // decides which value a tap must carry, so the loop does not depend on the order
            // notifications are listed in.
            int status = "Second".equals(notification.extras.getString(Notification.EXTRA_TITLE)) ? 2 : 1;
            assertEquals(status, opened.getIntExtra("notification_type", 0));
        }
    }

    @Test
    public void imageUrlIsShownAsTheBigPicture() {
        // The image URL points at the server AppTest provides. The picture has to be downloaded,
        // so the test waits for the notification instead of checking right away.
        push("title", "Offer", "message", "Look", "image_url", server.baseUrl() + "img/offer.png");
        waitFor("the notification", () -> shadowOf(context.getSystemService(NotificationManager.class)).size() == 1);
        Bitmap picture = onlyNotification().extras.getParcelable(Notification.EXTRA_PICTURE);
        // Reading the bitmap's width shows that a downloaded image was set as EXTRA_PICTURE.
        assertEquals(64, picture.getWidth());
    }

    /** Status 3 shows nothing and keeps task_detail_response; status 2 clears it and shows the message. */
    @Test
    public void statusThreeShowsNothingAndStatusTwoClearsTheTaskDetails() {
        CommonHelper prefs = new CommonHelper();
        // The entry is seeded first so that each push's effect on it can be seen.
        prefs.setValue(context, "task_detail_response", "{\"flag\":true}");
        push("title", "Quiet", "message", "Hidden", "status", "3");
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
        assertEquals("{\"flag\":true}", prefs.getPreference(context, "task_detail_response"));

        push("title", "Task", "message", "Updated", "status", "2");
        assertNull(prefs.getPreference(context, "task_detail_response"));
        // getSavedIntent reads the Intent held by the PendingIntent without sending it, so the
        // status 2 check needs no tap.
        assertEquals(2, shadowOf(onlyNotification().contentIntent).getSavedIntent().getIntExtra("notification_type", 0));
    }

    /** Delivers the data message as the push host does: a start of the messaging service with it as extras. */
    private void push(String... keysAndValues) {
        Intent intent = new Intent(context, MyFirebaseMessagingService.class).putExtra("from", "/topics/all");
        // keysAndValues must have an even length. With an odd count, i + 1 runs past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // The start is delivered with flags 0 and start id 1. Most tests check the results
        // straight after push; the image test waits because of its download.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Fails unless exactly one notification is posted, then returns it.
     */
    private Notification onlyNotification() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
