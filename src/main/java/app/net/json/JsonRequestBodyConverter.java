/*
 * Serializes outgoing request objects to JSON bytes with fastjson and wraps them as an OkHttp body
 * labelled application/json in UTF-8.
 */
package app.net.json;

import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public final static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public SerializeConfig config;
    public SerializerFeature[] serializerFeatures;

    /**
     * A null array passed as the varargs argument is stored as null, so convert must handle it.
     */
    public JsonRequestBodyConverter(SerializeConfig config, SerializerFeature... serializerFeatures) {
        this.config = config;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] bytes;
        // Chooses one of four fastjson overloads depending on whether a config and a feature array
        // are present, so neither null is ever passed on.
        if (config != null) {
            bytes = serializerFeatures != null
                    ? com.alibaba.fastjson.JSON.toJSONBytes(value, config, serializerFeatures)
                    : com.alibaba.fastjson.JSON.toJSONBytes(value, config);
        } else {
            bytes = serializerFeatures != null
                    ? com.alibaba.fastjson.JSON.toJSONBytes(value, serializerFeatures)
                    : com.alibaba.fastjson.JSON.toJSONBytes(value);
        }
        // The whole object is serialized into memory first; the body's length equals bytes.length.
        return RequestBody.create(JSON_MEDIA_TYPE, bytes);
    }
}
