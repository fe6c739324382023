// Stand-in for Audience Network's AudienceNetworkAds (com.facebook.ads): initialisation finishes
// on the main looper, after which isInitialized is true and the init listener, if any, is told.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialisation always succeeds after one main-looper post, both context arguments are ignored,
 * and no actual SDK set-up runs, unlike the real AudienceNetworkAds.
 */
public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        buildInitSettings(context).initialize();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener initListener;

        private InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public void initialize() {
            InitListener listener = initListener;
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                if (listener != null) listener.onInitialized(() -> "Audience Network initialized");
            });
        }
    }
}
