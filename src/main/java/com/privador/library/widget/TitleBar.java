package com.privador.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;

/**
 * Screen title bar: a back image on the left, a title (and an optional second line) in the
 * middle, and a row of right-hand images. Clicks are handed to the left/right listeners.
 */
public class TitleBar extends FrameLayout {

    public interface OnClickLeftListener {
        /**
         * @param isClick true when the back image was clicked
         */
        void onClickLeft(View v, boolean isClick);
    }

    public interface OnClickRightListener {
        /**
         * @param index position of the clicked image among the right-hand images
         */
        void onClickRight(View v, int index);
    }

    private final ImageView leftImg;
    private final TextView titleTv;
    private final TextView title2Tv;
    private final LinearLayout rightLayout;
    private OnClickLeftListener leftListener;
    private OnClickRightListener rightListener;
    private int rightImgColor;
    private boolean hasRightImgColor;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = dp(48);
        setMinimumHeight(height);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftImg = new ImageView(context);
        leftImg.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        leftImg.setScaleType(ImageView.ScaleType.CENTER);
        leftImg.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        addView(leftImg, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        leftImg.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClickLeft(v, true);
            }
        });

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        center.addView(titleTv);
        title2Tv = new TextView(context);
        title2Tv.setTextColor(Color.GRAY);
        title2Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title2Tv.setVisibility(GONE);
        center.addView(title2Tv);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        centerLp.leftMargin = height;
        centerLp.rightMargin = height;
        addView(center, centerLp);

        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.rightLinearLayout);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setTitle(CharSequence title, int color) {
        titleTv.setText(title);
        titleTv.setTextColor(color);
    }

    public CharSequence getTitle() {
        return titleTv.getText();
    }

    /**
     * Second, smaller line under the title; hidden while empty.
     */
    public void setTitle2(CharSequence title2) {
        title2Tv.setText(title2);
        title2Tv.setVisibility(TextUtils.isEmpty(title2) ? GONE : VISIBLE);
    }

    public void enableLeftImg(boolean enable) {
        leftImg.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitleBarFitsSystemWindows(boolean fits) {
        setFitsSystemWindows(fits);
    }

    public void setOnClickLeftListener(OnClickLeftListener listener) {
        this.leftListener = listener;
    }

    public void setOnClickRightListener(OnClickRightListener listener) {
        this.rightListener = listener;
    }

    /**
     * Adds an image at the right end; its click reports its position among the right images.
     */
    public void addRightSrc(int resId) {
        ImageView img = new ImageView(getContext());
        img.setImageResource(resId);
        img.setScaleType(ImageView.ScaleType.CENTER);
        int size = dp(44);
        img.setPadding(dp(8), 0, dp(8), 0);
        if (hasRightImgColor) {
            img.setColorFilter(rightImgColor, PorterDuff.Mode.SRC_IN);
        }
        final int index = rightLayout.getChildCount();
        img.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClickRight(v, index);
            }
        });
        rightLayout.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size));
    }

    /**
     * Adds an image at the right end with the given margins (dp); a color of -1 leaves it untinted.
     */
    public void addRightSrc(int resId, int color, float marginStartDp, float marginEndDp, float marginTopDp, float marginBottomDp) {
        addRightSrc(resId);
        ImageView img = (ImageView) rightLayout.getChildAt(rightLayout.getChildCount() - 1);
        if (color != -1) {
            img.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            img.clearColorFilter();
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
        lp.setMarginStart(dp(marginStartDp));
        lp.setMarginEnd(dp(marginEndDp));
        lp.topMargin = dp(marginTopDp);
        lp.bottomMargin = dp(marginBottomDp);
        img.setLayoutParams(lp);
    }

    public TextView getTitleView() {
        return titleTv;
    }

    public void setLeftImgColor(int color) {
        leftImg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Puts the title at the start, right after the back image, instead of the centre. */
    public void setTitleShowLeft() {
        LinearLayout center = (LinearLayout) titleTv.getParent();
        center.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LayoutParams lp = (LayoutParams) center.getLayoutParams();
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        center.setLayoutParams(lp);
    }

    public void removeAllRightView() {
        rightLayout.removeAllViews();
    }

    public void setRightImgColor(int color) {
        rightImgColor = color;
        hasRightImgColor = true;
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
