/*
 * Shows a fixed page whose only action is a button that closes it. Other code opens it through
 * start, which delegates to the shared Launcher instance and passes no extras.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.shape.widget.HTextView;

import app.ui.widget.ViewExtensions;

public final class CertificationAuditingActivity extends HActivity<HMvpPresenter<?>> {

	public static final Launcher companion = new Launcher();

	@Override
	public int getLayoutId() {
		return R.layout.user_activity_certification_audit;
	}

	@Override
	public void initViews() {
		// The tap goes through the static onDetermineClick, which only finishes this screen and
		// returns to whatever lies beneath it on the back stack.
		ViewExtensions.setDebouncedClickListener((HTextView) findViewById(R.id.tv_determine), view -> onDetermineClick(this, view));
	}

	public static final void onDetermineClick(CertificationAuditingActivity activity, View view) {
		activity.finish();
	}

	public static void start(Context context) {
		companion.start(context);
	}

	public static final class Launcher {
		public Launcher() {
		}

		public final void start(Context context) {
			Intent it = new Intent(context, CertificationAuditingActivity.class);
			context.startActivity(it);
		}
	}

	public CertificationAuditingActivity() {
	}

}
