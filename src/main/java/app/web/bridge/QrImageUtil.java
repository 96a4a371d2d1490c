package app.web.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import app.device.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns the QR code image handed over by the web page into a bitmap and saves it to the phone.
 */
public final class QrImageUtil {

    private QrImageUtil() {
    }

    /**
     * The page passes either an http(s) address of the image or its base64 data (with or without a
     * "data:image/...;base64," prefix). Returns null when it can't be read.
     */
    public static Bitmap decodeBitmap(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        if (image.startsWith("http://") || image.startsWith("https://")) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(image).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        int comma = image.indexOf(',');
        String data = image.startsWith("data:") && comma >= 0 ? image.substring(comma + 1) : image;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes bitmap as a PNG into dir under the app's storage root and adds it to the system
     * gallery. Returns the file path, or null when nothing was saved.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        if (context == null || bitmap == null) {
            return null;
        }
        File folder = new File(FileUtils.getStorageRootPath() + dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "qr_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
