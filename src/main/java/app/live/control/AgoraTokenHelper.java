/*
 * Answers token requests locally without contacting anything: fetchToken gives the listener a
 * fresh AgoraToken with a null sw token, and verifyToken reports success. Both call the listener
 * synchronously, before they return.
 */
package app.live.control;

import com.live.voice_room.bussness.live.data.bean.AgoraToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AgoraTokenHelper {
    public static final AgoraTokenHelper instance = new AgoraTokenHelper();
    public static final Map<String, AgoraToken> tokenCache = new LinkedHashMap<>();

    private AgoraTokenHelper() {
    }

    /**
     * If mask has the 2 bit set, targetRoomId is reset to null; e.g. mask 2 calls
     * fetchToken(roomId, null, listener), while mask 0 passes it through unchanged. marker is
     * never read.
     */
    public static void fetchToken$default(AgoraTokenHelper helper, String roomId, String targetRoomId, Function2 listener, int mask, Object marker) {
        if ((mask & 2) != 0) {
            targetRoomId = null;
        }

        helper.fetchToken(roomId, targetRoomId, listener);
    }

    public final void fetchToken(String roomId, String targetRoomId, Function2<? super AgoraToken, ? super String, Unit> listener) {
        // Hands back an empty token right away; nothing is requested.
        AgoraToken agoraToken = new AgoraToken();
        agoraToken.setSwToken(null);
        listener.invoke(agoraToken, "");
    }

    public final void verifyToken(String srcRoomId, String srcToken, String descRoomId, String descToken, Function2<? super Boolean, ? super String, Unit> listener) {
        // All four ids and tokens are ignored, so the result is true with an empty message for any
        // input.
        listener.invoke(true, "");
    }
}
