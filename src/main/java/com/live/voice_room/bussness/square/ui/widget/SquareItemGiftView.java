/*
 * Renders a gift post inside a square feed item. bindData parses the Square's content2 JSON into a
 * Gift. It fills in the diamond total with thousands separators, the giver, receiver and gift
 * images, both nicknames, and a short gift label with the count. A null Square leaves the view
 * untouched, so whatever was bound before stays on screen.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HConstraintLayout;
import com.privador.library.widget.shape.widget.HImageView;
import com.live.voice_room.bussness.square.data.bean.Gift;
import com.live.voice_room.bussness.square.data.bean.Square;

import app.image.transform.ImageLoader2;
import app.user.session.FormatUtils;

public final class SquareItemGiftView extends HConstraintLayout {
    public SquareItemGiftView(Context context) {
        this(context, null);
    }

    public SquareItemGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareItemGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.square_widget_item_gift, this);
    }

    /**
     * Gift names of four or more characters are cut to three characters plus "..." when the count
     * is 10 or more, and otherwise to four characters plus "..."; then "*" and the count are
     * appended. For example "Rocket" x12 gives "Roc...*12" and x5 gives "Rock...*5", a
     * four-character "Rose" x1 still becomes "Rose...*1", and "Car" x3 stays "Car*3".
     */
    public final void bindData(Square square) {
        if (square != null) {
            // Every widget below is filled from this parsed Gift rather than from the Square's own
            // fields.
            Gift gift = JSON.parseObject(square.getContent2(), Gift.class);
            ((AppCompatTextView) this.findViewById(R.id.tv_diamon_total)).setText(FormatUtils.addThousandsSeparators(String.valueOf(gift.getDiamondTotal())));
            ImageLoader2.load(getContext(), (HImageView) this.findViewById(R.id.iv_icon), FormatUtils.getFirstPart(gift.getUserHeadImg()));
            ImageLoader2.load(getContext(), (AppCompatImageView) this.findViewById(R.id.iv_icon2), FormatUtils.getFirstPart(gift.getReceiveUserHeadImg()));
            ImageLoader2.load(getContext(), (AppCompatImageView) this.findViewById(R.id.iv_gift), FormatUtils.getFirstPart(gift.getGiftImg()));
            ((AppCompatTextView) this.findViewById(R.id.tv_name)).setText(gift.getGiveUserNickName());
            ((AppCompatTextView) this.findViewById(R.id.tv_name2)).setText(gift.getReceiveUserNickName());

            ((AppCompatTextView) this.findViewById(R.id.tv_gift)).setText((gift.getGiftName().length() >= 4 ? (gift.getNum().intValue() >= 10 ? (gift.getGiftName().substring(0, 3) + "...") : (gift.getGiftName().substring(0, 4) + "..."))
                    : gift.getGiftName()) + '*' + gift.getNum());
        }
    }
}
