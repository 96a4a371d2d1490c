package app.asset.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into dir/fileName on a worker thread. The file is written under a temporary
 * name of its own and renamed when complete; the listener (may be null) hears progress and the
 * result on the main thread.
 */
public final class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        /** progress in percent, 0..100. */
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Exception e);
    }

    /** The same listener with the failure named onFailure. */
    public interface DownloadCallback extends DownloadListener {
        void onFailure(Exception e);

        @Override
        default void onError(Exception e) {
            onFailure(e);
        }
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadListener listener) {
        executor.execute(() -> {
            try {
                File file = fetch(url, dir, fileName, listener);
                if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(file));
                }
            } catch (Exception e) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }
        });
    }

    /**
     * The system property "cdn.baseUrl" (ending in a slash), when set, takes the place of the
     * address's scheme and host, as "api.baseUrl" does for the API: the replacement server of
     * stubs/ on this machine serves the files under the same paths.
     */
    private static String address(String url) {
        String base = System.getProperty("cdn.baseUrl");
        return base == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+/", Matcher.quoteReplacement(base));
    }

    private File fetch(String url, String dir, String fileName, DownloadListener listener) throws IOException {
        File target = new File(dir, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        // A temporary file of its own, as two callers may fetch the same file at once.
        File temp = File.createTempFile(fileName, ".tmp", parent);
        Request request = new Request.Builder().url(address(url)).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && listener != null) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(() -> listener.onProgress(percent));
                        }
                    }
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot move " + temp + " to " + target);
        }
        return target;
    }
}
