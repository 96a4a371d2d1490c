/*
 * Banner strip in the live voice room that inflates a CommonBanner and loads it with the
 * LiveVoiceBigType data. A click reaches clickBanner only for a logged-in user; clickBanner then
 * routes by transfer type, either to a web page or to an in-app dialog. Touch handling keeps the
 * parent from intercepting gestures that start on the banner and consumes touches that reach the
 * layout itself.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.common.H5Activity;
import com.live.voice_room.bussness.live.features.box.BoxMainDialog;
import com.live.voice_room.bussness.live.features.love.LoveMainDialog;
import com.live.voice_room.common.widget.CommonBanner;
import com.live.voice_room.main.data.bean.BannerBean;

import app.device.ClickGuard;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;



public final class LiveVoiceBanner extends ConstraintLayout {

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Type 1 opens the link URL in H5Activity. Type 3 opens a dialog chosen by a marker in the
     * link. Other types do nothing. ClickGuard.isFastClick drops rapid repeat clicks.
     */
    private void clickBanner(final BannerBean bannerBean) {
        if (bannerBean.getTransferType() == 1) {
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The replace is case-sensitive, so both spellings are handled. Example: "userid=*"
            // with user id 42 becomes "userid=42".
            if (StringsKt.contains(bannerBean.getLinkUrl(), "userid=*", false)) {
                bannerBean.setLinkUrl(StringsKt.replace(bannerBean.getLinkUrl(), "userid=*", Intrinsics.stringPlus("userid=", UserSession.getUserId()), false));
            }
            if (StringsKt.contains(bannerBean.getLinkUrl(), "userId=*", false)) {
                bannerBean.setLinkUrl(StringsKt.replace(bannerBean.getLinkUrl(), "userId=*", Intrinsics.stringPlus("userId=", UserSession.getUserId()), false));
            }
            Context context = getContext();
            H5Activity.launcher.start(context, bannerBean.getLinkUrl());
        } else if (bannerBean.getTransferType() == 3) {
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            // The markers are checked in order, so a link containing several of them opens only
            // the first matching dialog.
            if (StringsKt.contains(bannerBean.getLinkUrl(), "hihi:adLove", false)) {
                if (!ClickGuard.isFastClick()) {
                    LoveMainDialog.Companion.show(getContext());
                }
            } else {
                if (StringsKt.contains(bannerBean.getLinkUrl(), "hihi:jinli", false)) {
                    if (!ClickGuard.isFastClick()) {
                        BoxMainDialog.Companion.show(getContext());
                    }
                } else {
                    if (StringsKt.contains(bannerBean.getLinkUrl(), "hihi:longhu", false)) {
                        ClickGuard.isFastClick();
                    }
                }
            }
        }
    }

    private void init() {
        // The layout is inflated into this view, so commonBanner is a child that findViewById can
        // reach.
        View.inflate(getContext(), R.layout.widget_live_voice_banner, this);
        ((CommonBanner) findViewById(R.id.commonBanner)).setOnBannerClickListener(new CommonBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerBean bannerBean) {
                // If the user is not logged in, the click stops here.
                if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    LiveVoiceBanner.this.clickBanner(bannerBean);
                }
            }
        });
    }

    /**
     * On a press, the parent is asked not to intercept the following move events, so a scrolling
     * container does not take over swipes that start on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Integer action = motionEvent == null ? null : Integer.valueOf(motionEvent.getAction());
        if (action != null && action.intValue() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Nothing is shown until this is called, since the banner's data is loaded only here.
     */
    public final void getData() {
        ((CommonBanner) findViewById(R.id.commonBanner)).getData(CommonBanner.LiveVoiceBigType);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returning true claims every touch that reaches this layout, so no touch passes through to
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    public final void updateLuckyBanner() {
    }

    public LiveVoiceBanner(Context context) {
        this(context, (AttributeSet) null);
    }

    public LiveVoiceBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated and the click listener wired as part of construction, in all three
     * constructors.
     */
    public LiveVoiceBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
        init();
    }
}
