/*
 * Asks for consent to the user agreement and privacy policy on first use, recording the outcome in
 * PrefsStore. Companion.show checks the "isFirstUseApp" flag: while it is set, the popup is shown
 * with back presses and outside touches disabled, so only the two buttons close it; otherwise the
 * listener is told true at once. onCreate styles both agreement names in the message as colored,
 * un-underlined links to their web pages. Agreeing reports true and clears the flag; disagreeing
 * reports false and leaves it, so the popup comes back on the next show.
 */
package com.live.voice_room.main.view.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.ui.widget.ViewExtensions;
import app.device.PrefsStore;
import app.config.UrlConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class UserPrivatePermissionDialog extends CenterPopupView {
	/**
	 * Called with true on agree and false on disagree; when null, the buttons only close the
	 * popup.
	 */
	@Nullable
	private Function1<? super Boolean, Unit> resultListener;

	@Override
	public int getImplLayoutId() {
		return R.layout.main_dialog_user_private_permission;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SpannableString content = new SpannableString(getContext().getString(R.string.private_dialog_info));
		String userProtocol = getContext().getString(R.string.str_user_protocol);
		String privacyProtocol = getContext().getString(R.string.private_protocol);
		// Color the agreement names inside the text and make them open their pages
		if (StringsKt.indexOf(content, userProtocol, 0, false) >= 0) {
			ViewExtensions.setForegroundColorSpan(
					content, ContextCompat.getColor(getContext(), R.color.color_main_1),
					StringsKt.indexOf(content, userProtocol, 0, false),
					StringsKt.indexOf(content, userProtocol, 0, false) + userProtocol.length());
			content.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							H5Activity.launcher.start(getContext(), UrlConfig.instance.getUserAgreementUrl());
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							// Turns off the link underline; the color comes from the foreground
							// span set above.
							ds.setUnderlineText(false);
						}
					}, StringsKt.indexOf(content, userProtocol, 0, false),
					StringsKt.indexOf(content, userProtocol, 0, false) + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (StringsKt.indexOf(content, privacyProtocol, 0, false) >= 0) {
			ViewExtensions.setForegroundColorSpan(
					content, ContextCompat.getColor(getContext(), R.color.color_main_1),
					StringsKt.indexOf(content, privacyProtocol, 0, false),
					StringsKt.indexOf(content, privacyProtocol, 0, false) + privacyProtocol.length());
			content.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(@NonNull View widget) {
							H5Activity.launcher.start(getContext(), UrlConfig.instance.getPrivacyAgreementUrl());
						}

						@Override
						public void updateDrawState(@NonNull TextPaint ds) {
							ds.setUnderlineText(false);
						}
					}, StringsKt.indexOf(content, privacyProtocol, 0, false),
					StringsKt.indexOf(content, privacyProtocol, 0, false) + privacyProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		((TextView) findViewById(R.id.tv_private_content)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.tv_private_content)).setText(content);

		((HTextView) findViewById(R.id.tv_agree)).setOnClickListener(v -> {
			// The listener runs before the flag is cleared, so code inside it that reads
			// isFirstUseApp still sees true.
			if (resultListener != null) {
				resultListener.invoke(true);
			}
			Companion.markFirstUseDone();
			dismiss();
		});

		((HTextView) findViewById(R.id.tv_disagree)).setOnClickListener(v -> {
			if (resultListener != null) {
				resultListener.invoke(false);
			}
			dismiss();
		});
	}

	@Nullable
	public final Function1<Boolean, Unit> getResultListener() {
		// Unchecked cast from the wildcard type stored in the field.
		return (Function1<Boolean, Unit>) this.resultListener;
	}

	public final void setResultListener(@Nullable Function1<? super Boolean, Unit> resultListener) {
		this.resultListener = resultListener;
	}

	public UserPrivatePermissionDialog(@NonNull Context context) {
		super(context);
	}

	public static final UserPrivatePermissionDialog.Companion Companion = new UserPrivatePermissionDialog.Companion(null);

	/**
	 * Static entry point that forwards to Companion.show.
	 */
	public static void show(@NonNull Context context, @Nullable Function1<? super Boolean, Unit> listener) {
		Companion.show(context, listener);
	}

	// The consent stays pending (the dialog up) until the user agrees
	public static boolean isShowing() {
		return Companion.isFirstUseApp();
	}

	public void _$_clearFindViewByIdCache() {
	}

	public static final class Companion {
		public Companion() {
		}

		// Shown only on first use; later calls report the terms as accepted right away
		public final void show(@NonNull Context context, @Nullable Function1<? super Boolean, Unit> listener) {
			if (isFirstUseApp()) {
				UserPrivatePermissionDialog dialog = new UserPrivatePermissionDialog(context);
				dialog.setResultListener(listener);
				(new XPopup.Builder(context)).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE).asCustom(dialog).show();
			} else if (listener != null) {
				listener.invoke(true);
			}

		}

		public final boolean isFirstUseApp() {
			// A missing key reads as true, so a fresh install counts as first use.
			return PrefsStore.getInstance().getBoolean("isFirstUseApp", true);
		}

		public final void markFirstUseDone() {
			// Called only from the agree button; once the flag is false, show never displays the
			// popup again unless the stored value is reset.
			PrefsStore.getInstance().putBoolean("isFirstUseApp", false);
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
