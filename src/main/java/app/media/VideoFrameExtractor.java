/*
 * Takes one frame of a local video, writes it as a JPEG to the given path and records the video's
 * width and height on the ImageItem. Returns the save path on success. Returns an empty string
 * when either path is empty, the video file is missing or writing fails. Exceptions raised while
 * reading the video propagate after the retriever has been released.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lzy.imagepicker.bean.ImageItem;

import app.device.FileUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VideoFrameExtractor {
    public static final VideoFrameExtractor INSTANCE = new VideoFrameExtractor();

    public final String extractFrame(String videoPath, String saveFramePath, ImageItem videoData) {
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");
        Intrinsics.checkNotNullParameter(saveFramePath, "saveFramePath");
        Intrinsics.checkNotNullParameter(videoData, "videoData");
        // If a path is empty or the video is missing, nothing is read or written and the ImageItem
        // is left untouched.
        if ((videoPath.length() == 0 ? 1 : 0) == 0 && (saveFramePath.length() == 0 ? 1 : 0) == 0 && FileUtils.fileExists(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                retriever.setDataSource(videoPath);

                bitmap = retriever.getFrameAtTime();
                String widthStr = retriever.extractMetadata(18);
                // A missing metadata value sets the dimension to 0 rather than failing.
                videoData.width = widthStr == null ? 0 : Integer.parseInt(widthStr);
                String heightStr = retriever.extractMetadata(19);
                videoData.height = heightStr == null ? 0 : Integer.parseInt(heightStr);
            } finally {
                // Release errors are only printed, so they do not replace the extracted result.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File jpegFile = new File(saveFramePath);
            // Any existing file at the target is removed so the new JPEG replaces it.
            if (jpegFile.exists()) {
                jpegFile.delete();
            }

            try {
                FileOutputStream fos = new FileOutputStream(jpegFile);
                // With no frame the file is still created empty and the path is still returned.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure is reported to the caller as an empty path.
                saveFramePath = "";
            }

            return saveFramePath;
        }
        return "";
    }
}
