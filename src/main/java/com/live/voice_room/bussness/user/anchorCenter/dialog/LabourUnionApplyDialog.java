/*
 * Shows a centered confirmation popup that asks the user to apply to join a guild identified by
 * labourId, with the guild name added to the title. The companion launcher's show builds the
 * dialog and sets labourId, labourName and the listener before XPopup shows it, so onCreate and
 * the click handler can read them. Pressing ok sends applyGuild(labourId, 1). Only a successful
 * reply dismisses the popup and then runs the listener, while cancel just dismisses.
 */
package com.live.voice_room.bussness.user.anchorCenter.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.ui.widget.ViewExtensions;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// 申请入会弹窗
public final class LabourUnionApplyDialog extends CenterPopupView {

    /**
     * Starts as an empty string, so without show the title would read the apply text followed by a
     * lone space. show always overwrites it before the popup is displayed.
     */
    private String labourName = "";
    private int labourId;
    private Function0<Unit> mListener;

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_labour_union_apply;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView)findViewById(R.id.tv_apply_title)).setText(getContext().getString(R.string.apply_labour_union) + " " + labourName);
        final LabourUnionApplyDialog dialog = this;
        TextView cancelView = findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelView, "tv_cancel");
        ViewExtensions.setDebouncedClickListener(cancelView, v -> {
            dialog.dismiss();
        });
        TextView okView = findViewById(R.id.tv_ok);
        Intrinsics.checkNotNullExpressionValue(okView, "tv_ok");
        // Pressing ok starts the request without dismissing, so the popup stays open until the
        // server accepts.
        ViewExtensions.setDebouncedClickListener(okView, v -> {
            dialog.applyAddLabour();
        });
    }

    private void applyAddLabour() {
        // The second argument is the constant 1 for every application sent from this dialog.
        Observable observable = LiveApi.Companion.getInstance().applyGuild(labourId, 1);
        if(observable != null) {
            // The request is routed through the lifecycle helper so the subscription follows its
            // scope. The null checks mirror Kotlin safe calls and skip the request silently.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if(proxy != null) {
                proxy.subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                    @Override
                    public void onError(HttpErrorException e) {
                        // Nothing happens on failure, so the dialog stays open and the user can
                        // tap ok again.
                        Intrinsics.checkNotNullParameter(e, "e");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The popup is dismissed before the listener runs. A null listener is
                        // allowed and simply skipped.
                        LabourUnionApplyDialog.this.dismiss();
                        if(mListener != null) {
                            mListener.invoke();
                        }
                    }
                });
            }
        }
    }

    /**
     * Static holder that callers reach as LabourUnionApplyDialog.Companion.show(...).
     */
    public static final LabourLauncher Companion = new LabourLauncher(null);

    public static final class LabourLauncher {
        public LabourLauncher() {
        }

        public LabourLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(
                Context context,
                int labourId,
                String labourName,
                Function0<Unit> listener
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(labourName, "labourName");
            // Fields are set right after construction and before show, because onCreate reads
            // labourName and the ok handler reads labourId.
            final LabourUnionApplyDialog dialog = new LabourUnionApplyDialog(context);
            dialog.labourId = labourId;
            dialog.labourName = labourName;
            dialog.mListener = listener;
            // hasShadowBg dims the screen behind the popup.
            new XPopup.Builder(context)
                    .hasShadowBg(true)
                    .asCustom(dialog)
                    .show();
        }
    }

    public LabourUnionApplyDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
