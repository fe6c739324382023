package l.r.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.Reader;

import retrofit2.Converter;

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
        // The decoded reader is stored on the body, so a later read of the same body reuses it
        // instead of building a second one. Without a charset on the content type it reads UTF-8.
        Reader reader = body.charStream();
        if (gson == null) throw null;
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return this.b.read(jsonReader);
        } finally {
            // The body is closed whether read succeeds or throws, so it cannot be read again after
            // conversion.
            body.close();
        }
    }
}
