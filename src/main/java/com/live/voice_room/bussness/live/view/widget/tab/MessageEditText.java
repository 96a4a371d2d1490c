/*
 * Chat input whose text is a fixed prefix of "@nickname " mentions followed by the user's own
 * message. setTextList rebuilds the text from addNameList, records each mention's character range
 * in mapAtItemPosition and sets enablePosition to where the editable part begins.
 * onSelectionChanged moves the cursor out of any mention, and the key listener turns a backspace
 * at or before the prefix end into removeTopic, which drops a whole mention. getRealText returns
 * only the part after the prefix, so the prefix can be rebuilt without losing what the user typed.
 */
package com.live.voice_room.bussness.live.view.widget.tab;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.privador.library.widget.shape.widget.HEditText;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

public final class MessageEditText extends HEditText {
    /**
     * Limit for the user's own text only; the length filter becomes prefix length plus this value.
     */
    private final int maxLength;

    /**
     * map key:uid value:[startIndex,endIndex]
     */
    private Map<Long, int[]> mapAtItemPosition;
    /**
     * Index where editable text starts: -1 until the first setTextList, 0 after clearData.
     */
    private int enablePosition;
    /**
     * Mentions in the order they appear in the prefix; replacing it through setAddNameList does
     * not rebuild the text or the ranges.
     */
    private List<LivePersonList.LivePerson> addNameList;

    private MessageEditListener listener;

    public MessageEditText(Context context) {
        this(context, null);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The filter allows 70 characters while there is no prefix, and enablePosition stays -1 until
     * a mention is added.
     */
    public MessageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.maxLength = 70;
        this.addNameList = new ArrayList();
        this.mapAtItemPosition = new LinkedHashMap();
        setInputMaxLength(70);
        onRetrySetOnListener();
        this.enablePosition = -1;
    }

    private final void onRetrySetOnListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Integer num = null;
                // Keys for other views are not handled here.
                if (!Intrinsics.areEqual(v, MessageEditText.this)) {
                    return false;
                }
                if (event != null) {
                    num = Integer.valueOf(event.getKeyCode());
                }
                // Backspace is handled here only when the cursor is at or before the end of the
                // prefix; otherwise it does a normal delete.
                if (num == null || num.intValue() != KeyEvent.KEYCODE_DEL || MessageEditText.this.getSelectionStart() - 1 > MessageEditText.this.enablePosition - 1) {
                    return false;
                }
                // The key is consumed for both down and up events, so the default delete never
                // cuts into the prefix. A mention is removed only on key down, and only when the
                // room manager's current tab position is not 1.
                if (event.getAction() == KeyEvent.ACTION_DOWN && LiveRoomManager.Companion.getInstance().getCurrTabPosition() != 1) {
                    MessageEditText.this.removeTopic(MessageEditText.this.getSelectionStart());
                }
                return true;
            }
        });
    }

    private final void setInputMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    private final void setTextList(String realText) {
        this.mapAtItemPosition.clear();
        StringBuffer stringBuffer = new StringBuffer();
        for (LivePersonList.LivePerson next : this.addNameList) {
            // The start is the buffer length before the append, so each range begins where the
            // previous mention ended.
            this.mapAtItemPosition.put(Long.valueOf(next.getUserId()), new int[]{stringBuffer.length(), stringBuffer.length() + next.getNickname().length() + 2});
            stringBuffer.append("@" + next.getNickname() + " ");
        }
        this.enablePosition = stringBuffer.length();
        stringBuffer.append(realText);
        setInputMaxLength(this.enablePosition + this.maxLength);
        setText(stringBuffer.toString());
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Keeps at most one mention: the list is cleared first, and the typed text is read before the
     * rebuild so it survives.
     */
    public final void addNameItem(LivePersonList.LivePerson livePerson) {
        String realText = getRealText();
        this.addNameList.clear();
        this.addNameList.add(livePerson);
        setTextList(realText);
    }

    /**
     * Leaves the displayed text and the length filter as they are.
     */
    public final void clearData() {
        this.addNameList.clear();
        this.mapAtItemPosition.clear();
        this.enablePosition = 0;
    }

    public final List<LivePersonList.LivePerson> getAddNameList() {
        return this.addNameList;
    }

    public final MessageEditListener getListener() {
        return this.listener;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final String getRealText() {
        if (this.addNameList.size() == 0) {
            Editable text = getText();
            Intrinsics.checkNotNull(text);
            return StringsKt.trim((CharSequence) text).toString();
        }
        int prefixEnd = this.enablePosition;
        if (prefixEnd < 0) {
            return "";
        }
        Editable text = getText();
        Intrinsics.checkNotNull(text);
        if (prefixEnd >= text.length()) {
            return "";
        }
        CharSequence fullText = getText();
        Intrinsics.checkNotNull(fullText);
        return fullText.subSequence(this.enablePosition, fullText.length()).toString();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Applies only while the cursor is inside a non-empty prefix. The first range containing
        // the cursor (both ends inclusive) wins. For "@Ann hi", a tap at 2 moves the cursor to 5.
        if (getSelectionStart() < this.enablePosition && this.enablePosition > 0) {
            for (Map.Entry<Long, int[]> value : this.mapAtItemPosition.entrySet()) {
                int[] range = value.getValue();
                if (getSelectionStart() >= range[0] && getSelectionStart() <= range[1]) {
                    int mentionEnd = range[1];
                    Editable text = getText();
                    Intrinsics.checkNotNull(text);
                    if (mentionEnd <= text.length()) {
                        // A selection that reaches past the mention keeps its end, and only its
                        // start is moved to the mention's end.
                        if (selStart != selEnd && range[1] <= selEnd) {
                            setSelection(range[1], selEnd);
                        } else {
                            setSelection(range[1]);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Looks for a mention whose range contains position and whose user id is still in addNameList.
     * It rebuilds the text without that mention, keeps the typed text, and puts the cursor at the
     * mention's old start.
     */
    public final void removeTopic(int position) {
        for (Map.Entry<Long, int[]> next : this.mapAtItemPosition.entrySet()) {
            long longValue = next.getKey().longValue();
            int[] value = next.getValue();
            for (LivePersonList.LivePerson person : this.addNameList) {
                if (person.getUserId() == longValue && position >= value[0] && position <= value[1]) {
                    String realText = getRealText();
                    this.addNameList.remove(person);
                    setTextList(realText);
                    setSelection(value[0]);
                    // The return is needed because setTextList has cleared the map being iterated.
                    return;
                }
            }
        }
    }

    public final void setAddNameList(List<LivePersonList.LivePerson> list) {
        this.addNameList = list;
    }

    public final void setListener(MessageEditListener messageEditListener) {
        this.listener = messageEditListener;
    }

    /**
     * Mask bit 2 replaces the attribute set with null and bit 4 replaces the style with 0.
     */
    public MessageEditText(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public interface MessageEditListener {
    }
}
