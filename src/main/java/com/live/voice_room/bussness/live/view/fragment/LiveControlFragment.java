/*
 * Hosts one live room page and switches its single child slot, frameLayout, from a loading
 * fragment to the room content. The loading fragment asks to enter the room. On success the room
 * info is written to LiveRoomManager, a LiveVoiceFragment is shown for voice rooms, and the
 * SwitchListener is told. On failure a toast is shown, paging is disabled, and after 800 ms
 * failure is reported and paging is enabled again. resumeFragments tears the child content back
 * down to loading. resetSwitchState either reuses preloaded room info or reloads, and both paths
 * share the main-thread handler created in initViews.
 */
package com.live.voice_room.bussness.live.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveSwitchManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import app.device.Logger;
import app.device.ToastUtils;

import java.io.Serializable;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制直播切换
 */
public final class LiveControlFragment extends HFragment<HMvpPresenter<?>> {

    public interface SwitchListener {
        void onSwitchFailed(int code, String reason);//切换失败
        void onSwitchSuccess(LiveRoomInfo roomInfo);//切换完成
        void onSwitchClosed();//Fragment未添加时关闭切换
    }

    public static final ControlFactory factory = new ControlFactory();

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public long roomId;
    public String headImg = "";
    /**
     * Optional preloaded room info from the factory. resetSwitchState uses it to skip the network
     * load, and resumeFragments may clear it.
     */
    public LiveRoomInfo roomInfo;

    public LiveLoadingFragment loadingFragment;
    public LiveVoiceFragment voiceFragment;
    public SwitchListener listener;

