/*
 * Builds the user settings screen: a list of bar rows that each open another screen, plus a debug
 * button that is hidden. initViews wires every row to this activity's onClick through a debounced
 * listener, and onClick first requires a logged-in session before it picks the target by view id.
 * The juvenile-mode row is hidden when the session reports a zero duration. Other code opens the
 * screen through the static start method or the shared launcher, which only fire an Intent at this
 * class.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.widget.BarView;
import com.privador.library.widget.shape.widget.HButton;
import com.live.voice_room.bussness.juvenile.activity.JuvenileModeActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.AnchorCenterActivity;
import com.live.voice_room.bussness.user.personalized.activity.PersonalizedDressActivity;
import com.live.voice_room.bussness.user.safeCenter.activity.PrivateSafeMainActivity;
import com.live.voice_room.bussness.user.safeCenter.activity.SafeCenterNewActivity;
import com.live.voice_room.bussness.user.setting.SetActivity;
import com.live.voice_room.debug.DebugActivity;

import app.ui.widget.ViewExtensions;
import app.config.UrlConfig;
import app.user.session.UserSession;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 用户 设置页面
 */
public final class UserSetActivity extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {
    /**
     * Shared launcher, so callers open this screen with UserSetActivity.Companion.start(context)
     * and never build their own.
     */
    public static final Launcher launcher = new Launcher(null);

    /** Kotlin callers write UserSetActivity.start(context). */
    public static void start(Context context) {
        // Delegates to the single shared launcher, so both entry points behave the same.
        launcher.start(context);
    }

    /**
     * Stateless helper whose only job is building and firing the Intent for this activity.
     */
    public static final class Launcher {
        public Launcher() {
            
        }

        /**
         * The marker argument is ignored; the static field above passes null here.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Uses the caller's context both to build the Intent and to start it, and passes no
            // extras.
            context.startActivity(new Intent(context, UserSetActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain btn_debug and bv_0 to bv_6, because initViews and onClick look
        // each of them up.
        return R.layout.user_fragment_main_set;
    }

    @Override
    public void initViews() {

        ((HButton) this.findViewById(R.id.btn_debug)).setVisibility(View.GONE);
        ((HButton) this.findViewById(R.id.btn_debug)).setVisibility(View.GONE);

        ((HButton) this.findViewById(R.id.btn_debug)).setOnClickListener((view) -> {
               // The button is set to GONE just above, so this listener can only fire if the
               // button is made visible again.
               DebugActivity.Companion.start(UserSetActivity.this);
        });

        // Each row is routed to onClick with a debounced listener, so fast repeated taps do not
        // open the same screen twice; the not-null check fails fast if the layout lacks the id.
        BarView bvdress = this.findViewById(R.id.bv_0);
        Intrinsics.checkNotNullExpressionValue(bvdress, "bv_0");
        ViewExtensions.setDebouncedClickListener(bvdress, this);

        BarView bvanchor = this.findViewById(R.id.bv_1);
        Intrinsics.checkNotNullExpressionValue(bvanchor, "bv_1");
        ViewExtensions.setDebouncedClickListener(bvanchor, this);

        BarView bvh5 = this.findViewById(R.id.bv_2);
        Intrinsics.checkNotNullExpressionValue(bvh5, "bv_2");
        ViewExtensions.setDebouncedClickListener(bvh5, this);

        BarView bvPri = this.findViewById(R.id.bv_3);
        Intrinsics.checkNotNullExpressionValue(bvPri, "bv_3");
        ViewExtensions.setDebouncedClickListener(bvPri, this);

        BarView bvSafe = this.findViewById(R.id.bv_4);
        Intrinsics.checkNotNullExpressionValue(bvSafe, "bv_4");
        ViewExtensions.setDebouncedClickListener(bvSafe, this);

        BarView bvset = this.findViewById(R.id.bv_5);
        Intrinsics.checkNotNullExpressionValue(bvset, "bv_5");
        ViewExtensions.setDebouncedClickListener(bvset, this);

        BarView bvchildModel = this.findViewById(R.id.bv_6);
        Intrinsics.checkNotNullExpressionValue(bvchildModel, "bv_6");
        ViewExtensions.setDebouncedClickListener(bvchildModel, this);

        // A duration of exactly 0 hides the juvenile-mode row, but its listener stays attached.
        if (UserSession.INSTANCE.getJuvenileModeDuration() == 0L) {
            ((BarView) this.findViewById(R.id.bv_6)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");

        // When the login check fails, the method returns and no screen opens.
        if (! UserSession.INSTANCE.ensureLoggedInWithDialog()) {
            return;
        }

        // The id is compared against the ids of the views looked up again here, in order; the
        // first match wins and an unmatched id does nothing.
        final int id = v.getId();

        if (id == this.findViewById(R.id.bv_0).getId()) {
            PersonalizedDressActivity.Companion.start(this);
        } else if (id == this.findViewById(R.id.bv_1).getId()) {
            AnchorCenterActivity.Companion.start(this);
        } else if (id == this.findViewById(R.id.bv_2).getId()) {
            // Opens the web page screen with the URL string that UrlConfig provides and false as
            // the second argument.
            H5Activity.Launcher.startWithParam(this, UrlConfig.instance.getEmptyString(), false);
        } else if (id == this.findViewById(R.id.bv_3).getId()) {
            PrivateSafeMainActivity.launcher.start(this);
        } else if (id == this.findViewById(R.id.bv_4).getId()) {
            SafeCenterNewActivity.launcher.start(this);
        } else if (id == this.findViewById(R.id.bv_5).getId()) {
            SetActivity.Companion.start(this);
        } else if (id == this.findViewById(R.id.bv_6).getId()) {
            // 第二个参数使用默认值
            JuvenileModeActivity.Companion.launch$default(JuvenileModeActivity.companion, this, false, 2, null);
        }
    }
}
