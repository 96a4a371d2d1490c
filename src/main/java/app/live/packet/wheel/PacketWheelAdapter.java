/*
 * Supplies pages to a banner for the packet wheel. onCreateHolder inflates one item layout,
 * stretches it to fill the page and wraps it in PacketWheelViewHolder. onBindView handles only
 * items of type 1 or 2: it hides the time area, stops the countdown and shows the packet icon.
 * Null data or any other type leaves the holder as an earlier bind left it.
 */
package app.live.packet.wheel;

import android.view.View;
import android.view.ViewGroup;

import com.ganyu.jp.haihai.shg.R;
import com.youth.banner.adapter.BannerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PacketWheelAdapter extends BannerAdapter<PacketWheelItem, PacketWheelViewHolder> {
    @Override
    public void onBindView(PacketWheelViewHolder holder, PacketWheelItem data, int position, int size) {
        // Null data is skipped, and no check rejects a null holder in that case.
        if (data != null) {
            int type = data.getType();
            switch (type) {
                case 1:
                case 2: {
                    Intrinsics.checkNotNull(holder);
                    holder.timeLayout.setVisibility(View.GONE);
                    // The countdown is stopped along with hiding its layout, so a hidden timer is
                    // not left running on a reused holder.
                    holder.countTimeView.onStop();
                    holder.imageView.setImageResource(R.mipmap.ic_packet);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public PacketWheelViewHolder onCreateHolder(final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = View.inflate(parent.getContext(), R.layout.live_packet_widget_packet_wheel_item, null);
        // Inflating with a null root gives the view no layout params, so MATCH_PARENT is set here
        // to make each page fill the banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PacketWheelViewHolder(view);
    }

    /**
     * The list is handed straight to BannerAdapter, which owns the page data from then on.
     */
    public PacketWheelAdapter(List<PacketWheelItem> mDatas) {
        super(mDatas);
    }
}
