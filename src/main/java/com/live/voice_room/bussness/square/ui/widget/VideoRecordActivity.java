/*
 * Records a short video with a camera view and returns it to the caller as a one-item ImageItem
 * list. Launcher passes the maximum and minimum record times as extras, and initViews reads them,
 * with defaults 30 and 3, into the camera view. A successful recording goes to
 * forwardRecordedPath, which reads the file's metadata, builds the ImageItem and finishes with
 * result code 1004. An error, a photo capture or the left button each finish without setting that
 * result.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.activity.ComponentActivity;

import com.ganyu.jp.haihai.shg.R;
import com.hbzhou.open.flowcamera.CustomCameraView;
import com.hbzhou.open.flowcamera.listener.FlowCameraListener;
import com.hbzhou.open.flowcamera.util.LogUtil;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.lzy.imagepicker.bean.ImageItem;

import app.ui.marker.Tagged;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class VideoRecordActivity extends HActivity<HMvpPresenter<Tagged>> {

    /**
     * Static entry point that callers use to open this screen.
     */
    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.square_activity_video_record;
    }

    @Override
    public void initViews() {
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setBindToLifecycle(this);
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setCaptureMode(258);
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setRecordVideoMaxTime(
                this.getIntent().getIntExtra("maxVideoRecordTime", 30));
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setRecordVideoMinTime(
                this.getIntent().getIntExtra("minVideoRecordTime", 3));
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setFlowCameraListener(
                new FlowCameraListener() {
                    @Override
                    public void onError(int errorCode, String message, Throwable exception) {

                        LogUtil.e(errorCode + "----" + message + "---" + exception);
                        // Any camera error is logged with its code, message and exception, then
                        // closes the screen with no result.
                        finish();
                    }

                    @Override
                    public void recordSuccess(File file) {
                        forwardRecordedPath(file.getPath());
                    }

                    @Override
                    public void captureSuccess(File file) {
                        finish();
                    }
                });
        ((CustomCameraView) this.findViewById(R.id.camera_view)).setLeftClickListener(() -> finish());
    }

    /**
     * Values come from the retriever: the duration text is parsed to a long, and a missing width
     * or height text becomes "0" so parsing never sees null. Any exception while reading or
     * parsing only prints a stack trace and leaves the activity open with no result. The retriever
     * is released in finally on both paths.
     */
    public final void forwardRecordedPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationText = retriever.extractMetadata(9);
            long duration = durationText == null ? 0 : Long.parseLong(durationText);
            String widthText = retriever.extractMetadata(18);
            if (widthText == null) {
                widthText = "0";
            }
            String heightText = retriever.extractMetadata(19);
            if (heightText == null) {
                heightText = "0";
            }
            ImageItem imageItem = new ImageItem();
            imageItem.path = path;
            // A duration under 30000 ms that is not a whole number of seconds gains 1000 ms, so
            // the later division by 1000 rounds the shown seconds up. For example 4500 becomes
            // 5500 and shows 5, 5000 stays 5000, and 30500 is left as is.
            imageItem.addTime = ((duration % 1000 != 0 && duration < 30000) ? duration + 1000 : duration);
            imageItem.width = Integer.parseInt(widthText);
            imageItem.height = Integer.parseInt(heightText);
            List<ImageItem> items = Collections.singletonList(imageItem);
            Intent intent = new Intent();
            // The one-item list is passed as Serializable under extra_result_items for the caller
            // to read with the result.
            intent.putExtra("extra_result_items", (Serializable) items);
            setResult(1004, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Only a ComponentActivity context can receive the result: it launches with request code
         * 2. Any other context starts the screen plainly and gets nothing back.
         */
        public final void start(Context context, int maxVideoRecordTime, int minVideoRecordTime) {
            if (context instanceof ComponentActivity) {
                ((ComponentActivity) context).startActivityForResult(
                        new Intent(context, VideoRecordActivity.class)
                                .putExtra("maxVideoRecordTime", maxVideoRecordTime)
                                .putExtra("minVideoRecordTime", minVideoRecordTime), 2);
            } else {
                context.startActivity(
                        new Intent(context, VideoRecordActivity.class)
                                .putExtra("maxVideoRecordTime", maxVideoRecordTime)
                                .putExtra("minVideoRecordTime", minVideoRecordTime));
            }
        }

        // Uses the default record times for the arguments flagged in mask
        public static void startDefault(Launcher launcher, Context context, int maxVideoRecordTime,
                                        int minVideoRecordTime, int mask, Object marker) {
            // Mask bit value 2 selects the default maximum of 30 and bit value 4 the default
            // minimum of 3. For example, mask 6 starts with 30 and 3 whatever the arguments, and
            // mask 2 with a minimum of 5 starts with 30 and 5.
            launcher.start(context, (mask & 2) != 0 ? 30 : maxVideoRecordTime, (mask & 4) != 0 ? 3 : minVideoRecordTime);
        }
    }

}
