/*
 * Bottom popup for picking a birthday. The picker starts at oldValue, and each change recomputes
 * the formatted date, age and zodiac sign into fields. Confirm hands those values to the listener
 * when the date is before today. Both oldValue and listener must be set before the popup is
 * created, which DialogLauncher.show does; onCreate throws if oldValue is still null.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.util.DataPickView;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.DateUtil;
import app.device.ToastUtils;
import app.user.session.AgeCalculator;
import app.user.session.FormatUtils;
import app.ui.popup.ImagePreviewDialogBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class PickBirthdayDialog extends BottomPopupView {
    public BirthdaySelectListener listener;
    private String zodiac;
    private String birthDay;
    private String oldValue;
    /**
     * Starts as "20", but the last step of onCreate overwrites it with the age for the picker's
     * start date.
     */
    private String age = "20";
    public static final DialogLauncher Companion = new DialogLauncher(null);

    public interface BirthdaySelectListener {
        void onBirthdaySelected(String age, String zodiac, String birthDay);
    }

    public static final void showDialog(Context context, String oldValue, BirthdaySelectListener listener) {
        Companion.show(context, oldValue, listener);
    }

    public PickBirthdayDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Throws an uninitialized-property exception when no listener was set.
     */
    public final BirthdaySelectListener getListener() {
        BirthdaySelectListener birthdaySelectListener = this.listener;
        if (birthdaySelectListener != null) {
            return birthdaySelectListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("listener");
        return null;
    }

    public final void setListener(BirthdaySelectListener birthdaySelectListener) {
        Intrinsics.checkNotNullParameter(birthdaySelectListener, "<set-?>");
        this.listener = birthdaySelectListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_pick_birthday;
    }

    /**
     * The picker is set to oldValue first so that the final getDate call returns it. That call
     * fills birthDay, age and zodiac even if the user never moves the picker.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DataPickView dataPickView = findViewById(R.id.datePickerView);
        String oldValue = this.oldValue;
        if (oldValue != null) {
            dataPickView.setCheckTime(oldValue);
            ((DataPickView) findViewById(R.id.datePickerView)).setOnDateChangeListener(new DataPickView.OnDateChangeListener() {
                @Override
                public void onDateChange(Date date) {
                    Intrinsics.checkNotNullParameter(date, "date");
                    PickBirthdayDialog.this.calAgeAndConstellation(date);
                }
            });
            ((TextView) findViewById(R.id.cancelView)).setOnClickListener(view -> onCancelClick(this, view));
            ((TextView) findViewById(R.id.confirmView)).setOnClickListener(view -> onConfirmClick(this, view));
            calAgeAndConstellation(((DataPickView) findViewById(R.id.datePickerView)).getDate());
            return;
        }
        // Reached only when oldValue was never set, which happens when the dialog is built without
        // DialogLauncher.show.
        Intrinsics.throwUninitializedPropertyAccessException("oldValue");
        throw null;
    }

    private static final void onCancelClick(PickBirthdayDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    /**
     * Confirm sends age, zodiac and a date to the listener, then closes the dialog.
     */
    private static final void onConfirmClick(PickBirthdayDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // No date picked yet: hand back the value the dialog was opened with.
        if (dialog.birthDay == null || dialog.birthDay.length() == 0) {
            BirthdaySelectListener listener = dialog.getListener();
            String age = dialog.age;
            String zodiac = dialog.zodiac;
            String oldValue = dialog.oldValue;
            if (oldValue != null) {
                listener.onBirthdaySelected(age, zodiac, oldValue);
                dialog.dismiss();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("oldValue");
            throw null;
        }
        // A picked date passes only if FormatUtils.isBefore says it is earlier than today's date.
        // Otherwise the invalid-birthday toast is shown and the dialog stays open.
        if (FormatUtils.isBefore(dialog.birthDay, FormatUtils.getToday())) {
            BirthdaySelectListener listener = dialog.getListener();
            String age = dialog.age;
            String zodiac = dialog.zodiac;
            String birthDay = dialog.birthDay;
            Intrinsics.checkNotNull(birthDay);
            listener.onBirthdaySelected(age, zodiac, birthDay);
            dialog.dismiss();
            return;
        }
        ToastUtils.show(R.string.birthday_time_invalid);
    }

    /**
     * Only stores the results in fields, and nothing is shown on screen here. The fields are read
     * when Confirm is pressed.
     */
    private final void calAgeAndConstellation(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        this.birthDay = DateUtil.formatDate(date.getTime(), true);
        // MONTH is zero-based, so 1 is added: 5 March gives MONTH 2, passed as 3.
        String zodiac = AgeCalculator.formatBirthday(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // The age is kept as a string so it can go straight to the listener.
        this.age = String.valueOf(AgeCalculator.ageOf(date));
        this.zodiac = zodiac;
    }

    /**
     * Kept in the static Companion field. The marker constructor only delegates to the plain one.
     */
    public static final class DialogLauncher {
        public DialogLauncher() {
        }

        public DialogLauncher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects null arguments. It sets oldValue and the listener before show, because onCreate
         * needs oldValue and Confirm needs the listener.
         */
        public final void show(Context context, String oldValue, BirthdaySelectListener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(oldValue, "oldValue");
            Intrinsics.checkNotNullParameter(listener, "listener");
            PickBirthdayDialog dialog = new PickBirthdayDialog(context);
            dialog.oldValue = oldValue;
            dialog.setListener(listener);
            new ImagePreviewDialogBuilder.PopupBuilder(context).asCustom(dialog).show();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }
}
