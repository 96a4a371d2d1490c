/*
 * Bottom-sheet dialog for setting a live room's welcome message and turning it on or off.
 * onViewCreated places the window at the bottom and binds listeners. It then seeds the switch and
 * text field from the room info cached in LiveRoomManager. Saving trims the text and sends it with
 * modifyWelcomeWords; on success it writes the words into the cached room info and closes.
 * Clicking the switch sends status 1 or 0 with modifyWelcomeStatus, and flips the switch back if
 * that request fails. Every view is looked up through getView on each call, so these helpers only
 * work while the fragment's view exists.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HConstraintLayout;
import com.privador.library.widget.shape.widget.HEditText;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.SimpleTextWatcher;
import app.ui.widget.ViewExtensions;

import io.reactivex.Observable;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

/**
 * 设置欢迎语
 */
public final class WelcomeEditDialog extends BaseDialogFragment {

    /**
     * Single shared instance used by the static show entry point.
     */
    public static final Companion Companion = new Companion();

    public static void show(Context context) {
        Companion.show(context);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * 展示欢迎语弹框
         */
        public final void show(Context fa) {

            // A null context opens nothing.
            if (fa == null) {
                return;
            }
            WelcomeEditDialog welcomeEditDialog = new WelcomeEditDialog();
            // The Kotlin simple class name, "WelcomeEditDialog", is used as the fragment tag.
            welcomeEditDialog.showIfAvailable(fa, Reflection.getOrCreateKotlinClass(WelcomeEditDialog.class).getSimpleName());
        }
    }

    public static final void openPanel(WelcomeEditDialog dialog, View view) {
        dialog.setPanelVisible(true);
    }

    public static final void onCancelClick(WelcomeEditDialog dialog, View view) {
        dialog.dismiss();
    }

