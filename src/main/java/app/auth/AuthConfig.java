package app.auth;

import android.content.Context;

import l.o;

/**
 * Only context is set by the constructor; cache stays null until assigned.
 */
public final class AuthConfig {
    public o cache;
    public Context context;

    public AuthConfig(Context context) {
        this.context = context;
    }
}
