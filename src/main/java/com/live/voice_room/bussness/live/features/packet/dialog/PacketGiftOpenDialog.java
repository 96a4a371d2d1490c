package com.live.voice_room.bussness.live.features.packet.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.user.session.FormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.rv.MaxHeightRecyclerView;
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketOneResultBean;
import app.image.transform.ImageLoader2;

import java.util.Collection;
import java.util.List;

/**
 * @title: PacketGiftOpenDialog
 */
public final class PacketGiftOpenDialog extends PacketParentDialog {
    private BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder> rvAdapter;

    public PacketGiftOpenDialog(Context context) {
        super(context);
    }

    /**
     * Runs after super.onCreate(), so the acceptOneTv listener set here replaces the parent's
     * plain dismiss handler.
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
        // Same truncation as the diamond dialog: more than four characters shows the first four
        // plus "...".
        if (giveNickname.length() > 4) {
            textView = (TextView) findViewById(R.id.tipTv);
            Context context = getContext();
            Object[] args = new Object[1];
            PacketOneResultBean packetResult2 = getPacketResult();
            String nickname = packetResult2 == null ? null : packetResult2.getGiveNickname();
            args[0] = nickname.substring(0, 4) + "...";
            tip = context.getString(R.string.accept_gift_packet_tip, args);
        } else {
            textView = (TextView) findViewById(R.id.tipTv);
            Context context2 = getContext();
            Object[] args2 = new Object[1];
            PacketOneResultBean packetResult3 = getPacketResult();
            args2[0] = packetResult3 != null ? packetResult3.getGiveNickname() : null;
            tip = context2.getString(R.string.accept_gift_packet_tip, args2);
        }
        textView.setText(tip);
        TextView textView3 = (TextView) findViewById(R.id.giftTotalTv);
        PacketOneResultBean packetResult4 = getPacketResult();
        // The gift dialog also shows getDiamondTotalNum() as its total figure.
        Integer diamondTotalNum = packetResult4 == null ? null : packetResult4.getDiamondTotalNum();
        textView3.setText(FormatUtils.formatIntGrouped(diamondTotalNum.intValue()));
        PacketOneResultBean packetResult5 = getPacketResult();
        boolean empty = true;
        // The layout manager and background are chosen only when details is non-empty. Otherwise
        // neither is set here.
        if (packetResult5 != null) {
            PacketOneResultBean packetResult6 = getPacketResult();
            Collection<PacketOneResultBean.PacketBean> details = packetResult6 == null ? null : packetResult6.getDetails();
            if (details != null && !details.isEmpty()) {
                empty = false;
            }
            if (!empty) {
                PacketOneResultBean packetResult7 = getPacketResult();
                List<PacketOneResultBean.PacketBean> details2 = packetResult7 == null ? null : packetResult7.getDetails();
                // At most three columns. 1 item gives 1 column, 2 give 2, and 3 or more give 3, so
                // 7 items fill rows of 3, 3 and 1.
                if (details2.size() >= 3) {
                    ((MaxHeightRecyclerView) findViewById(R.id.packetRv)).setLayoutManager(new GridLayoutManager(getContext(), 3));
                } else {
                    MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.packetRv);
                    Context context3 = getContext();
                    PacketOneResultBean packetResult8 = getPacketResult();
                    List<PacketOneResultBean.PacketBean> details3 = packetResult8 == null ? null : packetResult8.getDetails();
                    maxHeightRecyclerView.setLayoutManager(new GridLayoutManager(context3, details3.size()));
                }
                PacketOneResultBean packetResult9 = getPacketResult();
                List<PacketOneResultBean.PacketBean> details4 = packetResult9 != null ? packetResult9.getDetails() : null;
                // The larger background is used only above three items, that is, once a second row
                // exists. Exactly three items still use the single-row background.
                if (details4.size() > 3) {
                    ((ImageView) findViewById(R.id.packetBgIv)).setImageResource(R.mipmap.ic_packet_gift_bg);
                } else {
                    ((ImageView) findViewById(R.id.packetBgIv)).setImageResource(R.mipmap.ic_packet_gift_one_bg);
                }
            }
        }
        this.rvAdapter = new BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder>(R.layout.item_packet_dialog, null) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, PacketOneResultBean.PacketBean packetBean) {
                String str;
                PacketOneResultBean packetResult = PacketGiftOpenDialog.this.getPacketResult();
                // Gift packets show the icon plus the name joined to the quantity with no spaces,
                // so "Rose" and 3 give "Rosex3". Otherwise every cell shows the packet's overall
                // diamond total, not a per-item value.
                if (packetResult.giftPacket()) {
                    ImageLoader2.load(getContext(), (ImageView) baseViewHolder.getView(R.id.img), packetBean.getGiftIcon());
                    str = packetBean.getGiftName() + "x" + packetBean.getGiftQuantity();
                } else {
                    PacketOneResultBean packetResult2 = PacketGiftOpenDialog.this.getPacketResult();
                    str = String.valueOf(packetResult2 == null ? null : packetResult2.getDiamondTotalNum());
                }
                baseViewHolder.setText(R.id.valueTv, str);
            }
        };
        MaxHeightRecyclerView maxHeightRecyclerView2 = (MaxHeightRecyclerView) findViewById(R.id.packetRv);
        BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder> adapter = this.rvAdapter;
        maxHeightRecyclerView2.setAdapter(adapter);
        BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder> adapter2 = this.rvAdapter;
        PacketOneResultBean packetResult10 = getPacketResult();
        adapter2.setList(packetResult10 != null ? packetResult10.getDetails() : null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.live_packet_dialog_open_gift;
    }

    @Override
    public void onCreate() {
        // Order matters: the parent's onCreate sets the default acceptOneTv handler, which
        // initView() then overrides.
        super.onCreate();
        initView();
    }
}
