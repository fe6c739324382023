package app.auth;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * The constructor keeps only the token: context is dropped and cache stays null.
 */
public final class TokenStore {
    public String token;
    public Retrofit cache;

    public TokenStore(Context context, String token) {
        this.token = token;
    }
}
