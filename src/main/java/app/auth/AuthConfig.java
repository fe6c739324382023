package app.auth;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Only context is set by the constructor; cache stays null until assigned.
 */
public final class AuthConfig {
    public Retrofit cache;
    public Context context;

    public AuthConfig(Context context) {
        this.context = context;
    }
}
