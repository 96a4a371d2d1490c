/*
 * A grid adapter for the business demo screen that inflates one item layout per ItemBean and puts
 * the item's name into its itemTv view. The activity registers clicks on that same view id, so the
 * layout and both uses must keep it in step.
 */
package com.live.voice_room.debug.business;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.debug.business.DebugBusinessMainActivity.ItemBean;

import g.h.a.a.a.BaseQuickAdapter;

import j.r.c.Intrinsics;

public final class BusinessItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public BusinessItemAdapter() {
        super(R.layout.test_activity_business_main_item, null, 2, null);
    }

    @Override
    public void convert(BaseViewHolder holder, ItemBean item) {
        Intrinsics.e(holder, "holder");
        Intrinsics.e(item, "item");
        holder.setText(R.id.itemTv,item.getItemName());
    }
}
