package l.r.a;

import f.c.d.Gson;
import f.c.d.TypeAdapter;
import f.c.d.d0.TypeToken;

import i.RequestBody;
import i.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import l.Converter;
import l.Retrofit;

/**
 * Converter factory backed by one shared Gson instance, which every request and response converter
 * it creates reuses.
 */
public final class a extends Converter.Factory {
    public final Gson a;
    public a(Gson gson)
    {
        this.a=gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
    {
        // An adapter is looked up for every type, so this factory never returns null and accepts
        // any body type.
        TypeAdapter<?> adapter = a.getAdapter(new TypeToken<>(type));
        return new b<>(a, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = a.getAdapter(new TypeToken<>(type));
        return new c<>(a, adapter);
    }
}
