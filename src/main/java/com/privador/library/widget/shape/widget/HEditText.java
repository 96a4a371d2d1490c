/*
 * An edit field built on CustomEditText, so it keeps that class's guard on selection indices, with
 * a ShapeViewHelper applied to its attributes and measurement. Each constructor runs init after
 * super, creating the helper before any measure pass. On measuring, the parent's specs, the summed
 * padding per axis and the layout params go to applyLayout, and the helper's size field then
 * supplies the specs the base class measures with.
 */
package com.privador.library.widget.shape.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.shape.ShapeViewHelper;
import app.ui.layout.MeasureUtils;

public class HEditText extends CustomEditText {
    private ShapeViewHelper mViewAttrsHelper;

    public HEditText(@NotNull Context context) {
        super(context);
        init(context, null);
    }

    public HEditText(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HEditText(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Start and end padding are used, so the horizontal total follows the layout direction.
        mViewAttrsHelper.applyLayout(widthMeasureSpec, heightMeasureSpec,
                getPaddingStart() + getPaddingEnd(),
                getPaddingTop() + getPaddingBottom(),
                getLayoutParams());
        MeasureUtils.SpecPair size = mViewAttrsHelper.size;
        super.onMeasure(size.width, size.height);
    }

}
