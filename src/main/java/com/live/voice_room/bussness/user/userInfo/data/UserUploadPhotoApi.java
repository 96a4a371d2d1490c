/*
 * Uploads photo files and room covers through one shared HttpClient held by a holder object.
 * Callers get the API through the static getInstance, which goes Companion then HolderInstance.
 * Each request method reads the client from the holder at call time, so replacing it with
 * setApiRealCall changes every later request.
 */
package com.live.voice_room.bussness.user.userInfo.data;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Map;

import kotlin.Pair;

/**
 * 上传照片文件.
 */

public final class UserUploadPhotoApi {

    /**
     * Endpoint paths are relative and are handed to HttpClient as is.
     */
    private final String uploadURL = "recourse/upload";

    private final String uploadCoverImgURL = "room/uploadCoverImg";

    private final String uploadLogURL = "recourse/upload/log";

    /**
     * Holds the shared API instance and HTTP client in static fields; the setters replace them for
     * every caller.
     */
    public static final class HolderInstance {

        public static final HolderInstance INSTANCE = new HolderInstance();
        private static UserUploadPhotoApi instance = new UserUploadPhotoApi();
        private static HttpClient apiRealCall = new HttpClient();

        private HolderInstance() {}

        public final HttpClient getApiRealCall() {
            return apiRealCall;
        }

        public final UserUploadPhotoApi getInstance() {
            return instance;
        }

        public final void setApiRealCall(HttpClient apiRealCall) {
            // A null argument throws here instead of being stored.
            Intrinsics.checkNotNullParameter(apiRealCall, "<set-?>");
            HolderInstance.apiRealCall = apiRealCall;
        }

        public final void setInstance(UserUploadPhotoApi instance) {
            Intrinsics.checkNotNullParameter(instance, "<set-?>");
            HolderInstance.instance = instance;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final UserUploadPhotoApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    /**
     * Built with a null marker, which its constructor ignores.
     */
    public static final Companion Companion = new Companion(null);

    public static final UserUploadPhotoApi getInstance() {
        return Companion.getInstance();
    }

    /**
     * 上传房间封面
     */
    public final Observable<Object> uploadCoverToServer(String coverImg, int roomType) {
        Intrinsics.checkNotNullParameter(coverImg, "coverImg");
        // roomType is sent as its decimal string, for example 2 becomes "2", next to the cover
        // image string.
        Map<String, String> params = MapsKt.mapOf(new Pair("coverImg", coverImg), new Pair("roomType", String.valueOf(roomType)));
        return HolderInstance.INSTANCE.getApiRealCall().postObject(uploadCoverImgURL, params, Object.class);
    }

    /**
     * 上传照片文件
     */
    public final Observable<String> uploadPhoto(String filepath) {
        Intrinsics.checkNotNullParameter(filepath, "filepath");
        // The path is wrapped in a File with no existence check here, and the upload result comes
        // back as a String stream.
        Observable<String> observable = HolderInstance.INSTANCE.getApiRealCall().uploadFile(uploadURL, new File(filepath));
        Intrinsics.checkNotNullExpressionValue(observable, "apiRealCall.upFileLoad(uploadURL, File(filepath))");
        return observable;
    }

}
