/*
 * Bottom popup with a wheel picker for choosing an income type from six labels (all, gift, guard,
 * radio, noble, square); it reports the choice as an int code. The launcher fills the label list,
 * stores the starting code and the listener, and then shows the popup. onCreate binds the list to
 * the wheel and scrolls it to the row for the starting code. Confirm dismisses and passes
 * getCheckGenderId's code to the listener, which turns the selected label text back into a number
 * by comparing string resources.
 */
package com.live.voice_room.bussness.user.anchorCenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.config.GenderOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设置收益类型
 */
public final class SetTypeDialog extends BottomPopupView {
    /**
     * Starting code from the caller, read only in onCreate to choose the wheel's first visible
     * row.
     */
    private int genderId;
    /**
     * Display labels in wheel order. The wheel's current item indexes this list, and
     * getCheckGenderId compares these strings.
     */
    private List<String> genderList = new ArrayList<>();
    /**
     * Must be set before confirm is pressed, because getListener throws when it is null.
     */
    public SetTypeDialog.GenderSelectionListener listener;

    public static final SetTypeDialog.GenderPickerLauncher Companion = new SetTypeDialog.GenderPickerLauncher(null);
    /**
     * Receives the numeric code of the confirmed row, for example 1 for the gift label.
     */
    public interface GenderSelectionListener {
        void onGenderSelected(int gender);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_pick_gender;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final SetTypeDialog dialog = this;
        ((TextView)findViewById(R.id.tv_pick_cancel)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        ((TextView)findViewById(R.id.tv_pick_confirm)).setOnClickListener(v -> {
            dialog.dismiss();
            // The code is read after dismiss, from the wheel's current item.
            dialog.getListener().onGenderSelected(dialog.getCheckGenderId());
        });
        ((WheelView)findViewById(R.id.wheel_view)).setAdapter(new ArrayWheelAdapter<>(genderList));
        ((WheelView)findViewById(R.id.wheel_view)).setCyclic(false);
        ((WheelView)findViewById(R.id.wheel_view)).setCurrentItem(getDefaultPosition(genderId));
        ((WheelView)findViewById(R.id.wheel_view)).setLineSpacingMultiplier(1.4F);
        ((WheelView)findViewById(R.id.wheel_view)).setDividerColor(Color.parseColor("#00000000"));
        ((WheelView)findViewById(R.id.wheel_view)).setTextColorCenter(ContextCompat.getColor(this.getContext(), R.color.common_tv_main1_color));
        ((WheelView)findViewById(R.id.wheel_view)).setTextColorOut(ContextCompat.getColor(this.getContext(), R.color.common_tv_main2_color));
        ((WheelView)findViewById(R.id.wheel_view)).setGravity(Gravity.CENTER);
        ((TextView)findViewById(R.id.tv_pick_title)).setText("");
    }

    /**
     * Finds the wheel row for a code. It walks GenderOptions' entries until a key equals data,
     * turns that entry's value (a string resource id) into text, and returns the index of that
     * text in genderList. When no key matches, the loop ends and row 0 is used.
     */
    private int getDefaultPosition(int data) {
        Iterator it = GenderOptions.instance.getOptions().entrySet().iterator();
        do {
            if(!it.hasNext()) {
                return 0;
            }
            Map.Entry entry = (Map.Entry)it.next();
            // Keys are compared as int values because the entries are read untyped.
            if(((Number)entry.getKey()).intValue() == data) {
                return this.genderList.indexOf(this.getContext().getString(((Number)entry.getValue()).intValue()));
            }
        } while(true);
    }


    /**
     * The order here fixes the wheel rows at indexes 0 to 5, which getCheckGenderId turns into
     * codes 0 to 5. It must run before onCreate so the adapter sees a filled list, and the
     * launcher calls it first.
     */
    private void setGenderList() {
        String allLabel = this.getContext().getString(R.string.in_come_all);
        Intrinsics.checkNotNullExpressionValue(allLabel, "context.getString(R.string.in_come_all)");
        this.genderList.add(allLabel);
        String giftLabel = this.getContext().getString(R.string.in_come_gift);
        Intrinsics.checkNotNullExpressionValue(giftLabel, "context.getString(R.string.in_come_gift)");
        this.genderList.add(giftLabel);
        String guardLabel = this.getContext().getString(R.string.in_come_guard);
        Intrinsics.checkNotNullExpressionValue(guardLabel, "context.getString(R.string.in_come_guard)");
        this.genderList.add(guardLabel);
        String radioLabel = this.getContext().getString(R.string.in_come_radio);
        Intrinsics.checkNotNullExpressionValue(radioLabel, "context.getString(R.string.in_come_radio)");
        this.genderList.add(radioLabel);
        String nobleLabel = this.getContext().getString(R.string.noble);
        Intrinsics.checkNotNullExpressionValue(nobleLabel, "context.getString(R.string.noble)");
        this.genderList.add(nobleLabel);
        String squareLabel = this.getContext().getString(R.string.square_income);
        Intrinsics.checkNotNullExpressionValue(squareLabel, "context.getString(R.string.square_income)");
        this.genderList.add(squareLabel);
    }

    /**
     * Maps the selected row back to a code by its text, not its index: the label at the wheel's
     * current item is checked against each string resource in turn. For example, row 4 holds the
     * noble text and yields 4. A label with no match falls through to 0, the same code as the all
     * label.
     */
    private int getCheckGenderId() {
        String gender = this.genderList.get(((WheelView)findViewById(R.id.wheel_view)).getCurrentItem());
        if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_all))) {
            return 0;
        } else {
            if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_gift))) {
                return 1;
            } else {
                if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_guard))) {
                    return 2;
                } else {
                    if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_radio))) {
                        return 3;
                    } else {
                        if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.noble))) {
                            return 4;
                        } else {
                            if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.square_income))) {
                                return 5;
                            } else {
                                // The lucky, pay-room and call labels are matched to codes 8, 9
                                // and 10. No label here yields 6 or 7.
                                if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_lucky))) {
                                    return 8;
                                } else {
                                    if(Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_pay_room))) {
                                        return 9;
                                    } else {
                                        return Intrinsics.areEqual(gender, this.getContext().getString(R.string.in_come_call)) ? 10 : 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Static holder used as SetTypeDialog.Companion.show(...).
     */
    public static final class GenderPickerLauncher {
        public GenderPickerLauncher() {
        }

        public GenderPickerLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(Context context, int genderId, SetTypeDialog.GenderSelectionListener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(listener, "listener");
            final SetTypeDialog dialog = new SetTypeDialog(context);
            // The list is filled right after construction, when the context is already available,
            // so onCreate can bind it to the wheel.
            dialog.setGenderList();
            dialog.genderId = genderId;
            dialog.setListener(listener);
            new XPopup.Builder(context)
                    .asCustom(dialog)
                    .show();
        }
    }

    /**
     * Returns the listener, or throws Kotlin's uninitialized-property exception when none was set.
     * The throw null line is never reached.
     */
    public final SetTypeDialog.GenderSelectionListener getListener() {
        SetTypeDialog.GenderSelectionListener it = this.listener;
        if(it != null) {
            return it;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
    }

    /**
     * Rejects null, so once the launcher has called this, getListener cannot throw.
     */
    public final void setListener(SetTypeDialog.GenderSelectionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.listener = listener;
    }

    public SetTypeDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
