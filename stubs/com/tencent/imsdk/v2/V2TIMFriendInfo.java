// Stand-in for Tencent IM: a friend entry.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    String userID;

    public String getUserID() {
        return userID;
    }
}
