package app.net.json;

import com.alibaba.fastjson.serializer.SerializerFeature;

import g.a.a.g.x;

import java.io.IOException;

import n.c0;
import n.h0;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, h0> {
    public final static c0 JSON_MEDIA_TYPE = c0.d("application/json; charset=UTF-8");
    public x config;
    public SerializerFeature[] serializerFeatures;

    public JsonRequestBodyConverter(x config, SerializerFeature... serializerFeatures) {
        this.config = config;
        this.serializerFeatures = serializerFeatures;
    }

    /**
     * Each null combination of config and serializerFeatures goes to its own overload, so neither
     * null is passed on. The body is always labelled with JSON_MEDIA_TYPE.
     */
    @Override
    public h0 convert(T value) throws IOException {
        byte[] bytes;
        if (config != null) {
            bytes = serializerFeatures != null
                    ? g.a.a.a.toJSONBytes(value, config, serializerFeatures)
                    : g.a.a.a.toJSONBytes(value, config);
        } else {
            bytes = serializerFeatures != null
                    ? g.a.a.a.toJSONBytes(value, serializerFeatures)
                    : g.a.a.a.toJSONBytes(value);
        }
        return h0.create(JSON_MEDIA_TYPE, bytes);
    }
}
