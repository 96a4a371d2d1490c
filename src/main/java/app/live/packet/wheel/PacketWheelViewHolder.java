/*
 * Looks up the wheel item's image, time area and countdown view once by id, so PacketWheelAdapter
 * can change them on each bind without searching again.
 */
package app.live.packet.wheel;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.counttime.CountDownTextView;

public class PacketWheelViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public View timeLayout;
    public CountDownTextView countTimeView;

    public PacketWheelViewHolder(View view) {
        super(view);
        // Each lookup yields null if the layout lacks that id, and the adapter uses these fields
        // without null checks.
        imageView = view.findViewById(R.id.img);
        timeLayout = view.findViewById(R.id.timeLayout);
        countTimeView = view.findViewById(R.id.countTimeTv);
    }
}
