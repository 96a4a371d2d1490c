/*
 * Formats a phone number as it is typed, putting spaces where the current area's PhoneStrategy
 * says and capping input at that strategy's display length. setArea picks the strategy, and the
 * TextWatcher reformats every edit. getTextValue, checkMobile and isEnableLength read the result
 * back.
 */
package com.privador.library.widget.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.privador.library.widget.MultiEditTextView;
import com.privador.library.widget.phone.strategy.PhoneStrategyFactory;

import app.ui.widget.common.phone.strategy.PhoneStrategy;

@SuppressLint("AppCompatCustomView")
public class MobileEditTextView extends MultiEditTextView {

    private PhoneStrategy iPhoneStrategy;
    /**
     * Text after the last handled change; a shorter new text means characters were deleted.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    public TextChangeListener onTextChange;

    public MobileEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MobileEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Runs before the watcher is added, so a strategy exists before any edit is formatted.
        setArea("");

        setInputType(InputType.TYPE_CLASS_PHONE);


        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including empty text and the nested change caused by
                // setText below.
                if (null != onTextChange) onTextChange.onChanged();
                if (s == null || s.length() == 0) return;
                // Deleting back to a trailing format space, e.g. "138 1" to "138 ", also drops
                // that space so the user need not delete it separately.
                if (s.toString().length() < stringBuffer.length() && s.charAt(s.length() - 1) == ' ') {
                    StringBuffer newStringBuffer = new StringBuffer();
                    newStringBuffer.append(s.toString());
                    newStringBuffer.deleteCharAt(newStringBuffer.length() - 1);
                    if (!newStringBuffer.toString().equals(s.toString())) {
                        setText(newStringBuffer.toString());
                        setSelection(newStringBuffer.length());
                    }
                } else {
                    // Keeps digits and any space at a format index, drops other spaces, and
                    // inserts a space when a character lands on a format index; with China's
                    // indexes 3 and 8, typing 13812 gives "138 12".
                    StringBuffer newStringBuffer = new StringBuffer();
                    for (int i = 0; i < s.length(); i++) {
                        if (MobileEditTextView.this.iPhoneStrategy.getSpaceIndexes().contains(i) || s.charAt(i) != ' ') {
                            newStringBuffer.append(s.charAt(i));
                            if (MobileEditTextView.this.iPhoneStrategy.getSpaceIndexes().contains(newStringBuffer.length() - 1) && newStringBuffer.charAt(newStringBuffer.length() - 1) != ' ') {
                                newStringBuffer.insert(newStringBuffer.length() - 1, ' ');
                            }
                        }
                    }
                    //判断是否改变后的内容一致，若不一致则重新设置
                    if (!newStringBuffer.toString().equals(s.toString())) {
                        // Cursor goes after the edited character, stepping past a format space on
                        // insert or back over it on delete; typing 1 into "138" at start 3 gives
                        // "138 1", space at 3, so index 4 becomes 5.
                        int index = start + 1;
                        if (start < newStringBuffer.length() && newStringBuffer.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        }
                        //若光标处不是格式空格且为删除操作，则光标停在删除处
                        else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        // Re-enters this watcher, which then finds the text already formatted and
                        // stops.
                        setText(newStringBuffer.toString());
                        setSelection(Math.min(index, newStringBuffer.length()));
                    }
                }
                MobileEditTextView.this.stringBuffer.setLength(0);
                MobileEditTextView.this.stringBuffer.append(getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检测手机号
     */
    public boolean checkMobile() {
        return iPhoneStrategy.checkPhone(getTextValue());
    }


    public boolean isEnableLength(){
        // Counts the spaces too, so "138 1234 5678" matches China's 13.
        return   getText().toString().length() == iPhoneStrategy.getLength();
    }


    @Override
    public String getTextValue() {
        String phone = getText().toString();
        if (TextUtils.isEmpty(phone)) return "";
        return phone.replaceAll(" ", "");
    }


    public void setArea(String area) {
        // Clearing first stops old digits being reformatted under the new area's indexes; the
        // length filter also counts spaces.
        setText("");
        iPhoneStrategy = PhoneStrategyFactory.getStrategy(area);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(iPhoneStrategy.getLength())});
    }

    public void setArea(int area) {
        setArea(String.valueOf(area));
    }


    public void setOnTextChange(TextChangeListener onTextChange) {
        this.onTextChange = onTextChange;
    }

    public interface TextChangeListener {
        void onChanged();
    }
}