    //主线程Handler，用于延迟执行
    public Handler handler;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_live_control;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        roomId = bundle == null ? 0 : bundle.getLong("roomId");
        Bundle headImgBundle = getArguments();
        String headImgArg = headImgBundle == null ? null : headImgBundle.getString("headImg");
        headImg = headImgArg == null ? "" : headImgArg;
        Bundle roomInfoBundle = getArguments();
        Serializable serializable = roomInfoBundle == null ? null : roomInfoBundle.getSerializable("roomInfo");
        // Any missing or non-LiveRoomInfo value becomes null, which makes resetSwitchState reload
        // the room.
        roomInfo = serializable instanceof LiveRoomInfo ? (LiveRoomInfo) serializable : null;
        handler = new Handler(Looper.getMainLooper());
        showLoadingFragment();
    }

    @Override
    public void loadData() {

    }

    public final String getHeadImg() {
        return headImg;
    }

    public final SwitchListener getListener() {
        return listener;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final void showLoadingFragment() {
        // A new loading fragment replaces any earlier one in the field and in frameLayout.
        loadingFragment = LiveLoadingFragment.Companion.newInstance(roomId, headImg);
        loadingFragment.setCallback(new LiveLoadingFragment.EnterCallback() {

            //网络请求失败后的处理
            @Override
            public void onFailure(int code, String reason) {
                ToastUtils.show(reason);
                Logger.logWithTag("switchLive", "switchNextRoom: " + "code=" + code + ", reason=" + reason);
                // Paging stays disabled for the 800 ms delay and is enabled again in
                // notifySwitchFailed.
                EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(false));
                if (handler != null) {
                    //延迟通知切换失败
                    handler.postDelayed(() -> notifySwitchFailed(LiveControlFragment.this, code, reason), 800);
                }
            }
            //网络成功后的处理
            @Override
            public void onSuccess(LiveRoomInfo roomInfo) {
                // Room info and room id are stored globally before the child is chosen, so the
                // content shown next reads the new room.
                LiveRoomManager.Companion.getInstance().setRoomInfo(roomInfo);
                LiveRoomManager.Companion.getInstance().setRoomId(roomInfo.getRoomId());
                if (roomInfo.isVideoLive()) {
                    finishVideoSwitch();
                } else {
                    showVoiceFragment();
                }
                if (listener != null) {
                    listener.onSwitchSuccess(roomInfo);
                }
            }

        });

        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, loadingFragment).commit();
    }

    /**
     * For video rooms no child is swapped in here. Only a detached fragment reacts, by reporting
     * the switch as closed.
     */
    public final void finishVideoSwitch() {
        if (!isAdded()) {
            Logger.log("onRestoreFragment Destroy");
            if (listener != null) {
                listener.onSwitchClosed();
            }
        }
    }

    public final void showVoiceFragment() {
        // Child transactions need the fragment attached, so a detached fragment reports closed
        // instead of committing.
        if (!isAdded()) {
            Logger.log("onRestoreFragment Destroy");
            if (listener != null) {
                listener.onSwitchClosed();
            }
            return;
        }

        voiceFragment = new LiveVoiceFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, voiceFragment).commit();
    }

    public final void resumeFragments() {
        // keepRoomInfo becomes false after resetSwitchState, so preloaded room info is dropped
        // only on resumes that follow a reset.
        if (!keepRoomInfo)
            roomInfo = null;
        // Paging is enabled again only when the linker state is 0.
        if (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 0) {
            EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(true));
        }
        if (handler != null) {
            // Cancels any pending failure report and delayed retryLoading post, so they cannot
            // fire after the page is reset.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingFragment != null) {
            loadingFragment.releaseDisposables();
        }
        if (voiceFragment != null) {
            LiveRoomInfo currentRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
            // Gift and presenter state is released only if this page is the room LiveRoomManager
            // currently holds, so another room's state is not affected.
            boolean isCurrentLiveFragment = currentRoomInfo != null && roomId == currentRoomInfo.getRoomId();
            if (isCurrentLiveFragment) {
                voiceFragment.releaseGiftAndPresenter();
            }
            removeChildFragment(voiceFragment);
        }

        // True only when the loading fragment exists and is not attached. It is put back into
        // frameLayout so the page shows loading again.
        if (loadingFragment != null && Objects.equals(loadingFragment != null ? Boolean.valueOf(loadingFragment.isAdded()) : null, false)) {
            getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, loadingFragment).commit();
        }

    }

    public final void removeChildFragment(Fragment deleteFragment) {
        if (deleteFragment != null) {
            FragmentTransaction dTranction = getChildFragmentManager().beginTransaction();
            // Hide and remove are committed together. Clearing voiceFragment afterwards keeps a
            // later resumeFragments from removing it again.
            dTranction.hide(deleteFragment);
            dTranction.remove(deleteFragment);
            dTranction.commit();
        }


        // With a null argument no transaction runs, and voiceFragment is set to null only if it
        // already was.
        if (Objects.equals(deleteFragment, voiceFragment))
            voiceFragment = null;
    }

    public final void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    //为false时，resumeFragments会清除保存的房间信息
    public boolean keepRoomInfo = true;

    public final void resetSwitchState() {
        keepRoomInfo = false;
        // Disables keepRoomInfo so the next resumeFragments drops the room info, then destroys the
        // switch API.
        LiveSwitchManager.Companion.getInstance().destroySwitchApi();
        if (roomInfo == null) {
            // A loading fragment is created only when none exists or the current one is detached.
            // An attached one is reused.
            if (loadingFragment == null || Objects.equals(loadingFragment == null ? null : Boolean.valueOf(loadingFragment.isAdded()), false)) {
                showLoadingFragment();
            }
            if (handler != null) {
                // The 300 ms delay gives the replace transaction time to commit before the entry
                // request is sent again.
                handler.postDelayed(() -> retryLoading(LiveControlFragment.this), 300);
            }
        } else if (roomInfo != null) {
            // Preloaded room info follows the same child choice and success callback as a network
            // success.
            if (roomInfo.isVideoLive()) {
                finishVideoSwitch();
            } else {
                showVoiceFragment();
            }
            if (listener != null) {
                listener.onSwitchSuccess(roomInfo);
            }
        }
    }
    public static final class ControlFactory {

        public ControlFactory() {
        }

        /**
         * The keys written here are the ones initViews reads, and roomInfo may be null.
         */
        public final LiveControlFragment create(long roomId, String headImg, LiveRoomInfo roomInfo) {
            LiveControlFragment fragment = new LiveControlFragment();
            Bundle args = new Bundle();
            args.putLong("roomId", roomId);
            args.putString("headImg", headImg);
            args.putSerializable("roomInfo", roomInfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Static and given the fragment explicitly, for use from the delayed post. Paging is enabled
     * again even when no listener is set.
     */
    private static void notifySwitchFailed(LiveControlFragment fragment, int code, String reason) {
        if (fragment.listener != null) {
            fragment.listener.onSwitchFailed(code, reason);
        }
        EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(true));
    }

    /**
     * Does nothing if no loading fragment has been created yet.
     */
    public static final void retryLoading(LiveControlFragment fragment) {
        if (fragment.loadingFragment != null)
            fragment.loadingFragment.requestEnterRoom(1);
    }
}
