package com.live.voice_room.bussness.live.features.box.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.device.KeyboardUtils;
import app.ids.ViewIds;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabActivity;

import j.m.i_2;

import java.util.List;

public final class PropsShopActivity extends HTabActivity {
    public final static Companion companion = new Companion();
    public int dataType;

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context,int dataType) {
            if(context ==null)return ;
            Intent  intent =new Intent(context,PropsShopActivity.class);
            intent.putExtra("key_data_type",dataType);
            context.startActivity(intent);
        }
    }

    @Override
    public void setupViews() {
        // A missing extra or a null intent falls back to 0, which opens the first tab; any
        // non-zero value opens the second.
        dataType =getIntent() ==null?0:getIntent().getIntExtra("key_data_type",0);
        selectTab(dataType ==0);
        // A tap on the tab that is already selected is ignored, so the current page is not reset.
        findViewById(ViewIds.firstTabTv).setOnClickListener(v -> {
            if(findViewById(ViewIds.firstTabTv).isSelected())return ;
            selectTab(true);
        });
        findViewById(ViewIds.secondTabTv).setOnClickListener(v -> {
            if(findViewById(ViewIds.secondTabTv).isSelected())return ;
            selectTab(false);
        });
    }

    public final void selectTab(boolean isBox){
        findViewById(ViewIds.firstTabTv).setSelected(isBox);
        findViewById(ViewIds.secondTabTv).setSelected(!isBox);
        // the selected tab is shown in bold
        ((AppCompatTextView)findViewById(ViewIds.firstTabTv)).setTypeface(null,isBox? Typeface.BOLD:Typeface.NORMAL);
        ((AppCompatTextView)findViewById(ViewIds.secondTabTv)).setTypeface(null,isBox?Typeface.NORMAL: Typeface.BOLD);
        // Tab 0 holds the fragment built with 3 and tab 1 the one built with 4, in the order
        // returned by createFragments.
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
        return i_2.c(new Fragment[]{PropShopFragment.companion.newInstance(3), PropShopFragment.companion.newInstance(4)});
    }

    public final int getDataType(){
        return dataType;
    }

    @Override
    public void onDestroy() {
        // Unregisters the keyboard listener before the superclass tears the activity down.
        KeyboardUtils.unregister(this);
        super.onDestroy();
    }

}
