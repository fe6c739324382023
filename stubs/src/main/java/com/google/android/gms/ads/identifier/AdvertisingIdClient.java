// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier): the
// advertising id is the device's Settings.Secure.ANDROID_ID.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    // Like the real client, it refuses the main thread.
    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new Info(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
