/*
 * Queues room-entry notices and plays their entrance animations inside this layout one at a time.
 * addEnterMessage turns each notice into an enter-type code and appends it, and the first item
 * added to an empty queue starts playback. startEnterAnim builds a view for the queue head. When
 * that view is dismissed, playNext keeps only the newest waiting item, so a burst of arrivals
 * collapses to the latest one. The head stays in the list while it plays, so a non-empty list
 * means an animation is running.
 */
package com.live.voice_room.bussness.live.features.gift.enter_effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.live.features.gift.enter_effect.data.BaseEnter;
import com.live.voice_room.bussness.live.features.gift.enter_effect.view.item.DefaultEnter;
import com.live.voice_room.bussness.live.features.gift.enter_effect.view.item.NobleEnter;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.live.broadcast.base.BroadcastNotifyBase;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class EnterAnimView  extends FrameLayout {

    /**
     * These codes match the literals 0, 2 and 3 that addEnterMessage stores; getAnimView builds a
     * view only for 0 and 2.
     */
    public final static int nobleEnterType = 0;
    public final static int defaultEnterType = 2;
    public final static int spanVipEnterType = 3;
    public static final Companion Companion = new Companion(null);

    /**
     * Index 0 is the item currently playing; later entries wait behind it.
     */
    private final List<BaseEnter<AudienceEnterNotice>> enterList = new ArrayList();

    /**
     * View for the current head, or null when its enter type has no view.
     */
    private BroadcastNotifyBase<AudienceEnterNotice> currPlayAnim;

    public EnterAnimView(Context context) {
        super(context);
    }

    public EnterAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EnterAnimView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void _$_clearFindViewByIdCache() {
    }

    private void getAnimView(int enterType) {
        switch (enterType) {
            case nobleEnterType:
                this.currPlayAnim = new NobleEnter<>();
                break;
            case defaultEnterType:
                this.currPlayAnim = new DefaultEnter<>();
                break;
            default:
                this.currPlayAnim = null;
                break;
        }
    }

    /**
     * Entries by the room's anchor are ignored. Priority runs noble with approach enabled, then
     * VIP, then car or mount; a notice matching none is dropped without touching the queue.
     */
    public final synchronized void addEnterMessage(final AudienceEnterNotice enterNotice) {
        if (enterNotice.userId == LiveRoomManager.Companion.getInstance().getAnchorId()) {
            return;
        }

        if (enterNotice.nobleType > 0 && enterNotice.nobleConfig != null && enterNotice.nobleConfig.approachStatus == 1) {
            this.enterList.add(new BaseEnter(0, enterNotice));
        } else if (enterNotice.isVip()) {
            this.enterList.add(new BaseEnter(3, enterNotice));
        } else if (enterNotice.carType > 0 || !(enterNotice.mountUrl == null ||
                enterNotice.mountUrl.length() == 0)) {
            this.enterList.add(new BaseEnter(2, enterNotice));
        } else {
            return;
        }

        // Size 1 means the queue was empty before this add, so nothing is playing and playback has
        // to start here; larger sizes are picked up later by playNext.
        if (this.enterList.size() == 1) {
            this.startEnterAnim();
        }

    }

    private final void startEnterAnim() {
        if (this.enterList.size() >= 1) {
            this.getAnimView((this.enterList.get(0)).getEnterType());
            BroadcastNotifyBase<AudienceEnterNotice> anim = this.currPlayAnim;
            if (anim != null) {
                Context context =getContext();
                AudienceEnterNotice notice = enterList.get(0).getT();
                Intrinsics.checkNotNull(notice);

                anim.createView(context, this, notice);
            }

            anim = this.currPlayAnim;
            if (anim != null) {
                anim.setDismissListener(new BroadcastNotifyBase.DismissListener() {
                    public void onDismiss() {
                        EnterAnimView.this.playNext();
                    }
                });
            } else {
                // No view exists for this enter type, so move on to the next item.
                this.playNext();
            }
        }
    }
    /**
     * Example: with [A, B, C, D] queued when A is dismissed, B and C are discarded and only D
     * plays next; with just [A], the queue empties and the next add restarts playback.
     */
    private final synchronized void playNext() {
        if (this.enterList.size() > 1) {
            BaseEnter<AudienceEnterNotice> enter = CollectionsKt.last(enterList);
            enterList.clear();
            enterList.add(enter);
            startEnterAnim();
        } else {
            enterList.clear();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
