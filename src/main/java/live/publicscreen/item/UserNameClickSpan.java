package live.publicscreen.item;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.live.voice_room.bussness.chat.data.bean.ThousandMsgVo;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;

import app.device.ClickGuard;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

public final class UserNameClickSpan extends ClickableSpan {
	public final ThousandMsgVo vo;
	public final ThousandMsgItem item;

	public UserNameClickSpan(ThousandMsgVo vo, ThousandMsgItem item) {
		this.vo = vo;
		this.item = item;
	}

	@Override
	public void onClick(View widget) {
		Intrinsics.checkNotNullParameter(widget, "widget");
		if (ClickGuard.isFastClick()) {
			return;
		}
		if (UserSession.INSTANCE.ensureLoggedInWithDialog() && this.vo.getUserId() != UserSession.getUserId() && this.vo.getUserId() != 0L) {
			Context context = item.getContext();
			UserInfoNewDialog.Companion.show(context, this.vo.getUserId(), false);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		Intrinsics.checkNotNullParameter(ds, "");
	}
}
