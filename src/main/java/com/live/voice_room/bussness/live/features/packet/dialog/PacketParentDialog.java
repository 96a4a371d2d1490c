/*
 * Base for the two packet-open popups. It holds the packet result and a callback listener, and
 * implements the accept-one and accept-all actions that subclasses bind to their buttons. Both
 * actions dismiss the popup and report to the listener, then after five seconds re-fetch the user
 * info so that DiamondBalanceSubscriber publishes the new balance. While shown, the popup listens
 * on the default EventBus and dismisses itself on any CloseEvent. Launcher picks the subclass and
 * shows it through XPopup.
 */
package com.live.voice_room.bussness.live.features.packet.dialog;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import app.user.session.UserSession;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.features.packet.data.PacketApi;
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketOneResultBean;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import app.device.ClickGuard;
import app.device.DensityUtil;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @title: 父Dialog
 * 说明:
 * 1，包括返回gift领取弹窗和diamond领取弹窗，以及领取包裹的所有动作
 */
public abstract class PacketParentDialog extends CenterPopupView {
    /**
     * Set by Launcher before the popup is shown, since subclasses read it in onCreate.
     */
    private PacketOneResultBean packetResult;
    private DialogListener listener;

    /**
     * show checks only GiftPacketType. Any other value, not just 2, opens the diamond dialog.
     */
    public static final int GiftPacketType = 1;
    public static final int DiamondPacketType = 2;

    /**
     * 弹窗启动器
     */
    public static final Launcher Companion = new Launcher();

    /**
     * 构造
     */
    public PacketParentDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is undone in dismiss, so a popup receives CloseEvent only while it is open.
        EventBus.getDefault().register(this);
        // This private setup makes the acceptOneTv button only dismiss and call onDismissed.
        // Subclasses run their own setup afterwards and replace that listener with acceptOne.
        initView();
    }

    @Override
    public int getMaxWidth() {
        // Leaves 48dp of margin on each side. For example, if dp2px(48f) returns 144 on a
        // 1080-pixel-wide screen, the width is 1080 - 288 = 792.
        return DensityUtil.getScreenWidth() - DensityUtil.dp2px(48f) * 2;
    }

    @Override
    public void dismiss() {
        //dismiss后不再接收关闭事件
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void closeEventBus(CloseEvent closeEvent) {
        dismiss();
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final DialogListener getListener() {
        return listener;
    }

    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public final PacketOneResultBean getPacketResult() {
        return packetResult;
    }

    public final void setPacketResult(PacketOneResultBean packetResult) {
        this.packetResult = packetResult;
    }

    /**
     * Fetches the current user's info and lets DiamondBalanceSubscriber post and store the new
     * balance. Nothing is subscribed when the API call or the lifecycle wrapper returns null.
     */
    private final void delayGetDiamond() {
        Observable userInfo = UserApi.Companion.getInstance().getUserInfo(UserSession.INSTANCE.getUserId(), false, 0);
        if (userInfo != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) userInfo.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                proxy.subscribe(new DiamondBalanceSubscriber());
            }
        }
    }

    private final void initView() {
        ((TextView) findViewById(R.id.acceptOneTv)).setOnClickListener(view -> {
            dismiss();
            DialogListener listener = getListener();
            if (listener != null) {
                listener.onDismissed();
            }
        });
    }

    public void acceptOne() {
        // Fast repeated taps are dropped before anything runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The balance refresh is scheduled for five seconds later, after the popup has already
        // been dismissed. This method calls no accept API itself.
        new Handler().postDelayed(() -> {
            delayGetDiamond();
        }, 5 * 1000L);
        dismiss();
        DialogListener listener = this.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void acceptAll() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Unlike acceptOne, this waits for the server. Only on success is the refresh scheduled
        // and onAccepted reported. On error the popup still closes, the error message (or null) is
        // toasted, and the listener is not called.
        PacketApi.Companion.getInstance().acceptAllPacket()
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onSuccess(Object ignoreBean) {
                        new Handler().postDelayed(() -> {
                            delayGetDiamond();
                        }, 5 * 1000L);
                        PacketParentDialog.this.dismiss();
                        DialogListener listener = PacketParentDialog.this.getListener();
                        if (listener != null) {
                            listener.onAccepted();
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        PacketParentDialog.this.dismiss();
                        ToastUtils.show(e == null ? null : e.getMessage());
                    }
                });
    }

    /**
     * 弹窗启动器
     */
    public static final class Launcher {
        /**
         * 展示
         */
        public final void show(Context context, int packetType, PacketOneResultBean packetResult, DialogListener listener) {
            PacketParentDialog dialog;
            if (packetType == GiftPacketType) {
                dialog = new PacketGiftOpenDialog(context);
            } else {
                dialog = new PacketDiamondOpenDialog(context);
            }
            // The result and listener are set before show because the subclass onCreate reads the
            // result to fill its views.
            dialog.setPacketResult(packetResult);
            dialog.setListener(listener);
            // Outside taps and the back key cannot close the popup. It closes only through its
            // buttons, a finished accept-all call or a CloseEvent.
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(dialog).show();
        }
    }

    /**
     * 定义回调接口
     */
    public interface DialogListener {
        void onDismissed();

        void onAccepted();
    }

    /**
     * Posted on the default EventBus to close any registered packet popup. Equality and hash
     * depend only on the none payload.
     */
    public static final class CloseEvent {
        public Object none;

        public CloseEvent(Object none) {
            this.none = none;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CloseEvent)) {
                return false;
            }
            CloseEvent closeEvent = (CloseEvent) other;
            return Objects.equals(this.none, closeEvent.none);
        }

        @Override
        public int hashCode() {
            Object none = this.none;
            if (none == null) {
                return 0;
            }
            return none.hashCode();
        }

        @Override
        public String toString() {
            return "CloseEvent(none=" + this.none + ")";
        }
    }
}
