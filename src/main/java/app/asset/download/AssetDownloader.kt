/*
 * Keeps one shared downloader that fetches the animation asset list from the server and preloads
 * the images in it. When the server's version number differs from the one saved in preferences, it
 * downloads the zip files one at a time. Each finished or failed item moves the queue on to the
 * next waiting item until none are left. A one-second timer reports progress and download speed to
 * the registered listeners while downloading. The version is saved only after every item has
 * succeeded, so a partial run is tried again on the next check.
 */
package app.asset.download

import android.graphics.Bitmap
import android.net.TrafficStats
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import com.live.voice_room.main.data.bean.AssetDownloadBean
import app.main.api.MainApi
import app.config.AppContext
import app.device.FileUtils
import app.device.Logger
import app.device.PrefsStore
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.asset.download.FileDownloader
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 资源下载助手
 *
 */
class AssetDownloader {

    /**
     * Latest server response; its version number is written to preferences once all items finish.
     */
    private var assetBean: AssetDownloadBean? = null

    //重试次数
    private var retryCount = 0
    /**
     * Listeners get progress on every timer tick while downloading, and one final call on
     * completion or failure.
     */
    private val listeners: MutableList<ProgressListener> = ArrayList()
    /**
     * Download queue built from the server's zip list. Item states differ from the downloader
     * state: 2 waits, 1 is done and 3 has failed.
     */
    private val items: MutableList<DownloadAssetItem> = ArrayList()
    /**
     * Set from items.size in startDownload; the progress fraction divides by it.
     */
    private var totalCount = 0
    private var finishedCount = 0
    /**
     * Starts at 3 (downloading). Set to 1 when all items finish and 2 when the queue empties with
     * failures left.
     */
    private var state = 3
    /**
     * Device-wide received-byte counter from the previous tick; the difference is reported as
     * bytes per second.
     */
    private var lastRxBytes = 0L
    private var speedBytes = 0L
    private var speedTimer: io.reactivex.disposables.Disposable? = null
    /**
     * URL currently being fetched by FileDownloader, or null. resume uses it to avoid starting a
     * second download.
     */
    private var activeUrl: String? = null

    //状态：1，下载完成，2，下载失败，3，下载中

    interface ProgressListener {
        /**
         * progress is finishedCount / totalCount, so 3 of 12 items reports 0.25.
         */
        fun onProgress(state: Int, progress: Float, speedBytes: Long, finishedCount: Int, totalCount: Int)
    }

    /**
     * Loads the server asset list and starts a download when its version differs from the saved
     * one. Call it before resume, because it fills the queue.
     */
    fun checkAssetVersion() {
        // 本地资源目录不存在时重置版本号，以便重新下载
        val videoPath = Mp4AlphaPlayView.getDownLoadMp4FileZipDir()
        // If the video directory was deleted, the saved version is reset to -1 so the remote
        // version no longer matches and the files are fetched again.
        if (!videoPath.isNullOrEmpty()) {
            val dir = File(videoPath)
            if (!dir.exists()) {
                saveVersion(-1)
            }
        }

        MainApi.getInstance().assetDownloadList.subscribe(object : ResultObserver<AssetDownloadBean>() {
            override fun onSuccess(bean: AssetDownloadBean?) {
                // A successful response clears the error count, so later failures get the full
                // number of retries again.
                retryCount = 0
                if (bean == null) return
                assetBean = bean
                // Images are preloaded on every successful check, whether or not the version
                // changed.
                val imageList: MutableList<String> = bean.marginImagePath()
                preloadImages(imageList)
                val localVersion = readSavedVersion()
                val remoteVersion = bean.versionNum
                if (remoteVersion != localVersion) {
                    Logger.log("动效资源有更新，开始下载")
                    val zipList: MutableList<String> = bean.marginZipPath()
                    // The queue is rebuilt from scratch, and each new item starts in state 2
                    // (waiting).
                    items.clear()
                    for (url in zipList) {
                        val item = DownloadAssetItem(url)
                        items.add(item)
                    }
                    startDownload()
                } else {
                    Logger.log("动效资源版本号一致不处理")
                }
            }

            override fun onError(e: HttpErrorException?) {
                // The request is retried after the first, second and third errors. The fourth
                // consecutive error gives up and resets the count, so there are at most four
                // requests.
                retryCount++
                if (retryCount <= 3) {
                    checkAssetVersion()
                } else {
                    retryCount = 0
                    Logger.log("校验动效资源失败")
                }
            }
        })
    }

