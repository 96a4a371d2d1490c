package app.net.json;

import com.alibaba.fastjson.parser.Feature;

import g.a.a.f.l_2;

import java.io.IOException;
import java.lang.reflect.Type;

import n.j0;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<j0, T> {
    public final static Feature[] EMPTY_FEATURES = new Feature[]{};
    public l_2 parserConfig;
    public Type type;
    public int featureFlags;
    public Feature[] features;

    public JsonResponseBodyConverter(Type type, l_2 parserConfig, int featureFlags, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.featureFlags = featureFlags;
        this.features = features;
    }

    /**
     * The whole body is read into a string first. The finally block closes it even when reading or
     * parsing throws. Null features become EMPTY_FEATURES rather than null.
     */
    @Override
    public T convert(j0 value) throws IOException {
        try {
            String content = value.string();
            return g.a.a.a.parseObject(content, type, parserConfig, featureFlags, features == null ? EMPTY_FEATURES : features);
        } finally {
            value.close();
        }
    }
}
