/*
 * Shows an opened diamond packet by wiring the two accept buttons to the shared accept actions,
 * filling the tip with the giver's nickname and showing the grouped total diamond count. Its
 * layout comes from getImplLayoutId, and its views are filled once, in onCreate.
 */
package com.live.voice_room.bussness.live.features.packet.dialog;

import android.content.Context;
import android.widget.TextView;

import app.user.session.FormatUtils;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketOneResultBean;

/**
 * @title: PacketDiamondOpenDialog
 */
public final class PacketDiamondOpenDialog extends PacketParentDialog {
    public PacketDiamondOpenDialog(Context context) {
        super(context);
    }

    /**
     * Runs after the parent's setup, so the accept-one listener set here replaces the parent's. It
     * needs a packet result with a giver nickname and a total count, because both are dereferenced
     * without null checks.
     */
    private final void initView() {
        ((TextView) findViewById(R.id.acceptOneTv)).setOnClickListener(view -> {
            acceptOne();
        });
        ((TextView) findViewById(R.id.acceptAllTv)).setOnClickListener(view -> {
            acceptAll();
        });
        PacketOneResultBean packetResult = getPacketResult();
        String giveNickname = packetResult == null ? null : packetResult.getGiveNickname();
        TextView textView;
        String tip;
        // Nicknames longer than four characters are cut to their first four plus an ellipsis, so
        // "Alexander" becomes "Alex...". Shorter nicknames are passed whole.
        if (giveNickname.length() > 4) {
            textView = findViewById(R.id.tipTv);
            Context context = getContext();
            Object[] args = new Object[1];
            PacketOneResultBean result = getPacketResult();
            String nickname = result == null ? null : result.getGiveNickname();
            args[0] = nickname.substring(0, 4) + "...";
            tip = context.getString(R.string.accept_diamond_packet_tip, args);
        } else {
            textView = findViewById(R.id.tipTv);
            Context context = getContext();
            Object[] args = new Object[1];
            PacketOneResultBean result = getPacketResult();
            args[0] = result != null ? result.getGiveNickname() : null;
            tip = context.getString(R.string.accept_diamond_packet_tip, args);
        }
        textView.setText(tip);
        TextView totalTv = findViewById(R.id.diamondTotalTv);
        PacketOneResultBean resultForTotal = getPacketResult();
        Integer diamondTotalNum = resultForTotal != null ? resultForTotal.getDiamondTotalNum() : null;
        // The total is unboxed with intValue, so getDiamondTotalNum must not return null.
        totalTv.setText(FormatUtils.formatIntGrouped(diamondTotalNum.intValue()));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.live_packet_dialog_open_diamond;
    }

    @Override
    public void onCreate() {
        // super.onCreate must come first because it registers for CloseEvent and runs the parent's
        // setup, which this initView then overrides.
        super.onCreate();
        initView();
    }
}
