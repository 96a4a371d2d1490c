/*
 * Draws a bitmap resource in place of a line, centred horizontally over the indicator's line
 * rectangle and resting on its bottom edge. The resource is IndicatorImages.DEFAULT unless one is
 * passed to the constructor.
 */
package com.privador.library.widget.magic_indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.activity.AppInitializer;
import app.ui.widget.IndicatorImages;

public class ImagePagerIndicator extends LinePagerIndicatorEx {
    private int imgResource;
    public ImagePagerIndicator(Context context) {
        super(context);
        imgResource = IndicatorImages.DEFAULT;
    }

    public ImagePagerIndicator(Context context, int resourceId) {
        super(context);
        imgResource = resourceId;

    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rectF = getLineRect();

        // The bitmap is decoded from application resources on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(AppInitializer.getAppContext().getResources(), imgResource);
        canvas.setDensity(bitmap.getDensity());
        // For example, with left 100, right 200 and a bitmap width of 40, x = 100 + (100 - 40) / 2
        // = 130, and y = bottom - height.
        canvas.drawBitmap(bitmap, rectF.left + ((rectF.right - rectF.left) - bitmap.getWidth()) / 2, rectF.bottom - bitmap.getHeight(), getPaint());
    }
}
