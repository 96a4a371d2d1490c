/*
 * Binds each LoveGift to a horizontal cell that shows its name and its win chance as a percentage.
 * An item with a negative chance rate is treated as the header cell and shows the localized
 * probability label in place of a number. For the other items, right-to-left locales show the gift
 * icon in place of the name.
 */
package com.live.voice_room.bussness.live.features.love.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift;

import app.device.FormatUtil;
import app.device.KeyboardUtils;
import app.image.transform.ImageLoader2;

import java.util.Locale;

public final class GiftAdapter extends BaseQuickAdapter<LoveGift, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder holder, LoveGift item) {
        TextView giftNameTv = holder.getView(R.id.giftNameTv);
        // Four-character names are split over two lines
        giftNameTv.setText(item.getGiftName().length() == 4 ? item.getGiftName().subSequence(0, 2) + "\n" + item.getGiftName().subSequence(2, 4) : item.getGiftName());
        // A negative rate marks the header item, which LovePlayDetailView inserts with -0.1; it
        // gets the probability label in place of a percentage.
        if (item.getChanceRate() < 0.0D) {
            giftNameTv.setVisibility(View.VISIBLE);
            holder.setText(R.id.giftProbabilityTv, this.getContext().getString(R.string.probability));
        } else {
            // The rate is a fraction: 0.25 is multiplied to 25, formatted by formatDecimal and
            // followed by the format_hundred string.
            String probability = String.format(Locale.US, "%s%s", KeyboardUtils.formatDecimal(item.getChanceRate() * 100), this.getContext().getString(R.string.format_hundred));
            holder.setText(R.id.giftProbabilityTv, probability);
            ImageView giftImg = holder.getView(R.id.giftImg);
            // Both visibilities are set on every bind because cells are reused; in RTL locales the
            // icon is loaded with corner radius 0 and the name is hidden.
            if (FormatUtil.instance.isRtlLocale()) {
                giftImg.setVisibility(View.VISIBLE);
                giftNameTv.setVisibility(View.GONE);
                ImageLoader2.loadImageWithRadius(this.getContext(), giftImg, item.getGiftIconUrl(), 0);
            } else {
                giftImg.setVisibility(View.GONE);
                giftNameTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public GiftAdapter() {
        // Starts with no data; LovePlayDetailView supplies the list through setNewData.
        super(R.layout.live_love_widget_item_play, null);
    }
}
