/*
 * A bottom popup menu of actions on another user: report, block and, when already following,
 * unfollow. DialogLauncher.show skips the logged-in user's own id and sets userId, isAttention and
 * listener before the popup is shown, because onCreate reads isAttention to build the rows.
 * Tapping report swaps the rows for eight report reasons via showPortDialog. A reason or block is
 * sent through commitReport with the row id as the report type. Unfollow goes through
 * onCancelAttention, which on success posts an AttentionBus event and then notifies the listener.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.live.voice_room.event.AttentionBus;
import com.lxj.xpopup.core.BottomPopupView;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.device.DensityUtil;
import app.device.ToastUtils;
import app.user.session.UserSession;
import app.ui.popup.ImagePreviewDialogBuilder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public final class UserMenuDialog extends BottomPopupView implements View.OnClickListener {

    /**
     * Shared launcher instance; the null marker constructor just delegates to the no-argument one.
     */
    public static final DialogLauncher Companion = new DialogLauncher(null);

    /** Kotlin callers write UserMenuDialog.show(context, userId, isAttention, listener). */
    public static void show(Context context, long userId, boolean isAttention, OnCancelAttentionListener listener) {
        Companion.show(context, userId, isAttention, listener);
    }

    /**
     * Must be set before the popup is created, since onCreate passes it to getUserItemHandler;
     * true adds the unfollow row with id 3.
     */
    private boolean isAttention;

    /**
     * Target user's id, sent with both the report and the cancel-attention requests.
     */
    private long userId;

    /**
     * Called only after a cancel-attention request succeeds; the launcher rejects null, but
     * onCancelAttention still checks for it.
     */
    private OnCancelAttentionListener listener;

    /**
     * Rows currently shown: the user menu after onCreate, replaced by the report reasons in
     * showPortDialog.
     */
    private List<MenuItem2> itemList;

    public interface OnCancelAttentionListener {
        void onAttentionCancelled();
    }

    /**
     * One menu row: id selects the action or report type, value is the label, color is a resolved
     * color int (not a resource id), and drawableResource is the start icon, 0 for report reasons,
     * which are drawn without icons.
     */
    public static final class MenuItem2 {

        public int id;

        public String value;

        public int color;

        public int drawableResource;

        public MenuItem2(int id, String value, int color, int drawableResource) {
            Intrinsics.checkNotNullParameter(value, "value");
            this.id = id;
            this.value = value;
            this.color = color;
            this.drawableResource = drawableResource;
        }

        public final int getColor() {
            return color;
        }

        public final int getDrawableResource() {
            return drawableResource;
        }

        public final int getId() {
            return id;
        }

        public final String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MenuItem2)) {
                return false;
            }
            MenuItem2 that = (MenuItem2) other;
            if (id != that.id) {
                return false;
            }
            if (!Intrinsics.areEqual(value, that.value)) {
                return false;
            }
            if (color != that.color) {
                return false;
            }
            if (drawableResource != that.drawableResource) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the same four fields with the multiplier 31, so equal items get equal hashes.
            int result = id;
            return (((result * 31 + value.hashCode()) * 31 + color) * 31) + drawableResource;
        }

        @Override
        public String toString() {
            return "Item(id=" + id + ", value=" + value + ", color=" + color + ", drawableResource=" + drawableResource + ')';
        }
    }

    public static final class DialogLauncher {
        public DialogLauncher() {
        }

        public DialogLauncher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns without showing anything when userId equals the session's user id; context and
         * listener must be non-null.
         */
        public final void show(Context context, long userId, boolean isAttention, OnCancelAttentionListener listener) {

            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(listener, "listener");
            // No menu for the logged-in user's own profile
            if (userId == UserSession.INSTANCE.getUserId()) {
                return;
            }

            // Fields are assigned before asCustom(...).show(), so they are in place when onCreate
            // runs.
            UserMenuDialog dialog = new UserMenuDialog(context);
            dialog.userId = userId;
            dialog.isAttention = isAttention;
            dialog.listener = listener;

            // Lets a tap outside the popup close it, alongside the cancel button.
            new ImagePreviewDialogBuilder
                    .PopupBuilder(context)
                    .setDismissOnTouchOutside(Boolean.TRUE)
                    .asCustom(dialog).show();
        }
    }

    public UserMenuDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Replaces the rows inside the same open popup with the report reasons; the cancel button is a
     * separate view and stays.
     */
    private final void showPortDialog() {
        ((LinearLayout) this.findViewById(R.id.list_item)).removeAllViews();
        // Rows built here use a centered label with no icon, so drawableResource 0 is never read.
        itemList = getReportItemHandler();

        // Each row is full width and 48dp tall. All rows share this one params object.
        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48));
        rowParams.gravity = Gravity.CENTER;
        Iterator iterator = itemList.iterator();

        while (iterator.hasNext()) {
            MenuItem2 item = (MenuItem2) iterator.next();
            final TextView tv = new TextView(this.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(item.getValue());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(item.getColor());
            // Dismisses at once, while the report request keeps running; its callbacks call
            // dismiss again.
            tv.setOnClickListener(view -> {
                onPositionClick(item.getId());
                dismiss();
            });
            ((LinearLayout) this.findViewById(R.id.list_item)).addView(tv, rowParams);
        }
    }

    /**
     * Report reason ids 11 to 18 go straight to the server as the report type.
     */
    private final List<MenuItem2> getReportItemHandler() {
        return CollectionsKt.listOf(
                new MenuItem2(11, getContext().getString(R.string.report_1), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(12, getContext().getString(R.string.report_2), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(13, getContext().getString(R.string.report_3), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(14, getContext().getString(R.string.report_4), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(15, getContext().getString(R.string.report_5), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(16, getContext().getString(R.string.report_6), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(17, getContext().getString(R.string.report_7), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0),
                new MenuItem2(18, getContext().getString(R.string.report_8), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), 0));
    }

    /**
     * Gives three rows when following (report, block, unfollow) and two otherwise.
     */
    private final List<MenuItem2> getUserItemHandler() {

        List<MenuItem2> list;
        if (isAttention) {
            list = CollectionsKt.listOf(
                    new MenuItem2(1, getContext().getString(R.string.report), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), R.mipmap.ic_menu_report),
                    new MenuItem2(2, getContext().getString(R.string.block), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), R.mipmap.ic_menu_block),
                    new MenuItem2(3, getContext().getString(R.string.attention_cancel), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), R.mipmap.ic_menu_cancel_attention));

        } else {
            list = CollectionsKt.listOf(
                    new MenuItem2(1, getContext().getString(R.string.report), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), R.mipmap.ic_menu_report),
                    new MenuItem2(2, getContext().getString(R.string.block), ContextCompat.getColor(getContext(), R.color.color_general_child_tv_2), R.mipmap.ic_menu_block));
        }

        return list;
    }

    // Blocking (type 2) shows a success toast, any report thanks the user; same on error
    private final void commitReport(int type) {
        // The subscription is bound through autoDispose, and the observer is built with showError
        // false, since both callbacks show their own toast.
        UserApi.Companion.getInstance()
                .userReport(userId, type)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions().setShowError(false)) {

                    @Override
                    public void onSuccess(Object data) {
                        UserMenuDialog.this.dismiss();
                        // Example: block sends type 2 and shows the success string; reason 11
                        // shows the feedback thanks.
                        ToastUtils.show(type == 2 ? UserMenuDialog.this.getContext().getString(R.string.success) : UserMenuDialog.this.getContext().getString(R.string.think_feedback));
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        UserMenuDialog.this.dismiss();
                        ToastUtils.show(type == 2 ? UserMenuDialog.this.getContext().getString(R.string.success) : UserMenuDialog.this.getContext().getString(R.string.think_feedback));
                    }
                });
    }

    /**
     * The row handler dismisses the popup right after calling this, so only the callbacks react to
     * the result.
     */
    private final void onCancelAttention() {
        UserApi.Companion.getInstance()
                .cancelAttention(userId)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                    @Override
                    public void onSuccess(Object data) {
                        // false marks that the current user no longer follows userId, so
                        // subscribers can update their follow state; the listener runs after the
                        // post.
                        EventBus.getDefault().post(new AttentionBus(userId, false));
                        if (listener != null) {
                            listener.onAttentionCancelled();
                        }
                    }

                    // Failures are ignored here; nothing is posted and the listener is not called.
                    @Override
                    public void onError(HttpErrorException e) {
                    }
                });
    }

    /**
     * The row id is used unchanged as the report type, e.g. 2 for block or 11 to 18 for a reason.
     */
    private final void onPositionClick(int position) {
        commitReport(position);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        // The layout must hold a LinearLayout with id list_item and an HTextView with id cancelTv,
        // both looked up by id below.
        return R.layout.user_dialog_menu_list;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Only the cancel button uses this listener; menu rows have their own click lambdas.
        if (v.getId() == R.id.cancelTv) {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        itemList = getUserItemHandler();

        final HTextView cancelView = this.findViewById(R.id.cancelTv);
        cancelView.setOnClickListener(this);

        // One params object is shared by all rows: full width and 48dp tall.
        final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48));
        rowParams.gravity = Gravity.CENTER;

        Iterator iterator = itemList.iterator();

        while (iterator.hasNext()) {
            final MenuItem2 item = (MenuItem2) iterator.next();
            final TextView tv = new TextView(this.getContext());
            // checkNotNull throws if the resource yields no drawable, so every user menu item
            // needs a real icon id, unlike the report reasons with 0.
            Drawable drawable = ContextCompat.getDrawable(getContext(), item.getDrawableResource());
            Intrinsics.checkNotNull(drawable);
            // setCompoundDrawablesRelative draws with the drawable's current bounds; without
            // setting them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Icon goes at the start side, so it follows the layout direction.
            tv.setCompoundDrawablesRelative(drawable, null, null, null);
            tv.setCompoundDrawablePadding(DensityUtil.dpToPx(16));

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(item.getValue());
            // Unlike the centered report rows, icon and label stay start-aligned and only centered
            // vertically.
            tv.setGravity(Gravity.CENTER_VERTICAL);

            tv.setTextColor(item.getColor());

            // 1 opens the report reasons, 3 cancels the follow, others are sent as a report type
            tv.setOnClickListener(view -> {
                // Report (1) keeps the popup open with the new rows, unfollow (3) dismisses right
                // away, and block (2) falls to default, sending report type 2.
                switch (item.getId()) {
                    case 1:
                        showPortDialog();
                        break;
                    case 3:
                        onCancelAttention();
                        dismiss();
                        break;
                    default:
                        onPositionClick(item.getId());
                }
            });

            ((LinearLayout) this.findViewById(R.id.list_item)).addView(tv, rowParams);
        }
    }
}
