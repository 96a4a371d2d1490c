/*
 * A centred text button whose background, text colour and label are chosen by an integer state
 * code, 0 to 15. Each state builds a new GradientDrawable with a 2-pixel stroke and rounded
 * corners from radius. Some states use a solid fill and others only an outline. State 13 replaces
 * the fill with a vertical gradient. Codes outside 0 to 15 leave the current look unchanged.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.device.DensityUtil;
import com.ganyu.jp.haihai.shg.R;

public final class LiveMicroStateButton extends AppCompatTextView {
    private float defaultTextSize;
    /**
     * Corner radius used for every new background. States 12 and 13 raise it to 14 dp, and it
     * keeps that value for later states until setRadius changes it.
     */
    private float radius = DensityUtil.dp2px(12f);

    private int currState;

    public LiveMicroStateButton(Context context) {
        this(context, null);
    }

    public LiveMicroStateButton(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform text view styling when built from code or XML
        // without a style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LiveMicroStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        //普通模式的默认值
        defaultTextSize = getTextSize();
    }

    /**
     * Stores the code and redraws at once, so calling it again with the same code rebuilds the
     * same background.
     */
    public final void setState(int state) {
        currState = state;
        showStateUI();
    }

    private void showStateUI() {
        switch (currState) {
            case 0:
                // A transparent fill with a coloured stroke gives an outlined look, while cases
                // like 1 swap the two for a filled look.
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.color_main_1)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_main_1));
                setText(getContext().getString(R.string.down_micro));
                break;
            case 1:
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_apply), Color.TRANSPARENT));
                setTextColor(Color.parseColor("#ffffff"));
                setText(getContext().getString(R.string.link_micro));
                break;
            case 2:
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_button), Color.TRANSPARENT));
                setTextColor(Color.parseColor("#ffffff"));
                setText(getContext().getString(R.string.wait_link));
                break;
            case 3:
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.live_person_linker_item_more)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_more));
                setText(getContext().getString(R.string.more));
                break;
            case 4:
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.live_person_linker_item_down)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_down));
                setText(getContext().getString(R.string.cancel));
                break;
            case 5:
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.live_person_linker_item_down)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_down));
                setText(getContext().getString(R.string.follow));
                break;
            case 6:
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_apply), Color.TRANSPARENT));
                setTextColor(Color.parseColor("#ffffff"));
                setText(getContext().getString(R.string.apply_linker));
                break;
            case 7:
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_me), Color.TRANSPARENT));
                setTextColor(Color.parseColor("#ffffff"));
                setText(getContext().getString(R.string.waiting));
                break;
            case 8:
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.live_person_linker_item_more)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_more));
                setText(getContext().getString(R.string.already_follow));
                break;
            case 9:
                setBackground(setCommonDrawable(Color.TRANSPARENT, Color.TRANSPARENT));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_white_trans_40));
                setText(getContext().getString(R.string.me));
                break;
            case 10://清空
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.color_main_1)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_main_1));
                setText(getContext().getString(R.string.clear_list));
                break;
            case 11://申请上麦
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.color_main_1)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_main_1));
                setText(getContext().getString(R.string.apply_linker));
                break;
            case 12://移除
                // The radius must change before setCommonDrawable runs, since the drawable copies
                // it when built.
                radius = DensityUtil.dp2px(14f);
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.color_text_white_trans_40), Color.TRANSPARENT));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_white_trans_40));
                setText(getContext().getString(R.string.remove));
                break;
            case 13://接受
                radius = DensityUtil.dp2px(14f);
                GradientDrawable drawable = setCommonDrawable(Color.TRANSPARENT, Color.TRANSPARENT);
                // setColors overrides the transparent fill from setCommonDrawable. 270 maps to
                // TOP_BOTTOM, so color_main_1 is at the top and color_main_2 at the bottom.
                setBackground(setGradientColor(drawable, ContextCompat.getColor(getContext(), R.color.color_main_1), ContextCompat.getColor(getContext(), R.color.color_main_2), 270));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_white));
                setText(getContext().getString(R.string.accept));
                break;
            case 14://取消连麦
                setBackground(setCommonDrawable(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.color_main_1)));
                setTextColor(ContextCompat.getColor(getContext(), R.color.color_main_1));
                setText(getContext().getString(R.string.cancel_link));
                break;
            case 15:
                setBackground(setCommonDrawable(ContextCompat.getColor(getContext(), R.color.live_person_linker_item_down), Color.TRANSPARENT));
                setTextColor(Color.parseColor("#ffffff"));
                setText(getContext().getString(R.string.down_micro));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh drawable each call. Stroke width 2 is in pixels. A colour of 0 is mapped to
     * Color.TRANSPARENT, which is itself 0, so either branch gives the same value.
     */
    private GradientDrawable setCommonDrawable(@ColorInt int solidColor, @ColorInt int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        if (strokeColor != 0) {
            drawable.setStroke(2, strokeColor);
        } else {
            drawable.setStroke(2, Color.TRANSPARENT);
        }
        if (solidColor != 0) {
            drawable.setColor(solidColor);
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        // Eight values give an x and y radius for each of the four corners, so all corners share
        // one circular radius.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return drawable;
    }

    /**
     * Mutates and returns the same drawable. Only multiples of 45 from 0 to 315 are matched, and
     * any other angle, such as 30, falls back to left-to-right.
     */
    private GradientDrawable setGradientColor(GradientDrawable drawable, @ColorInt int startColor, @ColorInt int endColor, int degree) {
        drawable.setColors(new int[]{startColor, endColor});
        // 设置渐变方向
        switch (degree) {
            case 0: // 左到右
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                break;
            case 45: // 左下到右上
                drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
                break;
            case 90: // 底部到顶部
                drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                break;
            case 135: // 右下到左上
                drawable.setOrientation(GradientDrawable.Orientation.BR_TL);
                break;
            case 180: // 右到左
                drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                break;
            case 225: // 右上到左下
                drawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                break;
            case 270: // 顶部到底部
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                break;
            case 315: // 左上到右下
                drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                break;
            default: // 默认左到右
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                break;
        }
        return drawable;
    }

    public final float getDefaultTextSize() {
        return defaultTextSize;
    }

    public final float getRadius() {
        return radius;
    }

    public final void setDefaultTextSize(float defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }
}
