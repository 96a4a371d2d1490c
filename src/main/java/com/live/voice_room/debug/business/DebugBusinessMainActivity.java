/*
 * A debug screen that lists business demos in a three-column grid and keeps a room id field that
 * the demos read. initViews starts loading live rooms, fills the field with a default that depends
 * on locale, and binds the grid. When the room list arrives, showRooms replaces the id with the
 * first live room and fills a spinner, and its SpinnerItemListener writes the chosen room's id
 * back to the same field. Tapping a demo reads the field at that moment and opens the dialog that
 * matches the item's id.
 */
package com.live.voice_room.debug.business;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.FormatUtil;
import app.device.ToastUtils;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveRoomList;
import com.live.voice_room.debug.business.anim.BubbleTestDialog;
import com.live.voice_room.debug.business.anim.EnterAnimDialog;
import com.live.voice_room.debug.business.anim.ScreenAnimDialog;
import com.live.voice_room.debug.business.anim.ScreenMessageDialog;
import com.live.voice_room.debug.business.asset.AssetLevelDialog;
import com.lxj.xpopup.XPopup;
import com.uber.autodispose.ObservableSubscribeProxy;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 【业务模块演示】
 */
public final class DebugBusinessMainActivity extends HActivity<HMvpPresenter<?>> {

