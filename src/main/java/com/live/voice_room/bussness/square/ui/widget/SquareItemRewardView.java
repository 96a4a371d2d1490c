/*
 * Shows the paid-lock overlay of a square post with a reward button, in one of two arrangements
 * chosen by the view's height. Before each draw, a listener added on attach and removed on detach
 * checks the measured height. It shows either the vertical or the horizontal pair of lock text and
 * reward button and hides the other. bindData stores the Square and writes the price into both
 * lock texts. A tap on the whole view may toast that payment is needed, while a tap on either
 * reward button asks for login first and then calls the RewardClickListener.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HConstraintLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.square.data.bean.Square;

import app.device.DensityUtil;
import app.device.ToastUtils;
import app.ui.widget.ViewExtensions;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

public final class SquareItemRewardView extends HConstraintLayout {

    public SquareItemRewardView(Context context) {
        this(context, null);
    }

    public SquareItemRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareItemRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.square_widget_item_reward, this);

        // A tap on the body only toasts when the post is locked for this viewer: isGived equals 2,
        // money parses to a positive integer and the poster is not the session user. Otherwise
        // nothing happens, and with no Square bound the tap is ignored.
        ViewExtensions.setDebouncedClickListener(this, view -> {
            if (square == null) {
                return;
            }
            if (square.getIsGived() == 2 && Integer.parseInt(square.getMoney()) > 0 &&
                    square.getUserId() != UserSession.getUserId()) {
                ToastUtils.show(context.getString(R.string.need_pay_see));
            }
        });

        // Shared by both reward buttons, of which only one is visible at a time. The callback
        // fires only when ensureLoggedInWithDialog returns true, and the field is read into a
        // local so the null check and the call use the same listener.
        View.OnClickListener listener = view -> {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                RewardClickListener onRewardClickListener = this.onRewardClickListener;
                if (onRewardClickListener != null) {
                    onRewardClickListener.onRewardClick();
                }
            }
        };

        HTextView tv_reward_v = findViewById(R.id.tv_reward_v);
        ViewExtensions.setDebouncedClickListener(tv_reward_v, listener);
        HTextView tv_reward_h = findViewById(R.id.tv_reward_h);
        ViewExtensions.setDebouncedClickListener(tv_reward_h, listener);

        // Switch between the vertical and horizontal lock layout by measured height
        preDrawListener = () -> {
            // Height in dp picks the layout. For example, 160dp is above 148 and shows the
            // vertical pair, 120dp shows the horizontal pair, and exactly 148 counts as
            // horizontal.
            boolean isVertical = DensityUtil.px2dp(context, this.getMeasuredHeight()) > 148;
            ((AppCompatTextView) this.findViewById(R.id.tv_lock_v)).setVisibility(isVertical ? View.VISIBLE : View.GONE);
            ((HTextView) this.findViewById(R.id.tv_reward_v)).setVisibility(isVertical ? View.VISIBLE : View.GONE);
            ((AppCompatTextView) this.findViewById(R.id.tv_lock_h)).setVisibility(isVertical ? View.GONE : View.VISIBLE);
            ((HTextView) this.findViewById(R.id.tv_reward_h)).setVisibility(isVertical ? View.GONE : View.VISIBLE);
            // Returning true lets the current draw go ahead with the updated visibilities.
            return true;
        };

        // 字体
        AppCompatTextView tv_lock_v = findViewById(R.id.tv_lock_v);
        ViewExtensions.setCustomFont(tv_lock_v, context.getAssets());
        AppCompatTextView tv_lock_h = findViewById(R.id.tv_lock_h);
        ViewExtensions.setCustomFont(tv_lock_h, context.getAssets());
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // preDrawListener is already assigned in the constructor, so it is non-null here. Removing
        // it in onDetachedFromWindow stops it running once the view leaves the window.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private Square square;

    public final void bindData(Square square) {
        // Stored even when null so the body tap sees the latest binding. With null, the lock texts
        // keep their previous text. Both lock texts get the same price string because only one of
        // them is shown at a time.
        this.square = square;
        if (square != null) {
            ((AppCompatTextView) this.findViewById(R.id.tv_lock_v)).setText(this.getContext().getString(R.string.square_lock_info2, new Object[]{FormatUtils.addThousandsSeparators(square.getMoney())}));
            ((AppCompatTextView) this.findViewById(R.id.tv_lock_h)).setText(this.getContext().getString(R.string.square_lock_info2, new Object[]{FormatUtils.addThousandsSeparators(square.getMoney())}));
        }
    }

    private RewardClickListener onRewardClickListener;

    public final void setOnRewardClickListener(RewardClickListener onRewardClickListener) {
        this.onRewardClickListener = onRewardClickListener;
    }

    public interface RewardClickListener {
        void onRewardClick();
    }
}
