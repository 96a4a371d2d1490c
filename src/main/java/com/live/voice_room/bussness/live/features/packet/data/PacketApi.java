/*
 * Builds red-packet and room-member requests: each method fills a query map and passes it, with an
 * endpoint path and a target class, to the shared read call from LiveApi. The result is an RxJava
 * Observable of the parsed bean. Endpoint paths are static fields in HolderInstance, set in its
 * static initializer and open to change through setters, so a change applies to every later
 * request. The shared PacketApi is created in the same block; both getInstance paths read it
 * through HolderInstance.INSTANCE.
 */
package com.live.voice_room.bussness.live.features.packet.data;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketMutileResultBean;
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketOneResultBean;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class PacketApi {
    /**
     * Companion only forwards to HolderInstance, so the static getInstance below and
     * Companion.getInstance return the same object.
     */
    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the shared instance as PacketApi.getInstance(). */
    public static PacketApi getInstance() {
        return Companion.getInstance();
    }

    /**
     * 拆单个红包
     *
     * @param type 小于0时不传
     */
    public final Observable<PacketOneResultBean> openOnePacket(int type) {
        Map<String, String> map = new LinkedHashMap<>();
        // A negative type leaves the key out, so openOnePacket(-1) sends an empty map while
        // openOnePacket(0) sends type=0.
        if (type >= 0)
            map.put("type", String.valueOf(type));
        // The path is read through the getter on each call, so a value set with setOpenOne is
        // picked up by later requests.
        Observable<PacketOneResultBean> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.INSTANCE.getOpenOne(), map, PacketOneResultBean.class);
        return observable;
    }

    /**
     * 批量拆红包
     *
     * @param pageSize 分页大小
     */
    public final Observable<PacketMutileResultBean> openMutilePacket(int pageSize) {
        Map<String, String> map = new LinkedHashMap<>();
        // No range check is made; pageSize 20 is sent as the string "20", and zero or negative
        // values are sent unchanged.
        map.put("pageSize", String.valueOf(pageSize));
        Observable<PacketMutileResultBean> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.INSTANCE.getOpenMutile(), map, PacketMutileResultBean.class);
        return observable;
    }

    /**
     * 一键领取
     */
    public final Observable<Object> acceptAllPacket() {
        Map<String, String> map = new LinkedHashMap<>();
        // No parameters are sent, and the body is parsed as plain Object, so callers get no typed
        // fields.
        Observable<Object> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.INSTANCE.getAcceptAll(), map, Object.class);
        return observable;
    }

    /**
     * 获取红包配置信息
     */
    public final Observable<PacketConfig> config(String type) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        Observable<PacketConfig> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.INSTANCE.getConfig(), map, PacketConfig.class);
        return observable;
    }

    public final Observable<LivePersonList> personList(String query, long roomId, int type, int userVerifiedType, int page, int offset) {
        // Kotlin's mapOf over several pairs keeps insertion order. The offset argument is sent
        // under the key "size", so it is passed as a page size, not as an item offset.
        Map<String, String> map = MapsKt.mapOf(
                new Pair<String, String>("query", query),
                new Pair<String, String>("roomId", String.valueOf(roomId)),
                new Pair<String, String>("type", String.valueOf(type)),
                new Pair<String, String>("userVerifiedType", String.valueOf(userVerifiedType)),
                new Pair<String, String>("page", String.valueOf(page)),
                new Pair<String, String>("size", String.valueOf(offset)));
        // personList is a final constant read directly, so unlike the other paths it cannot be
        // changed at runtime.
        Observable<LivePersonList> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.personList, map, LivePersonList.class);
        return observable;
    }

    /**
     * 不带查询条件的成员列表，userVerifiedType 固定为 1
     */

    public final Observable<LivePersonList> personList2(long roomId, int type, int page, int offset) {
        // Same keys and order as personList without "query"; userVerifiedType is always sent as
        // "1".
        Map<String, String> map = MapsKt.mapOf(
                new Pair<String, String>("roomId", String.valueOf(roomId)),
                new Pair<String, String>("type", String.valueOf(type)),
                new Pair<String, String>("userVerifiedType", "1"),
                new Pair<String, String>("page", String.valueOf(page)),
                new Pair<String, String>("size", String.valueOf(offset)));
        Observable<LivePersonList> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.personList, map, LivePersonList.class);
        return observable;
    }

    public static final class HolderInstance {
        public static final HolderInstance INSTANCE = new HolderInstance();
        /**
         * Set in the static block below and replaceable through setInstance, which changes what
         * both getInstance methods return.
         */
        private static PacketApi instance;
        /**
         * 拆单个red包
         */
        private static String openOne;
        /**
         * 批量拆red包
         */
        private static String openMutile;
        /**
         * 一键领取red包
         */
        private static String acceptAll;
        /**
         * 获取配置
         */
        private static String config;
        /**
         * 获取成员列表
         */
        public static final String personList = "room/person/list";

        /**
         * Private, so INSTANCE is the only HolderInstance; its getters and setters still act on
         * static fields.
         */
        private HolderInstance() {
        }

        public final PacketApi getInstance() {
            return instance;
        }

        public final void setInstance(PacketApi instance) {
            HolderInstance.instance = instance;
        }

        public final String getOpenOne() {
            return openOne;
        }

        public final void setOpenOne(String openOne) {
            HolderInstance.openOne = openOne;
        }

        public final String getOpenMutile() {
            return openMutile;
        }

        public final void setOpenMutile(String openMutile) {
            HolderInstance.openMutile = openMutile;
        }

        public final String getAcceptAll() {
            return acceptAll;
        }

        public final void setAcceptAll(String acceptAll) {
            HolderInstance.acceptAll = acceptAll;
        }

        public final String getConfig() {
            return config;
        }

        public final void setConfig(String config) {
            HolderInstance.config = config;
        }

        static {
            // Runs when HolderInstance is first initialized, so the instance and all four default
            // paths are set before any getter can return them.
            instance = new PacketApi();
            openOne = "redPacket/open/one";
            openMutile = "redPacket/open/page";
            acceptAll = "redPacket/open/all";
            config = "redPacket/get/config";
        }
    }

    /**
     * Its only method reads the instance held by HolderInstance and keeps no state of its own.
     */
    public static final class Companion {
        private Companion() {
        }

        public final PacketApi getInstance() {
            return PacketApi.HolderInstance.INSTANCE.getInstance();
        }
    }
}
