/*
 * A digit-only edit field that reports single-character deletes to an OnDelKeyListener. It wraps
 * the keyboard's input connection in DelKeyInputConnection, which catches the two ways a keyboard
 * can delete one character, a deleteSurroundingText(1, 0) request and a DEL key-down event, and
 * calls the listener before passing the request on. getEditTextStr returns the current text as a
 * String.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.privador.library.widget.shape.widget.CustomEditText;

public final class PhoneCodeEditText extends CustomEditText {
    /**
     * Set by each constructor; the input connection reads it on every delete and checks it for
     * null first.
     */
    private OnDelKeyListener mDelKeyEventListener;
    private PhoneNumberInputFilter mLoginPhoneInputFilter;

    /**
     * Called once per detected single-character delete, before the delete reaches the text.
     */
    public interface OnDelKeyListener {
        void onDelKeyPressed();
    }

    public PhoneCodeEditText(Context context) {
        super(context);
        // This brings up a digit keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mDelKeyEventListener = new OnDelKeyListener() {
            @Override
            public void onDelKeyPressed() {
                // Deletes on an empty field return here; the same listener is built in all three
                // constructors, so keep them in step.
                if ((String.valueOf(PhoneCodeEditText.this.getText()).length() == 0) || PhoneCodeEditText.this.mLoginPhoneInputFilter == null) {
                    return;
                }
                throw null;
            }
        };
    }

    public final void setMaxLength(int maxLength) {
        if (this.mLoginPhoneInputFilter != null) {
            throw null;
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mDelKeyEventListener = new OnDelKeyListener() {
            @Override
            public void onDelKeyPressed() {
                if ((String.valueOf(PhoneCodeEditText.this.getText()).length() == 0) || PhoneCodeEditText.this.mLoginPhoneInputFilter == null) {
                    return;
                }
                throw null;
            }
        };
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        this.mDelKeyEventListener = new OnDelKeyListener() {
            @Override
            public void onDelKeyPressed() {
                if ((String.valueOf(PhoneCodeEditText.this.getText()).length() == 0) || PhoneCodeEditText.this.mLoginPhoneInputFilter == null) {
                    return;
                }
                throw null;
            }
        };
    }

    /**
     * Returning null from filter keeps the incoming text unchanged, so this filter passes every
     * edit through.
     */
    public static final class PhoneNumberInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return null;
        }
    }

    public final class DelKeyInputConnection extends InputConnectionWrapper {
        /**
         * 软键盘删除一个字符时回调删除监听
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character backward delete counts: (1, 0) fires the listener, (2, 0) or
            // (0, 1) pass through without it.
            if (beforeLength == 1 && afterLength == 0) {
                OnDelKeyListener onDelKeyListener = PhoneCodeEditText.this.mDelKeyEventListener;
                if (onDelKeyListener != null) {
                    onDelKeyListener.onDelKeyPressed();
                }
            }
            // Forwarded after the callback, so the listener sees the text before the character is
            // removed.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        public DelKeyInputConnection(InputConnection inputConnection, boolean mutable) {
            // mutable true allows the wrapped connection to be swapped later through setTarget.
            super(inputConnection, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // A single press fires once and not again on key up.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                OnDelKeyListener onDelKeyListener = PhoneCodeEditText.this.mDelKeyEventListener;
                if (onDelKeyListener != null) {
                    onDelKeyListener.onDelKeyPressed();
                }
            }
            // Every key is forwarded, so other keys behave as usual.
            return super.sendKeyEvent(event);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Without EditorInfo the unwrapped connection is returned and no delete callbacks fire.
        if (outAttrs == null) {
            return super.onCreateInputConnection(outAttrs);
        }
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public final String getEditTextStr() {
        // String.valueOf gives a String even when getText returns null.
        return String.valueOf(getText());
    }
}
