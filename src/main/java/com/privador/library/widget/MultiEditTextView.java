package com.privador.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field whose value (getTextValue) may differ from the text shown, e.g. without formatting.
 */
@SuppressLint("AppCompatCustomView")
public class MultiEditTextView extends EditText {

    public MultiEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value entered; by default the text as shown.
     */
    public String getTextValue() {
        return getText().toString();
    }
}
