/*
 * Panel that lists the possible gifts and their chances in a horizontal RecyclerView, with a close
 * button that hides it. show makes the panel visible and hides the title and list when the given
 * data is empty. It then binds a copy of the data with a synthetic header item at position 0,
 * whose negative chance rate makes GiftAdapter draw it as the label column. The constructor
 * inflates the layout, sets the background images and installs the horizontal layout manager
 * before any data arrives.
 */
package com.live.voice_room.bussness.live.features.love.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift;

import app.device.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public final class LovePlayDetailView extends ConstraintLayout {
    private void setData(List<LoveGift> data) {
        // A new adapter is built on every call and replaces the previous one instead of updating
        // it.
        GiftAdapter adapter = new GiftAdapter();
        ((RecyclerView) this.findViewById(R.id.giftRv)).setAdapter(adapter);
        adapter.setNewData(data);
    }

    public final void show(List<LoveGift> data) {
        this.setVisibility(VISIBLE);
        // The caller's list is copied, so inserting the header leaves that list unchanged.
        List<LoveGift> tempData = new ArrayList<>();
        tempData.addAll(data);
        // Emptiness is tested on the caller's list, before the header is added; the header item is
        // still bound even when the list is hidden.
        if (data.isEmpty()) {
            ((TextView) this.findViewById(R.id.listTitleTv)).setVisibility(GONE);
            ((RecyclerView) this.findViewById(R.id.giftRv)).setVisibility(GONE);
        } else {
            ((TextView) this.findViewById(R.id.listTitleTv)).setVisibility(VISIBLE);
            ((RecyclerView) this.findViewById(R.id.giftRv)).setVisibility(VISIBLE);
        }

        // Header column that labels the probability row
        LoveGift loveGift = new LoveGift();

        String giftTitle = this.getContext().getString(R.string.gift);
        loveGift.setGiftName(giftTitle);
        // Any negative value works here, since GiftAdapter only checks chanceRate < 0 to treat
        // this item as the header.
        loveGift.setChanceRate(-0.1);
        tempData.add(0, loveGift);
        this.setData(tempData);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public LovePlayDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_love_widget_play, this);
        FormatUtil.instance.setBackgroundMirrored(context, (ConstraintLayout) this.findViewById(R.id.fl_list), R.mipmap.ic_live_love_big_bg);
        FormatUtil formatUtil = FormatUtil.instance;
        View bottomImg = this.findViewById(R.id.bottomImg);
        formatUtil.setImageMirrored(context, (ImageView) bottomImg, R.mipmap.ic_love_bubble);
        ((ImageView) this.findViewById(R.id.playCloseImg)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // Closing only hides the panel; its adapter and data stay in place until the next
                // show.
                setVisibility(View.GONE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation places the gifts as columns beside the header cell.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) this.findViewById(R.id.giftRv)).setLayoutManager(layoutManager);
    }

    public LovePlayDetailView(Context context, AttributeSet attrs) {
        // The shorter constructors pass a null attribute set and style 0 to the three-argument
        // one.
        this(context, attrs, 0);
    }

    public LovePlayDetailView(Context context) {
        this(context, (AttributeSet) null);
    }
}
