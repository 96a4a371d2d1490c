package com.live.voice_room.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number input that shows the digits in groups of 3-4-4 ("138 0013 8000") while typing;
 * getNonSeparatorText gives the digits without the separators.
 */
public class XEditText extends AppCompatEditText {

    private static final char SEPARATOR = ' ';
    private static final int[] GROUPS = {3, 4, 4};
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = separate(s.toString().replace(String.valueOf(SEPARATOR), ""));
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    private static String separate(String digits) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int g = 0; g < GROUPS.length && index < digits.length(); g++) {
            int end = g == GROUPS.length - 1 ? digits.length() : Math.min(digits.length(), index + GROUPS[g]);
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(digits, index, end);
            index = end;
        }
        return sb.toString();
    }

    /**
     * Sets the text, shown with separators.
     */
    public void setTextToSeparate(String text) {
        setText(separate(text == null ? "" : text.replace(String.valueOf(SEPARATOR), "")));
    }

    /**
     * The text without separators.
     */
    public String getNonSeparatorText() {
        Editable text = getText();
        return text == null ? "" : text.toString().replace(String.valueOf(SEPARATOR), "");
    }
}
