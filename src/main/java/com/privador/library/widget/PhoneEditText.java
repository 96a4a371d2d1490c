/*
 * A numeric field that spaces phone digits into a 3-4-4 pattern as the user types, for example 123
 * 4567 8901. The text watcher flags single-character insertions and appends a space at lengths 3
 * and 8. getValue returns the text without the spaces.
 */
package com.privador.library.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.privador.library.widget.shape.widget.CustomEditText;

public class PhoneEditText extends CustomEditText {

    private boolean isAdd;

    private TextWatcher mTextWatcher;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context,
                         @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);

        // 13 fits 11 digits plus the two inserted spaces.
        InputFilter filter = new InputFilter.LengthFilter(13);
        setFilters(new InputFilter[]{filter});

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after == 1 means exactly one character is being inserted. Deletions (after 0)
                // and multi-character pastes are left unformatted, so backspacing over a space
                // does not put it back.
                isAdd = after == 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAdd) {
                    String sourceText = s.toString();
                    if (!sourceText.endsWith(" ")) {
                        // Typing the third digit gives "123", which becomes "123 ". Typing through
                        // "123 4567" gives length 8 and then "123 4567 ".
                        if (sourceText.length() == 3 || sourceText.length() == 8) {
                            sourceText += " ";
                            // setText replaces the whole text, so the watcher's before callback
                            // sees after as the new length (4 or 9). That clears isAdd and stops
                            // the call from formatting again.
                            setText(sourceText);
                            // Moves the cursor past the new space so the next digit lands after
                            // it.
                            setSelection(sourceText.length());
                        }
                    }
                }
            }
        };

        addTextChangedListener(mTextWatcher);
    }

    public String getValue() {
        // Removes the formatting spaces, so "123 4567 8901" yields "12345678901".
        return getText().toString().replaceAll(" ", "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the watcher registered once, even if the view is attached
        // again.
        if (mTextWatcher != null) {
            removeTextChangedListener(mTextWatcher);
            addTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mTextWatcher != null) removeTextChangedListener(mTextWatcher);
        super.onDetachedFromWindow();
    }
}
