/*
 * Base binder for public-screen chat rows: subclasses supply the layout and convert logic, and use
 * these helpers to build styled text and route user taps. getCommonSpannable puts one placeholder
 * character in front of the text for each badge span from SpanFactory, lays each span over its own
 * placeholder, and then colors the nickname. The shared listener field receives head clicks and
 * nickname long presses, both from direct calls and from the inner UserClickSpan and
 * UserLongClickListener. The owner must set it before taps have any effect; while it is null,
 * every tap is silently dropped.
 */
package live.publicscreen;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.view.widget.publicscreen.LivePublicScreenView;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import app.ui.badge.SpanFactory;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public abstract class PublicScreenMessageAdapter<T> extends com.chad.library.adapter.base.binder.QuickItemBinder<T> {
    /**
     * Set by the owning screen and read at tap time rather than captured, so replacing it also
     * affects spans and listeners already attached to rows.
     */
    public LivePublicScreenView.ItemClickListener listener;

    public final LivePublicScreenView.ItemClickListener getListener() {
        return this.listener;
    }

    public final void setListener(final LivePublicScreenView.ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * The text is the badge placeholders, then nickName, then mess. Example with three badge
     * spans, nickName "Ann" and mess " hi": the text is "***Ann hi", the spans cover 0-1, 1-2 and
     * 2-3, and the color covers 3-6. The nickname is found by a case-sensitive search for its
     * first occurrence, so the color lands on whatever matches first.
     */
    public final SpannableString getCommonSpannable(final String nickName, final String mess, final int wealthLevel, final int charmLevel, final boolean wealthFlag, final boolean charmFlag, final Medal medal, final boolean platformFlag, final int platformLevel) {
        final StringBuffer sb = new StringBuffer(nickName + mess);
        final List<ReplacementSpan> spans = SpanFactory.instance.createMedalSpans(this.getContext(), medal, wealthLevel, charmLevel, wealthFlag, charmFlag, platformFlag, platformLevel);
        // One placeholder character in front of the text per badge span
        final Iterator<ReplacementSpan> iterator = spans.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            sb.insert(0, "*");
        }
        final SpannableString spannableString = new SpannableString((CharSequence) sb);
        // Span i replaces exactly placeholder i; the placeholder count and the span count match
        // because both come from the same list.
        for (int size = spans.size(), i = 0; i < size; ++i) {
            this.applySpan(spannableString, spans.get(i), i, i + 1);
        }
        final int nickNameStart = StringsKt.indexOf((CharSequence) spannableString, nickName, 0, false);
        if (nickNameStart >= 0) {
            this.applyColor(spannableString, ContextCompat.getColor(this.getContext(), R.color.common_screen_main_color), nickNameStart, nickNameStart + nickName.length());
        }
        return spannableString;
    }

    public final void applyColor(final SpannableString spannableString, final int color, final Integer start, final Integer end) {
        ViewExtensions.setForegroundColorSpan(spannableString, color, start, end);
    }

    public final void applySpan(final SpannableString spannableString, final Object span, final Integer start, final Integer end) {
        ViewExtensions.setSpan(spannableString, span, start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Unlike UserClickSpan, this path does not check for login before forwarding.
     */
    public final void notifyUserClick(final long userId, final String targetIsManager) {
        final LivePublicScreenView.ItemClickListener itemClickListener = this.listener;
        if (itemClickListener != null) {
            itemClickListener.onHeadClick(userId, targetIsManager);
        }
    }

    /**
     * Marks a nickname range as tappable; the tap only reaches the listener once
     * ensureLoggedInWithDialog returns true.
     */
    public final class UserClickSpan extends ClickableSpan {
        public final long userId;
        public final String targetIsManager;

        public UserClickSpan(final long userId, final String targetIsManager) {
            this.userId = userId;
            this.targetIsManager = targetIsManager;
        }

        @Override
        public void onClick(final View view) {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                final LivePublicScreenView.ItemClickListener listener = PublicScreenMessageAdapter.this.getListener();
                if (listener != null) {
                    listener.onHeadClick(userId, targetIsManager);
                }
            }
        }

        @Override
        public void updateDrawState(final TextPaint textPaint) {
            // Leaves the paint untouched: no link colour or underline
        }
    }

    public final class UserLongClickListener implements View.OnLongClickListener {
        public String nickname;
        public long userId;

        public UserLongClickListener(final long userId, final String nickname) {
            this.userId = userId;
            this.nickname = nickname;
        }

        /**
         * Returns true so the long press counts as consumed even when no listener is set, and no
         * click follows it.
         */
        @Override
        public boolean onLongClick(final View view) {
            final LivePublicScreenView.ItemClickListener listener = PublicScreenMessageAdapter.this.getListener();
            if (listener != null) {
                listener.onNicknameLongClick(userId, nickname);
            }
            return true;
        }
    }
}
