/*
 * A settings-style row that inflates a fixed layout into itself: left icon and label, right text
 * and arrow image, and a full-width or short divider. The constructor reads XML attributes into
 * fields and then calls initView, which binds the child views and applies those fields. The public
 * setters change the children afterwards, so they need initView to have run first.
 */
package com.privador.library.widget;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.activity.ColorIds;
import app.activity.LayoutIds;
import app.activity.StyleableAttrs;
import app.device.DensityUtil;

public class BarView extends ConstraintLayout {
    /**
     * Public so callers can change the left icon directly; it is hidden when no leftDrawable
     * attribute is given.
     */
    public ImageView leftImg;
    private Context context;
    private String leftText, rightText;
    private Drawable leftDrawable, rightDrawable;
    private boolean isLine, isShortLine, isRightImg;
    private View lineView, lineShortView;
    private TextView leftTextView, rightTextView;
    private ImageView rightImg;
    /**
     * Pixel width cap for the right text; 0 means no cap is applied.
     */
    private int rightTextMaxWidth;
    /**
     * Size in sp, read as a plain integer attribute rather than a dimension.
     */
    private int textSize;
    private int rightTextSize;
    private int rightTextColor;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BarView);
        leftText = typedArray.getString(StyleableAttrs.BarView_leftText);
        rightText = typedArray.getString(StyleableAttrs.BarView_rightText);
        leftDrawable = typedArray.getDrawable(StyleableAttrs.BarView_leftDrawable);
        rightDrawable = typedArray.getDrawable(StyleableAttrs.BarView_rightDrawable);
        // Read before initView because initView applies this color to the right text.
        rightTextColor = typedArray.getColor(StyleableAttrs.BarView_rightTextColor, ContextCompat.getColor(context, ColorIds.rightTextDefault));

        isLine = typedArray.getBoolean(StyleableAttrs.BarView_isLine, true);
        // Defaults to true, so a bar with no attributes shows the short divider and hides the full
        // one.
        isShortLine = typedArray.getBoolean(StyleableAttrs.BarView_isShortLine, true);
        isRightImg = typedArray.getBoolean(StyleableAttrs.BarView_isRightImg, true);
        // With no attributes the left text is 15sp, and the right text falls back to the same 15sp
        // on the next line.
        textSize = typedArray.getInt(StyleableAttrs.BarView_textSize, 15);
        rightTextSize = typedArray.getInt(StyleableAttrs.BarView_rightTextSize, textSize);
        // getDimension already gives pixels, so the cast only drops the fraction; a missing
        // attribute gives 0.
        rightTextMaxWidth = (int) typedArray.getDimension(StyleableAttrs.BarView_rightTextMaxWidth, 0);
        typedArray.recycle();
        initView(context);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public String getRightText() {
        // Reads what is shown now, so it reflects later setRightText calls and not only the XML
        // value.
        return rightTextView.getText().toString();
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to the bar itself, so the
        // lookups below search its own subtree.
        View view = View.inflate(context, LayoutIds.viewBar, this);
        leftImg = view.findViewById(R.id.leftImg);
        leftTextView = view.findViewById(R.id.leftText);
        rightTextView = view.findViewById(R.id.rightText);
        rightTextView.setTextColor(rightTextColor);
        rightImg = view.findViewById(R.id.rightImg);

        lineView = view.findViewById(R.id.line);
        lineShortView = view.findViewById(R.id.lineShort);

        leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        rightTextView.setText(rightText);
        // Long right text is cut with an ellipsis at the end, which matters once rightTextMaxWidth
        // limits its width.
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
        if (leftDrawable != null) {
            leftImg.setVisibility(VISIBLE);
            leftImg.setImageDrawable(leftDrawable);
        } else {
            leftImg.setVisibility(GONE);
        }

        if (rightDrawable != null) {
            rightImg.setImageDrawable(rightDrawable);
        }

        if (!isLine) {
            lineView.setVisibility(INVISIBLE);
        }

        // Checked after isLine, so a short line overrides it: the full line is hidden even when
        // isLine is true.
        if (isShortLine) {
            lineView.setVisibility(INVISIBLE);
            lineShortView.setVisibility(VISIBLE);
        }

        if (!isRightImg) {
            rightImg.setVisibility(GONE);
        }

        if (rightTextMaxWidth > 0) {
            rightTextView.setMaxWidth(rightTextMaxWidth);
        }
    }

    /**
     * Only the full-width divider is toggled; the short divider keeps whatever state initView gave
     * it.
     */
    public void isShowLine(boolean isShowLine) {
        lineView.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
    }

    public void setLeftText(CharSequence leftText) {
        leftTextView.setText(leftText);
    }

    public void setLeftText(String leftText) {
        leftTextView.setText(leftText);
    }

    public void setRightImg(int id) {
        // An id of 0 or less hides the image, so callers can pass 0 to mean no icon.
        if (id <= 0) {
            rightImg.setVisibility(GONE);
        } else {
            rightImg.setVisibility(VISIBLE);
            rightImg.setImageDrawable(ContextCompat.getDrawable(context, id));
        }
    }

    /**
     * 设置右侧图片显示或者隐藏
     *
     * @param isRightImg true：显示；false：隐藏
     */
    public void setRightImg(boolean isRightImg) {
        this.isRightImg = isRightImg;
        rightImg.setVisibility(isRightImg ? VISIBLE : GONE);
    }

    public void setRightText(CharSequence rightText) {
        rightTextView.setText(rightText);
    }

    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
    }

    public void setRightTextColor(int rightTextColor) {
        rightTextView.setTextColor(rightTextColor);
    }

    public void setRightTextPadding(int right) {
        // The argument is in dp, for example 8 becomes 8dp in pixels, and 0 skips the conversion.
        // The other three paddings are reset to 0.
        right = right == 0 ? 0 : DensityUtil.dpToPx(right);
        rightTextView.setPaddingRelative(0, 0, right, 0);
    }
}
