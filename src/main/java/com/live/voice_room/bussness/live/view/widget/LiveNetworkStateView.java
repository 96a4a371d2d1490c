/*
 * Inflates a small network-quality banner and offers two calls that show it for one second with
 * either the poor or the very poor look. Both fill the same container, icon and text. They differ
 * only in the container's selected flag, the icon and the message. Each call posts its own hide
 * after 1000 ms.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HLinearLayout;

public final class LiveNetworkStateView extends ConstraintLayout {

    public LiveNetworkStateView(@NonNull Context context) {
        this(context, null);
    }

    public LiveNetworkStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNetworkStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_live_network_state, this);
    }

    public final void showPoolNetwork() {
        HLinearLayout bad = findViewById(R.id.bad);
        ImageView img = findViewById(R.id.img);
        TextView text = findViewById(R.id.text);
        setVisibility(VISIBLE);
        // The selected flag is the only container property that differs between the two looks:
        // false here, true in showVeryPoolNetwork.
        bad.setSelected(false);
        img.setImageResource(R.mipmap.ic_live_network_bad);
        text.setText(getContext().getString(R.string.network_bad));
        // INVISIBLE rather than GONE, so the banner keeps its layout space after hiding.
        postDelayed(() -> setVisibility(INVISIBLE), 1000);
    }

    public final void showVeryPoolNetwork() {
        HLinearLayout bad = findViewById(R.id.bad);
        ImageView img = findViewById(R.id.img);
        TextView text = findViewById(R.id.text);
        setVisibility(VISIBLE);
        bad.setSelected(true);
        img.setImageResource(R.mipmap.ic_live_network_so_bad);
        text.setText(getContext().getString(R.string.network_very_bad));
        postDelayed(() -> setVisibility(INVISIBLE), 1000);
    }
}
