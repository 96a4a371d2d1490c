// Stand-in for FlowCamera: a camera view without a camera. It shows a close and a record button;
// recording hands the listener an empty clip file, since nothing can be captured here.
package com.hbzhou.open.flowcamera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.hbzhou.open.flowcamera.listener.ClickListener;
import com.hbzhou.open.flowcamera.listener.FlowCameraListener;

import java.io.File;
import java.io.IOException;

public class CustomCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;
    public static final int ERROR_CAMERA_UNAVAILABLE = 1;

    private LifecycleOwner lifecycleOwner;
    private int captureMode = BUTTON_STATE_BOTH;
    private int recordVideoMaxTime = 10;
    private int recordVideoMinTime = 1;
    private FlowCameraListener flowCameraListener;
    private ClickListener leftClickListener;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(28);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        TextView record = new TextView(context);
        record.setText("●");
        record.setTextColor(Color.WHITE);
        record.setTextSize(48);
        record.setPadding(32, 32, 32, 64);
        record.setOnClickListener(v -> {
            if (flowCameraListener == null) {
                return;
            }
            // The clip is an empty file in the cache folder: a recorder that reports its end.
            File clip = new File(context.getCacheDir(), "flowcamera/VID_" + System.currentTimeMillis() + ".mp4");
            try {
                clip.getParentFile().mkdirs();
                clip.createNewFile();
                flowCameraListener.recordSuccess(clip);
            } catch (IOException e) {
                flowCameraListener.onError(ERROR_CAMERA_UNAVAILABLE, "camera unavailable", e);
            }
        });
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setBindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    /** In seconds. */
    public void setRecordVideoMaxTime(int seconds) {
        this.recordVideoMaxTime = seconds;
    }

    /** In seconds. */
    public void setRecordVideoMinTime(int seconds) {
        this.recordVideoMinTime = seconds;
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
        this.flowCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }
}
