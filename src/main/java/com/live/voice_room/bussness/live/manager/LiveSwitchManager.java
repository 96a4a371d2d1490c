/*
 * Keeps one app-wide list of live rooms a viewer can swipe through and reports each rebuild to one
 * registered listener. The list holds earlier rooms, then the current room, then later rooms.
 * getHandoverListApi fetches the list for a room and records the current room id and image.
 * switchHandoverList later merges fresh server data, rebuilding only when it brings a room id not
 * yet in the list. checkHandoverList only shows an empty-list dialog, and destroy clears the state
 * and signals the listener with position -2. The list, current room and listener are shared state
 * on the singleton, and the two list-rebuilding methods are synchronized on the instance.
 */
package com.live.voice_room.bussness.live.manager;

import android.app.Activity;

import androidx.annotation.Keep;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveHandoverList;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.dialog.LiveListIsEmptyDialog;

import app.activity.ActivityStack;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;

import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：直播切换房间
 */
@Keep
public final class LiveSwitchManager {
    /**
     * Companion delegates to SingletonHolder, whose static field creates the one instance when
     * that holder class is first initialised, so every getInstance call returns the same object.
     */
    public static final InstanceProvider Companion = new InstanceProvider();

    public static LiveSwitchManager getInstance() {
        return Companion.getInstance();
    }
    /**
     * Cleared and refilled in place, never replaced. The same object is handed to the listener and
     * returned by getHandoverList, so those callers see every later clear and refill.
     */
    private final List<LiveHandoverList.LiveInfo> handoverList = new ArrayList<>();
    private OnLiveSwitchListener onLiveSwitchListener;
    /**
     * 1 means video live (see isVideoLive), and destroy resets it to 1.
     */
    private int roomType = 1;
    /**
     * Room id and image of the room now shown. switchHandoverList reuses them when it rebuilds
     * from newer data, so if getHandoverListApi has not set them the rebuilt list centres on the
     * defaults.
     */
    private long currRoomId;
    /**
     * Each holds the subscription of the latest request of its kind, so a new call can dispose the
     * previous one before starting again.
     */
    private Disposable getListDisposable, checkDisposable;
    private String imgPath = "";
    private boolean isScrolling;

    public final boolean isVideoLive() {
        return roomType == 1;
    }

    private LiveSwitchManager() {

    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static final LiveSwitchManager instance = new LiveSwitchManager();

        public final LiveSwitchManager getInstance() {
            return instance;
        }
    }

    /**
     * 处理服务器拉取的房间切换数据，并通知监听者
     *
     * @param handoverList 切换数据
     * @param roomId       当前房间号
     * @param imgPath      当前房间图片
     */
    private final synchronized void asyncHandoverList(LiveHandoverList handoverList, long roomId, String imgPath) {
        // Example: before [A, B] and after [C] give [B, A, current, C], and the listener receives
        // position 2. The server's before list is reversed before being placed ahead of the
        // current room.
        this.handoverList.clear();
        if (handoverList.getBefore() != null) {
            //请求回来的历史
            this.handoverList.addAll(0, CollectionsKt.reversed(handoverList.getBefore()));
        }
        // The current room's entry is built from the arguments, not taken from the server lists.
        // Its index, found with indexOf, is the position passed to the listener.
        LiveHandoverList.LiveInfo info = new LiveHandoverList.LiveInfo();
        info.setRoomId(roomId);
        info.setImg(imgPath);
        this.currRoomId = roomId;
        this.imgPath = imgPath;
        //当前房间
        this.handoverList.add(info);
        if (handoverList.getAfter() != null) {
            //请求回来的后续房间
            this.handoverList.addAll(handoverList.getAfter());
        }
        if (this.onLiveSwitchListener != null) {
            // Runs while this object's lock is held, so the listener is called synchronously
            // inside the rebuild.
            this.onLiveSwitchListener.onHandoverListChanged(this.handoverList, roomId, this.handoverList.indexOf(info));
        }
    }

