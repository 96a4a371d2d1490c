/*
 * A bottom popup for typing a live-room chat message, with optional mentions of people picked from
 * a list. Launcher keeps one shared instance in a static field. showDefault reuses that instance
 * unless the room id recorded at its last dismissal, or its context, differs from the current one.
 * showAtPerson always builds a new instance pre-filled with the given person. The send button
 * sends a plain chat message when no names are added, and otherwise sends an at-message with a
 * receiver list. A successful send hands the server's message to ActionListener and releases the
 * shared instance, while errors map server codes to toasts.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HConstraintLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.widget.tab.MessageEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.KeyboardUtils;
import app.device.ToastUtils;
import app.live.control.ChatMessageSender;
import app.network.chat.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class SendMessageDialog extends BottomPopupView {
    /**
     * The shared instance used by Launcher. A successful send resets it to null, so the next
     * showDefault builds a fresh dialog.
     */
    private static SendMessageDialog window;
    public static final Launcher Companion = new Launcher();
    private ActionListener onActionListener;
    /**
     * The person inserted as a name item when the view is created. It is read only in onCreate, so
     * setting it after creation does not change the editor.
     */
    private LivePersonList.LivePerson atPerson;
    /**
     * The room id captured in onDismiss. It stays 0 until the first dismissal, and Launcher
     * compares it with the current room id to decide whether to reuse this dialog.
     */
    private long lastRoomId;
    /**
     * Stamped with the current time in milliseconds just before each send request is issued.
     */
    private long lastSendMessageTime;

    public SendMessageDialog(Context context) {
        super(context);
    }

    /**
     * A reused dialog is reopened through show(). dismiss() hides the root layout, so show() makes
     * it visible again first.
     */
    @Override
    public BasePopupView show() {
        HConstraintLayout root = findViewById(R.id.rootLayout);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        return super.show();
    }

    /**
     * The root layout is hidden before the popup's own dismissal runs, and show() reverses this.
     */
    @Override
    public void dismiss() {
        HConstraintLayout root = findViewById(R.id.rootLayout);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_send_message;
    }

    /**
     * Wires the send button, the mention picker and the text watcher. It runs once per instance,
     * so a reused dialog keeps its listeners and its editor contents.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        ((HTextView) findViewById(R.id.sendTv)).setSelected(true);
        // A pre-set person becomes the first name item, so a dialog opened through showAtPerson
        // starts with one mention.
        if (this.atPerson != null) {
            ((MessageEditText) findViewById(R.id.messageEt)).addNameItem(getAtPerson());
        }

        ((HTextView) findViewById(R.id.sendTv)).setOnClickListener(view -> {
            // getEtValue trims the text, so whitespace-only input counts as empty and falls
            // through to the empty-message toast.
            if (getEtValue().length() != 0) {
                // With no name items, the trimmed text goes out as a plain message. The dialog
                // closes at once, without waiting for the server's answer.
                if (((MessageEditText) findViewById(R.id.messageEt)).getAddNameList().size() <= 0) {
                    sendScreenMessage(getEtValue());
                    dismiss();
                    return;
                }
                // With names added, only getRealText is checked. If it is empty, for example when
                // the input holds nothing but mentions, the toast below is shown and nothing is
                // sent.
                if (((MessageEditText) findViewById(R.id.messageEt)).getRealText().length() != 0) {
                    sendGroupOpenAtMessage(((MessageEditText) findViewById(R.id.messageEt)).getRealText());
                    dismiss();
                    return;
                }
            }
            // Reached when the trimmed text is empty, or when names are added but getRealText is
            // empty.
            ToastUtils.show(getContext().getString(R.string.cannot_send_empty_message));
        });

        ((ImageView) findViewById(R.id.atIv)).setOnClickListener(view -> {
            //@的人数
            if (((MessageEditText) findViewById(R.id.messageEt)).getAddNameList().size() >= 5) {
                // Mentions are capped at 5. With 5 names already added, the picker is not opened.
                ToastUtils.show(getContext().getString(R.string.max_at_num));
                return;
            }
            // The current name list is passed to the picker. After a pick, the caret moves to the
            // end and the keyboard is reopened after a 400 ms delay.
            PersonListDialog.Companion.show(getContext(), new PersonListDialog.PersonSelectListener() {
                @Override
                public void onPersonSelected(LivePersonList.LivePerson person) {
                    ((MessageEditText) findViewById(R.id.messageEt)).addNameItem(person);
                    ((HTextView) findViewById(R.id.sendTv)).postDelayed(() -> {
                        ((MessageEditText) findViewById(R.id.messageEt)).setSelection(
                                String.valueOf(((MessageEditText) findViewById(R.id.messageEt)).getText()).length());
                        KeyboardUtils.showSoftInput(getContext(), (MessageEditText) findViewById(R.id.messageEt));
                    }, 400L);
                }
            }, ((MessageEditText) findViewById(R.id.messageEt)).getAddNameList());
        });

        ((MessageEditText) findViewById(R.id.messageEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The send button is in its selected state while getRealText is empty, which matches
            // the initial setSelected(true) in onCreate.
            @Override
            public void afterTextChanged(Editable s) {
                ((HTextView) SendMessageDialog.this.findViewById(R.id.sendTv)).setSelected(
                        ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).getRealText().length() == 0);
            }
        });
    }

    /**
     * Trims the editor text with Kotlin's trim and turns the result into a String for the
     * emptiness check in the send handler.
     */
    private String getEtValue() {
        Editable text = ((MessageEditText) findViewById(R.id.messageEt)).getText();
        return String.valueOf(text == null ? null : StringsKt.trim(text));
    }

    /**
     * Sends to the room id that LiveRoomManager reports at call time, not the room id stored in
     * lastRoomId.
     */
    private void sendScreenMessage(String text) {
        lastSendMessageTime = System.currentTimeMillis();
        ChatMessageSender.INSTANCE.sendChatMessage(
                LiveRoomManager.Companion.getInstance().getRoomId(),
                text,
                new ApiCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // Codes 10016 and 120001 clear the name items and the text and show a
                        // generic failure. Codes 10017 and 20012 show the mute notice and leave
                        // the input alone. Any other code is shown in the formatted failure text;
                        // for example, code 500 fills send_chat_failure_s with "500".
                        switch (code) {
                            case 10016:
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).clearData();
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).setText("");
                                ToastUtils.show(SendMessageDialog.this.getContext().getString(R.string.send_chat_failure));
                                break;
                            case 10017:
                            case 20012:
                                ToastUtils.show(SendMessageDialog.this.getContext().getString(R.string.mute_message));
                                break;
                            case 120001:
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).clearData();
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).setText("");
                                ToastUtils.show(SendMessageDialog.this.getContext().getString(R.string.send_chat_failure));
                                break;
                            default:
                                ToastUtils.show(SendMessageDialog.this.getContext()
                                        .getString(R.string.send_chat_failure_s, String.valueOf(code)));
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A null result does nothing. Otherwise the listener gets the ChatMessage,
                        // the pre-set person is cleared, and the shared window is released, so the
                        // next showDefault creates a new dialog.
                        if (null != data) {
                            ChatMessage chatMessage = (ChatMessage) data;
                            ActionListener listener = SendMessageDialog.this.onActionListener;
                            if (listener != null) {
                                listener.onMessageSent(chatMessage);
                            }
                            SendMessageDialog.this.setAtPerson(null);
                            SendMessageDialog.Companion.setWindow(null);
                        }
                    }
                });
    }

    /**
     * Builds one receiver per added name, in list order. redName is true when the person's userId
     * differs from their numId.
     */
    private void sendGroupOpenAtMessage(String text) {
        List<ChatAtMessage.ReceiverUser> receivers = new ArrayList<>();
        for (LivePersonList.LivePerson person : ((MessageEditText) findViewById(R.id.messageEt)).getAddNameList()) {
            ChatAtMessage.ReceiverUser receiver = new ChatAtMessage.ReceiverUser();
            receiver.setAtUserID(person.getUserId());
            receiver.setAtUserName(person.getNickname());
            receiver.setRedName(person.getUserId() != person.getNumId());
            receivers.add(receiver);
        }

        lastSendMessageTime = System.currentTimeMillis();
        ChatMessageSender.INSTANCE.sendAtMessage(LiveRoomManager.Companion.getInstance().getRoomId(), text, receivers, true,
                new ApiCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // The same code handling as a plain send, except that 10016 and 120001
                        // share one branch here.
                        switch (code) {
                            case 10017:
                            case 20012:
                                ToastUtils.show(SendMessageDialog.this.getContext().getString(R.string.mute_message));
                                break;
                            case 10016:
                            case 120001:
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).clearData();
                                ((MessageEditText) SendMessageDialog.this.findViewById(R.id.messageEt)).setText("");
                                ToastUtils.show(SendMessageDialog.this.getContext().getString(R.string.send_chat_failure));
                                break;
                            default:
                                ToastUtils.show(SendMessageDialog.this.getContext()
                                        .getString(R.string.send_chat_failure_s, String.valueOf(code)));
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (null != data) {
                            ChatPublicAtMessage atMessage = (ChatPublicAtMessage) data;
                            ActionListener listener = SendMessageDialog.this.onActionListener;
                            if (listener != null) {
                                listener.onAtMessageSent(atMessage);
                            }
                            SendMessageDialog.this.setAtPerson(null);
                            SendMessageDialog.Companion.setWindow(null);
                        }
                    }
                });
    }

    /**
     * Records the room that was active when the dialog closed, so Launcher can refuse to reuse the
     * dialog after a room switch.
     */
    @Override
    public void onDismiss() {
        lastRoomId = LiveRoomManager.Companion.getInstance().getRoomId();
        super.onDismiss();
    }

    public final LivePersonList.LivePerson getAtPerson() {
        return atPerson;
    }

    public final void setAtPerson(LivePersonList.LivePerson atPerson) {
        this.atPerson = atPerson;
    }

    public interface ActionListener {
        void onMessageSent(ChatMessage chatMessage);

        void onAtMessageSent(ChatPublicAtMessage atMessage);
    }

    /**
     * Reports whether at least one mention has been added to the editor.
     */
    public final boolean isHavePerson() {
        return ((MessageEditText) findViewById(R.id.messageEt)).getAddNameList().size() > 0;
    }

    /**
     * Creates and tracks the shared dialog instance through the static window field.
     */
    public static final class Launcher {
        public final SendMessageDialog showDefault(Context context, ActionListener listener) {
            // A null context yields null and shows nothing.
            if (context == null) {
                return null;
            }
            // 切换房间后不再复用旧弹窗
            if (getWindow() != null && (getWindow().lastRoomId != LiveRoomManager.Companion.getInstance().getRoomId()
                    || getWindow().getContext() != context)) {
                setWindow(null);
            }
            // A new instance gets the listener, has no shadow background and opens the soft
            // keyboard automatically. The listener is attached only here, so a reused instance
            // keeps the listener it was created with.
            if (getWindow() == null) {
                setWindow(new SendMessageDialog(context));
                getWindow().onActionListener = listener;
                new XPopup.Builder(context)
                        .hasShadowBg(Boolean.FALSE)
                        .autoOpenSoftInput(Boolean.TRUE)
                        .asCustom(getWindow())
                        .show();
            } else {
                // A reused dialog keeps its typed text and name items.
                getWindow().show();
            }
            return getWindow();
        }

        /**
         * Always replaces the shared instance, without the room or context check. A null person
         * falls back to showDefault.
         */
        public final SendMessageDialog showAtPerson(Context context, LivePersonList.LivePerson person,
                ActionListener listener) {
            if (context == null) {
                return null;
            }
            if (person == null) {
                return showDefault(context, listener);
            }
            setWindow(new SendMessageDialog(context));
            getWindow().onActionListener = listener;
            getWindow().setAtPerson(person);
            new XPopup.Builder(context)
                    .hasShadowBg(Boolean.FALSE)
                    .autoOpenSoftInput(Boolean.TRUE)
                    .asCustom(getWindow())
                    .show();
            return getWindow();
        }

        public final SendMessageDialog getWindow() {
            return SendMessageDialog.window;
        }

        public final void setWindow(SendMessageDialog window) {
            SendMessageDialog.window = window;
        }
    }
}
