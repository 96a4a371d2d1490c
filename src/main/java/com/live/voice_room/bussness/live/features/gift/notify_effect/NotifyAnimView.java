/*
 * Shows broadcast notices in this layout one after another, in arrival order. addNotifyData
 * appends any notice object and starts display only when the list was empty. startShowItem picks a
 * view class from the head item's runtime type, and each view's dismissal removes the head and
 * shows the next one. Items with no matching view are removed at once and skipped. The head
 * remains in the list while it is shown, so a non-empty list means a notice is on screen.
 */
package com.live.voice_room.bussness.live.features.gift.notify_effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.live.voice_room.bussness.live.data.imresult.GiftNotice;
import com.live.voice_room.bussness.live.data.imresult.GrandNotice;
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice;
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice;
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo;
import com.live.voice_room.bussness.live.data.imresult.OpenNobleNotice;
import com.live.voice_room.bussness.live.data.imresult.SparkleStarNotice;
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice;

import app.live.broadcast.base.BroadcastNotifyBase;
import app.live.broadcast.notify.CharmUpgradeNotice;
import app.live.broadcast.notify.GiftNoticeView;
import app.live.broadcast.notify.GrandNoticeView;
import app.live.broadcast.notify.KoiWinNoticeView;
import app.live.broadcast.notify.LoveWinNoticeView;
import app.live.broadcast.notify.NobleOpenNotice;
import app.live.broadcast.notify.SparkleStarNoticeView;
import app.live.broadcast.notify.WealthUpgradeNotice;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class NotifyAnimView  extends FrameLayout {
    /**
     * Holds notices of mixed types; element 0 is the one being shown.
     */
    private final List<Object> dataList = new ArrayList();
    
    public NotifyAnimView(Context context) {
        this(context, null, 0,6, null);
    }

    public NotifyAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0,4, null);
    }

    public NotifyAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies defaults the way Kotlin default-argument constructors do: bit 2 of mask replaces
     * attrs with null and bit 4 replaces defStyle with 0, so the one-argument constructor's mask 6
     * yields (context, null, 0).
     */
    public NotifyAnimView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public void _$_clearFindViewByIdCache() {
        // 空实现
    }

    public final synchronized void addNotifyData(Object item) {
        dataList.add(item);
        // Only the add that fills an empty list starts display; later items wait for the dismiss
        // listener.
        if (dataList.size() == 1) {
            startShowItem();
        }
    }

    private void startShowItem() {
        BroadcastNotifyBase<Object> view = null;
        if (dataList.size() >= 1) {
            Object item = dataList.get(0);
            if (item instanceof OpenNobleNotice) {
                view = new NobleOpenNotice();
            } else if (item instanceof LoveWinNotice) {
                view = new LoveWinNoticeView();
            } else if (item instanceof KoiWinNotice) {
                view = new KoiWinNoticeView();
            } else if (item instanceof LevelUpNotice) {
                // Type 2 gets the wealth upgrade view and type 1 the charm upgrade view; any other
                // type leaves view null, so that notice is skipped.
                if (((LevelUpNotice) item).getType() == 2) {
                    view = new WealthUpgradeNotice();
                } else if (((LevelUpNotice) item).getType() == 1) {
                    view = new CharmUpgradeNotice();
                }
            } else if (item instanceof GiftNotice) {
                view = new GiftNoticeView();
            } else if (item instanceof LuckyGoddessComeVo) {
                // no view for this notice, it is skipped below
            } else if (item instanceof GrandNotice) {
                view = new GrandNoticeView();
            } else if (item instanceof SparkleStarNotice) {
                view = new SparkleStarNoticeView();
            }

            // Skipping recurses, so a run of unshowable items is drained in one call; the
            // recursion stops once the list is empty because the size check then fails.
            if (view == null) {
                if (!dataList.isEmpty()) {
                    dataList.remove(0);
                }
                startShowItem();
            } else {
                Context context =getContext();

                view.createView(context, this, item);
                view.setDismissListener(new BroadcastNotifyBase.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // The head is removed only after dismissal, so the list stays non-empty
                        // while the view is visible, which keeps addNotifyData from starting a
                        // second view.
                        if (!getDataList().isEmpty()) {
                            getDataList().remove(0);
                        }
                        startShowItem();
                    }
                });
            }
        }
    }

    public final List<Object> getDataList() {
        return dataList;
    }

}
