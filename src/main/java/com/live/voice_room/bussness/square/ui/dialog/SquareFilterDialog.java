/*
 * Shows a bottom popup with two single-choice rows, content type and gender, and reports the
 * chosen pair to a SquareFilterListener when confirm is pressed. The Companion launcher stores the
 * caller's current type and gender in mDataType and mSexType before showing, and onCreate uses
 * them to move the highlight away from the All options. Each option click goes through onClick
 * into updateTypeUI or updateGenderUI, which clear the old view's selected state, select the new
 * one and record the new code in defaultType or defaultGender. Confirm sends those two fields and
 * dismisses.
 */
package com.live.voice_room.bussness.square.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.ui.widget.ViewExtensions;
import app.ui.popup.ImagePreviewDialogBuilder;

public final class SquareFilterDialog extends BottomPopupView implements View.OnClickListener {
    public static final Launcher Companion = new Launcher();

    /**
     * Starting type and gender from the launcher; they are read only in onCreate to preselect
     * options.
     */
    private int mDataType;
    private int mSexType;
    /**
     * Currently selected type code, starting at 0. Per the switches in updateTypeUI: 0 All, 1
     * image, 2 voice, 3 video, 4 text, 5 gift, 7 reward.
     */
    private int defaultType;
    /**
     * Currently selected gender code, starting at 0: 0 All, 1 woman, 2 man.
     */
    private int defaultGender;
    private final SquareFilterListener squareFilterListener;

