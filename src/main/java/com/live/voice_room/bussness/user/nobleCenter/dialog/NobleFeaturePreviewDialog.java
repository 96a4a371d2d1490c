/*
 * Bottom-sheet dialog fragment that previews one noble privilege as a swipeable row of images,
 * with a tab strip of level names above it. Companion.show stores the privilege kind in
 * previewType and a starting level in initialPosition before showing, so both are in place when
 * onViewCreated runs. onViewCreated builds the tab titles, attaches a MagicIndicator navigator and
 * fills a ViewPager2 from getPreviewIcons, which also sets the title text. It then binds the
 * indicator to the pager through IndicatorBinder and jumps to the starting page. previewType 1
 * drops the first level, so its tabs and pages start at level 2 instead of level 1.
 */
package com.live.voice_room.bussness.user.nobleCenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;

import app.imagepicker.IndicatorBinder;
import app.device.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 贵族特权说明弹窗
 */
public final class NobleFeaturePreviewDialog extends BaseDialogFragment {

    /**
     * A single static instance that holds the show helper, called by the static show below.
     */
    public final static Companion Companion = new Companion(null);

    /** Kotlin callers write NobleFeaturePreviewDialog.show(fm, type, position); same as Companion.show. */
    public static void show(androidx.fragment.app.FragmentManager fm, int type, int position) {
        Companion.show(fm, type, position);
    }
    /**
     * A 1-based level to open on. The end of onViewCreated turns it into a page index by
     * subtracting 2 when previewType is 1, and 1 otherwise.
     */
    public int initialPosition;
    /**
     * Chooses the title and image set in getPreviewIcons: 0 gives the ic_noble_avatar set, 1
     * ic_noble_card, 2 ic_noble_bubble and 3 ic_noble_notify. The value 1 also switches the dialog
     * to the four-tab layout.
     */
    public int previewType;

    /**
     * Companion.show uses these to set both fields before the dialog is shown, so onViewCreated reads the
     * caller's values.
     */
    public static final void setInitialPosition(NobleFeaturePreviewDialog dialog, int initialPosition) {
        dialog.initialPosition = initialPosition;
    }

