/*
 * Gives broadcast banners a common base. Subclasses build and add a view for one data item in
 * createView, and they read the single DismissListener field to report when their banner has gone.
 * attachToBottom pins a view to the bottom-end corner of a parent. It works out the bottom margin
 * from the screen size, choosing by whether the room is video live and where the tab bar sits, and
 * otherwise falls back to defaultBottomMargin.
 */
package app.live.broadcast.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.widget.tab.LiveTabMain;

import app.device.DensityUtil;

public abstract class BroadcastNotifyBase<T> {

    /**
     * Holds at most one listener, replaced by each setDismissListener call; null means nobody is
     * told, and the shown subclasses check for null before calling it.
     */
    public DismissListener listener;

    public abstract View createView(Context context, ViewGroup parentView, T data);

    public interface DismissListener{
        void onDismiss();
    }

    public final DismissListener getDismissListener() {
        return listener;
    }

    public final void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * Uses FrameLayout.LayoutParams, so the gravity and margin only take effect when parent is a
     * FrameLayout.
     */
    public final void attachToBottom(ViewGroup parent, View view){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END| Gravity.BOTTOM;
        int bottomMargin;
        if (LiveRoomManager.Companion.getInstance().isVideoLive()){
            //视频互动房间 去除系统底部导航和底部76dp区域
            int systemNavHeight = DensityUtil.getNavBarHeight();
            int liveVideoHeight = DensityUtil.dp(76);
            //满屏高度 去除 系统底部导航 去除liveVideoHeight
            int fullScreenHeight = DensityUtil.getScreenHeight() - systemNavHeight - liveVideoHeight;
            //videoWidth 640*480
            int videoWidth = DensityUtil.getScreenWidth();
            // The video area is taken as 640 by 480 scaled to the screen width, so a width of 1080
            // px gives a height of 810 px.
            int videoHeight = videoWidth * 480 / 640;
            // Example at density 3: screen 2340, nav 126, and 76dp of 228 give 1986; then 1986 -
            // 810 - 12 = 1164 px.
            bottomMargin = fullScreenHeight - videoHeight - DensityUtil.dp(4);
        }else {
            LiveTabMain tabMainView = parent.getRootView().findViewById(R.id.liveTabMain);
            if (tabMainView == null) {
                bottomMargin = defaultBottomMargin();
            } else {
                int[] location = new int[2];
                tabMainView.getLocationOnScreen(location);
                int y = location[1];
                // A y of 0 or less is not used as a position. Otherwise, for a screen of 2000 and
                // y of 1800, the margin is 200 px plus 12dp, which puts the view 12dp above the
                // tab bar's top.
                if (y > 0)
                    bottomMargin = DensityUtil.getScreenHeight() - y + DensityUtil.dp(12);
                else
                    bottomMargin = defaultBottomMargin();
            }
        }
        params.bottomMargin = bottomMargin;

        parent.addView(view, params);
    }

    /**
     * Example at density 3: 2340 - 126 - 216 - 1080 = 918 px; on a short screen the result can be
     * negative.
     */
    public final int defaultBottomMargin() {
        int bottomMargin;
        bottomMargin = DensityUtil.getScreenHeight() - DensityUtil.getNavBarHeight() - DensityUtil.dp(72) - DensityUtil.dp(360);
        return bottomMargin;
    }
}
