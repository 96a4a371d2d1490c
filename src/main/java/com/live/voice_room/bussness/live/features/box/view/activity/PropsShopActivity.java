/*
 * Opens a two-tab shop screen. The static start methods put an int under "key_data_type" in the
 * launching Intent. setupViews reads that value back and selects the first tab when it is 0 and
 * the second otherwise. Both tab labels go through selectTab, which marks one label selected and
 * bold and switches the base tab activity to the matching fragment index. createFragments supplies
 * two PropShopFragment instances, built with 3 and 4, in tab order.
 */
package com.live.voice_room.bussness.live.features.box.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.device.KeyboardUtils;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabActivity;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PropsShopActivity extends HTabActivity {
    public final static Companion companion = new Companion();
    public int dataType;

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context,int dataType) {
            // A null context returns without launching anything.
            if(context ==null)return ;
            Intent  intent =new Intent(context,PropsShopActivity.class);
            intent.putExtra("key_data_type",dataType);
            context.startActivity(intent);
        }
    }

    /** Kotlin callers open the shop as PropsShopActivity.start(context[, dataType]); dataType 0 opens the first tab. */
    public static void start(Context context) {
        companion.start(context, 0);
    }

    public static void start(Context context, int dataType) {
        companion.start(context, dataType);
    }

    @Override
    public void setupViews() {
        // Falls back to 0 when there is no intent or no extra, so only an explicit non-zero value
        // (for example 1 or 5) opens the second tab.
        dataType =getIntent() ==null?0:getIntent().getIntExtra("key_data_type",0);
        selectTab(dataType ==0);
        findViewById(R.id.firstTabTv).setOnClickListener(v -> {
            // Clicking the tab that is already selected returns early, so the fragment is not
            // switched again.
            if(findViewById(R.id.firstTabTv).isSelected())return ;
            selectTab(true);
        });
        findViewById(R.id.secondTabTv).setOnClickListener(v -> {
            if(findViewById(R.id.secondTabTv).isSelected())return ;
            selectTab(false);
        });
    }

    public final void selectTab(boolean isBox){
        findViewById(R.id.firstTabTv).setSelected(isBox);
        findViewById(R.id.secondTabTv).setSelected(!isBox);
        // the selected tab is shown in bold
        ((AppCompatTextView)findViewById(R.id.firstTabTv)).setTypeface(null,isBox? Typeface.BOLD:Typeface.NORMAL);
        ((AppCompatTextView)findViewById(R.id.secondTabTv)).setTypeface(null,isBox?Typeface.NORMAL: Typeface.BOLD);
        // Indices 0 and 1 refer to positions in the list returned by createFragments, so the two
        // must stay in the same order.
        setCurrentTab(isBox ? 0 : 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_prop_shop;
    }

    @Override
    public int getContainerId() {
        return R.id.frameLayout;
    }

    @Override
    public List<Fragment> createFragments() {
        // Position 0 belongs to the first tab and position 1 to the second, matching selectTab.
        return CollectionsKt.mutableListOf(new Fragment[]{PropShopFragment.Companion.newInstance(3), PropShopFragment.Companion.newInstance(4)});
    }

    public final int getDataType(){
        return dataType;
    }

    @Override
    public void onDestroy() {
        // Unregisters from KeyboardUtils before the base class tears the activity down.
        KeyboardUtils.unregister(this);
        super.onDestroy();
    }

}
