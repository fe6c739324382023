/*
 * OkHttp interceptor that adds an Authorization header to every request. The header value is read
 * from tokenStore.token each time, so assigning a new token affects later requests.
 */
package app.auth;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public final class TokenInterceptor implements Interceptor {
    public final TokenStore tokenStore;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        // add appends rather than replaces, so an existing Authorization header is kept alongside
        // this one. OkHttp rejects a null value.
        headersBuilder.add("Authorization", tokenStore.token);
        request = request.newBuilder().headers(headersBuilder.build()).build();
        return chain.proceed(request);
    }

    public TokenInterceptor(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }
}
