package app.auth;

import app.ads.CommonHelper;

import i.a0;
import i.e0;
import i.j0.f.f_2;
import i.s;
import i.u;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Each request is rebuilt with an Authorization value derived anew from config.context on every
 * call; nothing here caches it.
 */
public final class AuthInterceptor implements u {
    public final AuthConfig config;

    @Override
    public final e0 a(u.a chain) throws IOException {
        f_2 realChain = (f_2) chain;
        a0 request = realChain.f_4;
        s.a headersBuilder = request.c.c();
        headersBuilder.a(
                "Authorization",
                new CommonHelper().encode(
                        new SignatureHasher().computeSignatureHash(config.context)
                )
        );
        // The header list is copied into a fresh builder set on a copy of the request; the cast to
        // String[] holds only while every entry is a String.
        List headerList = headersBuilder.a_4;
        String[] headers = (String[]) headerList.toArray(new String[headerList.size()]);
        a0.a requestBuilder = new a0.a(request);
        s.a newHeaders = new s.a();
        Collections.addAll(newHeaders.a_4, headers);
        requestBuilder.c = newHeaders;
        request = requestBuilder.a();
        // Only the request is replaced; the chain's other three values are passed on unchanged.
        return realChain.b(request, realChain.b, realChain.c, realChain.d);
    }

    public AuthInterceptor(AuthConfig config) {
        this.config = config;
    }
}
