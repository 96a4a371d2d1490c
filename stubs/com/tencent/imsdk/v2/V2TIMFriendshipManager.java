// Stand-in for Tencent IM: friend events (friends are kept by the app's server, none arrive here).
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMFriendshipManager {
    final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
