package app.auth;

import i.a0;
import i.e0;
import i.j0.f.f_2;
import i.s;
import i.u;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Same rebuild as AuthInterceptor, but the value comes from tokenStore.token.
 */
public final class TokenInterceptor implements u {
    public final TokenStore tokenStore;

    @Override
    public final e0 a(u.a chain) throws IOException {
        f_2 realChain = (f_2) chain;
        a0 request = realChain.f_4;
        s.a headersBuilder = request.c.c();
        // The token is read on every request, so reassigning TokenStore.token affects the next
        // request.
        headersBuilder.a("Authorization", tokenStore.token);
        List headerList = headersBuilder.a_4;
        String[] headers = (String[]) headerList.toArray(new String[headerList.size()]);
        a0.a requestBuilder = new a0.a(request);
        s.a newHeaders = new s.a();
        Collections.addAll(newHeaders.a_4, headers);
        requestBuilder.c = newHeaders;
        request = requestBuilder.a();
        return realChain.b(request, realChain.b, realChain.c, realChain.d);
    }

    public TokenInterceptor(TokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }
}
