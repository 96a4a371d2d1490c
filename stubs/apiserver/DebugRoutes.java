// Stand-in for the app's API server: the paths of the debug screens' business tests, that is the
// decorations that the bubble and entry-effect tests list (PersonalizedApi's owned and not-owned
// lists), from the server's decorations and what each user owns.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DebugRoutes implements ApiServer.Routes {
    /** The decorations on offer, as PersonalizedBean reads them (type 2 entry effects, 4 chat bubbles). */
    public final List<JSONObject> decorations = new CopyOnWriteArrayList<>();
    /** The ids of the decorations that each user owns, by user id. */
    public final Map<Long, Set<Long>> owned = new ConcurrentHashMap<>();

    DebugRoutes(ApiServer server) {
        decorations.add(decoration(1, 2, "跑车", server.baseUrl() + "files/gift/car.mp4"));
        decorations.add(decoration(2, 4, "气泡", server.baseUrl() + "files/decoration/bubble.png"));
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "decoration/owner/list":
                return ApiServer.ok(list(params.get("type"), userId, true));
            case "decoration/notOwner/list":
                return ApiServer.page(list(params.get("type"), userId, false), params, "暂无装扮");
            default:
                return null;
        }
    }

    /** The decorations of the type that the user owns, or those the user doesn't. */
    private List<JSONObject> list(String type, Long userId, boolean mine) {
        Set<Long> ids = owned.getOrDefault(userId, Set.of());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject decoration : decorations) {
            if (decoration.getString("type").equals(type) && ids.contains(decoration.getLong("id")) == mine) list.add(decoration);
        }
        return list;
    }

    private static JSONObject decoration(long id, int type, String name, String animationFile) {
        JSONObject decoration = new JSONObject();
        decoration.put("id", id);
        decoration.put("configId", id);
        decoration.put("type", type);
        decoration.put("name", name);
        decoration.put("iconFile", "");
        decoration.put("animationFile", animationFile);
        return decoration;
    }
}
