package app.net.json;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import g.a.a.f.l_2;
import g.a.a.g.x;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import n.h0;
import n.j0;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Fields are read only when a converter is built, and Retrofit builds one per service method, so
 * set them before the first call on a service.
 */
public class JsonConverterFactory extends Converter.Factory {
    public x config;
    public l_2 parserConfig = l_2.e();
    public int parserFeatureFlags = g.a.a.a.DEFAULT_PARSER_FEATURE;
    public SerializerFeature[] serializerFeatures;
    public Feature[] parserFeatures;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, h0> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations,
                                                 Retrofit retrofit) {
        // config and serializerFeatures may each be null; the request converter picks a call that
        // takes only the values that are present.
        return new JsonRequestBodyConverter<>(config, serializerFeatures);
    }

    @Override
    public Converter<j0, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations,
                                                  Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type, parserConfig, parserFeatureFlags, parserFeatures);
    }
}
