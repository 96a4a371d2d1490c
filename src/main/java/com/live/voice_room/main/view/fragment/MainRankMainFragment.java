/*
 * Shows a ranking screen with day, week and month tabs, each holding a MainRankFragment built from
 * the pageType argument with period code 1, 2 or 3. Tapping a tab restyles the three tab labels,
 * switches the child fragment, stores the tab index in dateType and writes that tab's period label
 * into dateTv. Tapping filterLL opens a popup with a current and a previous option for the active
 * dateType. Choosing one stores 1 or 2 in that tab's filter, passes it to that tab's fragment
 * through setDateFilter, copies the label into dateTv and dismisses the popup. The filter arrow
 * turns 0 to 180 degrees on open and 180 to 360 on dismiss.
 */
package com.live.voice_room.main.view.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.device.DensityUtil;
import app.device.FormatUtil;
import app.ui.widget.ViewExtensions;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabFragment;
import com.privador.library.widget.shape.widget.HTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * description:排行榜
 */
public final class MainRankMainFragment extends HTabFragment {
    /**
     * Holder for the newInstance factory that puts pageType into the arguments.
     */
    public static final Companion companion = new Companion();

    public MainRankFragment dayFragment;
    public MainRankFragment weekFragment;
    public MainRankFragment monthFragment;

    /**
     * Each filter is 1 for the current period or 2 for the previous one; they are kept per tab, so
     * switching tabs shows each tab's own last choice.
     */
    public int dayFilter = 1; // 1: 今日, 2: 昨日
    public int weekFilter = 1; // 1: 本周, 2: 上周
    public int monthFilter = 1; // 1: 本月, 2: 上月
    /**
     * Set in createFragments from the arguments, or 1 when there are none.
     */
    public int pageType;
    /**
     * Decides which filter the popup shows and changes; its default 0 matches the day tab selected
     * at the end of initViews.
     */
    public int dateType; // 0: day, 1: week, 2: month
    /**
     * The most recently built popup; the option handlers dismiss it through this field.
     */
    public PopupWindow popupWindow;