    public static final void setPreviewType(NobleFeaturePreviewDialog dialog, int previewType) {
        dialog.previewType = previewType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_dialog_noble_preview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Same bottom placement and rising animation as MysteryMenDialog.onViewCreated.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        Dialog animatedDialog = getDialog();
        WindowManager.LayoutParams attributes = null;
        if (animatedDialog != null) {
            Window window = animatedDialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        if (attributes != null) {
            attributes.windowAnimations = R.style.Animation_Bottom_Rising;
        }
        boolean isGuard;
        List<String> list;
        // Only previewType 1 takes the four-level path. Every other value gets five tab titles,
        // including values that getPreviewIcons does not recognise.
        if (previewType == 1) {
            isGuard = true;
        } else {
            isGuard = false;
        }
        if (isGuard) {
            // Tabs for levels 2 to 5, matching the four ic_noble_card images, so tab index i shows
            // level i + 2.
            list = CollectionsKt.listOf(getString(R.string.noble_2),
                    getString(R.string.noble_3),
                    getString(R.string.noble_4),
                    getString(R.string.noble_5));
        } else {
            // Tabs for levels 1 to 5, so tab index i shows level i + 1.
            list = CollectionsKt.listOf(getString(R.string.noble_1),
                    getString(R.string.noble_2),
                    getString(R.string.noble_3),
                    getString(R.string.noble_4),
                    getString(R.string.noble_5));
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Supplies one title view for each entry of list and a single underline indicator. The
        // anonymous class captures list, so list must stay effectively final.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator and the selected title share one colour. Unselected titles use the
                // same colour with alpha 0x99 instead of 0xFF.
                linePagerIndicator.setColors(Color.parseColor("#FFFFE199"));
                linePagerIndicator.setLineHeight(DensityUtil.dpToPx(2f));
                linePagerIndicator.setLineWidth(DensityUtil.dpToPx(56f));
                // MODE_EXACTLY fixes the underline at the 56 dp width set above instead of
                // following the width of the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(DensityUtil.dpToPx(8f));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                Intrinsics.checkNotNullParameter(context, "context");
                ColorTransitionPagerTitleView color = new ColorTransitionPagerTitleView(context);
                color.setNormalColor(Color.parseColor("#99FFE199"));
                color.setSelectedColor(Color.parseColor("#FFFFE199"));
                color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                color.setText((CharSequence) list.get(index));
                // Tapping a tab moves the pager to the page with the same index. The pager is
                // looked up on each click through getView().
                color.setOnClickListener((v) -> {
                    onTabClick(NobleFeaturePreviewDialog.this, index, v);
                });
                return color;
            }

            // The page index equals the tab index. For example, in the four-tab layout tab 0 opens
            // page 0, which is the level-2 card image. The pager is looked up again through
            // getView() on every tap.
            protected void onTabClick(NobleFeaturePreviewDialog previewDialog, int index, View view) {
                Intrinsics.checkNotNullParameter(previewDialog, "this$0");
                View root = previewDialog.getView();
                ViewPager2 viewPager = root == null ? null : root.findViewById(R.id.viewPager);
                viewPager.setCurrentItem(index);
            }
        });
        // Adjust mode spreads the tabs evenly across the strip. It is turned on only for the
        // four-tab layout; the five tabs keep their natural widths.
        commonNavigator.setAdjustMode(isGuard);
        View navigatorRoot = getView();
        MagicIndicator magicIndicator = navigatorRoot == null ? null : navigatorRoot.findViewById(R.id.indicator);
        magicIndicator.setNavigator(commonNavigator);
        // Each item is a drawable resource id boxed as Object. convert unboxes it through Number
        // and puts it on R.id.img in the item layout.
        BaseQuickAdapter<Object, BaseViewHolder> iconAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.user_item_noble_feature_preview_img) {
            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                convertImage(holder, ((Number) item).intValue());
            }

            public void convertImage(BaseViewHolder holder, int item) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                ((ImageView) holder.getView(R.id.img)).setImageResource(item);
            }
        };
        // getPreviewIcons runs only here, once getView() returns the inflated layout, because it
        // also writes the title TextView.
        iconAdapter.setList(getPreviewIcons());
        View adapterRoot = getView();
        ViewPager2 viewPager = adapterRoot == null ? null : adapterRoot.findViewById(R.id.viewPager);
        viewPager.setAdapter(iconAdapter);
        View limitRoot = getView();
        ViewPager2 limitPager = limitRoot == null ? null : limitRoot.findViewById(R.id.viewPager);
        // The limit is the number of tab titles, for example 4 in the card layout, so that every
        // page is kept created. For known types this count matches the number of icons.
        limitPager.setOffscreenPageLimit(list.size());
        View indicatorRoot = getView();
        View indicatorView = indicatorRoot == null ? null : indicatorRoot.findViewById(R.id.indicator);
        // Kotlin's Intrinsics throws NullPointerException if the indicator or the pager is
        // missing, before either one reaches IndicatorBinder.
        Intrinsics.checkNotNullExpressionValue(indicatorView, "indicator");
        MagicIndicator indicator = (MagicIndicator) indicatorView;
        View pagerRoot = getView();
        View pagerView = pagerRoot == null ? null : pagerRoot.findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(pagerView, "viewPager");
        // The tab-click listener above only moves the pager; this call is the only place in this
        // file where the indicator is handed the pager.
        IndicatorBinder.instance.bind(indicator, (ViewPager2) pagerView, null);
        ViewPager2 startPager = null;
        // Four-tab case: level L maps to page L - 2, so initialPosition 3 opens page 1, the
        // level-3 card. The check guards only the top end: a value of 6 or more returns and leaves
        // the pager on its first page.
        if (isGuard) {
            if (this.initialPosition - 2 >= list.size()) {
                return;
            }
            View startRoot = this.getView();
            if (startRoot != null) {
                startPager = startRoot.findViewById(R.id.viewPager);
            }
            // false skips the smooth scroll, so the dialog opens directly on that page.
            startPager.setCurrentItem(this.initialPosition - 2, false);
            return;
        }
        // Five-tab case: level L maps to page L - 1, so initialPosition 1 opens page 0. A value of
        // 6 or more returns without moving the pager.
        if (this.initialPosition - 1 >= list.size()) {
            return;
        }
        View startRoot = this.getView();
        if (startRoot != null) {
            startPager = startRoot.findViewById(R.id.viewPager);
        }
        startPager.setCurrentItem(this.initialPosition - 1, false);
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Same full width and 346 dp height as MysteryMenDialog.applyWindowLayout.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(346f));
            }
        }
    }

    /**
     * Returns drawable ids in page order and also sets the dialog title for the chosen type. It
     * reads getView(), so it must run after the view exists. The list order has to match the tab
     * titles built in onViewCreated.
     */
    public final List<Integer> getPreviewIcons() {
        List<Integer> icons;
        switch (this.previewType) {
            case 1: {
                View root = getView();
                TextView textView = root == null ? null : root.findViewById(R.id.title);
                textView.setText(getString(R.string.noble_card));
                // The card type has four images, levels 2 to 5, which match the four tab titles
                // used when previewType is 1.
                Integer[] iconIds = new Integer[4];
                iconIds[0] = R.mipmap.ic_noble_card_2;
                iconIds[1] = R.mipmap.ic_noble_card_3;
                iconIds[2] = R.mipmap.ic_noble_card_4;
                iconIds[3] = R.mipmap.ic_noble_card_5;
                icons = CollectionsKt.listOf(iconIds);
                break;
            }
            case 2: {
                View root = getView();
                TextView textView = root == null ? null : root.findViewById(R.id.title);
                textView.setText(getString(R.string.noble_bubble));
                // The bubble, notify and avatar sets each have five images, levels 1 to 5, which
                // match the five-tab layout.
                Integer[] iconIds = new Integer[5];
                iconIds[0] = R.mipmap.ic_noble_bubble_1;
                iconIds[1] = R.mipmap.ic_noble_bubble_2;
                iconIds[2] = R.mipmap.ic_noble_bubble_3;
                iconIds[3] = R.mipmap.ic_noble_bubble_4;
                iconIds[4] = R.mipmap.ic_noble_bubble_5;
                icons = CollectionsKt.listOf(iconIds);
                break;
            }
            case 3: {
                View root = getView();
                TextView textView = root == null ? null : root.findViewById(R.id.title);
                textView.setText(getString(R.string.noble_upgrade));
                Integer[] iconIds = new Integer[5];
                iconIds[0] = R.mipmap.ic_noble_notify_1;
                iconIds[1] = R.mipmap.ic_noble_notify_2;
                iconIds[2] = R.mipmap.ic_noble_notify_3;
                iconIds[3] = R.mipmap.ic_noble_notify_4;
                iconIds[4] = R.mipmap.ic_noble_notify_5;
                icons = CollectionsKt.listOf(iconIds);
                break;
            }
            case 0: {
                View root = getView();
                TextView textView = root == null ? null : root.findViewById(R.id.title);
                textView.setText(getString(R.string.noble_t_6));
                Integer[] iconIds = new Integer[5];
                iconIds[0] = R.mipmap.ic_noble_avatar_1;
                iconIds[1] = R.mipmap.ic_noble_avatar_2;
                iconIds[2] = R.mipmap.ic_noble_avatar_3;
                iconIds[3] = R.mipmap.ic_noble_avatar_4;
                iconIds[4] = R.mipmap.ic_noble_avatar_5;
                icons = CollectionsKt.listOf(iconIds);
                break;
            }
            default:
                // Any other previewType leaves the title as the layout sets it and gives the pager
                // no pages, although the strip still shows five tabs.
                icons = new ArrayList<>();
                break;
        }
        return icons;
    }

    public final static class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * type becomes previewType and position becomes initialPosition. Both are set before show,
         * and "NobleFeaturePreviewDialog" is the tag passed with fm.
         */
        public final void show(androidx.fragment.app.FragmentManager fm, int type, int position) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            NobleFeaturePreviewDialog nobleFeaturePreviewDialog = new NobleFeaturePreviewDialog();
            NobleFeaturePreviewDialog.setInitialPosition(nobleFeaturePreviewDialog, position);
            NobleFeaturePreviewDialog.setPreviewType(nobleFeaturePreviewDialog, type);
            // Calls the plain DialogFragment show(fm, tag) with a fixed tag; unlike
            // MysteryMenDialog, it does not go through showIfAvailable.
            nobleFeaturePreviewDialog.show(fm, "NobleFeaturePreviewDialog");
        }

    }

}
