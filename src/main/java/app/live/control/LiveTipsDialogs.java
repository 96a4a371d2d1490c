/*
 * Builds and shows the confirmation and notice dialogs used in a live room, each as a TipsDialog
 * shown on the given FragmentManager. Every method looks up its localized strings through
 * TopActivityResources when it is called, adds buttons in a fixed order and passes the caller's
 * click listener to show. The dialogs differ only in message, title, button texts and colors,
 * gravity and whether they can be cancelled.
 */
package app.live.control;

import android.graphics.Color;
import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.dialog.tips.TipsDialog;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.device.TopActivityResources;

public final class LiveTipsDialogs {
    /**
     * Singleton with no state; any method can be called repeatedly, and each call builds and shows
     * a new dialog.
     */
    public static final LiveTipsDialogs instance = new LiveTipsDialogs();

    private LiveTipsDialogs() {
    }

    /**
     * Buttons are added cancel first, then the voice-link action, so the listener must tell them
     * apart by that order.
     */
    public final void showNoAuthDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.other_no_authentication)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.voice_link)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * The title is set explicitly to an empty string; buttons are cancel, then ok.
     */
    public final void showCountZeroDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setTitle("").setMessage(TopActivityResources.INSTANCE.getString(R.string.count_zero_info)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.ok)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * Unlike the other dialogs, the leave action comes first and cancel second, each with its own
     * explicit color; a listener written for cancel-first order would act on the wrong button
     * here.
     */
    public final void showLeaveChargeRoomDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setTitle("").setMessage(TopActivityResources.INSTANCE.getString(R.string.leave_charge_room_tip)).addColoredButton(TopActivityResources.INSTANCE.getString(R.string.leave), Color.parseColor("#FF2450")).addColoredButton(TopActivityResources.INSTANCE.getString(R.string.cancel), Color.parseColor("#212122")).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * The message is chosen when the method is called: an anchor sees the close-room text, anyone
     * else the leave-room text. The text is centered; buttons are cancel, then ok.
     */
    public final void showCloseOrLeaveDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        boolean isAnchor = LiveRoomManager.Companion.getInstance().isAnchor();
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setGravity(Gravity.CENTER).setMessage(TopActivityResources.INSTANCE.getString(isAnchor ? R.string.str_close_live_room : R.string.are_you_leave_room)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.ok)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * Confirms clearing a list; the second button uses the finish text.
     */
    public final void showClearListDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.are_you_clear_list)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.timepicker_finish)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * Offers cancel, then a go-to-authentication button.
     */
    public final void showAuthNeededDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.live_need_authentication)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.go_authentication)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * Same buttons as showAuthNeededDialog, but with the message that asks the user to go and
     * authenticate.
     */
    public final void showGoAuthDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.no_authentication_please_go)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.go_authentication)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * The only dialog here with a real title; it confirms taking a linked user down, with cancel,
     * then ok.
     */
    public final void showDownLinkDialog(FragmentManager fm, TipsDialog.OnBtnClickListener onBtnClickListener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setTitle(TopActivityResources.INSTANCE.getString(R.string.prompt)).setMessage(TopActivityResources.INSTANCE.getString(R.string.are_you_sure_down_linker)).addButton(TopActivityResources.INSTANCE.getString(R.string.cancel)).addButton(TopActivityResources.INSTANCE.getString(R.string.ok)).setFragmentManager(fm);
        builder.show(onBtnClickListener);

    }

    /**
     * Has a single finish button and is marked not cancelable, so the button is the intended way
     * to close it.
     */
    public final void showKickedOfflineDialog(FragmentManager fm, TipsDialog.OnBtnClickListener listener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.kicked_offline)).addButton(TopActivityResources.INSTANCE.getString(R.string.timepicker_finish)).setCancelable(false).setFragmentManager(fm);
        builder.show(listener);

    }

    /**
     * Also has a single finish button, but does not call setCancelable, so it keeps the builder's
     * default.
     */
    public final void showRoomInfoDialog(FragmentManager fm, TipsDialog.OnBtnClickListener listener) {
        TipsDialog.Builder builder = (new TipsDialog.Builder()).setMessage(TopActivityResources.INSTANCE.getString(R.string.tick_room_info)).addButton(TopActivityResources.INSTANCE.getString(R.string.timepicker_finish)).setFragmentManager(fm);
        builder.show(listener);

    }
}
