/*
 * Draws the indicator line as a rounded rectangle through a linear gradient over the line's
 * rectangle; both gradient colours are white, so the fill is solid white.
 */
package com.privador.library.widget.magic_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class HXLinePagerIndicator extends LinePagerIndicatorEx {

    public HXLinePagerIndicator(Context context) {
        super(context);
    }
    @Override
    public void onDraw(Canvas canvas) {

        // The gradient is rebuilt on each draw from the current rectangle, which moves as pages
        // scroll.
        LinearGradient mLinerGradient = new LinearGradient(getLineRect().left, getLineRect().top, getLineRect().right, getLineRect().bottom, new int[]{Color.WHITE, Color.WHITE}, null, Shader.TileMode.CLAMP);//线性渐变
        getPaint().setShader(mLinerGradient);
        canvas.drawRoundRect(getLineRect(), getRoundRadius(), getRoundRadius(), getPaint());
    }

}
