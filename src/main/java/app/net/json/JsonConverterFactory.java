/*
 * Plugs fastjson into Retrofit as the JSON body converter in both directions. The factory's public
 * fields are read each time a converter is requested, so a change made after Retrofit is built
 * applies to converters created from then on.
 */
package app.net.json;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The factory claims every type with no check of the type or its annotations, so Retrofit asks no
 * later factory for body conversion.
 */
public class JsonConverterFactory extends Converter.Factory {
    /**
     * Null by default, so requests use fastjson's default serialization unless this is assigned.
     */
    public SerializeConfig config;
    /**
     * Defaults to fastjson's shared global config, so changes made to that global object also
     * affect parsing here.
     */
    public ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    public int parserFeatureFlags = com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE;
    public SerializerFeature[] serializerFeatures;
    public Feature[] parserFeatures;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations,
                                                 Retrofit retrofit) {
        // serializerFeatures is handed over as an array; when it is null the converter receives
        // null rather than an empty array, and it checks for that.
        return new JsonRequestBodyConverter<>(config, serializerFeatures);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations,
                                                  Retrofit retrofit) {
        // The target Type from Retrofit is passed through, so generic response types are parsed
        // with their full parameters.
        return new JsonResponseBodyConverter<>(type, parserConfig, parserFeatureFlags, parserFeatures);
    }
}