    public static final void onSaveClick(WelcomeEditDialog dialog, View view) {
        // Surrounding whitespace is dropped before the emptiness check. For example, "  hi  " is
        // saved as "hi", while "   " becomes "" and only shows the empty-input toast.
        String words = StringsKt.trim((CharSequence) String.valueOf(dialog.etWelcome().getText())).toString();
        if (words == null || words.length() == 0) {
            ToastUtils.showToast(R.string.str_edit_welcome_empty_toast);
            return;
        }
        // The request targets the room that LiveRoomManager currently holds.
        Observable observable = LiveApi.Companion.getInstance()
                .modifyWelcomeWords(LiveRoomManager.Companion.getInstance().getRoomId1(), words);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                // No loading dialog is shown while saving.
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions().setShowDialog(false);
                proxy.subscribe(new ResultObserver<Object>(options) {
                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.showMessage(e == null ? null : e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showToast(R.string.str_save_suc);
                        // Updating the cached room info means the next opening of this dialog
                        // shows the saved words, because onViewCreated reads them from there.
                        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
                        if (roomInfo != null) {
                            roomInfo.setWelcomeWords(words);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    public static final void onSwitchClick(WelcomeEditDialog dialog, View view) {
        // Reads the switch state when the click handler runs: checked sends 1 and unchecked sends
        // 0.
        int status = dialog.welcomeSwitch().isChecked() ? 1 : 0;
        Observable observable = LiveApi.Companion.getInstance()
                .modifyWelcomeStatus(LiveRoomManager.Companion.getInstance().getRoomId1(), status);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                proxy.subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onError(HttpErrorException e) {
                        // 请求失败时恢复开关状态
                        Switch welcomeSwitch = dialog.welcomeSwitch();
                        // Flipping the switch also fires the checked-change listener, so the input
                        // views are hidden or shown again to match the restored state.
                        welcomeSwitch.setChecked(!dialog.welcomeSwitch().isChecked());
                        ToastUtils.showMessage(e != null ? e.getMessage() : null);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
                        if (roomInfo != null) {
                            // The cached status is only changed after the server accepts it, so
                            // reopening the dialog reflects the saved state.
                            roomInfo.setWelcomeStatus(status);
                        }
                    }
                });
            }
        }
    }

    public static final void onSwitchChecked(WelcomeEditDialog dialog, CompoundButton buttonView, boolean isChecked) {
        // The input views follow the switch: they are shown when it is on and hidden when it is
        // off.
        dialog.setInputVisible(isChecked);
    }

    public static final void closePanel(WelcomeEditDialog dialog, View view) {
        dialog.setPanelVisible(false);
    }

    // 拦截点击，避免传到外层
    public static final void consumeClick(View view) {
    }

    public static final void onOutsideClick(WelcomeEditDialog dialog, View view) {
        // Tapping the panel area hides the panel only while it is visible; otherwise the tap does
        // nothing.
        if (dialog.clPanel().getVisibility() == View.VISIBLE) {
            dialog.setPanelVisible(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        Dialog dl = getDialog();
        Window dlw = dl == null ? null : dl.getWindow();
        WindowManager.LayoutParams dlp = dlw == null ? null : dlw.getAttributes();
        if (dlp != null) {
            dlp.windowAnimations = R.style.Animation_Bottom_Rising;
        }
        // Listeners are bound before the switch and text are seeded. This lets setText below
        // trigger the watcher that fills in the character count. setChecked fires only the
        // checked-change listener, not the click listener, so seeding the state sends no request.
        bindListeners();
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        // When no room info is cached, the status defaults to 0 and the switch starts off.
        int welcomeStatus = roomInfo == null ? 0 : roomInfo.getWelcomeStatus();
        boolean isChecked = welcomeStatus == 1;
        welcomeSwitch().setChecked(isChecked);
        // Called explicitly because setChecked does not fire the listener when the state is
        // unchanged, such as when the switch is already off.
        setInputVisible(isChecked);
        HEditText heditText = etWelcome();
        LiveRoomInfo latestRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        String welcomeWords = latestRoomInfo == null ? null : latestRoomInfo.getWelcomeWords();
        if (welcomeWords == null) {
            welcomeWords = "";
        }
        heditText.setText(welcomeWords);
        // Limits new input to 40 characters, matching the "/40" counter.
        etWelcome().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        clContent().setOnClickListener(v -> consumeClick(v));
        // The panel's own click listener is what closes it when tapped, through onOutsideClick.
        clPanel().setOnClickListener(v -> onOutsideClick(WelcomeEditDialog.this, v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_welcome_edit;
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Returns early when there is no dialog or window yet.
        if (window == null) {
            return;
        }
        // The bottom sheet spans the full width and wraps its height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void bindListeners() {
        ViewExtensions.setDebouncedClickListener(tvTitle(), v -> openPanel(WelcomeEditDialog.this, v));
        ViewExtensions.setDebouncedClickListener(tvCancel(), v -> onCancelClick(WelcomeEditDialog.this, v));
        ViewExtensions.setDebouncedClickListener(tvSave(), v -> onSaveClick(WelcomeEditDialog.this, v));
        // Keeps the counter in step with every edit, including the initial setText in
        // onViewCreated.
        etWelcome().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s == null ? 0 : s.length();
                // For example, 12 characters shows "12/40"; a null sequence counts as 0.
                tvCount().setText(length + "/40");
            }
        });
        // The switch has two listeners: the click sends the status request, and the checked-change
        // listener only toggles the input views.
        ViewExtensions.setDebouncedClickListener(welcomeSwitch(), v -> onSwitchClick(WelcomeEditDialog.this, v));
        welcomeSwitch().setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChecked(WelcomeEditDialog.this, buttonView, isChecked));
        ViewExtensions.setDebouncedClickListener(ivBack(), v -> closePanel(WelcomeEditDialog.this, v));
    }

    public final void setPanelVisible(boolean visible) {
        HConstraintLayout container = clPanel();
        // GONE removes the panel from the layout entirely rather than just hiding it.
        container.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    public final void setInputVisible(boolean visible) {
        // INVISIBLE keeps the hidden views' space, so the sheet's height stays the same when the
        // switch is toggled.
        etWelcome().setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        tvCount().setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        tvCancel().setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
        tvSave().setVisibility(visible ? View.VISIBLE: View.INVISIBLE);
    }

    private View findInRoot(int id) {
        View root = getView();
        // Returns null before the view is created or after it is destroyed. Callers dereference
        // the result directly, so they must only run while the view exists.
        return root == null ? null : root.findViewById(id);
    }

    private View tvTitle() {
        return findInRoot(R.id.tv_title);
    }

    private HTextView tvCancel() {
        return (HTextView) findInRoot(R.id.tv_cancel);
    }

    private HTextView tvSave() {
        return (HTextView) findInRoot(R.id.tv_save);
    }

    private HEditText etWelcome() {
        return (HEditText) findInRoot(R.id.et_welcome);
    }

    private AppCompatTextView tvCount() {
        return (AppCompatTextView) findInRoot(R.id.tv_count);
    }

    private Switch welcomeSwitch() {
        return (Switch) findInRoot(R.id.welcomeSwitch);
    }

    private View ivBack() {
        return findInRoot(R.id.iv_back);
    }

    private HConstraintLayout clPanel() {
        return (HConstraintLayout) findInRoot(R.id.cl_panel);
    }

    private HConstraintLayout clContent() {
        return (HConstraintLayout) findInRoot(R.id.cl_content);
    }
}
