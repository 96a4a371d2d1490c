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
import app.ids.ViewIds;
import app.user.session.UserSession;

import j.r.c.Intrinsics;
import j.w.StringsKt;

import kotlin.text.StringsKt__StringsKt;

public final class LiveVoiceBanner extends ConstraintLayout {

    public void _$_clearFindViewByIdCache() {
    }

    private void clickBanner(final BannerBean bannerBean) {
        // Type 1 opens the link in the web page screen, and type 3 opens an in-app dialog chosen
        // by what the link contains.
        if (bannerBean.getTransferType() == 1) {
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            if (ClickGuard.isFastClick()) {
                return;
            }
            String str = bannerBean.getLinkUrl();
            // The placeholder match is case-sensitive, so both spellings are checked. Each one is
            // replaced with the current user's id.
            if (StringsKt__StringsKt.q(str, "userid=*", false, 2, (Object) null)) {
                String str2 = bannerBean.getLinkUrl();
                // This writes the result back into the bean, so a later click on it finds no
                // placeholder left.
                bannerBean.setLinkUrl(StringsKt.l(str2, "userid=*", Intrinsics.l("userid=", UserSession.getUserId()), false, 4, (Object) null));
            }
            String str3 = bannerBean.getLinkUrl();
            if (StringsKt__StringsKt.q(str3, "userId=*", false, 2, (Object) null)) {
                String str4 = bannerBean.getLinkUrl();
                bannerBean.setLinkUrl(StringsKt.l(str4, "userId=*", Intrinsics.l("userId=", UserSession.getUserId()), false, 4, (Object) null));
            }
            H5Activity.Launcher launcher = H5Activity.launcher;
            Context context = getContext();
            String str5 = bannerBean.getLinkUrl();
            launcher.start(context, str5);
        } else if (bannerBean.getTransferType() == 3) {
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            String str6 = bannerBean.getLinkUrl();
            if (StringsKt__StringsKt.q(str6, "hihi:adLove", false, 2, (Object) null)) {
                if (!ClickGuard.isFastClick()) {
                    LoveMainDialog.Companion.show(getContext());
                }
            } else {
                String str7 = bannerBean.getLinkUrl();
                if (StringsKt__StringsKt.q(str7, "hihi:jinli", false, 2, (Object) null)) {
                    if (!ClickGuard.isFastClick()) {
                        BoxMainDialog.Companion.show(getContext());
                    }
                } else {
                    String str8 = bannerBean.getLinkUrl();
                    if (StringsKt__StringsKt.q(str8, "hihi:longhu", false, 2, (Object) null)) {
                        ClickGuard.isFastClick();
                    }
                }
            }
        }
    }

    private void init() {
        View.inflate(getContext(), R.layout.widget_live_voice_banner, this);
        ((CommonBanner) findViewById(ViewIds.banner)).setOnBannerClickListener(new CommonBanner.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerBean bannerBean) {
                if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    LiveVoiceBanner.this.clickBanner(bannerBean);
                }
            }
        });
    }

    /**
     * On touch-down, the parent is asked not to intercept, so swipes on the banner are not taken
     * over by a scrolling parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Integer action = motionEvent == null ? null : Integer.valueOf(motionEvent.getAction());
        if (action != null && action.intValue() == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void getData() {
        ((CommonBanner) findViewById(ViewIds.banner)).getData(8);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Consumes every touch so none falls through to views behind the banner.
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

    public LiveVoiceBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.c(context);
        init();
    }
}
