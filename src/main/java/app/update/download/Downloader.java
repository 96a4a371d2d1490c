package app.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.device.FileUtils;
import app.device.KeyboardUtils;
import app.device.Logger;
import app.device.PrefsStore;
import app.user.session.FormatUtils;

import java.io.File;

/**
 * 下载器
 */
public class Downloader extends Thread {
    public String version;
    public String filePath;
    public DownloadManager downloadManager;
    public long downloadId;

    public Context context;
    public ProgressListener listener;


    public static boolean completed;

    public Downloader(Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    //监听下载完成广播，查询下载状态
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryStatus();
        }
    };

    public int queryStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        int status = 0;
        if (c.moveToFirst()) {
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Logger.log("Downloader", ">>>status");
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.log("Downloader", ">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    Logger.log("Downloader", ">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    Logger.log("Downloader", ">>>正在下载");
                    int totalIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int currentIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int currentBytes = c.getInt(currentIndex);//当前已下载大小
                    int totalBytes = c.getInt(totalIndex);   //总大小
                    float progress = (float) currentBytes / totalBytes;

                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                    Log.e("test", "download progress = " + progress);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Logger.log("Downloader", ">>>下载完成");
                    completed = true;
                    String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + filePath;
                    FormatUtils.installApk(context, apkPath);
                    context.unregisterReceiver(receiver);
                    if (listener != null) {
                        listener.onComplete(apkPath);
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger.log("Downloader", ">>>下载失败");
                    context.unregisterReceiver(receiver);
                    if (listener != null) {
                        listener.onFailure();
                    }
                    break;
            }
        }
        return status;
    }

    public final void deleteDownloadedFile() {
        try {
            FileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filePath);
        } catch (Exception io) {
            io.printStackTrace();
        }
    }

    public final void deletePatchFile() {
        try {
            FileUtils.deleteFile(context.getExternalFilesDir("patch").getPath() + "/" + filePath);
        } catch (Exception io) {
            io.printStackTrace();
        }
    }

    public String startDownload(String url, String version) {
        this.version = version;
        filePath = KeyboardUtils.getCacheDirPath(context) + "/apk/" + version + ".apk";
        deleteDownloadedFile();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filePath);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        PrefsStore.getInstance().putLong("taskId", downloadId);
        return filePath;
    }

    public void startPatchDownload(String url, String version) {
        this.version = version;
        filePath = version + ".apk";
        deletePatchFile();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalFilesDir(this.context, "patch", filePath);
        request.setVisibleInDownloadsUi(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        PrefsStore.getInstance().putLong("taskId", downloadId);
    }


    public long[] getProgress() {
        long[] info = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                info[0] = c.getLong(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                info[1] = c.getLong(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                info[2] = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return info;
    }

    public void logDownloadInfo() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int fileUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
            int fileUriIdx1 = c.getColumnIndex(DownloadManager.COLUMN_URI);
            String fileUri = c.getString(fileUriIdx);
            String fileUri1 = c.getString(fileUriIdx1);
            int fileSizeIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx =
                    c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int fileSize = c.getInt(fileSizeIdx);
            int bytesDL = c.getInt(bytesDLIdx);

            Log.e(Downloader.class.getName(), "from " + fileUri1 + " 下载到本地 " + fileUri + " 文件总大小:" + fileSize + " 已经下载:" + bytesDL);
            c.close();
        }
    }

    public void cancel() {
        if (downloadManager != null && downloadId > 0) {
            downloadManager.remove(downloadId);
        }
    }

    @Override
    public void run() {
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            while (true) {
                SystemClock.sleep(500);
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                        logDownloadInfo();
                    } else {
                        break;
                    }
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);

        void onFailure();

        void onComplete(String filePath);
    }
}
