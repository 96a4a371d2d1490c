/*
 * A Button whose XML attributes go to a ShapeViewHelper at construction and whose measure specs
 * are rewritten by that helper before the normal button measurement runs. Every constructor calls
 * init after super, so the helper exists before the first measure pass. Each pass sends the
 * parent's specs, the padding sums and the layout params to applyLayout, then measures with the
 * specs the helper leaves in its size field.
 */
package com.privador.library.widget.shape.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.shape.ShapeViewHelper;
import app.ui.layout.MeasureUtils;

public class HButton extends AppCompatButton {
    private ShapeViewHelper mViewAttrsHelper;

    public HButton(Context context) {
        super(context);
        init(context, null);
    }

    public HButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor, and onMeasure relies on the
     * helper created here.
     */
    private void init(@NotNull Context ctx, @Nullable AttributeSet attrs) {
        mViewAttrsHelper = new ShapeViewHelper();
        mViewAttrsHelper.applyAttributes(this, ctx, attrs);
        //设置文本字体大不适用全部小写
        setAllCaps(false);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding is passed as sums per axis, e.g. start 8 and end 12 give 20 horizontally.
        mViewAttrsHelper.applyLayout(widthMeasureSpec, heightMeasureSpec,
                getPaddingStart() + getPaddingEnd(),
                getPaddingTop() + getPaddingBottom(),
                getLayoutParams());
        MeasureUtils.SpecPair size = mViewAttrsHelper.size;
        super.onMeasure(size.width, size.height);
    }

}
