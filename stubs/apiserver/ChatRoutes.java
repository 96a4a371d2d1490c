// Stand-in for the app's API server: what private chat asks of it. The messages themselves go
// through the IM stand-in. FriendRoutes owns the buddy paths; until it serves the chat check,
// this class answers it.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class ChatRoutes implements ApiServer.Routes {
    private final ApiServer server;

    ChatRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "buddy/chat/verify": {
                // A chat may be opened with any user of the server.
                String buddy = params.getOrDefault("buddyUserId", "");
                if (userId == null || !buddy.matches("\\d+") || !server.users.containsKey(Long.parseLong(buddy))) {
                    return ApiServer.fail("用户不存在");
                }
                return ApiServer.ok(new JSONObject());
            }
            default:
                return null;
        }
    }
}
