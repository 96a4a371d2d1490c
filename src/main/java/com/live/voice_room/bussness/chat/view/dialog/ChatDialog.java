/*
 * Shows one chat in a dimmed dialog anchored to the bottom of the screen, hosting a ChatFragment
 * for a single chat id. Callers go through Companion.show or showWithListener, which ask
 * FriendManager.verifyChatPermission first. On acceptance they create the dialog, fill chatId,
 * chatTitle and historyUnread through the setters, and show it. onViewCreated then reads those
 * fields into the title bar and into the child fragment's arguments, so the setters must run
 * before the view is created. While the view lives, the dialog is registered with EventBus: a
 * DismissEvent closes it and a posted MessageInfo is handed to the chat fragment, until onDestroy
 * unregisters it.
 */
package com.live.voice_room.bussness.chat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.TitleBar;
import com.live.voice_room.bussness.chat.data.bean.MessageInfo;
import com.live.voice_room.bussness.chat.view.fragment.ChatFragment;
import com.live.voice_room.bussness.chat.view.fragment.ChatFriendPageFragment;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.common.widget.ItemDialog;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.device.ToastUtils;
import app.chat.friend.FriendManager;
import app.network.friend.FriendApi;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDialog extends BaseDialogFragment {

    /**
     * Holds the show helpers; it is created once in the static block, together with TAG.
     */
    public static final Companion Companion;

    /**
     * The simple class name, used as the fragment tag in every show call below.
     */
    public static final String TAG;

    /**
     * Stays null until onViewCreated assigns it. onSendChatMessage checks for null, while
     * onDestroy uses requireNonNull.
     */
    public ChatFragment chatFragment;

    /**
     * Passed to ChatFragment as "historyUnread". Only showWithListener sets it, so it stays 0 when
     * the dialog is opened through Companion.show.
     */
    public int historyUnread;

    /**
     * Defaults to the empty string, which makes showChatOptions do nothing. Both option actions
     * run it through Long.parseLong, so "12345" becomes 12345L, and non-numeric text throws
     * NumberFormatException.
     */
    public String chatId = "";
    /**
     * Written to the title bar once, in onViewCreated; setting it later does not change the shown
     * title.
     */
    public String chatTitle = "";

    static {
        Companion = new ChatDialog.Companion();
        TAG = ChatDialog.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_dialog_chat;
    }

    @Override
    public boolean shouldDimBackground() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bottom gravity makes the dialog rise from the bottom edge, and this pairs with the
        // rising animation style set next.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // The dialog and its window are fetched again and null-checked at each step, so a missing
        // dialog or window just skips the animation.
        Dialog animatedDialog = getDialog();
        final WindowManager.LayoutParams lp = animatedDialog != null && animatedDialog.getWindow() != null
            ? animatedDialog.getWindow().getAttributes() : null;
        if (lp != null) {
            lp.windowAnimations = R.style.Animation_Bottom_Rising;
        }

        // Registration makes the two @Subscribe methods receive events. onDestroy undoes it, and
        // EventBus rejects a second registration of the same object.
        EventBus.getDefault().register(this);

        ((TitleBar) getView().findViewById(R.id.titleBar)).setTitle(chatTitle);
        ((TitleBar) getView().findViewById(R.id.titleBar)).setOnClickLeftListener(new TitleBar.OnClickLeftListener() {
            @Override
            public void onClickLeft(View v, boolean isDoubleClick) {
                dismiss();
            }
        });
        ((TitleBar) getView().findViewById(R.id.titleBar)).setRightImgColor(ContextCompat.getColor(requireContext(), R.color.common_icon_tint_color));
        ((TitleBar) getView().findViewById(R.id.titleBar)).setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight(View v, int rightImgPos) {
                showChatOptions();
            }
        });

        // A new ChatFragment is built on every view creation. Its arguments are copied from the
        // fields at this moment, and "isHalf" is always true for this dialog.
        chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("chatId", chatId);
        args.putInt("historyUnread", historyUnread);
        args.putBoolean("isHalf", true);
        Objects.requireNonNull(chatFragment).setArguments(args);
        // The child fragment manager ties the chat fragment's life to this dialog. commit() is
        // asynchronous, so the fragment is attached later, not before this method returns.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.chatFrameLayout, Objects.requireNonNull(chatFragment))
            .commit();
    }

    /**
     * Read by the anonymous listeners below, which see the chatId value current at click time.
     */
    public final String getChatId() {
        return chatId;
    }

    /**
     * Opens the item menu from getTaMenuItems. Index 0 opens the user's profile, index 1 deletes
     * the friend, and other indexes do nothing. It returns early on an empty chatId or when the
     * fragment is detached and getContext() is null.
     */
    public final void showChatOptions() {
        if (chatId.isEmpty()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        ItemDialog.Companion.show(
            context, ItemDialog.ItemDialogMenus.instance.getTaMenuItems(), new ItemDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        UserMainActivity.Companion.startWithId(
                            Objects.requireNonNull(getContext()), Long.parseLong(getChatId()));

                    } else if (index == 1) {
                        // The request is auto-disposed through RxLifecycleUtils. On success it
                        // shows a toast and posts a DeleteFriend event carrying the same numeric
                        // id, so subscribers such as the friend page can react.
                        FriendApi.Companion.getFriendApi().deleteFriend(Long.parseLong(getChatId()))
                            .as(RxLifecycleUtils.autoDispose())
                            .subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                                @Override
                                public void onSuccess(Object hidden) {
                                    ToastUtils.showToast(ChatDialog.this.getString(R.string.delete_friend_success));
                                    EventBus.getDefault().post(new ChatFriendPageFragment.DeleteFriend(
                                        Long.parseLong(getChatId())));
                                }

                                @Override
                                public void onError(HttpErrorException p0) {
                                }
                            });
                    }
                }
            });
    }

    /**
     * For Kotlin callers, where ChatDialog.Companion names the nested class: same as
     * Companion.show.
     */
    public static void showDialog(Context context, String chatId, String chatTitle) {
        Companion.show(context, chatId, chatTitle);
    }

    /**
     * This setter and the next two must be called before the dialog's view is created, because
     * onViewCreated reads the fields only once.
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatTitle(String chatTitle) {
        this.chatTitle = chatTitle;
    }

    public void setHistoryUnread(int unread) {
        historyUnread = unread;
    }

    @Override
    public void onDestroy() {
        // If interceptClose() returns true, the super call and the EventBus call still run before
        // returning. requireNonNull throws if chatFragment was never assigned, that is,
        // before onViewCreated.
        if (Objects.requireNonNull(chatFragment).interceptClose()) {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            return;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any posted DismissEvent, whatever its payload. Using
     * dismissAllowingStateLoss lets it close even after the activity has saved its state.
     * ChatTabDialog subscribes to the same event, so one post closes both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDismiss(DismissEvent dismiss) {
        dismissAllowingStateLoss();
    }

    /**
     * Any MessageInfo posted on EventBus while this dialog is registered is sent through the chat
     * fragment with false as the second argument. Before onViewCreated the message is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSendChatMessage(MessageInfo message) {
        if (chatFragment != null) {
            Objects.requireNonNull(chatFragment).sendMessage(message, false);
        }
    }

    /**
     * An EventBus message whose only purpose is to close the chat dialogs; its string field only
     * takes part in equality and printing.
     */
    public static final class DismissEvent {

        public String empty;

        public DismissEvent(String empty) {
            this.empty = empty;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DismissEvent)) {
                return false;
            }
            DismissEvent other = (DismissEvent) o;
            if (!Objects.equals(empty, other.empty)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // This dereferences empty, so hashCode needs a non-null value, while equals accepts
            // null through Objects.equals.
            return empty.hashCode();
        }

        @Override
        public String toString() {
            return "ChatDialogDismiss(empty=" + this.empty + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getTag() {
            return ChatDialog.TAG;
        }

        /**
         * The dialog is created only in the onAccepted callback. If the context is neither a
         * FragmentActivity nor a Fragment, nothing is shown and no error is raised.
         */
        public final void show(Context context, String chatId, String chatTitle) {
            FriendManager.INSTANCE.verifyChatPermission(chatId, new FriendManager.FriendCallback() {
                @Override
                public void onRejected() {
                    // On rejection no dialog is created; the user only sees the toast.
                    ToastUtils.showToast(context.getString(R.string.wealth_level_send_enable));
                }

                @Override
                public void onAccepted() {
                    ChatDialog dialog = new ChatDialog();
                    dialog.setChatId(chatId);
                    dialog.setChatTitle(chatTitle);
                    if (context instanceof FragmentActivity) {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        dialog.show(fm, ChatDialog.Companion.getTag());
                    } else if (((Object) context) instanceof Fragment) {
                        FragmentManager fm = ((Fragment) (Object) context).getChildFragmentManager();
                        dialog.show(fm, ChatDialog.Companion.getTag());
                    }
                }
            });
        }

        /**
         * Works like show, but also passes the unread count and false as the extra
         * permission-check argument. It relays the outcome to listener: onRejected runs before the
         * toast, and onAccepted runs after the show attempt.
         */
        public final void showWithListener(Context context,
                                           String chatId,
                                           String chatTitle,
                                           int unread,
                                           FriendManager.FriendCallback listener) {
            FriendManager.INSTANCE.verifyChatPermission(chatId, new FriendManager.FriendCallback() {
                @Override
                public void onRejected() {
                    listener.onRejected();
                    ToastUtils.showToast(context.getString(R.string.wealth_level_send_enable));
                }

                @Override
                public void onAccepted() {
                    ChatDialog dialog = new ChatDialog();
                    dialog.setChatId(chatId);
                    dialog.setChatTitle(chatTitle);
                    dialog.setHistoryUnread(unread);
                    if (context instanceof FragmentActivity) {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        dialog.show(fm, ChatDialog.Companion.getTag());
                    } else if (((Object) context) instanceof Fragment) {
                        FragmentManager fm = ((Fragment) (Object) context).getChildFragmentManager();
                        dialog.show(fm, ChatDialog.Companion.getTag());
                    }
                    // This runs even when the context matched neither branch and no dialog was
                    // shown.
                    listener.onAccepted();
                }
            }, false);
        }
    }
}
