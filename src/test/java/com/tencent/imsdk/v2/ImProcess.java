package com.tencent.imsdk.v2;

/**
 * The IM stand-in as a new process finds it: no listeners of an earlier app, nobody logged in; and
 * none of the earlier tests' conversations.
 */
public final class ImProcess {
    private ImProcess() {
    }

    public static void reset() {
        V2TIMManager im = V2TIMManager.getInstance();
        im.sdkListeners.clear();
        im.simpleListeners.clear();
        V2TIMManager.getMessageManager().listeners.clear();
        V2TIMManager.getConversationManager().listeners.clear();
        V2TIMManager.getConversationManager().conversations.clear();
        V2TIMManager.getMessageManager().history.clear();
        im.joinedGroups.clear();
        im.loginUser = null;
        im.loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
    }
}
