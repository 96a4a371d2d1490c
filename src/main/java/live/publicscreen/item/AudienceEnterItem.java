package live.publicscreen.item;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity;

import app.device.ClickGuard;
import app.device.KeyboardUtils;
import app.live.control.NobleLevelText;
import app.ui.widget.LinkTouchMovementMethod;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import live.publicscreen.PublicScreenMessageAdapter;

public final class AudienceEnterItem extends PublicScreenMessageAdapter<AudienceEnterNotice> {
	public static final void notifyUserClick(AudienceEnterItem item, long userId, String isManager) {
		item.notifyUserClick(userId, isManager);
	}

	@Override
	public void convert(BaseViewHolder holder, AudienceEnterNotice data) {
		AudienceEnterNotice item = data;
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(item, "data");
		ImageView userImg = (ImageView) holder.getView(R.id.userImg);
		userImg.setVisibility(View.GONE);
		TextView textView = (TextView) holder.getView(R.id.commentTv);
		int openCl = Color.parseColor("");
		AudienceEnterNotice audienceEnterNotice = data;
		textView.setTextColor(openCl);
		View rootView = holder.getView(R.id.rootView);
		int nobleType = audienceEnterNotice.nobleType;
		rootView.setBackgroundResource(R.drawable.live_shape_comment_item_noble_level);
		rootView.getBackground().setLevel(nobleType);
		SpannableString sp;
		if (nobleType > 0) {
			String come2 = this.getContext().getString(R.string.come2);
			Intrinsics.checkNotNullExpressionValue(come2, "context.getString(R.string.come2)");
			int displayLength = KeyboardUtils.getDisplayLength(audienceEnterNotice.nickname);
			String openString;
			// mid-length nicknames put the noble link on a line of its own
			if (12 <= displayLength && displayLength <= 21) {
				openString = Intrinsics.stringPlus("\n", this.getContext().getString(R.string.noble_open));
			} else {
				openString = this.getContext().getString(R.string.noble_open);
				Intrinsics.checkNotNullExpressionValue(openString, "{\n                context.getString(R.string.noble_open)\n            }");
			}
			String levelName = NobleLevelText.instance.getNobleLevelName(nobleType);
			sp = getCommonSpannable(levelName + ' ' + audienceEnterNotice.nickname + ' ' + come2 + "  " + openString, "", 0, 0, false, true, item.userMedal, true, 0);
			if (StringsKt.indexOf(sp, openString, 0, false) >= 0) {
				applySpan(sp, new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intrinsics.checkNotNullParameter(widget, "widget");
						if (ClickGuard.isFastClick()) {
							return;
						}
						UserSession session = UserSession.INSTANCE;
						if (!session.ensureLoggedInWithDialog()) {
							return;
						}
						NobleNewActivity.Companion.startWithDefaults(AudienceEnterItem.this.getContext(), session.getNobleType(), false);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						Intrinsics.checkNotNullParameter(ds, "");
					}
				}, StringsKt.indexOf(sp, openString, 0, false), StringsKt.indexOf(sp, openString, 0, false) + openString.length());
				applySpan(sp, new AbsoluteSizeSpan(12, true), StringsKt.indexOf(sp, openString, 0, false), StringsKt.indexOf(sp, openString, 0, false) + openString.length());
			}
			applyColor(sp, Color.parseColor(""), StringsKt.indexOf(sp, levelName, 0, false), StringsKt.indexOf(sp, levelName, 0, false) + levelName.length());
			applyColor(sp, Color.parseColor(""), StringsKt.indexOf(sp, come2, 0, false), StringsKt.indexOf(sp, come2, 0, false) + come2.length());
			applyColor(sp, Color.parseColor(""), StringsKt.indexOf(sp, openString, 0, false), StringsKt.indexOf(sp, openString, 0, false) + openString.length());
		} else {
			sp = getCommonSpannable(audienceEnterNotice.nickname + ' ' + this.getContext().getString(R.string.coming), "", audienceEnterNotice.wealthLevel, audienceEnterNotice.charmLevel, true, true, item.userMedal, false, audienceEnterNotice.platformLevel);
		}
		if (StringsKt.indexOf(sp, audienceEnterNotice.nickname, 0, false) >= 0) {
			ClickableSpan nameSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intrinsics.checkNotNullParameter(widget, "widget");
					if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
						AudienceEnterItem.notifyUserClick(AudienceEnterItem.this, audienceEnterNotice.userId, String.valueOf(audienceEnterNotice.isManager));
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					Intrinsics.checkNotNullParameter(ds, "");
				}
			};
			int nameStart = StringsKt.indexOf(sp, audienceEnterNotice.nickname, 0, false);
			applySpan(sp, nameSpan, nameStart, StringsKt.indexOf(sp, audienceEnterNotice.nickname, 0, false) + audienceEnterNotice.nickname.length());
		}
		textView.setText(sp);
		textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_live_public_screen_item;
	}
}
