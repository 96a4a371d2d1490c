/*
 * Shows the app version and the device id, and runs the in-app update flow. Each resume fetches
 * update info, compares it with the installed version code and toggles the release-notes and
 * update-button views. The button opens a non-APK URL externally, installs an APK already at
 * apkPath, or starts a Downloader and polls its progress every 500 ms to relabel itself. The
 * Downloader callbacks and onDestroy dispose the polling timer and reset the button. Forced
 * updates are handed to UpdateChecker.
 */
package com.live.voice_room.bussness.user.setting

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.device.FormatUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import app.main.api.MainApi
import app.update.download.Downloader
import app.update.download.UpdateChecker
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.main.data.bean.Update
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class AboutUsActivity : HActivity<HMvpPresenter<*>>(), Downloader.ProgressListener {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, AboutUsActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Latest server update info; null until checkUpdate gets a non-null response.
     */
    var update: Update? = null

    override fun getLayoutId(): Int {
        return R.layout.user_activity_about_us
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the download and the progress polling together with the screen.
        downloader?.cancel()
        timerDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen fetches update info again.
        checkUpdate()
        // A completion flagged by the downloader turns the button into "install" if the file still
        // exists. The flag is cleared so that this happens once per completion.
        if (Downloader.completed && apkPath.isNotEmpty()) {
            val file = File(apkPath)
            if (file.exists()) {
                fileReady = true
                findViewById<HTextView>(R.id.tv_update).text = getString(R.string.install)
            }
            Downloader.completed = false
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvVersion).text = KeyboardUtils.getVersionName(this) + ""
        findViewById<HTextView>(R.id.tv_update).setDebouncedClickListener {
            // A substring test: any URL containing "apk" anywhere is downloaded, and the rest are
            // opened through ACTION_VIEW.
            if (!update!!.downloadUrl.contains("apk")) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update!!.downloadUrl)))
                return@setDebouncedClickListener
            }
            // apkPath is set when a download starts, so a finished download from earlier on this
            // screen is installed directly.
            val apkFile = File(apkPath)
            if (apkFile.exists()) {
                FormatUtils.installApk(this, apkFile.absolutePath)
                return@setDebouncedClickListener
            }
            if (update == null) return@setDebouncedClickListener
            // Ignores taps while a download is running.
            if (downloader?.isAlive == true) return@setDebouncedClickListener

            downloader = Downloader(this, this)
            // The target is the public Downloads directory plus the file name returned by
            // startDownload.
            apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + downloader!!.startDownload(
                update?.downloadUrl, update?.version
            )
            // The button is re-enabled by onComplete, by onFailure, or by updateProgress once it
            // sees completion.
            findViewById<HTextView>(R.id.tv_update).isEnabled = false
            // The returned Boolean from updateProgress is not used, so polling stops only when
            // timerDisposable is disposed or the lifecycle ends.
            timerDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                ?.`as`(RxLifecycleUtils.autoDispose())
                ?.subscribe {
                    val progress = downloader!!.progress
                    updateProgress(progress)
                }
        }
        findViewById<TextView>(R.id.tvDeviceId).text =getString(R.string.device_id)+": "+ UserSession.deviceId
        findViewById<TextView>(R.id.tvDeviceId).setOnClickListener {
            FormatUtils.copyToClipboard(this,UserSession.deviceId)
            ToastUtils.show(getString(R.string.copied_device_id))
        }
    }

    var downloader: Downloader? = null
    var apkPath: String = ""
    override fun onProgress(progress: Float) {

    }

    override fun onComplete(path: String?) {
        findViewById<HTextView>(R.id.tv_update).apply {
            isEnabled = true
            text = getString(R.string.install)
        }
        timerDisposable?.dispose()
    }

    override fun onFailure() {
        // Stops polling and the download, and restores the "update now" label so the user can
        // retry.
        timerDisposable?.dispose()
        downloader?.cancel()
        findViewById<HTextView>(R.id.tv_update).apply {
            isEnabled = true
            text = getString(R.string.str_now_update)
        }
    }

    var timerDisposable: Disposable? = null

    private var fileReady: Boolean = false
    /**
     * Index 0 over index 1 gives the percent, and index 2 is a DownloadManager status. For
     * example, 2,500,000 of 10,000,000 gives 25. A zero total with nonzero progress gives
     * Infinity, which toInt turns into Int.MAX_VALUE and counts as done.
     */
    private fun updateProgress(progress: LongArray): Boolean {
        val percent = (progress[0].toFloat() / progress[1] * 100).toInt()
        return if (progress[2].toInt() == DownloadManager.STATUS_SUCCESSFUL || percent >= 100) {
            findViewById<HTextView>(R.id.tv_update).apply {
                isEnabled = true
                text = getString(R.string.install)
            }
            true
        } else {
            findViewById<HTextView>(R.id.tv_update).apply {
                // RTL locales put the percent sign before the number, e.g. "%25".
                text = if (FormatUtil.instance.isRtlLocale()) {
                    "${getString(R.string.downloading)} %${percent}"
                } else {
                    "${getString(R.string.downloading)} ${percent}%"
                }
            }
            false
        }
    }

    private fun checkUpdate() {
        val observable = MainApi.getInstance().updateInfo
        // A null observable skips the check, leaving the update views as they were.
        if (observable != null) {
            val autoDispose = observable.`as`<ObservableSubscribeProxy<Update>>(
                RxLifecycleUtils.autoDisposeFor(this)
            )
            autoDispose?.subscribe(object : ResultObserver<Update?>() {
                override fun onSuccess(update: Update?) {
                    if (update == null) return
                    if (update.describe.isNullOrEmpty().not()) {
                        // Turns "&brep;" markers into line breaks for the release notes.
                        update.describe = update.describe.replace("&brep;", "\n")
                    }
                    this@AboutUsActivity.update = update
                    // current version code
                    if (packageManager.getPackageInfo(packageName, 0).versionCode < update.versionNum) {
                        setUpdateVisible(true)
                        findViewById<TextView>(R.id.tvVersionNext).text =
                            getString(R.string.new_version, update.version)
                        findViewById<TextView>(R.id.tvVersionInfo).text = update.describe
                    } else {
                        setUpdateVisible(false)
                    }
                    // A forciblyUpdate of 1 is passed to UpdateChecker with an empty callback, on
                    // top of the views set above.
                    if (update.forciblyUpdate == 1) {
                        UpdateChecker(this@AboutUsActivity) {

                        }.handleUpdate(update)
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    when (e?.code) {
                    }
                }
            })
        }


    }

    private fun setUpdateVisible(update: Boolean) {
        // The scroll area is shown on any successful response. The flag only chooses between the
        // latest-version label and the new-version views plus the button.
        findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvLatestVersion).visibility = if (update) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvVersionNext).visibility = if (update) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvVersionInfo).visibility = if (update) View.VISIBLE else View.GONE
        findViewById<HTextView>(R.id.tv_update).visibility = if (update) View.VISIBLE else View.GONE
    }

}
