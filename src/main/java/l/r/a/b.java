package l.r.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

public final class b<T> implements Converter {
    public static final MediaType c = MediaType.get("application/json; charset=UTF-8");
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
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, (T) value);
        // Closing flushes the writer chain, so the buffer is only read after this call.
        jsonWriter.close();
        MediaType mediaType = c;
        ByteString content = buffer.readByteString();
        return RequestBody.create(mediaType, content);
    }
}
