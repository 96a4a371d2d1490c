package com.live.voice_room.bussness.live.view;

import android.view.View;

/**
 * Looks up a view by id under a root that may be absent, as the screens' former synthetic view
 * properties did: the result is null when the root is null (for example a fragment whose view is
 * gone) or has no such view.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }
}
