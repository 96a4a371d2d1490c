/*
 * A TextView that hands its XML attributes to a ShapeViewHelper when built and lets that helper
 * rewrite the measure specs before text measurement. Each constructor calls init after super, so
 * the helper exists for the first pass. onMeasure gives applyLayout the parent's specs, the
 * padding summed per axis and the layout params, then measures the text using the width and height
 * specs taken from the helper's size field.
 */
package com.privador.library.widget.shape.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.shape.ShapeViewHelper;
import app.ui.layout.MeasureUtils;

public class HTextView extends AppCompatTextView {
    private ShapeViewHelper mViewAttrsHelper;

    public HTextView(Context context) {
        super(context);
        init(context, null);
    }

    public HTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        mViewAttrsHelper.applyLayout(widthMeasureSpec, heightMeasureSpec,
                getPaddingStart() + getPaddingEnd(),
                getPaddingTop() + getPaddingBottom(),
                getLayoutParams());
        MeasureUtils.SpecPair size = mViewAttrsHelper.size;
        // Text layout is measured against the helper's specs, so any width it imposes also decides
        // line wrapping.
        super.onMeasure(size.width, size.height);
    }

}
