/*
 * A bottom popup that shows the result of a box draw: the amount won with an inline diamond icon,
 * the cost of one draw and of ten draws, and the won gifts revealed one by one.
 * DialogLauncher.show sets the lottery result, config and listener before the popup is shown, and
 * onCreate reads them, so a dialog built any other way would meet null fields. onCreate binds the
 * text and click handlers, then 200 ms later passes the win record to showResultList.
 * showResultList splits the record into one or two rows and schedules each card's fill-in and
 * scale animation at growing delays kept in delayTime. Outside juvenile mode, the replay buttons
 * report 1 or 10 to the listener and close the popup.
 */
package com.live.voice_room.bussness.live.features.box.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiConfig;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiLottery;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import app.ui.widget.ViewExtensions;
import app.device.DensityUtil;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.ui.popup.ImagePreviewDialogBuilder;
import app.user.session.UserSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.StringsKt;

public final class BoxResultNewDialog extends BottomPopupView {

    /**
     * Static entry point: callers open the dialog through Companion.show, which sets the fields
     * onCreate needs.
     */
    public static final DialogLauncher Companion = new DialogLauncher();

    private KoiLottery koiLottery;

    private KoiConfig koiConfig;

    /**
     * Receives the number of draws chosen for a replay, 1 or 10. It may be null, and then the
     * replay buttons only close the dialog.
     */
    private Function1<? super Integer, Unit> mListener;

    /**
     * Running delay in ms shared by both rows, so second-row cards continue the sequence after the
     * first row. Each card adds 150 and the value is never reset.
     */
    private long delayTime;

    public BoxResultNewDialog(Context context) {
        super(context);
    }


