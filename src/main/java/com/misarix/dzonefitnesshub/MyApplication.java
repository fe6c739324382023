/*
 * Application subclass that only runs the default Application startup.
 */
package com.misarix.dzonefitnesshub;

import android.app.Application;

public final class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
