// Stand-in for the app's API server: the live room paths (LiveApi), from the server's rooms.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class LiveRoutes implements ApiServer.Routes {
    private final ApiServer server;

    LiveRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        switch (path) {
            case "room/enter": {
                // The room's info as LiveRoomInfo reads it; subCode 2 (shown as a toast) when the
                // room is gone or closed.
                JSONObject room = room(params.get("roomId"));
                if (room == null || room.getIntValue("status") != 1) return ApiServer.result(200, 2, "直播已结束", null);
                JSONObject info = (JSONObject) room.clone();
                info.put("roomId", room.get("id"));
                return ApiServer.ok(info);
            }
            default:
                return null;
        }
    }

    private JSONObject room(String id) {
        for (JSONObject room : server.rooms) {
            if (room.getString("id").equals(id)) return room;
        }
        return null;
    }
}
