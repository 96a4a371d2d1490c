/*
 * Exposes one shared ShareApi that asks the server for a share link for a room. Kotlin-style
 * companion and holder classes hand out a single instance. getShareURL forwards the room id as a
 * query map to LiveApi's read client and returns the server's reply as an Observable string.
 */
package com.live.voice_room.bussness.share.api;

import com.live.voice_room.bussness.live.data.LiveApi;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import kotlin.Pair;

public final class ShareApi {
    /**
     * The static entry point that callers use to reach the shared instance.
     */
    public static final Companion Companion = new Companion(null);

    /** Kotlin callers reach the shared instance as ShareApi.getInstance(). */
    public static ShareApi getInstance() {
        return Companion.getInstance();
    }
    /**
     * Holds the same path that getShareURL passes as a literal.
     */
    public static final String shareMaleHTML = "share/makeHTML";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {

        }

        public final ShareApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once,
     * on first access.
     */
    public static final class HolderInstance {
        private static final ShareApi instance = new ShareApi();
        public static final HolderInstance INSTANCE = new HolderInstance();

        private HolderInstance() {
        }

        public final ShareApi getInstance() {
            return instance;
        }
    }

    public final Observable<String> getShareURL(String roomId) {
        Intrinsics.checkNotNullParameter(roomId, "roomId");
        // A one-entry map: the key "roomId" maps to the given id.
        Map map = MapsKt.mapOf(new Pair<>("roomId", roomId));
        Observable<String> result = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet("share/makeHTML", map, String.class);
        // Fails at once if the client returned null, instead of handing null to subscribers.
        Intrinsics.checkNotNullExpressionValue(result, "apiReadCall.reqGet(shareMaleHTML, map, String::class.java)");
        return result;
    }
}
