/*
 * A ConstraintLayout offering two mutually exclusive options, a gift packet and a diamond packet.
 * Each option shows a 46dp icon above its text. Tapping one gives it the selected background,
 * clears the other's, and reports index 0 for gift or 1 for diamond to an optional listener.
 * Neither option looks selected until the first tap.
 */
package com.live.voice_room.bussness.live.view.dialog.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

import androidx.core.content.ContextCompat;

public final class RedPacketItemView extends ConstraintLayout {
    private RedPacketItemView.RedPacketListener mRedPacketListener;

    public RedPacketItemView(@NonNull Context context) {
        // Passes null attrs and defStyleAttr 0 to the three-argument constructor, which does the
        // inflation.
        this(context, null, 0);
    }

    public RedPacketItemView(@NonNull Context context, AttributeSet attrs) {
        // defStyleAttr 0 applies no default style attribute.
        this(context, attrs, 0);
    }

    public RedPacketItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view before initView looks up the two text views.
        View.inflate(context, R.layout.widget_red_packet_view, this);
        initView();
    }

    public final RedPacketItemView.RedPacketListener getMRedPacketListener() {
        return this.mRedPacketListener;
    }

    public interface RedPacketListener {
        /**
         * Receives 0 when the gift packet is tapped and 1 when the diamond packet is tapped.
         */
        void onSelected(int position);
    }


    public final void setMRedPacketListener(
            RedPacketItemView.RedPacketListener redPacketListener) {
        this.mRedPacketListener = redPacketListener;
    }


    private void initView() {
        Drawable packetDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.gift_packet);
        if (packetDrawable != null) {
            // setCompoundDrawablesRelative draws using the drawable's own bounds, so they are set
            // here to a 46dp square. If the drawable cannot be loaded, null is passed and no top
            // icon is shown.
            packetDrawable.setBounds(0, 0, DensityUtil.dp(46f), DensityUtil.dp(46f));
        }
        ((AppCompatTextView) findViewById(R.id.tv_gift_packet)).setCompoundDrawablesRelative(null, packetDrawable, null, null);

        Drawable diamondDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.diamond_packet);
        if (diamondDrawable != null) {
            diamondDrawable.setBounds(0, 0, DensityUtil.dp(46f), DensityUtil.dp(46f));
        }
        ((AppCompatTextView) findViewById(R.id.tv_diamond_packet)).setCompoundDrawablesRelative(null, diamondDrawable, null, null);

        ((AppCompatTextView) findViewById(R.id.tv_gift_packet)).setOnClickListener((view) -> {
            ((AppCompatTextView) findViewById(R.id.tv_gift_packet)).setBackgroundResource(R.drawable.gift_selected_bg);
            ((AppCompatTextView) findViewById(R.id.tv_diamond_packet)).setBackground(null);
            // The listener is read at click time, so one set after construction is still notified.
            // If it is null, only the backgrounds change.
            RedPacketItemView.RedPacketListener redPacketListener = RedPacketItemView.this.getMRedPacketListener();
            if (redPacketListener != null) {
                redPacketListener.onSelected(0);
            }
        });

        ((AppCompatTextView) findViewById(R.id.tv_diamond_packet)).setOnClickListener((view) -> {
            ((AppCompatTextView) findViewById(R.id.tv_diamond_packet)).setBackgroundResource(R.drawable.gift_selected_bg);
            ((AppCompatTextView) findViewById(R.id.tv_gift_packet)).setBackground(null);
            // Same flow as the gift option, reporting index 1.
            RedPacketItemView.RedPacketListener redPacketListener = RedPacketItemView.this.getMRedPacketListener();
            if (redPacketListener != null) {
                redPacketListener.onSelected(1);
            }
        });
    }

}
