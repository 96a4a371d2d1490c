package app.net.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON helpers over fastjson.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