    public MainRankMainFragment() {
        super();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.main_item_rank;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        // All lookups here go through getView() rather than the view parameter.
        View tabLayoutRoot = this.getView();

        LinearLayout linearLayout = (LinearLayout) (tabLayoutRoot == null ? null : tabLayoutRoot.findViewById(R.id.tabLayout));
        int statusHeight = DensityUtil.statusBarHeight();
        int paddingStart = DensityUtil.dp(10.0F);
        float size = this.getHostContext().getResources().getDimension(R.dimen.baseToolbarHeight);
        // Top padding is status bar plus toolbar height minus 10dp; for example at 3x density, 72
        // + 168 - 30 = 210 px.
        int paddingTop = statusHeight + (int) size - DensityUtil.dp(10.0F);
        linearLayout.setPaddingRelative(paddingStart, paddingTop, 0, 0);
        View dayTabRoot = this.getView();
        View dayTab = dayTabRoot == null ? null : dayTabRoot.findViewById(R.id.dayTv);
        HTextView dayTabView = (HTextView) dayTab;
        // Styles first, then switches the child, then records dateType so a later popup edits the
        // day filter.
        dayTabView.setOnClickListener(v -> {
            updateTabStyles(0);
            this.switchTab(0);
            dateType = 0;
            TextView date;
            // Only a dayFilter of 1 shows the current-day label; any other value shows the
            // previous-day label.
            if (this.dayFilter == 1) {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.this_day));
            } else {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.yesterday));
            }
        });
        View weekTabRoot = this.getView();

        HTextView weekTab = (HTextView) (weekTabRoot == null ? null : weekTabRoot.findViewById(R.id.weekTv));
        weekTab.setOnClickListener(v -> {
            updateTabStyles(1);
            this.switchTab(1);
            dateType = 1;
            TextView date;
            // Same pattern as the day tab, keyed on weekFilter.
            if (this.weekFilter == 1) {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.this_week));
            } else {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.last_week));
            }
        });
        View monthTabRoot = this.getView();
        View monthTab = monthTabRoot == null ? null : monthTabRoot.findViewById(R.id.monthTv);
        HTextView monthTabView = (HTextView) monthTab;
        monthTabView.setOnClickListener(v -> {
            updateTabStyles(2);
            this.switchTab(2);
            dateType = 2;
            TextView date;
            // Same pattern again, keyed on monthFilter.
            if (this.monthFilter == 1) {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.this_month));
            } else {
                View dateTv = this.getView();
                date = (AppCompatTextView) (dateTv == null ? null : dateTv.findViewById(R.id.dateTv));
                date.setText(this.getString(R.string.last_month));
            }
        });
        View filterRoot = this.getView();
        View filterLayout = filterRoot == null ? null : filterRoot.findViewById(R.id.filterLL);
        Intrinsics.checkNotNullExpressionValue(filterLayout, "filterLL");
        // Debounced so rapid taps do not stack several popups.
        ViewExtensions.setDebouncedClickListener(filterLayout, v -> {
            showDateDialog();
        });

        // Starts on the day tab; dateTv text is not set here, only by the tab and popup handlers.
        this.updateTabStyles(0);
        this.switchTab(0);
    }

    @Override
    public int getContainerId() {
        return R.id.frameLayout;
    }

    @Override
    public List<Fragment> createFragments() {
        Bundle bundle = this.getArguments();
        // A Bundle without the key yields 0 from getInt, so only a missing Bundle gives the
        // default 1.
        pageType = bundle == null ? 1 : bundle.getInt("pageType");
        int pageType = this.pageType;
        this.dayFragment = MainRankFragment.Companion.createFragment(pageType, 1);
        this.weekFragment = MainRankFragment.Companion.createFragment(pageType, 2);
        this.monthFragment = MainRankFragment.Companion.createFragment(pageType, 3);

        List<Fragment> list = new ArrayList();
        MainRankFragment rankFragment = this.dayFragment;
        // The fields were just assigned, so these checks only guard against createFragment
        // returning null.
        Intrinsics.checkNotNull(rankFragment);
        list.add(rankFragment);
        rankFragment = this.weekFragment;
        Intrinsics.checkNotNull(rankFragment);
        list.add(rankFragment);
        rankFragment = this.monthFragment;
        Intrinsics.checkNotNull(rankFragment);
        list.add(rankFragment);
        return list;
    }

    /**
     * Marks the tab at selectedIndex selected and bold and the other two unselected and normal;
     * for example 1 selects the week tab only, and any index outside 0 to 2 leaves all three
     * unselected.
     */
    public final void updateTabStyles(int selectedIndex) {
        View daySelectRoot = this.getView();
        HTextView daySelectTv = (HTextView) (daySelectRoot == null ? null : daySelectRoot.findViewById(R.id.dayTv));
        daySelectTv.setSelected(selectedIndex == 0);
        View dayFontRoot = this.getView();
        HTextView dayFontTv = (HTextView) (dayFontRoot == null ? null : dayFontRoot.findViewById(R.id.dayTv));
        dayFontTv.setTypeface(selectedIndex == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        View weekSelectRoot = this.getView();
        HTextView weekSelectTv = (HTextView) (weekSelectRoot == null ? null : weekSelectRoot.findViewById(R.id.weekTv));
        weekSelectTv.setSelected(selectedIndex == 1);
        View weekFontRoot = this.getView();
        HTextView weekFontTv = (HTextView) (weekFontRoot == null ? null : weekFontRoot.findViewById(R.id.weekTv));
        weekFontTv.setTypeface(selectedIndex == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        View monthSelectRoot = this.getView();
        HTextView monthSelectTv = (HTextView) (monthSelectRoot == null ? null : monthSelectRoot.findViewById(R.id.monthTv));
        monthSelectTv.setSelected(selectedIndex == 2);
        View monthFontRoot = this.getView();
        HTextView monthFontTv = (HTextView) (monthFontRoot == null ? null : monthFontRoot.findViewById(R.id.monthTv));
        monthFontTv.setTypeface(selectedIndex == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }


    /**
     * Builds a fresh popup on each call, so no selection state carries over between openings.
     */
    public final void showDateDialog() {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_date, null, false);
        HTextView thisDateTv = dialogView.findViewById(R.id.this_date);
        HTextView lastDateTv = dialogView.findViewById(R.id.last_date);

        // Preselects the option matching the active tab's stored filter and labels both options
        // for that period; a dateType outside 0 to 2 leaves both unset.
        switch (dateType) {
            case 0: // day
                if (dayFilter == 1) thisDateTv.setSelected(true);
                else lastDateTv.setSelected(true);
                thisDateTv.setText(getString(R.string.this_day));
                lastDateTv.setText(getString(R.string.yesterday));
                break;
            case 1: // week
                if (weekFilter == 1) thisDateTv.setSelected(true);
                else lastDateTv.setSelected(true);
                thisDateTv.setText(getString(R.string.this_week));
                lastDateTv.setText(getString(R.string.last_week));
                break;
            case 2: // month
                if (monthFilter == 1) thisDateTv.setSelected(true);
                else lastDateTv.setSelected(true);
                thisDateTv.setText(getString(R.string.this_month));
                lastDateTv.setText(getString(R.string.last_month));
                break;
        }

        // The current option writes 1 into the active tab's filter and forwards it only to that
        // tab's fragment, if it exists.
        ViewExtensions.setDebouncedClickListener(thisDateTv, view -> {
            thisDateTv.setSelected(true);
            switch (dateType) {
                case 0:
                    dayFilter = 1;
                    MainRankFragment dayFragment = this.getDayFragment();
                    if (dayFragment != null) dayFragment.setDateFilter(dayFilter);
                    break;
                case 1:
                    weekFilter = 1;
                    MainRankFragment weekFragment = this.getWeekFragment();
                    if (weekFragment != null) weekFragment.setDateFilter(weekFilter);
                    break;
                case 2:
                    monthFilter = 1;
                    MainRankFragment monthFragment = this.getMonthFragment();
                    if (monthFragment != null) monthFragment.setDateFilter(monthFilter);
                    break;
            }
            View root = this.getView();
            AppCompatTextView dateTv = (AppCompatTextView) (root == null ? null : root.findViewById(R.id.dateTv));
            // Copying the option's own text keeps dateTv in step with the labels the tab listeners
            // use.
            dateTv.setText(thisDateTv.getText());
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

        // The previous option mirrors the one above with filter value 2.
        ViewExtensions.setDebouncedClickListener(lastDateTv, view -> {
            lastDateTv.setSelected(true);
            switch (dateType) {
                case 0:
                    dayFilter = 2;
                    MainRankFragment dayFragment = this.getDayFragment();
                    if (dayFragment != null) dayFragment.setDateFilter(dayFilter);
                    break;
                case 1:
                    weekFilter = 2;
                    MainRankFragment weekFragment = this.getWeekFragment();
                    if (weekFragment != null) weekFragment.setDateFilter(weekFilter);
                    break;
                case 2:
                    monthFilter = 2;
                    MainRankFragment monthFragment = this.getMonthFragment();
                    if (monthFragment != null) monthFragment.setDateFilter(monthFilter);
                    break;
            }
            View root = this.getView();
            AppCompatTextView dateTv = (AppCompatTextView) (root == null ? null : root.findViewById(R.id.dateTv));
            dateTv.setText(lastDateTv.getText());
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

        View arrowRoot = this.getView();
        View filterIcon = arrowRoot == null ? null : arrowRoot.findViewById(R.id.filterDownIv);
        Intrinsics.checkNotNullExpressionValue(filterIcon, "filterDownIv");
        // Turns the arrow to point up while the popup is open.
        rotateArrow(filterIcon, 0, 180);

        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable lets the popup take input focus while it is shown.
        popupWindow.setFocusable(true);


        View anchorRoot = this.getView();
        View anchor = anchorRoot == null ? null : anchorRoot.findViewById(R.id.filterLL);
        // Offset is 20dp to the side under right-to-left locales and -70dp otherwise, with END or
        // START gravity to match.
        popupWindow.showAsDropDown(anchor,
                DensityUtil.dp(FormatUtil.INSTANCE.isRtlLocale() ? 20f : -70f), 0,
                Gravity.TOP | (FormatUtil.INSTANCE.isRtlLocale()
                        ? Gravity.END : Gravity.START));
        // Every dismissal, whether from an option or otherwise, turns the arrow back.
        popupWindow.setOnDismissListener(() -> restoreFilterArrow(this));
    }



    /**
     * Rotating 180 to 360 ends at a visual 0 degrees, undoing the opening turn.
     */
    private void restoreFilterArrow(MainRankMainFragment fragment) {
        View view = fragment.getView();
        View filterIcon = view == null ? null : view.findViewById(R.id.filterDownIv);
        Intrinsics.checkNotNullExpressionValue(filterIcon, "filterDownIv");
        rotateArrow(filterIcon, 180, 360);
    }

    /**
     * Animates the view's rotation property between the two angles over 200 ms.
     */
    public final void rotateArrow(View view, float fromDegrees, float toDegrees) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        rotateAnimator.setDuration(200);
        rotateAnimator.start();
    }

    /**
     * These return null until createFragments has run.
     */
    public final MainRankFragment getDayFragment() {
        return this.dayFragment;
    }

    public final MainRankFragment getWeekFragment() {
        return this.weekFragment;
    }

    public final MainRankFragment getMonthFragment() {
        return this.monthFragment;
    }

    /**
     * Pairs with createFragments, which reads the "pageType" key stored here.
     */
    public static final class Companion {
        public final MainRankMainFragment newInstance(int pageType) {
            MainRankMainFragment mainRankMainFragment = new MainRankMainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pageType", pageType);
            mainRankMainFragment.setArguments(bundle);
            return mainRankMainFragment;
        }
    }
}
