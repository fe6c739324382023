package l.r.a;

import f.c.d.Gson;
import f.c.d.TypeAdapter;
import f.c.d.e0.JsonReader;

import i.MediaType;
import i.ResponseBody;

import j.BufferedSource;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import l.Converter;

public final class c<T> implements Converter {
    public final Gson a;
    public final TypeAdapter<T> b;

    public c(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        Gson gson = this.a;
        Reader reader = body.b;
        // The decoded reader is stored on the body, so a later read of the same body reuses it
        // instead of building a second one.
        if (reader == null) {
            BufferedSource source = body.k();
            MediaType contentType = body.j();
            // Without a content type, or without a charset parameter on it, this default charset
            // is used.
            Charset charset = i.j0.c.i_3;
            if (contentType != null) {
                try {
                    if (contentType.c != null) {
                        charset = Charset.forName(contentType.c);
                    }
                } catch (IllegalArgumentException e) {
                    // unknown charset names keep the default charset
                }
            }
            reader = new ResponseBody.a(source, charset);
            body.b = reader;
        }
        if (gson == null) throw null;
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.c = gson.j;
        try {
            return this.b.read(jsonReader);
        } finally {
            // The body is closed whether read succeeds or throws, so it cannot be read again after
            // conversion.
            body.close();
        }
    }
}
