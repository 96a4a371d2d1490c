/*
 * Shows the certified name in full and the account with its middle characters hidden. Both come
 * from the "name" and "code" extras that Launcher.start writes, and a missing extra is shown as an
 * empty string.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;

public final class CertificationSuccessActivity extends HActivity<HMvpPresenter<?>> {

	public static final Launcher companion = new Launcher();

	@Override
	public int getLayoutId() {
		return R.layout.user_activity_certification_success;
	}

	@Override
	public void initViews() {
		TextView tvName = findViewById(R.id.tv_name);
		String name = getIntent().getStringExtra("name");
		if (name == null) {
			name = "";
		}
		tvName.setText(name);
		TextView tvCode = findViewById(R.id.tv_code);
		String code = getIntent().getStringExtra("code");
		if (code == null) {
			code = "";
		}
		tvCode.setText(maskCode(code));
	}

	// Keeps the first and last character and masks the rest with '*'
	public final String maskCode(String code) {
		// Example: "abcde" becomes "a***e". One- and two-character codes come back unchanged,
		// because every index there is the first or the last.
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		int length = code.length();
		for (int i = 0; i < length; i++) {
			if (i == 0 || i == length - 1) {
				sb.append(code.charAt(i));
			} else {
				sb.append("*");
			}
		}
		return sb.toString();
	}

	public static void start(Context context, String name, String code) {
		companion.start(context, name, code);
	}

	public static final class Launcher {
		public Launcher() {
		}

		/**
		 * Null values are stored as given; initViews turns a missing extra into an empty string
		 * before display.
		 */
		public final void start(Context context, String name, String code) {
			Intent intent = new Intent(context, CertificationSuccessActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("code", code);
			context.startActivity(intent);
		}
	}

	public CertificationSuccessActivity() {
	}

}
