/*
 * Shows a sign-in reward: the coin amount from a SignVo, a close button, and a button that opens
 * the reward's link with the user's id filled in. Companion.show sets the public signVo field
 * before showing, and onViewCreated reads it later, so the field must be set before the dialog is
 * displayed. Both click handlers still tolerate a null signVo.
 */
package com.live.voice_room.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.privador.library.ui.common.H5Activity;
import com.live.voice_room.main.data.bean.SignVo;

import app.ui.widget.ViewExtensions;
import app.device.DensityUtil;
import app.user.session.UserSession;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SignAwardDialog extends BaseDialogFragment {
	public SignVo signVo;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_sign_award;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppCompatTextView coinView = view.findViewById(R.id.tv_fun_coin_num);
		// A null signVo shows 0 coins.
		coinView.setText(getString(R.string.str_fun_coin_num,
				String.valueOf(signVo == null ? 0 : signVo.getDiamondFun())));
		View close = view.findViewById(R.id.iv_close);
		ViewExtensions.setDebouncedClickListener(close, it -> dismissSafely());
		View look = view.findViewById(R.id.tv_look_more_award);
		ViewExtensions.setDebouncedClickListener(look, it -> {
			String url = signVo == null ? null : signVo.getLinkUrl();
			// An empty or missing link skips navigation, but the dialog still closes below.
			if (getContext() != null && url != null && url.length() != 0) {
				String linkUrl = url;
				// Put the current user's id where the link asks for it
				if (StringsKt.contains(linkUrl, "userid=*", false)) {
					// Every match is replaced: a link ending in "?userid=*" for user 42 becomes
					// "?userid=42".
					linkUrl = StringsKt.replace(
							linkUrl, "userid=*", Intrinsics.stringPlus("userid=", UserSession.getUserId()), false);
				}
				// Matching is case-sensitive, so the capitalised spelling needs its own pass.
				if (StringsKt.contains(linkUrl, "userId=*", false)) {
					linkUrl = StringsKt.replace(
							linkUrl, "userId=*", Intrinsics.stringPlus("userId=", UserSession.getUserId()), false);
				}
				Integer transferType = signVo == null ? null : signVo.getTransferType();
				// Transfer type 2 opens http links outside the app, anything else in the in-app web page
				if (transferType == null || transferType.intValue() != 2) {
					H5Activity.launcher.start(requireContext(), linkUrl);
				} else if (StringsKt.startsWith(linkUrl, "http", false)) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkUrl)));
				}
			}

			dismissSafely();
		});

	}

	@Override
	public void applyWindowLayout() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// The width leaves 72dp in total beside the dialog: if 72dp is 216px on a
				// 1080px-wide screen, the window is 864px wide. The height is fixed at 244dp.
				int width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(72.0F);
				int height = DensityUtil.dpToPx(244.0F);
				window.setLayout(width, height);
			}
		}

	}

	public static final SignAwardDialog.Companion Companion = new SignAwardDialog.Companion(null);

	public static void show(@Nullable Context context, @Nullable SignVo signVo) {
		Companion.show(context, signVo);
	}

	public static final class Companion {
		public Companion() {
		}

		public final void show(@Nullable Context context, @Nullable SignVo signVo) {
			// If either argument is null, no dialog is created.
			if (context != null && signVo != null) {
				SignAwardDialog dialog = new SignAwardDialog();
				dialog.signVo = signVo;
				// The class's simple name is passed as the tag given to showIfAvailable.
				dialog.showIfAvailable(context, SignAwardDialog.class.getSimpleName());
			}

		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
