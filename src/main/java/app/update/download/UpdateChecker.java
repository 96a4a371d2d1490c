package app.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.main.data.bean.Update;

import app.config.AppContext;
import app.device.KeyboardUtils;
import app.device.PrefsStore;
import app.channel.PatchManager;
import app.lifecycle.RxLifecycleUtils;
import app.main.api.MainApi;
import app.network.http.ResultObserver;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 检查是否有应用更新
 */
public class UpdateChecker {
    public LifecycleOwner lifecycleOwner;
    public ErrorCallback errorCallback;
    public FinishCallback finishCallback;
    public UpdateDialog dialog = null;
    public Downloader downloader = null;
    public boolean downloading = false;
    public String apkPath;
    public Disposable subscription;
    private volatile boolean downloadActive = false;

    public UpdateChecker(LifecycleOwner lifecycleOwner, FinishCallback finishCallback) {
        this.lifecycleOwner = lifecycleOwner;
        this.finishCallback = finishCallback;
    }

    public UpdateChecker(LifecycleOwner lifecycleOwner, ErrorCallback errorCallback) {
        this.lifecycleOwner = lifecycleOwner;
        this.errorCallback = errorCallback;
    }


    private void notifyProgress(DownloadCallback callback, Long time) {
        callback.onProgress(downloader.getProgress());
    }

    public final void clearDownloadTask() {
        long lastTaskId = PrefsStore.getInstance().getLong("taskId", 0L);
        if (lastTaskId != 0) {
            DownloadManager manager = (DownloadManager) ((Context) lifecycleOwner).getSystemService(Context.DOWNLOAD_SERVICE);
            manager.remove(lastTaskId);
            PrefsStore.getInstance().putLong("taskId", 0L);
        }
    }

    public void notifyFinished() {
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
        if (errorCallback != null) {
            errorCallback.onCancel();
        }
    }

    public void checkUpdate() {
        MainApi.getInstance()
                .getUpdateInfo()
                .subscribe(new ResultObserver<Update>() {
                    @Override
                    public void onSuccess(Update update) {
                        handleUpdate(update);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        if (e.getCode() != 540 && e.getCode() != 541 && e.getCode() != 530) {
                            if (errorCallback != null) {
                                errorCallback.onError(e.getMessage());
                            }
                        }
                    }
                });
    }

    public void handleUpdate(Update update) {
        if (update != null) {
            UserSession.INSTANCE.saveUpdateTime();
            //如果有热更新包
            if (update.getHotVersionNum() > 0) {
                //如果是公用包，直接更新
                if ("-1".equals(update.getHotUserId()) || update.getHotUserId().equals(String.valueOf(UserSession.getUserId()))) {
                    applyHotUpdate();
                }
            }
            //有更新安装包
            long versionCode = 0;
            try {
                versionCode = AppContext.appContext.getPackageManager().getPackageInfo(AppContext.appContext.getPackageName(), 0).versionCode;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (versionCode < update.getVersionNum()) {
                showUpdateDialog(update);
            } else {
                notifyFinished();
            }
        } else {
            notifyFinished();
        }
    }

    public final void showUpdateDialog(Update update) {
        if (!TextUtils.isEmpty(update.getDescribe())) {
            update.setDescribe(update.getDescribe().replace("&brep;", "\n"));
        }
        apkPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + KeyboardUtils.getCacheDirPath(AppContext.appContext) + "/apk/" + update.getVersion() + ".apk";
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        UpdateDialog.DialogActions listener = new UpdateDialog.DialogActions() {
            @Override
            public void onCancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (downloader != null) {
                    downloader.cancel();
                }
                downloadActive = false;
                notifyFinished();
            }

            @Override
            public void onDownload() {
                if (!update.getDownloadUrl().endsWith("apk")) {//直接跳转到网页进行下载
                    Uri uri = Uri.parse(update.getDownloadUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((Context) lifecycleOwner).startActivity(intent);
                } else {
                    File apkFile = new File(apkPath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    //如果apk已经存在
                    if (apkFile.exists()) {
                        FormatUtils.installApk((Context) lifecycleOwner, apkFile.getAbsolutePath());
                    } else {
                        if (dialog != null) {
                            dialog.onCancelled();
                        }
                        //启动下载
                        download(true, update.getDownloadUrl(), update.getVersion(), new DownloadCallback() {

                            @Override
                            public void onProgress(long[] datas) {
                                if (dialog != null) {
                                    downloading = dialog.handleProgress(datas);
                                    if (downloading || Downloader.completed) {
                                        dialog.showInstallButton();
                                        Downloader.completed = false;
                                    }
                                }
                            }

                            @Override
                            public void onError2() {
                                notifyFinished();
                            }

                            @Override
                            public void complete() {
                                if (dialog != null) dialog.showInstallButton();
                            }
                        });
                    }
                }
            }

            @Override
            public void onInstall() {
                if (downloading) {
                    FormatUtils.installApk((Context) lifecycleOwner, apkPath);
                }
            }

            @Override
            public void onDismiss() {
                notifyFinished();
                dialog = null;
            }
        };
        dialog = UpdateDialog.create((Context) lifecycleOwner, update, listener);
        clearDownloadTask();
    }

    public void applyHotUpdate() {
        PatchManager.INSTANCE.loadPatch();
    }

    public final void download(boolean isFull, String url, String version, UpdateChecker.DownloadCallback callback) {
        if (!downloadActive && (downloader == null || !downloader.isAlive())) {
            downloadActive = true;
            downloader = new Downloader((Context) lifecycleOwner, new Downloader.ProgressListener() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFailure() {
                    downloadActive = false;
                    callback.onError2();
                }

                @Override
                public void onComplete(String filePath) {
                    downloadActive = false;
                    callback.complete();
                }
            });
            if (isFull) {
                downloader.startDownload(url, version);
            } else {
                downloader.startPatchDownload(url, version);
            }
            if (subscription != null) {
                subscription.dispose();
            }
            subscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .compose(RxLifecycleUtils.observableSchedulers())
                    .as(RxLifecycleUtils.autoDisposeFor(lifecycleOwner))
                    .subscribe(time -> notifyProgress(callback, time));
        }
    }

    public interface DownloadCallback {
        void onProgress(long[] datas);

        void onError2();

        void complete();
    }

    public interface ErrorCallback {
        void onError(String message);

        void onCancel();
    }

    public interface FinishCallback {
        void onFinish();
    }
}
