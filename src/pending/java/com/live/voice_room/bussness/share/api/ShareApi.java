package com.live.voice_room.bussness.share.api;

import com.live.voice_room.bussness.live.data.LiveApi;

import i.b.z;

import j.m.x;
import j.r.c.DefaultConstructorMarker;
import j.r.c.Intrinsics;

import java.util.Map;

import kotlin.Pair;

public final class ShareApi {
    public static final Companion Companion = new Companion(null);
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
     * Holder idiom: the instance is built when HolderInstance is first initialized, which the JVM
     * does once and thread-safely.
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

    public final z<String> getShareURL(String roomId) {
        Intrinsics.e(roomId, "roomId");
        Map map = x.i(new Pair<>("roomId", roomId));
        // This literal path equals shareMaleHTML, so keep the two in step if the endpoint changes.
        z<String> result = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet("share/makeHTML", map, String.class);
        Intrinsics.d(result, "apiReadCall.reqGet(shareMaleHTML, map, String::class.java)");
        return result;
    }
}
