package app.auth;

import app.ads.CommonHelper;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Each request is rebuilt with an Authorization value derived anew from config.context on every
 * call; nothing here caches it.
 */
public final class AuthInterceptor implements Interceptor {
    public final AuthConfig config;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        headersBuilder.add(
                "Authorization",
                new CommonHelper().encode(
                        new SignatureHasher().computeSignatureHash(config.context)
                )
        );
        // The headers with the added value are set on a copy of the request.
        request = request.newBuilder().headers(headersBuilder.build()).build();
        // Only the request is replaced; the rest of the chain goes on unchanged.
        return chain.proceed(request);
    }

    public AuthInterceptor(AuthConfig config) {
        this.config = config;
    }
}
