package com.live.voice_room.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small badge showing a user's wealth level ("Lv.12"); hidden for level 0 or less.
 */
public class UserLevelView extends AppCompatTextView {

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFB84D"));
        bg.setCornerRadius(8 * density);
        setBackground(bg);
    }

    public void addWealthLevel(int level) {
        if (level <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setText("Lv." + level);
    }
}
