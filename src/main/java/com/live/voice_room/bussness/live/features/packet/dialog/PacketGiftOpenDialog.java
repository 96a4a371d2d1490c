/*
 * Shows an opened gift packet as a grid of its items, under a tip naming the giver and the grouped
 * total. On create it wires the two accept buttons to the parent's actions, sizes the grid to the
 * item count and picks a background for few or many items. It then binds the item list through a
 * quick adapter. Each row is filled from the packet result the dialog holds, which is read again
 * at bind time.
 */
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
    /**
     * Created on each initView call and attached to packetRv. Its rows are bound from the packet
     * result's details list.
     */
    private BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder> rvAdapter;

    public PacketGiftOpenDialog(Context context) {
        super(context);
    }

    /**
     * Runs after the parent's setup, so its accept-one listener replaces the parent's. It needs a
     * packet result with a giver nickname and a total count, because both are dereferenced without
     * checks.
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
        // Uses the same four-character cut as the diamond dialog, so "Alexander" shows as
        // "Alex..." in the gift tip.
        if (giveNickname.length() > 4) {
            textView = findViewById(R.id.tipTv);
            Context context = getContext();
            Object[] args = new Object[1];
            PacketOneResultBean result = getPacketResult();
            String nickname = result == null ? null : result.getGiveNickname();
            args[0] = nickname.substring(0, 4) + "...";
            tip = context.getString(R.string.accept_gift_packet_tip, args);
        } else {
            textView = findViewById(R.id.tipTv);
            Context context = getContext();
            Object[] args = new Object[1];
            PacketOneResultBean result = getPacketResult();
            args[0] = result != null ? result.getGiveNickname() : null;
            tip = context.getString(R.string.accept_gift_packet_tip, args);
        }
        textView.setText(tip);
        TextView totalTv = findViewById(R.id.giftTotalTv);
        PacketOneResultBean resultForTotal = getPacketResult();
        // The gift total view shows the packet's diamond total number, not a count of gifts.
        Integer diamondTotalNum = resultForTotal == null ? null : resultForTotal.getDiamondTotalNum();
        totalTv.setText(FormatUtils.formatIntGrouped(diamondTotalNum.intValue()));
        PacketOneResultBean resultForLayout = getPacketResult();
        boolean empty = true;
        if (resultForLayout != null) {
            PacketOneResultBean resultForDetails = getPacketResult();
            Collection<PacketOneResultBean.PacketBean> details = resultForDetails == null ? null : resultForDetails.getDetails();
            // The grid and the background are set only when details holds at least one item.
            // Otherwise neither is set here.
            if (details != null && !details.isEmpty()) {
                empty = false;
            }
            if (!empty) {
                PacketOneResultBean resultForColumns = getPacketResult();
                List<PacketOneResultBean.PacketBean> columnDetails = resultForColumns == null ? null : resultForColumns.getDetails();
                // The column count is the item count capped at three. Two items give a two-column
                // grid, and five items give three columns over two rows.
                if (columnDetails.size() >= 3) {
                    ((MaxHeightRecyclerView) findViewById(R.id.packetRv)).setLayoutManager(new GridLayoutManager(getContext(), 3));
                } else {
                    MaxHeightRecyclerView packetRv = findViewById(R.id.packetRv);
                    Context context = getContext();
                    PacketOneResultBean resultForCount = getPacketResult();
                    List<PacketOneResultBean.PacketBean> countDetails = resultForCount == null ? null : resultForCount.getDetails();
                    packetRv.setLayoutManager(new GridLayoutManager(context, countDetails.size()));
                }
                PacketOneResultBean resultForBackground = getPacketResult();
                List<PacketOneResultBean.PacketBean> backgroundDetails = resultForBackground != null ? resultForBackground.getDetails() : null;
                // The many-item background needs more than three items. Exactly three items
                // therefore fill three columns but still get ic_packet_gift_one_bg.
                if (backgroundDetails.size() > 3) {
                    ((ImageView) findViewById(R.id.packetBgIv)).setImageResource(R.mipmap.ic_packet_gift_bg);
                } else {
                    ((ImageView) findViewById(R.id.packetBgIv)).setImageResource(R.mipmap.ic_packet_gift_one_bg);
                }
            }
        }
        // Starts with no data. setList below supplies the details after the adapter is attached to
        // packetRv.
        this.rvAdapter = new BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder>(R.layout.item_packet_dialog, null) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, PacketOneResultBean.PacketBean packetBean) {
                String valueText;
                PacketOneResultBean packetResult = PacketGiftOpenDialog.this.getPacketResult();
                // giftPacket decides the content of each row. Gift packets load the icon and show
                // name, "x" and quantity with no spaces, so "Rose" with quantity 3 reads "Rosex3".
                // Other packets show the packet's total diamond count in every row and leave the
                // image untouched.
                if (packetResult.giftPacket()) {
                    ImageLoader2.load(getContext(), (ImageView) baseViewHolder.getView(R.id.img), packetBean.getGiftIcon());
                    valueText = packetBean.getGiftName() + "x" + packetBean.getGiftQuantity();
                } else {
                    PacketOneResultBean result = PacketGiftOpenDialog.this.getPacketResult();
                    // String.valueOf on a null Integer yields the text "null".
                    valueText = String.valueOf(result == null ? null : result.getDiamondTotalNum());
                }
                baseViewHolder.setText(R.id.valueTv, valueText);
            }
        };
        MaxHeightRecyclerView packetRv = findViewById(R.id.packetRv);
        packetRv.setAdapter(this.rvAdapter);
        BaseQuickAdapter<PacketOneResultBean.PacketBean, BaseViewHolder> adapter = this.rvAdapter;
        PacketOneResultBean resultForList = getPacketResult();
        adapter.setList(resultForList != null ? resultForList.getDetails() : null);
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
        // The parent's onCreate must run first to register for CloseEvent. This initView then
        // overrides its accept-one listener.
        super.onCreate();
        initView();
    }
}
