package app.auth;

import android.content.Context;

import l.o;

/**
 * The constructor keeps only the token: context is dropped and cache stays null.
 */
public final class TokenStore {
    public String token;
    public o cache;

    public TokenStore(Context context, String token) {
        this.token = token;
    }
}
