/*
 * Reads an OkHttp response body fully as text and parses it with fastjson into the Type that
 * Retrofit asked for.
 */
package app.net.json;

import com.alibaba.fastjson.parser.Feature;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * One shared empty array is used in place of a null features array, so fastjson receives a
     * non-null varargs argument.
     */
    public final static Feature[] EMPTY_FEATURES = new Feature[]{};
    public ParserConfig parserConfig;
    public Type type;
    public int featureFlags;
    public Feature[] features;

    public JsonResponseBodyConverter(Type type, ParserConfig parserConfig, int featureFlags, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.featureFlags = featureFlags;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into memory; string() decodes it using the body's declared
            // charset, or UTF-8 if none is declared.
            String content = value.string();
            return com.alibaba.fastjson.JSON.parseObject(content, type, parserConfig, featureFlags, features == null ? EMPTY_FEATURES : features);
        } finally {
            // Runs on both success and failure, so a parse exception still releases the response.
            value.close();
        }
    }
}
