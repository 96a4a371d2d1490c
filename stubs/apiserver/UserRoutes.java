// Stand-in for the app's API server: the user paths (UserApi), from the server's users.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class UserRoutes implements ApiServer.Routes {
    private final ApiServer server;

    UserRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "user/get": {
                // UserApi names the asked user under its (empty) key; the user itself otherwise.
                String asked = params.getOrDefault("", String.valueOf(userId));
                JSONObject user = server.users.get(Long.parseLong(asked));
                if (user == null) return ApiServer.fail("用户不存在");
                JSONObject shown = new JSONObject(user);
                shown.remove("token");
                shown.remove("imPassword");
                return ApiServer.ok(shown);
            }
            default:
                return null;
        }
    }
}
