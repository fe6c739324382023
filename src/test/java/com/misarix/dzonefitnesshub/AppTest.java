package com.misarix.dzonefitnesshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in backend started on the URL setting's port. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Context context;
    protected StubServer server;
    protected SplashActivity splash;

    @Before
    public void startServer() {
        context = RuntimeEnvironment.getApplication();
        // The device's part: an id and a signed package, as a phone has.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("308201a2")};
        server = StubServer.start(Uri.parse(context.getString(R.string.config_url)).getPort(),
                context.getString(R.string.cipher_key), context.getString(R.string.cipher_iv));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the app as a device would: a granted location permission and a last known location,
     * SplashActivity launched, its start control pressed, and the screen it opens followed.
     */
    protected MainActivity startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.07);
        location.setLongitude(72.87);
        shadowOf(locationManager).simulateLocation(location);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.btn_start);
        return follow(splash, MainActivity.class);
    }

    /** Lets the main looper and the clock run, as a device would, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the activity the given one asked for, once it has asked, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the screen shows, or null. */
    protected String shownSnackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : String.valueOf(text.getText());
    }

    /** Logs in as a new user does: main header -> join -> create account (Asha, ref ASH1001) -> manage screen. */
    protected com.misarix.dzonefitnesshub.Activity.ManageActivity createAccount(MainActivity main) {
        click(main, R.id.tv_app_name);
        Activity join = follow(main, com.misarix.dzonefitnesshub.Activity.JoinActivity.class);
        click(join, R.id.tv_create_account);
        ((TextView) join.findViewById(R.id.et_name)).setText("Asha");
        ((TextView) join.findViewById(R.id.et_number)).setText("9876543210");
        ((TextView) join.findViewById(R.id.et_pwd)).setText("secret1");
        click(join, R.id.cb_terms_conditions);
        click(join, R.id.btn_create);
        return follow(join, com.misarix.dzonefitnesshub.Activity.ManageActivity.class);
    }

    /** The open dialog (of those shown so far) that holds the view id. */
    protected static android.app.Dialog dialogWith(int id) {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().orElseThrow();
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    protected File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screen: " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
        return file;
    }
}
