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
import app.ids.ViewIds;

import g.h.a.a.a.b;

import j.m.i_2;
import j.r.c.f_2;
import j.r.c.h_2;

import java.util.ArrayList;
import java.util.List;

import m.a.a.a.f.c.a.a;
import m.a.a.a.f.c.a.c_2;
import m.a.a.a.f.c.a.d_2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 贵族特权说明弹窗
 */
public final class NobleFeaturePreviewDialog extends BaseDialogFragment {

    public final static Companion Companion = new Companion(null);
    public int initialPosition;
    /**
     * previewType picks the icon set and the title: 0, 2 and 3 give five pages, 1 gives four, and
     * any other value gives none. initialPosition is a tier number, not a page index.
     */
    public int previewType;

    /**
     * Companion.show uses these to set both fields before the dialog is shown, so C1 reads the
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
    public void C1(View view, Bundle savedInstanceState) {
        h_2.e(view, "view");
        super.C1(view, savedInstanceState);
        Dialog dialog = z2();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        Dialog animatedDialog = z2();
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
        // Type 1, the card preview, starts at tier 2. It gets four tabs, noble_2 to noble_5,
        // matching its four card images. Every other type gets five tabs.
        if (previewType == 1) {
            isGuard = true;
        } else {
            isGuard = false;
        }
        if (isGuard) {
            list = i_2.c(G0(R.string.noble_2),
                    G0(R.string.noble_3),
                    G0(R.string.noble_4),
                    G0(R.string.noble_5));
        } else {
            list = i_2.c(G0(R.string.noble_1),
                    G0(R.string.noble_2),
                    G0(R.string.noble_3),
                    G0(R.string.noble_4),
                    G0(R.string.noble_5));
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new a() {
            @Override
            public int a() {
                // The tab count comes from the same list as the titles. It must match the page
                // count from getPreviewIcons, or the tabs and pages fall out of step.
                return list.size();
            }

            @Override
            public c_2 b(Context context) {
                h_2.e(context, "context");
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#FFFFE199"));
                linePagerIndicator.setLineHeight(DensityUtil.dpToPx(2f));
                linePagerIndicator.setLineWidth(DensityUtil.dpToPx(56f));
                linePagerIndicator.setMode(2);
                linePagerIndicator.setYOffset(DensityUtil.dpToPx(8f));
                return linePagerIndicator;
            }

            @Override
            public d_2 c(Context context, int index) {
                h_2.e(context, "context");
                ColorTransitionPagerTitleView color = new ColorTransitionPagerTitleView(context);
                color.setNormalColor(Color.parseColor("#99FFE199"));
                color.setSelectedColor(Color.parseColor("#FFFFE199"));
                color.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                color.setText((CharSequence) list.get(index));
                // Tapping a tab moves the pager to the page with the same index. The pager is
                // looked up on each click through K0().
                color.setOnClickListener((v) -> {
                    onTabClick(NobleFeaturePreviewDialog.this, index, v);
                });
                return color;
            }

            protected void onTabClick(NobleFeaturePreviewDialog this$0, int index, View view) {
                h_2.e(this$0, "this$0");
                View view2 = this$0.K0();
                ViewPager2 viewPager2 = view2 == null ? null : view2.findViewById(ViewIds.viewPager);
                ((ViewPager2) viewPager2).setCurrentItem(index);
            }
        });
        // Adjust mode spreads the tabs across the full width. It is on only for the four-tab card
        // preview; five tabs keep their own widths.
        commonNavigator.setAdjustMode(isGuard);
        View view3 = K0();
        MagicIndicator magicIndicator = view3 == null ? null : view3.findViewById(ViewIds.indicator);
        ((MagicIndicator) magicIndicator).setNavigator(commonNavigator);
        // Each adapter item is a drawable resource id, and each page shows one image.
        b iconAdapter = new b(R.layout.user_item_noble_feature_preview_img, null, 2, null) {
            @Override
            public void n(BaseViewHolder holder, Object item) {
                convertImage(holder, ((Number) item).intValue());
            }

            public void convertImage(BaseViewHolder holder, int item) {
                h_2.e(holder, "holder");
                ((ImageView) holder.getView(R.id.img)).setImageResource(item);
            }
        };
        // getPreviewIcons also sets the title from the layout, so it must run after the view
        // exists.
        iconAdapter.h0(getPreviewIcons());
        View view4 = K0();
        ViewPager2 viewPager2 = view4 == null ? null : view4.findViewById(ViewIds.viewPager);
        ((ViewPager2) viewPager2).setAdapter(iconAdapter);
        View view5 = K0();
        ViewPager2 viewPager22 = view5 == null ? null : view5.findViewById(ViewIds.viewPager);
        ((ViewPager2) viewPager22).setOffscreenPageLimit(list.size());
        IndicatorBinder binder = IndicatorBinder.instance;
        View view6 = K0();
        View findViewById = view6 == null ? null : view6.findViewById(ViewIds.indicator);
        h_2.d(findViewById, "indicator");
        MagicIndicator magicIndicator2 = (MagicIndicator) findViewById;
        View view7 = K0();
        View findViewById2 = view7 == null ? null : view7.findViewById(ViewIds.viewPager);
        h_2.d(findViewById2, "viewPager");
        // Links the indicator to the pager so swiping moves the tab highlight.
        IndicatorBinder.bind$default(binder, magicIndicator2, (ViewPager2) findViewById2, null, 4, null);
        ViewPager2 viewPager23 = null;
        // Converts the tier number to a page index. The card list starts at tier 2, so the offset
        // is 2; the other lists start at tier 1. For example, initialPosition 3 opens page 1
        // (noble_3) for cards and page 2 for the others. An index at or beyond the list size
        // leaves the pager on its first page.
        if (isGuard) {
            if (this.initialPosition - 2 >= list.size()) {
                return;
            }
            View view8 = this.K0();
            if (view8 != null) {
                viewPager23 = view8.findViewById(ViewIds.viewPager);
            }
            ((ViewPager2) viewPager23).setCurrentItem(this.initialPosition - 2, false);
            return;
        }
        if (this.initialPosition - 1 >= list.size()) {
            return;
        }
        View view9 = this.K0();
        if (view9 != null) {
            viewPager23 = view9.findViewById(ViewIds.viewPager);
        }
        ((ViewPager2) viewPager23).setCurrentItem(this.initialPosition - 1, false);
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = z2();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(346f));
            }
        }
    }

    /**
     * Sets the title for previewType as a side effect and returns the image ids, in tier order. An
     * unknown type returns an empty list and leaves the title unchanged.
     */
    public final List<Integer> getPreviewIcons() {
        List<Integer> icons;
        switch (this.previewType) {
            case 1: {
                View view = K0();
                TextView textView = view == null ? null : view.findViewById(ViewIds.title);
                ((TextView) textView).setText(G0(R.string.noble_card));
                Integer[] numArr = new Integer[4];
                numArr[0] = R.mipmap.ic_noble_card_2;
                numArr[1] = R.mipmap.ic_noble_card_3;
                numArr[2] = R.mipmap.ic_noble_card_4;
                numArr[3] = R.mipmap.ic_noble_card_5;
                icons = i_2.i(numArr);
                break;
            }
            case 2: {
                View view2 = K0();
                TextView textView2 = view2 == null ? null : view2.findViewById(ViewIds.title);
                ((TextView) textView2).setText(G0(R.string.noble_bubble));
                Integer[] numArr2 = new Integer[5];
                numArr2[0] = R.mipmap.ic_noble_bubble_1;
                numArr2[1] = R.mipmap.ic_noble_bubble_2;
                numArr2[2] = R.mipmap.ic_noble_bubble_3;
                numArr2[3] = R.mipmap.ic_noble_bubble_4;
                numArr2[4] = R.mipmap.ic_noble_bubble_5;
                icons = i_2.i(numArr2);
                break;
            }
            case 3: {
                View view3 = K0();
                TextView textView3 = view3 == null ? null : view3.findViewById(ViewIds.title);
                ((TextView) textView3).setText(G0(R.string.noble_upgrade));
                Integer[] numArr3 = new Integer[5];
                numArr3[0] = R.mipmap.ic_noble_notify_1;
                numArr3[1] = R.mipmap.ic_noble_notify_2;
                numArr3[2] = R.mipmap.ic_noble_notify_3;
                numArr3[3] = R.mipmap.ic_noble_notify_4;
                numArr3[4] = R.mipmap.ic_noble_notify_5;
                icons = i_2.i(numArr3);
                break;
            }
            case 0: {
                View view4 = K0();
                TextView textView4 = view4 == null ? null : view4.findViewById(ViewIds.title);
                ((TextView) textView4).setText(G0(R.string.noble_t_6));
                Integer[] numArr4 = new Integer[5];
                numArr4[0] = R.mipmap.ic_noble_avatar_1;
                numArr4[1] = R.mipmap.ic_noble_avatar_2;
                numArr4[2] = R.mipmap.ic_noble_avatar_3;
                numArr4[3] = R.mipmap.ic_noble_avatar_4;
                numArr4[4] = R.mipmap.ic_noble_avatar_5;
                icons = i_2.i(numArr4);
                break;
            }
            default:
                icons = new ArrayList<>();
                break;
        }
        return icons;
    }

    public final static class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        /**
         * type becomes previewType and position becomes initialPosition. Both are set before G2,
         * and "NobleFeaturePreviewDialog" is the tag passed with fm.
         */
        public final void show(d.n.a.f_2 fm, int type, int position) {
            h_2.e(fm, "fm");
            NobleFeaturePreviewDialog nobleFeaturePreviewDialog = new NobleFeaturePreviewDialog();
            NobleFeaturePreviewDialog.setInitialPosition(nobleFeaturePreviewDialog, position);
            NobleFeaturePreviewDialog.setPreviewType(nobleFeaturePreviewDialog, type);
            nobleFeaturePreviewDialog.G2(fm, "NobleFeaturePreviewDialog");
        }

    }

}
