/*
 * Shows a number as three digit images in a row, each a third of the view's width, using the
 * mipmap images jj0 to jj9.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;
import app.device.FormatUtil;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public final class HoayunjiResultView extends LinearLayout {
    public HoayunjiResultView(Context context) {
        super(context);
    }

    public HoayunjiResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoayunjiResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Call after layout, since the size of each child comes from the current getWidth and
     * getHeight (both 0 before layout).
     */
    public final void setNum(int num) {
        List list;
        // Example: 427 gives 4, 2 and 7. From 1000 upward, hundreds exceeds 9 (1234 gives 12), no
        // case matches, and that slot gets no image.
        int hundreds = num / 100;
        int tens = (num % 100) / 10;
        int units = num % 10;
        // Under a right-to-left locale the digits are added units first.
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            list = CollectionsKt.listOf(units, tens, hundreds);
        } else {
            list = CollectionsKt.listOf(hundreds, tens, units);
        }
        // The old digits are removed so that repeated calls do not stack images.
        removeAllViews();
        // All three children share this single params object.
        LayoutParams layoutParams = new LayoutParams(getWidth() / 3, getHeight());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            int digit = ((Number) it.next()).intValue();
            ImageView imageView = new ImageView(getContext());
            imageView.setPaddingRelative(DensityUtil.dpToPx(1.0f), DensityUtil.dpToPx(1.0f), DensityUtil.dpToPx(1.0f), DensityUtil.dpToPx(1.0f));
            imageView.setLayoutParams(layoutParams);
            // Values outside 0–9 leave the ImageView without an image, but it still takes its
            // slot.
            switch (digit) {
                case 0:
                    imageView.setImageResource(R.mipmap.jj0);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.jj1);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.jj2);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.jj3);
                    break;
                case 4:
                    imageView.setImageResource(R.mipmap.jj4);
                    break;
                case 5:
                    imageView.setImageResource(R.mipmap.jj5);
                    break;
                case 6:
                    imageView.setImageResource(R.mipmap.jj6);
                    break;
                case 7:
                    imageView.setImageResource(R.mipmap.jj7);
                    break;
                case 8:
                    imageView.setImageResource(R.mipmap.jj8);
                    break;
                case 9:
                    imageView.setImageResource(R.mipmap.jj9);
                    break;
            }
            addView(imageView);
        }
    }
}
