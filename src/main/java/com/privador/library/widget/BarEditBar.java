package com.privador.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row with a label (android:hint of the layout, if any) and a one-line input field.
 */
public class BarEditBar extends LinearLayout {

    private final TextView labelView;
    private final EditText editText;

    public BarEditBar(Context context) {
        this(context, null);
    }

    public BarEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        labelView = new TextView(context);
        if (attrs != null) {
            TypedArray hint = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
            labelView.setText(hint.getText(0));
            hint.recycle();
        }
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setSingleLine(true);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        lp.setMarginStart(padding / 2);
        addView(editText, lp);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getInputValue() {
        return editText.getText();
    }
}