    /**
     * 检测房间列表，如果房间列表为空则弹出提示
     *
     * @param roomId 房间id
     */
    public final void checkHandoverList(long roomId) {
        // Non-positive ids are ignored and no request is sent.
        if (roomId <= 0) {
            return;
        }
        // Cancels a previous check still in flight.
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
        LiveApi.Companion.getInstance().getLiveHandoverList(roomId).as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<LiveHandoverList>() {
                    @Override
                    public void onSuccess(LiveHandoverList handoverList) {
                        List afterList = null;
                        List beforeList = handoverList == null ? null : handoverList.getBefore();
                        // The dialog path runs only when before and after are both null or empty,
                        // and a null response counts as empty. It posts ViewPagerEnable(false) on
                        // the default EventBus and, if a LiveNewActivity is in the activity stack,
                        // shows the empty-list dialog on it.
                        if ((beforeList == null || beforeList.isEmpty()) && ((handoverList == null ? 
                                null : handoverList.getAfter()) == null || (afterList = 
                                handoverList == null ? null : handoverList.getAfter()).isEmpty())) {
                            EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(false));
                            //弹出无房间列表
                            Activity findActivity = ActivityStack.getInstance().findActivity(LiveNewActivity.class);
                            if (findActivity != null) {
                                LiveListIsEmptyDialog.Companion.show(findActivity);
                            }
                        }
                    }

                    // Failures are dropped: no dialog and no retry.
                    @Override
                    public void onError(HttpErrorException t) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored here so the next checkHandoverList call can cancel this request.
                        checkDisposable = d;
                    }
                });
    }

    /**
     * 切换列表数据
     *
     * @param handoverList 直播切换数据服务器返回的
     */
    public final synchronized void switchHandoverList(LiveHandoverList handoverList) {
        if (handoverList == null) {
            return;
        }
        // Becomes true only when after and before are both null or empty and LiveRoomManager
        // reports isLiveRoom false. In that case the listener gets onHandoverEmpty and destroy
        // wipes the state. An empty response while isLiveRoom is true leaves the current list
        // untouched.
        boolean isHaveRoom = false;
        List after = handoverList == null ? null : handoverList.getAfter();
        if (after == null || after.isEmpty()) {
            List before = handoverList == null ? null : handoverList.getBefore();
            if (before == null || before.isEmpty()) {
                if (!LiveRoomManager.Companion.getInstance().isLiveRoom()) {
                    isHaveRoom = true;
                }
            }
        }
        if (isHaveRoom) {
            if (this.onLiveSwitchListener != null) {
                this.onLiveSwitchListener.onHandoverEmpty();
            }
            destroy();
            return;
        }
        // After rooms and then before rooms are collected only to test their ids, so their order
        // here does not affect the rebuilt list.
        List<LiveHandoverList.LiveInfo> tempList = new ArrayList<>();
        List<LiveHandoverList.LiveInfo> afterRooms = handoverList.getAfter();
        if (afterRooms == null) {
            afterRooms = CollectionsKt.emptyList();
        }
        tempList.addAll(afterRooms);
        List<LiveHandoverList.LiveInfo> beforeRooms = handoverList.getBefore();
        if (beforeRooms == null) {
            beforeRooms = CollectionsKt.emptyList();
        }
        tempList.addAll(beforeRooms);
        //判断当前handoverList是否包含最新的handoverList中的数据
        loop:
        for (LiveHandoverList.LiveInfo t : tempList) {
            for (LiveHandoverList.LiveInfo info : this.handoverList) {
                if (t.getRoomId() == info.getRoomId()) {
                    continue loop;
                }
            }
            //开始更新列表数据
            asyncHandoverList(handoverList, this.currRoomId, this.imgPath);
            break loop;
        }
    }

    /**
     * 获取房间列表
     */
    public final void getHandoverListApi(long roomId, String imgPath) {
        // Cancels an earlier fetch so its response cannot overwrite the list for this room.
        if (this.getListDisposable != null) {
            this.getListDisposable.dispose();
        }
        // Stored even when no request is made below, so later switchHandoverList calls still
        // centre on this room.
        this.currRoomId = roomId;
        this.imgPath = imgPath;
        // Fetches only when the user is not the anchor, the id is positive, and the room's
        // password is null or has length 0.
        if (!LiveRoomManager.Companion.getInstance().isAnchor() && roomId > 0) {
            CharSequence password = LiveRoomManager.Companion.getInstance().getPassword();
            if (password == null || password.length() == 0) {
                // retry(2) resubscribes up to twice after an error before onError, which ignores
                // it.
                LiveApi.Companion.getInstance().getLiveHandoverList(roomId).retry(2L).as(
                        RxLifecycleUtils.autoDispose())
                        .subscribe(new ResultObserver<LiveHandoverList>() {
                            @Override
                            public void onSuccess(LiveHandoverList handoverList) {
                                if (handoverList != null) {
                                    // Uses the roomId and imgPath captured from this call, not the
                                    // fields, which a later call may already have changed.
                                    asyncHandoverList(handoverList, roomId, imgPath);
                                }
                            }

                            @Override
                            public void onError(HttpErrorException t) {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                getListDisposable = d;
                            }
                        });
            }
        }
    }

    /**
     * 释放资源
     */
    public final void destroy() {
        // Resets to the field defaults. The listener then gets the emptied list, room id 0 and
        // position -2, a value no real index can take.
        this.roomType = 1;
        this.currRoomId = 0;
        this.imgPath = "";
        this.handoverList.clear();
        if (this.onLiveSwitchListener != null) {
            if (this.onLiveSwitchListener != null) {
                this.onLiveSwitchListener.onHandoverListChanged(this.handoverList, this.currRoomId, -2);
            }
        }
        // Cancels a pending list fetch so its response cannot refill the list just cleared.
        if (this.getListDisposable != null) {
            this.getListDisposable.dispose();
        }
        this.isScrolling = false;
    }

    /**
     * Cancels only a pending list fetch, leaving the list, room, flags and listener as they are.
     */
    public final void destroySwitchApi() {
        if (this.getListDisposable != null) {
            this.getListDisposable.dispose();
        }
    }

    public final List<LiveHandoverList.LiveInfo> getHandoverList() {
        return this.handoverList;
    }

    public final OnLiveSwitchListener getOnLiveSwitchListener() {
        return this.onLiveSwitchListener;
    }

    public final int getRoomType() {
        return this.roomType;
    }

    public final boolean isScrolling() {
        return this.isScrolling;
    }

    public final void setOnLiveSwitchListener(OnLiveSwitchListener onLiveSwitchListener) {
        this.onLiveSwitchListener = onLiveSwitchListener;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public final void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public static final class InstanceProvider {
        public InstanceProvider() {}

        public final LiveSwitchManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    /**
     * Receives list rebuilds, where position is the current room's index or -2 after destroy, and
     * the empty signal from switchHandoverList.
     */
    public interface OnLiveSwitchListener {
        void onHandoverEmpty();

        void onHandoverListChanged(List<LiveHandoverList.LiveInfo> list, long roomId, int position);

        void onRoomChanged(Boolean changed, long roomId);

    }

}
