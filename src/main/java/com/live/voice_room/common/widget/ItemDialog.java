/*
 * Bottom sheet that lists text options, each in its own color, above a cancel button, and reports
 * the position of the chosen one. Callers go through Companion.show, which builds the dialog,
 * stores the listener and option list on it, and hands it to XPopup with a shadow backdrop and
 * dragging off. When XPopup creates the content, onCreate adds one 70dp row per option to
 * listLayout; tapping a row calls the listener with that option's index and then dismisses, while
 * cancelTv only dismisses. ItemDialogMenus builds two ready-made option lists, resolving text and
 * colors at the moment its getters are called.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.DensityUtil;
import app.device.TopActivityResources;
import app.config.AppContext;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * itemList and listener must both be set before onCreate runs; the launcher sets them right after
 * construction and before showing.
 */
public final class ItemDialog extends BottomPopupView implements View.OnClickListener {
    /**
     * 弹窗启动器
     */
    public static final ItemDialogLauncher Companion = new ItemDialogLauncher(null);
    /** 数据源 */
    private List<ItemOption> itemList;
    /** 点击事件监听 */
    public OnItemSelectedListener listener;

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain the cancelTv and listLayout ids that onCreate looks up.
        return R.layout.common_dialog_list;
    }

    /**
     * 获取该弹窗的监听
     */
    public final OnItemSelectedListener getListener() {
        OnItemSelectedListener onItemSelectedListener = this.listener;
        if (onItemSelectedListener != null) {
            return onItemSelectedListener;
        }
        // With no listener set, this throws an uninitialized-property exception instead of
        // returning null, so a row tap then fails.
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        throw null;
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this handler; option rows get their own
        // lambdas in onCreate.
        if (v.getId() == R.id.cancelTv) {
            this.dismiss();
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

        HTextView cancelTv = findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(this);

        // Every row fills the width and is 70dp tall. All rows share this one params object.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(70f));
        params.gravity = Gravity.CENTER;

        List<ItemOption> items = itemList;
        // A list that was never set fails here with an uninitialized-property exception.
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemList");
            throw null;
        }
        // Rows are added in list order, one per option; an empty list adds no rows.
        for (final ItemOption item : items) {
            TextView textView = new TextView(getContext());
            // The 16 follows the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setText(item.getText());
            textView.setGravity(Gravity.CENTER);
            // The stored color is used directly as a color int; ItemDialogMenus passes values
            // already resolved through ContextCompat.getColor.
            textView.setTextColor(item.getColor());

            textView.setOnClickListener(view -> {
                // indexOf returns the first option equal by text and color, so for [A, B, A] a tap
                // on the last row reports 0. The listener runs before dismiss, while the dialog is
                // still showing.
                ItemDialog.this.getListener().onItemSelected(itemList.indexOf(item));

                dismiss();
            });

            ((LinearLayout) findViewById(R.id.listLayout)).addView(textView, params);
        }

    }

    /**
     * 列表弹窗的构造函数
     */
    public ItemDialog(Context context) {
        super(context);
    }

    /**
     * 弹窗的监听回调
     */
    public interface OnItemSelectedListener {
        /**
         * Receives the zero-based position of the tapped option in the list passed to show.
         */
        void onItemSelected(int index);
    }

    /**
     * 弹窗中的选项
     */
    public static final class ItemOption {
        /** 该选项的文字 */
        public String text;
        /** 该选项文字的颜色 */
        public int color;

        public ItemOption(String value, int colorId) {
            this.text = value;
            this.color = colorId;
        }

        public final int getColor() {
            return this.color;
        }

        public final String getText() {
            return this.text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItemOption)) {
                return false;
            }
            ItemOption item = (ItemOption) o;
            // Intrinsics.areEqual compares text null-safely, so two options with null text can
            // still be equal.
            if (!Intrinsics.areEqual(this.text, item.text)) return false;
            return this.color == item.color;
        }

        @Override
        public int hashCode() {
            // Agrees with equals: the same text and color give the same hash, e.g. text hash h and
            // color c give h * 31 + c.
            return (this.text.hashCode() * 31) + this.color;
        }

        @Override
        public String toString() {
            return "Item(value=" + this.text + ", color=" + this.color + ")";
        }
    }

    /**
     * 常用的选项列表
     */
    public static final class ItemDialogMenus {
        /**
         * Holds no state; each getter builds a new list per call.
         */
        public static final ItemDialogMenus instance = new ItemDialogMenus();

        /**
         * TA的主页、删除好友
         */
        public final List<ItemOption> getTaMenuItems() {
           // Index 0 is the main-page entry in black text and index 1 the delete entry in the
           // feature color, the order the listener reports.
           return CollectionsKt.listOf(new ItemOption[]{new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.ta_main), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.color_text_black)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.delete_friend), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.color_feature_2))});
        }

        /**
         * 举报原因的选项
         */
        public final List<ItemOption> getReportItems() {
            // Eight entries in one shared text color; reported indexes 0 to 7 follow report_1 to
            // report_8.
            return CollectionsKt.listOf(new ItemOption[]{new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_1), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_2), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_3), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_4), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_5), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_6), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_7), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color)), new ItemOption(TopActivityResources.INSTANCE.getString(com.ganyu.jp.haihai.shg.R.string.report_8), ContextCompat.getColor(AppContext.Companion.getContext(), com.ganyu.jp.haihai.shg.R.color.common_tv_main1_color))});
        }
    }

    /**
     * 启动器
     */
    public static final class ItemDialogLauncher {

        public final void show(Context context, List<ItemOption> itemList, OnItemSelectedListener listener) {
            // A fresh dialog per call, so nothing carries over between shows; XPopup calls
            // onCreate later, which reads the list and listener set here.
            ItemDialog itemDialog = new ItemDialog(context);
            itemDialog.setListener(listener);
            itemDialog.itemList = itemList;
            new XPopup.Builder(context).hasShadowBg(Boolean.TRUE).enableDrag(false).asCustom(itemDialog).show();
        }

        public ItemDialogLauncher() {
        }

        /**
         * The marker is ignored; Companion is built through this constructor with null.
         */
        public ItemDialogLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