    @Override
    public void initViews() {
        BaseQuickAdapter adapter;
        // The request is asynchronous, so the default text set below appears first. showRooms
        // overwrites it only if it finds at least one live room.
        this.loadLiveRooms();
        EditText editText = this.findViewById(R.id.roomIdEdit);
        // The default id depends on FormatUtil's RTL-locale check, so the tester has a room to use
        // before any network result arrives.
        editText.setText(FormatUtil.INSTANCE.isRtlLocale() ? "223450015" : "223456824");
        adapter = new BusinessItemAdapter();
        adapter.setList(this.getDemoItems());
        // Only taps on the itemTv child reach the listener below.
        adapter.addChildClickViewIds(R.id.itemTv);
        adapter.setOnItemChildClickListener(((baseAdapter, view, position) -> {
            // Each item opens its test for the room whose id the room id field holds.
            String roomId = editText.getText().toString();
            // The switch matches ItemBean ids, not grid positions. getDemoItems lists ids 1, 4, 2,
            // 3, 5, so grid position 1 opens the bubble test (id 4).
            switch (((ItemBean) baseAdapter.getData().get(position)).getItemId()) {
                case 1: ScreenMessageDialog messageDialog = new ScreenMessageDialog();
                    messageDialog.roomId = roomId;
                    messageDialog.show(getSupportFragmentManager(), "ScreenMessageDialog");
                    break;
                // The enter animation test is the only fragment dialog here that receives no room
                // id.
                case 2: new EnterAnimDialog().show(getSupportFragmentManager(), "EnterAnimDialog");
                    break;
                case 3: ScreenAnimDialog animDialog = new ScreenAnimDialog();
                    animDialog.roomId = roomId;
                    animDialog.show(getSupportFragmentManager(), "ScreenAnimDialog");
                    break;
                case 4: BubbleTestDialog bubbleDialog = new BubbleTestDialog();
                    bubbleDialog.setRoomId(roomId);
                    bubbleDialog.show(getSupportFragmentManager(), "BubbleTestDialog");
                    break;
                // The asset level test is an XPopup view rather than a fragment dialog and also
                // takes no room id. Ids outside 1 to 5 do nothing.
                case 5: new XPopup.Builder(this).asCustom(new AssetLevelDialog(this)).show();
            }
        }));
        ((RecyclerView) this.findViewById(R.id.businessList)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) this.findViewById(R.id.businessList)).setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_activity_business_main;
    }

    /**
     * Returns a new mutable list on each call. The list order sets the grid order, while the ids
     * drive the click switch.
     */
    public final List<ItemBean> getDemoItems() {
        return CollectionsKt.mutableListOf(new ItemBean(1, "公屏\n所有消息样式"), new ItemBean(4, "公屏\n聊天气泡"), new ItemBean(2, "动画\n进场动画"), new ItemBean(3, "动画\n飘屏动画"), new ItemBean(5, "等级\n财富/魅力/平台"));
    }

    public final void loadLiveRooms() {
        LiveApi liveApi = LiveApi.Companion.getInstance();

        // If the observable is null, or later the proxy is null, the load is skipped without
        // notice and the default room id stays.
        final Observable liveInfo = liveApi.getLiveInfo(1, 30);
        if (liveInfo != null) {
            // The subscription is tied to this activity through RxLifecycleUtils before the result
            // observer is attached.
            final ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) liveInfo.as(RxLifecycleUtils.autoDisposeFor(this));
            if (proxy != null) {
                proxy.subscribe((new ResultObserver<LiveRoomList>() {
                    @Override
                    public void onSuccess(LiveRoomList liveRoomList) {
                        Intrinsics.checkNotNullParameter(liveRoomList, "live");
                        DebugBusinessMainActivity.this.showRooms(liveRoomList);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // Load failures are ignored, so the field keeps its default id and the
                        // spinner stays empty.
                        Intrinsics.checkNotNullParameter(e, "e");
                    }
                }));
            }
        }
    }

    /**
     * Builds two parallel lists from the rooms whose status is 1: labels for the spinner and the
     * room objects themselves. Index i in one always matches index i in the other, and
     * SpinnerItemListener relies on that.
     */
    public final void showRooms(LiveRoomList live) {
        List<LiveRoomList.Result> roomList = new ArrayList();
        List dataList = new ArrayList();
        Iterator<LiveRoomList.Result> iterator = live.result.iterator();
        while (iterator.hasNext()) {
            LiveRoomList.Result socketContent = iterator.next();
            if (socketContent.getStatus() == 1) {
                // Each label is a tag chosen by roomType == 1, then the nickname, then the id in
                // brackets. A room of type 1 with nickname Ann and id 42 gives the first tag
                // followed by Ann[42].
                dataList.add((((((((socketContent.getRoomType() == 1) ? "[视频]" : "[语音]") + socketContent.getNickname()) + '[') + socketContent.getId()) + ']')));
                Intrinsics.checkNotNullExpressionValue(socketContent, "item");
                roomList.add(socketContent);
            }
        }

        // With no live room, the field, the spinner and the toast are all left as they were.
        if (roomList.isEmpty()) {
            return;
        }

        ((EditText) this.findViewById(R.id.roomIdEdit)).setText(String.valueOf(roomList.get(0).getId()));
        Spinner spinner = ((Spinner) this.findViewById(R.id.roomSpinner));
        ArrayAdapter adapter
                = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList) {
        };

        spinner.setAdapter(adapter);
        ((Spinner) this.findViewById(R.id.roomSpinner)).setOnItemSelectedListener(new SpinnerItemListener(roomList, this));
        ToastUtils.showMessage("获取房间列表成功");
    }

    /**
     * A demo entry. itemId selects the behaviour in the click switches, and itemName is the
     * displayed text, where a newline splits it over two lines.
     */
    public static final class ItemBean {
        public int itemId;
        public String itemName;

        public ItemBean(int id, String name) {
            super();
            Intrinsics.checkNotNullParameter(name, "name");
            this.itemId = id;
            this.itemName = name;
        }

        public final int getItemId(){
            return itemId;
        }

        public final String getItemName(){
            return itemName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ItemBean)) {
                return false;
            } else {
                ItemBean it = (ItemBean) other;
                if (this.itemId != it.itemId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.itemName, it.itemName)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        /**
         * Computes id * 31 + name hash, consistent with equals. For example, id 2 with a name
         * whose hash is 5 gives 67. The constructor's null check keeps a null name out at
         * creation.
         */
        @Override
        public int hashCode() {
            int idHash = this.itemId * 31;
            return ((idHash) + this.itemName.hashCode());
        }

        @Override
        public String toString() {
            return "TestItemBean(id=" + this.itemId + ", name=" + this.itemName + ")";
        }
    }
}
