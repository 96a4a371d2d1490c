package live.publicscreen.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.data.bean.ThousandMsgVo;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.device.ClickGuard;
import app.ui.badge.SpanFactory;
import app.ui.widget.LinkTouchMovementMethod;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import live.publicscreen.PublicScreenMessageAdapter;

public final class ThousandMsgItem extends PublicScreenMessageAdapter<ThousandMsgVo> {
	@Override
	public void convert(BaseViewHolder holder, ThousandMsgVo data) {
		String filterTo;
		ThousandMsgVo item = data;
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(item, "data");
		holder.getView(R.id.rootView).setBackgroundResource(R.drawable.ic_thousand_bg);
		((ImageView) holder.getView(R.id.userImg)).setVisibility(View.GONE);
		TextView user = (TextView) holder.getView(R.id.commentTv);
		user.setOnLongClickListener(new PublicScreenMessageAdapter.UserLongClickListener(item.getUserId(), item.getNickname()));
		user.setTextColor(Color.parseColor(""));
		StringBuffer ss = new StringBuffer("   ");
		int spanStart = ss.length();
		List spanList = SpanFactory.createMedalSpans$default(SpanFactory.instance, getContext(), null, item.getWealthLevel(), 0, false, false, false, 0, 128, null);
		// one placeholder character per medal span; the spans are laid over them below
		Iterator<ReplacementSpan> iterator = spanList.iterator();
		while (iterator.hasNext()) {
			ReplacementSpan replacementSpan = iterator.next();
			ss.insert(spanStart, "*");
		}
		int wl = ss.length();
		ss.append(Intrinsics.stringPlus(item.getNickname(), ""));
		if (StringsKt.contains(item.getContent(), "\n", false)) {
			CharSequence content = item.getContent();
			StringBuilder filtered = new StringBuilder();
			int contentLength = content.length();
			for (int i = 0; i < contentLength; i++) {
				char ch = content.charAt(i);
				if (!Intrinsics.areEqual(String.valueOf(ch), "")) {
					filtered.append(ch);
				}
			}
			filterTo = filtered.toString();
			Intrinsics.checkNotNullExpressionValue(filterTo, "filterTo(StringBuilder(), predicate).toString()");
		} else {
			filterTo = item.getContent();
		}
		ss.append(filterTo);
		boolean isAnchor = LiveRoomManager.Companion.getInstance().isAnchor();
		String goLook = getContext().getString(R.string.str_go_look);
		Intrinsics.checkNotNullExpressionValue(goLook, "context.getString(R.string.str_go_look)");
		int goLookLen = goLook.length();
		if (!isAnchor) {
			ss.append(Intrinsics.stringPlus("  ", goLook));
		}
		SpannableString sp = new SpannableString(ss);
		int size = spanList.size();
		for (int index = 0; index < size; index++) {
			ViewExtensions.setSpan(sp, spanList.get(index), spanStart + index, spanStart + index + 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int cl = item.getNumId() != item.getUserId() ? ContextCompat.getColor(getContext(), R.color.color_feature_2) : ContextCompat.getColor(getContext(), R.color.common_screen_main_color);
		ViewExtensions.setForegroundColorSpan(sp, cl, wl, wl + item.getNickname().length() + 1);
		ViewExtensions.setSpan(sp, new UserNameClickSpan(item, this), wl, wl + item.getNickname().length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (!isAnchor) {
			int colOpen = Color.parseColor("");
			ViewExtensions.setForegroundColorSpan(sp, colOpen, sp.length() - goLookLen, sp.length());
			ViewExtensions.setSpan(sp, new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intrinsics.checkNotNullParameter(widget, "widget");
					if (ClickGuard.isFastClick() || !UserSession.INSTANCE.ensureLoggedInWithDialog()) {
						return;
					}
					Context context = ThousandMsgItem.this.getContext();
					LiveStartConfigBuilder configBuilder = new LiveStartConfigBuilder();
					configBuilder.setRoomId(item.getRoomId());
					LiveStartHelperNew.instance.enterLiveRoom(context, configBuilder);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					Intrinsics.checkNotNullParameter(ds, "");
				}
			}, sp.length() - goLookLen, sp.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		user.setText(sp);
		user.setMovementMethod(LinkTouchMovementMethod.getInstance());
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_live_public_screen_item;
	}
}
