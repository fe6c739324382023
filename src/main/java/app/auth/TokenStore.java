package app.auth;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * The constructor keeps only the token: context is dropped and retrofit stays null.
 */
public final class TokenStore {
    public String token;
    public Retrofit retrofit;

    public TokenStore(Context context, String token) {
        this.token = token;
    }
}
