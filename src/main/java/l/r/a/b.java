package l.r.a;

import f.c.d.Gson;
import f.c.d.TypeAdapter;
import f.c.d.e0.JsonWriter;

import i.MediaType;
import i.b0;

import j.Buffer;
import j.ByteString;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import l.Converter;

public final class b<T> implements Converter {
    public static final MediaType c = MediaType.a("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");
    public final Gson a;public final TypeAdapter<T> b;
    public b(Gson gson, TypeAdapter<T> adapter)
    {
        this.a=gson;
        this.b=adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // Characters are encoded as UTF-8 into the in-memory buffer, which matches the charset
        // declared in media type c.
        OutputStreamWriter writer = new OutputStreamWriter(new j.e_2(buffer), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, (T) value);
        // Closing flushes the writer chain, so the buffer is only read after this call.
        jsonWriter.close();
        MediaType mediaType = c;
        ByteString content = buffer.N();
        return new b0(mediaType, content);
    }
}
