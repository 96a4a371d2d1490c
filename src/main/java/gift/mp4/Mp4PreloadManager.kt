/*
 * Makes sure a fixed list of zipped MP4 files exists in the Mp4AlphaPlayView download directory.
 * preload stores one callback, then counts each file that is either already on disk or finishes
 * downloading. When the count reaches the list size it reports true. Any download error reports
 * false.
 */
package gift.mp4

import app.device.FileUtils
import app.asset.download.FileDownloader
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import java.io.File

object Mp4PreloadManager
{

    // All four URLs end in "mp4.zip", so each passes the filter in downloadIfNeeded and is stored
    // under its last path segment, for example "moren1.mp4.zip".
    val mp4Urls = listOf(
        "https://img.cdn.example/himg/choujiang/moren1.mp4.zip",
        "https://img.cdn.example/himg/choujiang/choujiang1.mp4.zip",
        "https://img.cdn.example/himg/choujiang/moren2.mp4.zip",
        "https://img.cdn.example/himg/choujiang/choujiang2.mp4.zip")

    private var downloadedCount = 0
    private var resultCallback: ((Boolean) -> Unit)? = null

    fun preload(result: (Boolean) -> Unit)
    {
        // The callback is stored because downloads finish later. A second preload call replaces
        // the callback of the first.
        resultCallback = result

        // When every file is already present, true is reported immediately and no download starts.
        if (isAllCached())
        {
            result(true)
            return
        }

        downloadedCount = 0
        for (url in mp4Urls)
        {
            downloadIfNeeded(url)
        }
    }

    fun downloadIfNeeded(url: String)
    {
        // URLs that are empty or do not end in ".mp4" or "mp4.zip" return here without being
        // counted.
        if (url.isEmpty() || !(url.endsWith(".mp4") || url.endsWith("mp4.zip")))
        {
            return
        }

        // The file name is the text after the last "/". A URL with no slash gives lastIndexOf -1,
        // so the whole URL is used as the name.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val dir: String = Mp4AlphaPlayView.getDownLoadMp4FileZipDir()

        // A file already on disk counts as done, just like a finished download.
        if (FileUtils.fileExists("$dir/$fileName"))
        {
            downloadedCount++
            notifyIfAllDone()
            return
        }

        FileDownloader.getInstance().download(url, dir, fileName, object : FileDownloader.DownloadListener
        {
            override fun onProgress(progress: Int)
            {
            }

            override fun onSuccess(result: File)
            {
                downloadedCount++
                notifyIfAllDone()
            }

            override fun onError(e: Exception)
            {
                // The failed file is not counted, and false is sent to the current callback.
                resultCallback?.invoke(false)
            }
        })
    }

    private fun notifyIfAllDone()
    {
        // true is reported once the count reaches the four listed URLs.
        if (downloadedCount >= mp4Urls.size)
        {
            resultCallback?.invoke(true)
        }
    }

    fun isAllCached(): Boolean
    {
        for (url in mp4Urls)
        {
            // Uses the same naming rule as downloadIfNeeded, so both check the same paths.
            val fileName = url.substring(url.lastIndexOf("/") + 1)
            if (!FileUtils.fileExists("${Mp4AlphaPlayView.getDownLoadMp4FileZipDir()}/$fileName"))
            {
                return false
            }
        }
        return true
    }
}