    /**
     * Puts failed items back to waiting and restarts the first waiting item, unless a download is
     * still active. finishedCount and totalCount keep their values, so progress continues from
     * where it stopped.
     */
    fun resume() {
        for (item in items) {
            if (item.state == 3) {
                item.state = 2
            }
        }
        if (items.size > 0 && activeUrl == null) {
            for (item in items) {
                if (item.state == 2) {
                    state = 3
                    // The state is set back to 3 before the timer starts, so ticks report progress
                    // again after an earlier failure.
                    startSpeedTimer()
                    downloadItem(item.url)
                    break
                }
            }
        }
    }

    private fun saveVersion(versionNum: Int) {
        PrefsStore.getInstance().putInt("downloadVersionNum", versionNum)
    }

    /**
     * Downloads one queue item and reports the outcome through markItemDone or markItemFailed.
     * Those calls pick the next item, so the queue moves forward by chaining callbacks.
     */
    private fun downloadItem(url: String) {
        if (url.length > 0 && (url.endsWith(".mp4") || url.endsWith("mp4.zip"))) {
            // Drops everything up to and including the first slash: "assets/anim/a.mp4.zip"
            // becomes "anim/a.mp4.zip".
            val videoName = url.substring(url.indexOf("/") + 1)
            val videoDir = Mp4AlphaPlayView.getDownLoadMp4FileZipDir()
            // A name that resolves outside the video directory counts as a failed item, and
            // nothing is written.
            if (!isInsideDir(videoDir, videoName)) {
                markItemFailed(url)
                return
            }
            val filePath = "$videoDir/$videoName"
            // A file already on disk counts as finished without a network request.
            if (FileUtils.fileExists(filePath)) {
                markItemDone(url)
                return
            }
            // activeUrl is set only for real network downloads and is cleared in both callbacks.
            activeUrl = url
            FileDownloader.getInstance().download(url, videoDir, videoName, object : FileDownloader.DownloadListener {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(file: File?) {
                    activeUrl = null
                    markItemDone(url)
                }

                override fun onError(e: Exception?) {
                    activeUrl = null
                    markItemFailed(url)
                }
            })
        } else if (url.length > 0 && url.endsWith("zip")) {

        }
    }