    /**
     * Shows the cost of one draw and of ten draws, each led by the same coin icon sized 9x12 dp.
     * The bounds must be set because setCompoundDrawablesRelative uses the drawable's bounds as
     * given.
     */
    private final void setWinNum(int once, int tenTimes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_box_coin);
        Intrinsics.checkNotNull(drawable);
        drawable.setBounds(0, 0, DensityUtil.dp2px(9f), DensityUtil.dp2px(12f));
        ((TextView)findViewById(R.id.tvEveryUseDia)).setText(String.valueOf(once));
        ((TextView)findViewById(R.id.tvEveryUseDia)).setCompoundDrawablesRelative(drawable, null, null, null);
        ((TextView)findViewById(R.id.tvTensUseDia)).setText(String.valueOf(tenTimes));
        ((TextView)findViewById(R.id.tvTensUseDia)).setCompoundDrawablesRelative(drawable, null, null, null);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.live_box_dialog_result;
    }

    @Override
    public int getMaxWidth() {
        // Using the screen width as the maximum lets the popup span the full width.
        return DensityUtil.getScreenWidth();
    }



    @Override
    public void onCreate() {
        super.onCreate();
        setWinNum(koiConfig.getEveryUseDia(), koiConfig.getTensUseDia());
        Context drawable = getContext();
        ImageSpan imageSpan = new ImageSpan(drawable, R.mipmap.ic_box_diamond, DynamicDrawableSpan.ALIGN_CENTER);
        Context self = getContext();
        // The koi_result string is formatted with the win worth, and the formatted text also
        // carries a "*" marker for the icon.
        SpannableString ss = new SpannableString(self.getString(R.string.koi_result, koiLottery.getWinDiamondWorth()));
        String winMoney = String.valueOf(koiLottery.getWinDiamondWorth());
        // The "*" placeholder in the text is replaced by the diamond icon
        int star = StringsKt.indexOf(ss, "*", 0, false);
        // Finds the amount in the formatted text so it can be coloured. For example, worth 520
        // gives winMoney "520", which is coloured over its three characters.
        int start = StringsKt.indexOf(ss, winMoney, 0, false);
        // Both the icon span and the colour span are applied only when the amount appears in the
        // text.
        if (start >= 0) {
            ss.setSpan(imageSpan, star, star + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ViewExtensions.setForegroundColorSpan(ss,android.graphics.Color.parseColor("#FCEE68"), start, start + winMoney.length());
        }
        ((TextView)findViewById(R.id.tvResult)).setText(ss);


        ViewExtensions.addClickScale(((ConstraintLayout)findViewById(R.id.againOneId)), 0.84f, 200);
        // In juvenile mode a toast blocks the replay and the dialog stays open. Otherwise the
        // listener gets 1 and the dialog closes.
        ViewExtensions.setDebouncedClickListener(((ConstraintLayout)findViewById(R.id.againOneId)), view -> {
            if (UserSession.isJuvenileModeOpen()) {
                ToastUtils.show(getContext().getString(R.string.str_juvenile_use_restrict));
            } else {
                Function1<? super Integer, Unit> function1 = mListener;
                if (function1 != null)
                    function1.invoke(Integer.valueOf(1));
                dismiss();
            }
        });

        ViewExtensions.addClickScale(((ConstraintLayout)findViewById(R.id.againTenId)), 0.84f, 200);
        // Same flow as the single replay, but the listener gets 10.
        ViewExtensions.setDebouncedClickListener( ((ConstraintLayout)findViewById(R.id.againTenId)), view -> {
            if (UserSession.isJuvenileModeOpen()) {
                ToastUtils.show(getContext().getString(R.string.str_juvenile_use_restrict));
            } else {
                Function1<? super Integer, Unit> function1 = mListener;
                if (function1 != null)
                    function1.invoke(Integer.valueOf(10));
                dismiss();
            }
        });
        ((ImageView)findViewById(R.id.ivClose)).setOnClickListener(v -> dismiss());
        // The gift reveal is scheduled 200 ms after creation. It is scheduled only if the close
        // button is found and the popup is not already dismissed at this point.
        if(((ImageView)findViewById(R.id.ivClose)) != null && !isDismiss()) {
            ((ImageView)findViewById(R.id.ivClose)).postDelayed(() -> showResultList(koiLottery.getWinRecord()), 200);
        }
    }

    // Up to four gifts fit in one row; five to seven are split across two rows
    private void showResultList(List<KoiLottery.WinGift> winRecord) {
        Integer valueOf = winRecord == null ? null : winRecord.size();
        // Sizes 1 to 4 all go into the first row, and the second row is hidden.
        if (((valueOf != null && valueOf.intValue() == 1) || (valueOf != null && valueOf.intValue() == 2)) || (valueOf != null && valueOf.intValue() == 3) || (valueOf != null && valueOf.intValue() == 4)) {
            showResultList(((LinearLayout)findViewById(R.id.llGift)), winRecord);
            ((LinearLayout)findViewById(R.id.llGift2)).setVisibility(View.GONE);
        } else {
            // For example, 5 gifts put indexes 0–1 in the first row and 2–4 in the second. For
            // sizes 5 to 7 the second row always gets the last three.
            if (valueOf != null && valueOf.intValue() == 5) {
                showResultList(((LinearLayout)findViewById(R.id.llGift)), winRecord.subList(0, 2));
                showResultList(((LinearLayout)findViewById(R.id.llGift2)), winRecord.subList(2, 5));
            } else if (valueOf != null && valueOf.intValue() == 6) {
                showResultList(((LinearLayout)findViewById(R.id.llGift)), winRecord.subList(0, 3));
                showResultList(((LinearLayout)findViewById(R.id.llGift2)), winRecord.subList(3, 6));
            } else {
                if (valueOf != null && valueOf.intValue() == 7) {
                    showResultList(((LinearLayout)findViewById(R.id.llGift)), winRecord.subList(0, 4));
                    showResultList(((LinearLayout)findViewById(R.id.llGift2)), winRecord.subList(4, 7));
                } else {
                    // A null, empty or longer-than-seven record shows nothing.
                    return;
                }
            }
            ((LinearLayout)findViewById(R.id.llGift2)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * First inflates one card per gift so every child exists before any delayed fill-in runs. Card
     * i in the row then receives gift i of the list.
     */
    private void showResultList(LinearLayout llGift, List<KoiLottery.WinGift> winRecord) {
        for (KoiLottery.WinGift iterator : winRecord) {
            llGift.addView(FrameLayout.inflate(getContext(), R.layout.live_box_rank_item, null));
        }

        int index = 0;
        for (KoiLottery.WinGift winGift : winRecord) {
            // For example, rows of 2 and 3 gifts give delays of 150 and 300, then 450, 600 and 750
            // ms. These are counted from when showResultList runs, which is 200 ms after creation.
            delayTime += 150;
            int finalIndex = index;
            postDelayed(() -> {
                // Skips the fill-in if the dialog was closed before this delay elapsed.
                if (isDismiss())
                    return;
                View v = llGift.getChildAt(finalIndex);
                ImageLoader2.load(getContext(), (ImageView) v.findViewById(R.id.iv_bg), winGift.getGiftIcon());
                ((TextView) v.findViewById(R.id.tv_name)).setText(winGift.getGiftName() + "x" + winGift.getGiftNum());
                TextView mTvContent = v.findViewById(R.id.tv_diamond1);
                Drawable supportDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_diamond_32x28);
                Intrinsics.checkNotNull(supportDrawable);
                // Intrinsic bounds are required, since compound drawables without bounds are not
                // drawn at a visible size.
                supportDrawable.setBounds(0, 0, supportDrawable.getIntrinsicWidth(), supportDrawable.getIntrinsicHeight());
                mTvContent.setCompoundDrawablesRelative(supportDrawable, null, null, null);
                mTvContent.setText(String.valueOf(winGift.getDiamondNum()));
                // Pop-in effect: the card scales from 80% to 110% and settles at 100% over 200 ms.
                PropertyValuesHolder scanX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.1f, 1f);
                PropertyValuesHolder scanY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.1f, 1f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, scanX, scanY);
                animator.setDuration(200);
                animator.start();
            }, delayTime);
            index++;
        }
    }

    public static final class DialogLauncher {
        public DialogLauncher() {
        }

        public final void show(Context context, KoiLottery lottery, KoiConfig koiConfig, Function1<? super Integer, Unit> listener) {
            // With no result or no config, no dialog is shown.
            if (lottery == null || koiConfig == null)
                return;
            BoxResultNewDialog dialog = new BoxResultNewDialog(context);
            dialog.koiLottery = lottery;
            dialog.koiConfig = koiConfig;
            dialog.mListener = listener;
            // Shows the popup with a scale-and-fade animation and no shadow background. It closes
            // on a tap outside.
            new ImagePreviewDialogBuilder.PopupBuilder(context)
                    .animation(PopupAnimation.ScaleAlphaFromCenter)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .asCustom(dialog)
                    .show();
        }
    }
}
