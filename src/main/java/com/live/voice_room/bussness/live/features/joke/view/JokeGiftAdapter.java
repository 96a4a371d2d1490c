/*
 * Binds each JokeGiftBean to one cell of a horizontal list: the cell is sized so four fit across
 * the screen, and it shows the gift's icon, name and diamond price with a background and label
 * picked by the gift's kind.
 */
package com.live.voice_room.bussness.live.features.joke.view;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.user.session.FormatUtils;

public final class JokeGiftAdapter extends BaseQuickAdapter<JokeGiftBean, BaseViewHolder> {

    public JokeGiftAdapter() {
        // Uses the gift item layout and starts with no data; rows are supplied later through
        // setList.
        super(R.layout.live_joke_player_gift_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, JokeGiftBean item) {
        ConstraintLayout rootView = (ConstraintLayout) helper.getView(R.id.rootView);
        // Four items share the screen width; all but the last get an end margin
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(((DensityUtil.getScreenWidth() - DensityUtil.dp2px(44f)) / 4), DensityUtil.dp2px(116f));
        // indexOf walks the whole list on every bind, and JokeGiftBean does not override equals,
        // so it matches by identity; only the very last item skips the 4 dp end margin.
        if (getData().indexOf(item) != getData().size() - 1) {
            params.setMarginEnd(DensityUtil.dp2px(4f));
        }
        rootView.setLayoutParams(params);

        ImageLoader2.load(getContext(), (ImageView) helper.getView(R.id.giftImg), item.getIconUrl());
        helper.setText(R.id.giftNameTv, item.getGiftName());
        // The diamond count is turned into a string, given thousands separators, and inserted into
        // the format string.
        helper.setText(R.id.diamondTv, getContext().getString(R.string.joke_diamond_format, FormatUtils.addThousandsSeparators(String.valueOf(item.getDiamondNum()))));

        ImageView bgView = (ImageView) helper.getView(R.id.bgView);
        TextView typeNameTv = (TextView) helper.getView(R.id.typeNameTv);

        // A prankType other than 1 or 2 runs neither branch, so this holder keeps whatever
        // background and label it already had.
        if (item.isJokeGift()) {
            bgView.setImageResource(R.mipmap.ic_joke_jokegift_bg);
            typeNameTv.setText(getContext().getString(R.string.joke2));
        } else if (item.isSaveGift()) {
            bgView.setImageResource(R.mipmap.ic_joke_savegift__bg);
            typeNameTv.setText(getContext().getString(R.string.joke_save));
        }
    }
}