    public SquareFilterDialog(@NonNull Context context, @NonNull SquareFilterListener squareFilterListener) {
        super(context);
        this.squareFilterListener = squareFilterListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.square_dialog_filter_type;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppCompatTextView) findViewById(R.id.squareFilterAllTv)).setSelected(true);
        ((AppCompatTextView) findViewById(R.id.filterGenderAllTv)).setSelected(true);
        updateTypeUI(defaultType, mDataType);
        updateGenderUI(defaultGender, mSexType);
        ((AppCompatTextView) findViewById(R.id.squareFilterAllTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterVoiceTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterVideoTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterImgTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterTextTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterGiftTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.squareFilterRewardTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.filterGenderAllTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.filterGenderWomanTv)).setOnClickListener(this);
        ((AppCompatTextView) findViewById(R.id.filterGenderManTv)).setOnClickListener(this);
        // Confirm is wired through the debounced click helper instead of a plain listener, and its
        // clicks still arrive in onClick.
        ViewExtensions.setDebouncedClickListener((AppCompatTextView) findViewById(R.id.squareFilterConfirmTv), this);
    }

    @Override
    public void onClick(View v) {
        // Option clicks pass the current field as the previous value so the update can clear the
        // old highlight; nothing is reported until confirm.
        switch (v.getId()) {
            case R.id.squareFilterAllTv:
                updateTypeUI(defaultType, 0);
                break;
            case R.id.squareFilterVoiceTv:
                updateTypeUI(defaultType, 2);
                defaultType = 2;
                break;
            case R.id.squareFilterVideoTv:
                updateTypeUI(defaultType, 3);
                break;
            case R.id.squareFilterImgTv:
                updateTypeUI(defaultType, 1);
                break;
            case R.id.squareFilterTextTv:
                updateTypeUI(defaultType, 4);
                break;
            case R.id.squareFilterGiftTv:
                updateTypeUI(defaultType, 5);
                break;
            case R.id.squareFilterRewardTv:
                updateTypeUI(defaultType, 7);
                break;
            case R.id.squareFilterConfirmTv:
                // Sends the last recorded codes, not mDataType and mSexType, so a dialog confirmed
                // without changes reports the launcher's inputs as recorded in onCreate.
                squareFilterListener.onFilterConfirmed(defaultType, defaultGender);
                dismiss();
                break;
            case R.id.filterGenderAllTv:
                updateGenderUI(defaultGender, 0);
                break;
            case R.id.filterGenderWomanTv:
                updateGenderUI(defaultGender, 1);
                break;
            case R.id.filterGenderManTv:
                updateGenderUI(defaultGender, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Clicking the option that is already selected returns early and touches no view. The new code
     * is stored before the switches, so a code with no matching case, such as 6, is still recorded
     * and later reported, but no option is then highlighted.
     */
    private void updateTypeUI(int preType, int curType) {
        if (preType == curType) {
            return;
        }
        defaultType = curType;
        // Clears the previous option; a code with no case here leaves every view as it was.
        switch (preType) {
            case 0:
                ((AppCompatTextView) findViewById(R.id.squareFilterAllTv)).setSelected(false);
                break;
            case 1:
                ((AppCompatTextView) findViewById(R.id.squareFilterImgTv)).setSelected(false);
                break;
            case 2:
                ((AppCompatTextView) findViewById(R.id.squareFilterVoiceTv)).setSelected(false);
                break;
            case 3:
                ((AppCompatTextView) findViewById(R.id.squareFilterVideoTv)).setSelected(false);
                break;
            case 4:
                ((AppCompatTextView) findViewById(R.id.squareFilterTextTv)).setSelected(false);
                break;
            case 5:
                ((AppCompatTextView) findViewById(R.id.squareFilterGiftTv)).setSelected(false);
                break;
            case 7:
                ((AppCompatTextView) findViewById(R.id.squareFilterRewardTv)).setSelected(false);
                break;
        }
        switch (curType) {
            case 0:
                ((AppCompatTextView) findViewById(R.id.squareFilterAllTv)).setSelected(true);
                break;
            case 1:
                ((AppCompatTextView) findViewById(R.id.squareFilterImgTv)).setSelected(true);
                break;
            case 2:
                ((AppCompatTextView) findViewById(R.id.squareFilterVoiceTv)).setSelected(true);
                break;
            case 3:
                ((AppCompatTextView) findViewById(R.id.squareFilterVideoTv)).setSelected(true);
                break;
            case 4:
                ((AppCompatTextView) findViewById(R.id.squareFilterTextTv)).setSelected(true);
                break;
            case 5:
                ((AppCompatTextView) findViewById(R.id.squareFilterGiftTv)).setSelected(true);
                break;
            case 7:
                ((AppCompatTextView) findViewById(R.id.squareFilterRewardTv)).setSelected(true);
                break;
        }
    }

    /**
     * Works like updateTypeUI for the three gender codes; a code outside 0 to 2 is still stored,
     * and no gender option stays highlighted.
     */
    private void updateGenderUI(int preGender, int curGender) {
        if (preGender == curGender) {
            return;
        }
        defaultGender = curGender;
        switch (preGender) {
            case 0:
                ((AppCompatTextView) findViewById(R.id.filterGenderAllTv)).setSelected(false);
                break;
            case 1:
                ((AppCompatTextView) findViewById(R.id.filterGenderWomanTv)).setSelected(false);
                break;
            case 2:
                ((AppCompatTextView) findViewById(R.id.filterGenderManTv)).setSelected(false);
                break;
        }
        switch (curGender) {
            case 0:
                ((AppCompatTextView) findViewById(R.id.filterGenderAllTv)).setSelected(true);
                break;
            case 1:
                ((AppCompatTextView) findViewById(R.id.filterGenderWomanTv)).setSelected(true);
                break;
            case 2:
                ((AppCompatTextView) findViewById(R.id.filterGenderManTv)).setSelected(true);
                break;
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * The fields are set before show so that they are in place when onCreate reads them; the
         * listener goes in through the constructor and is final.
         */
        public final void show(@NonNull Context context, int dataType, int sexType, @NonNull SquareFilterListener squareFilterListener) {
            SquareFilterDialog dialog = new SquareFilterDialog(context, squareFilterListener);
            dialog.mDataType = dataType;
            dialog.mSexType = sexType;
            new ImagePreviewDialogBuilder.PopupBuilder(context)
                    .withFlag(true)
                    .asCustom(dialog)
                    .show();
        }
    }

    public interface SquareFilterListener {
        void onFilterConfirmed(int dataType, int sex);
    }
}
