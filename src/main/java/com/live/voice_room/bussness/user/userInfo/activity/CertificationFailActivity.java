/*
 * Shows why a certification was rejected and lets the user go back to the editor. The reason
 * travels as the "errorInfo" extra, which Launcher.start writes as an empty string when given
 * null. initViews replaces the layout's text only with a non-empty reason, so otherwise the
 * layout's own text stays.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.shape.widget.HTextView;

import app.activity.ActivityStack;
import app.ui.widget.ViewExtensions;

public final class CertificationFailActivity extends HActivity<HMvpPresenter<?>> {

	public static final Launcher companion = new Launcher();

	@Override
	public int getLayoutId() {
		return R.layout.user_activity_certification_fail;
	}

	@Override
	public void initViews() {
		String errorInfo = getIntent().getStringExtra("errorInfo");
		if (Boolean.TRUE.equals(errorInfo != null ? Boolean.valueOf(errorInfo.length() > 0) : null)) {
			((TextView) findViewById(R.id.tv_error_info)).setText(errorInfo);
		}
		ViewExtensions.setDebouncedClickListener((HTextView) findViewById(R.id.tv_re_commit), view -> onRecommitClick(this, view));
	}

	public static final void onRecommitClick(CertificationFailActivity activity, View view) {
		// Checking the activity stack first keeps a recommit from stacking a second editor on one
		// already open. Either way this screen finishes.
		if (!ActivityStack.getInstance().hasActivity(CertificationEditorActivity.class)) {
			CertificationEditorActivity.start(activity);
		}
		activity.finish();
	}

	public static void start(Context context, String errorInfo) {
		companion.start(context, errorInfo);
	}

	public static final class Launcher {
		public Launcher() {
		}

		// Bit 2 of the mask means the error text was not given
		public static void startWithDefaults(Launcher launcher, Context context, String errorInfo, int mask, Object unused) {
			// Example: callers pass null with mask 2, so errorInfo becomes "" before start. With
			// mask 0 the given text is kept, and start still maps a null to "".
			if ((mask & 2) != 0) {
				errorInfo = "";
			}
			launcher.start(context, errorInfo);
		}

		public final void start(Context context, String errorInfo) {
			Intent it = new Intent(context, CertificationFailActivity.class);
			it.putExtra("errorInfo", errorInfo == null ? "" : errorInfo);
			context.startActivity(it);
		}
	}
}