    /**
     * Downloads the video URLs from ResourceUrls with no listener and no queue tracking. State,
     * progress and the saved version are not touched.
     */
    fun processDownloadedFiles() {
        val videoList = ResourceUrls.INSTANCE.getVideoUrls()
        for (url in videoList) {
            if (url.length > 0 && (url.endsWith(".mp4") || url.endsWith("mp4.zip"))) {
                val videoName = url.substring(url.indexOf("/") + 1)

                // URLs ending in mp4.zip go to the alpha-video zip directory; plain .mp4 files go
                // to the normal video directory.
                val videoDir: String?
                if (url.endsWith(".zip")) {
                    //zip文件放入alpha视频目录
                    videoDir = Mp4AlphaPlayView.getDownLoadMp4FileZipDir()

                    if (FileUtils.fileExists("$videoDir/$videoName")) continue
                } else {
                    //mp4文件放入视频目录
                    videoDir = Mp4AlphaPlayView.getDownLoadMp4FileDir()

                    if (FileUtils.fileExists("$videoDir/$videoName")) continue
                }

                // Skips names that would resolve outside the chosen directory.
                if (!isInsideDir(videoDir, videoName)) continue

                FileDownloader.getInstance().download(url, videoDir, videoName, null)
            }
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is called at most once per event.
     */
    fun addListener(listener: ProgressListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ProgressListener?) {
        if (listener != null && listeners.contains(listener)) listeners.remove(listener)
    }

    fun getState(): Int {
        return state
    }

    /**
     * Fraction of finished items, from 0 to 1.
     */
    fun getProgress(): Float {
        return finishedCount / totalCount.toFloat()
    }

    fun getFinishedCount(): Int {
        return finishedCount
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    /**
     * Returns -1 when nothing has been saved, the same value checkAssetVersion writes when the
     * directory is missing.
     */
    private fun readSavedVersion(): Int {
        return PrefsStore.getInstance().getInt("downloadVersionNum", -1)
    }

    /**
     * Resolves both paths to canonical form and requires the target to sit strictly below the
     * base. For example, dir "/data/v" with "anim/a.zip" gives "/data/v/anim/a.zip", which passes.
     * "../a.zip" gives "/data/a.zip", which fails. Any I/O error during resolution also returns
     * false.
     */
    private fun isInsideDir(dir: String?, name: String): Boolean {
        return try {
            val base = File(dir.orEmpty()).canonicalFile
            val target = File(base, name).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private fun preloadImages(imageList: MutableList<String>) {
        for (imageUrl in imageList) {
            //勋章图片不预加载
            if (imageUrl.contains("/medal/")) {
                continue
            }
            val imgLoader = ImageLoader2.resolveUrl(imageUrl)
            // Caches only the source data on disk (DATA strategy), so later displays can decode it
            // without a network request.
            com.bumptech.glide.Glide.with(AppContext.appContext).asBitmap().load(imgLoader).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).listener(NoopBitmapListener()).preload()
        }
    }

    /**
     * Resets the counters and starts the first waiting item. The remaining items follow through
     * the done and failed callbacks.
     */
    private fun startDownload() {
        if (items.isEmpty()) return
        startSpeedTimer()
        totalCount = items.size
        finishedCount = 0
        for (item in items) {
            if (item.state == 2) {
                downloadItem(item.url)
                break
            }
        }
    }

    fun startSpeedTimer() {
        stopSpeedTimer()
        lastRxBytes = TrafficStats.getTotalRxBytes()
        // Runs every second on the schedulers supplied by RxLifecycleUtils until stopSpeedTimer
        // disposes it.
        speedTimer = Observable.interval(1, TimeUnit.SECONDS).compose(RxLifecycleUtils.observableSchedulers()).subscribe {
            val nowRxBytes = TrafficStats.getTotalRxBytes()
            // TrafficStats counts every byte the device received, so the speed includes traffic
            // from other apps and requests.
            speedBytes = nowRxBytes - lastRxBytes
            lastRxBytes = nowRxBytes
            // Ticks only notify listeners while downloading. The final done or failed event is
            // sent directly by the mark methods.
            if (state == 3) {
                for (listener in listeners) {
                    listener.onProgress(
                        3,
                        finishedCount / totalCount.toFloat(),
                        speedBytes,
                        finishedCount,
                        totalCount
                    )
                }
            }
        }
    }

    /**
     * Disposes the interval and clears the field, so calling it twice is harmless and
     * startSpeedTimer never leaves two timers running.
     */
    fun stopSpeedTimer() {
        if (speedTimer != null) {
            speedTimer!!.dispose()
            speedTimer = null
        }
    }

    /** 直接加载资源名称  */
    fun loadAssetNames() {
        val list: MutableList<String> = ArrayList<String>()
        list.add("assets/anim/djsg11.zip")
        list.add("assets/anim/pingju1.zip")
        list.add("assets/anim/pksj2.zip")
        list.add("assets/anim/sbsj2.zip")
        list.add("assets/anim/slsj3.zip")
        list.add("assets/anim/djsdjs1.zip")
        list.add("assets/anim/nengliangtiao.zip")
        list.add("assets/anim/wodezhibo.zip")
        list.add("assets/anim/ZDvs.zip")
        list.add("assets/anim/ZDshengli.zip")
        list.add("assets/anim/ZDshibai.zip")
        list.add("assets/anim/ZDpingju.zip")

        for (name in list) {
            name.substring(name.indexOf("/") + 1, name.indexOf("."))
        }

        scanCachedEntries()
    }

    /**
     * Returning true from onLoadFailed tells Glide the failure was handled, so no error is
     * delivered to the preload target.
     */
    private class NoopBitmapListener : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            // 预加载失败时无需处理
            return true
        }

        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // 预加载完成时无需处理
            return false
        }
    }

    /**
     * Starts in state 2 (waiting).
     */
    private class DownloadAssetItem(val url: String, var state: Int = 2) {
        /**
         * Equality and hash include the mutable state, so an item stops equalling a copy once its
         * state changes. Lookups in this file match on url instead.
         */
        override fun equals(obj: Any?): Boolean {
            if (this === obj) return true
            if (obj !is DownloadAssetItem) return false
            if (url != obj.url) return false
            return state == obj.state
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + state
            return result
        }

        override fun toString(): String {
            return "DownloadAssetItem(url=" + url + ", state=" + state + ")"
        }
    }

    /**
     * Marks the item failed, then starts the first item still waiting. If none is waiting, the run
     * ends in state 2, even when some items succeeded.
     */
    private fun markItemFailed(url: String?) {
        for (item in items) {
            if (item.url == url) {
                item.state = 3
                break
            }
        }
        // Scans from the front, so items are tried in list order, and failed items are not retried
        // until resume resets them.
        var nextIndex = -1
        run {
            var i = 0
            while (i < items.size) {
                if (items.get(i).state == 2) {
                    nextIndex = i
                    break
                }
                i++
            }
        }
        if (nextIndex == -1) {
            stopSpeedTimer()
            state = 2
            for (listener in listeners) {
                listener.onProgress(
                    2,
                    finishedCount / totalCount.toFloat(),
                    0,
                    finishedCount,
                    totalCount
                )
            }
        } else {
            downloadItem(items.get(nextIndex).url)
        }
    }

    /**
     * Counts the item as finished. When every item has succeeded, it saves the version and reports
     * state 1 with progress 1.0. Otherwise it continues with the next waiting item.
     */
    private fun markItemDone(url: String) {
        for (item in items) {
            if (item.url == url) {
                item.state = 1
                break
            }
        }

        // Reaching totalCount requires every item to succeed, because failures never increase
        // finishedCount.
        finishedCount++
        if (finishedCount == totalCount) {
            //保存资源版本号
            if (assetBean != null) saveVersion(assetBean!!.versionNum!!)
            state = 1
            stopSpeedTimer()
            for (listener in listeners) {
                listener.onProgress(
                    1,
                    1.0f,
                    0,
                    finishedCount,
                    totalCount
                )
            }
        } else {
            var nextIndex = -1
            run {
                var i = 0
                while (i < items.size) {
                    if (items.get(i).state == 2) {
                        nextIndex = i
                        break
                    }
                    i++
                }
            }
            // No waiting item is left while finishedCount is below totalCount, which means some
            // item failed, so the run ends in state 2 and the version stays unsaved.
            if (nextIndex == -1) {
                stopSpeedTimer()
                state = 2
                for (listener in listeners) {
                    listener.onProgress(
                        2,
                        finishedCount / totalCount.toFloat(),
                        0,
                        finishedCount,
                        totalCount
                    )
                }
            } else {
                downloadItem(items.get(nextIndex).url)
            }
        }
    }

    private fun scanCachedEntries() {
        for (entry in ResourceUrls.INSTANCE.getUrlMap().entries) {

        }
    }


    /**
     * Creates the instance on first access to getInstance, and all callers share it along with its
     * queue and listeners.
     */
    private object SingletonHolder {
        val downloader: AssetDownloader = AssetDownloader()
    }

    companion object {
        fun getInstance(): AssetDownloader {
            return SingletonHolder.downloader
        }
    }
}
