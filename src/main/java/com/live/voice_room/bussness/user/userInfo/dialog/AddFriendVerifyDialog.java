/*
 * Shows a bottom popup where the user edits a short verification message and sends it to a
 * caller-supplied listener. Launcher builds the dialog, stores the listener and hands it to
 * XPopup; onCreate then wires the two buttons, limits and cleans the text, prefills a default
 * message and raises the keyboard. Sending reads the trimmed text, passes it to the listener and
 * closes the popup, while cancel only closes it.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.KeyboardUtils;
import app.ui.widget.ViewExtensions;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriendVerifyDialog extends BottomPopupView {

    public AddFriendVerifyDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_add_friend_verify;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView cancelTv = findViewById(R.id.cancelTv);
        // Cancel closes the popup without calling the listener.
        ViewExtensions.setDebouncedClickListener(cancelTv, v->{onCancelClick(this, v);});
        ImageView sendTv = findViewById(R.id.sendTv);
        // Send goes through onSendClick, which needs a listener already stored; Launcher.show
        // stores it before the popup appears.
        ViewExtensions.setDebouncedClickListener(sendTv, v->{onSendClick(this, v);
            });
        ((HEditText)findViewById(R.id.contentEt)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ((HEditText)findViewById(R.id.contentEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Line breaks are stripped from the input; otherwise the character count is updated.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing the text re-enters this callback with the newline-free string, and
                // that second pass updates the counter; for example, typing "hi" and then Enter
                // sets the text to "hi", and the counter then reads 2/20. The /20 matches the
                // 20-character LengthFilter set above.
                if(s!=null && StringsKt.contains(s, "\n", false)){
                    ((HEditText)findViewById(R.id.contentEt)).setText(StringsKt.replace(s.toString(), "\n", "", false));
                }else {
                    ((AppCompatTextView) findViewById(R.id.countTv)).setText((s != null ? Integer.valueOf(s.length()) : null) + "/20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((HEditText)findViewById(R.id.contentEt)).setText(getContext().getString(R.string.str_add_friend_default));
        ((HEditText)findViewById(R.id.contentEt)).setSelection(getContext().getString(R.string.str_add_friend_default).length());
        // The default message is set first and the cursor is moved to its end, so the keyboard
        // opens ready to append to that text.
        KeyboardUtils.showKeyboard(getContext(), (HEditText) findViewById(R.id.contentEt));
    }

    private static final void onCancelClick(AddFriendVerifyDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onSendClick(AddFriendVerifyDialog dialog, View view) {
        // Leading and trailing whitespace is trimmed, so a message of only spaces reaches the
        // listener as an empty string.
        String input = StringsKt.trim(String.valueOf(((HEditText)dialog.findViewById(R.id.contentEt)).getText())).toString();
        // If no listener was set, getListener throws here and the dismiss below is not reached.
        dialog.getListener().onSend(input);
        dialog.dismiss();
    }

    public static final Launcher Companion = new Launcher();

    /** Kotlin callers write AddFriendVerifyDialog.show(context, listener). */
    public static void show(Context context, OnSendListener listener) {
        Companion.show(context, listener);
    }

    public interface OnSendListener {
        void onSend(String input);
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * The listener is stored before the popup is shown, so it is in place by the time the send
         * button can be tapped.
         */
        public final void show(Context context, OnSendListener listener) {
            AddFriendVerifyDialog dialog = new AddFriendVerifyDialog(context);
            dialog.setListener(listener);
            new XPopup.Builder(context).asCustom(dialog).show();
        }
    }

    /**
     * Returns the stored listener, or throws an uninitialized-property exception naming "listener"
     * when none was set.
     */
    public final OnSendListener getListener() {
        OnSendListener listener = this.listener;
        if (listener != null) {
            return listener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        return null;
    }

    public final void setListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * Written by setListener, which Launcher.show calls; read through getListener.
     */
    public OnSendListener listener;
}
