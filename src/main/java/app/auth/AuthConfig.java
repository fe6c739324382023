package app.auth;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Only context is set by the constructor; retrofit stays null until assigned.
 */
public final class AuthConfig {
    public Retrofit retrofit;
    public Context context;

    public AuthConfig(Context context) {
        this.context = context;
    }
}
