/*
 * Holds a welcome message string paired with a LiveAnchorInfo. The info field must be set before
 * the getter is used, while the message starts as an empty string.
 */
package com.live.voice_room.bussness.chat.data.bean;

import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;

import kotlin.jvm.internal.Intrinsics;

public final class WelcomeMsgVo {

    public LiveAnchorInfo liveUserInfo;
    private String welcomeMsg = "";

    /**
     * Returns liveUserInfo, or throws UninitializedPropertyAccessException naming the field while
     * it is still null, so setLiveUserInfo must run first; because the field is public, direct
     * reads skip this check.
     */
    public final LiveAnchorInfo getLiveUserInfo() {
        LiveAnchorInfo liveAnchorInfo = this.liveUserInfo;
        if (liveAnchorInfo != null) {
            return liveAnchorInfo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("liveUserInfo");
        // The call above always throws, so this line is never reached; it only satisfies Java's
        // rule that the method must end in a return or a throw.
        throw null;
    }

    public final String getWelcomeMsg() {
        return this.welcomeMsg;
    }

    /**
     * Throws NullPointerException on null, so once set the field can be replaced but never cleared
     * through this setter.
     */
    public final void setLiveUserInfo(LiveAnchorInfo liveAnchorInfo) {
        Intrinsics.checkNotNullParameter(liveAnchorInfo, "<set-?>");
        this.liveUserInfo = liveAnchorInfo;
    }

    public final void setWelcomeMsg(String welcomeMsg) {
        Intrinsics.checkNotNullParameter(welcomeMsg, "<set-?>");
        this.welcomeMsg = welcomeMsg;
    }
}
