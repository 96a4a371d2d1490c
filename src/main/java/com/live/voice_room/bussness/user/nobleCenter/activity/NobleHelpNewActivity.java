/*
 * Screen that only shows the static noble help layout with no view setup. It is opened through the
 * companion's start, which fires an explicit intent with no extras.
 */
package com.live.voice_room.bussness.user.nobleCenter.activity;

import android.content.Context;
import android.content.Intent;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NobleHelpNewActivity extends HActivity<HMvpPresenter<?>> {
    @Override
    public void initViews() {
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_noble_help;
    }

    /**
     * Static holder used as NobleHelpNewActivity.Companion.start(context).
     */
    public static final NobleHelpNewActivity.NobleHelpLauncher Companion = new NobleHelpNewActivity.NobleHelpLauncher(null);

    public static final class NobleHelpLauncher {
        public NobleHelpLauncher() {
        }

        public NobleHelpLauncher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Needs only a non-null context, because no extras are passed.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, NobleHelpNewActivity.class));
        }
    }
}
