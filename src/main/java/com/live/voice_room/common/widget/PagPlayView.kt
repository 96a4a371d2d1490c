/*
 * Plays PAG animations in a full-size PAGView, either from app assets or from files cached in a
 * shared pag directory under the storage root. play first calls downLoadPag, which reports success
 * at once when the file named by the URL's last path segment exists, and otherwise hands the
 * download to a three-thread pool and records the URL in downloadUrlList so repeat requests are
 * dropped. Completion is posted to the main looper, which then loads and plays the cached file.
 * playCallback holds the callback from the latest play or playAssets call and receives every
 * PAGView listener event as a PAG_ANIM_ code.
 */
package com.live.voice_room.common.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

import app.device.FileUtils
import app.device.Logger
import app.image.transform.ImageLoader2
import app.asset.download.FileDownloader

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.libpag.PAGFile
import org.libpag.PAGView

class PagPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object{
        const val TAG = "PagPlayView"
        /**
         * State codes sent to PagAnimCallback.onAnimState; 1 to 5 mirror the PAGView listener
         * events forwarded in init.
         */
        const val PAG_ANIM_START    =1
        const val PAG_ANIM_End      =2
        const val PAG_ANIM_Cancel   =3
        const val PAG_ANIM_Repeat   =4
        const val PAG_ANIM_Update   =5
        const val PAG_ANIM_UnPlay   =6 // 播放动画异常，未播放动画
        /**
         * One directory for every instance; files are saved under the URL's last path segment, so
         * two URLs ending in the same name share one file.
         */
        val downLoadPagFileDir = FileUtils.getStorageRootPath() + "/pag"
    }

    private var pagView: PAGView? = null
    private var playCallback: PagAnimCallback? = null
    private val mExecutorService: ExecutorService = Executors.newFixedThreadPool(3)
    /**
     * URL to callback for downloads in flight; an entry lives from the request until success or
     * failure removes it.
     */
    private val downloadUrlList = HashMap<String,PagDownloadCallback?>()

    private val uiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    init {
       pagView = PAGView(context)
       pagView!!.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
       // playCallback is read at event time, so events reach whichever callback the latest play or
       // playAssets call set.
       pagView!!.addListener(object : PAGView.PAGViewListener {
           override fun onAnimationCancel(p0: PAGView?) {
               playCallback?.onAnimState(PAG_ANIM_Cancel)
           }
           override fun onAnimationEnd(p0: PAGView?) {
               playCallback?.onAnimState(PAG_ANIM_End)
           }
           override fun onAnimationRepeat(p0: PAGView?) {
               playCallback?.onAnimState(PAG_ANIM_Repeat)
           }
           override fun onAnimationStart(p0: PAGView?) {
               playCallback?.onAnimState(PAG_ANIM_START)
           }
           override fun onAnimationUpdate(p0: PAGView?) {
               playCallback?.onAnimState(PAG_ANIM_Update)
           }
       })
       addView(pagView)
    }

    /**
     * 预下载pag动画
     */
    fun downLoadPag(url : String?,callback: PagDownloadCallback? = null){
        if(url==null || url.isEmpty()){
            callback?.onDownloadComplete(false)
            return
        }
        val dataName = getUrlFileName(url)
        if(dataName.isEmpty()){
            callback?.onDownloadComplete(false)
            return
        }

        val filePath = downLoadPagFileDir + "/${dataName}"
        // A cached file reports success right away on the calling thread, without using the
        // executor.
        if(FileUtils.fileExists(filePath) ){
            callback?.onDownloadComplete(true)
            return
        }
        // A repeat request for a URL still in flight returns without calling its callback; only
        // the first caller gets progress and completion.
        if(downloadUrlList.containsKey(url)){
            return // 重复下载
        }
        // Registered before the task is queued, so a request made right after this one already
        // sees the URL as in flight.
        downloadUrlList[url] = callback
        mExecutorService.execute {
            FileDownloader.getInstance().download(url,downLoadPagFileDir,dataName,object : FileDownloader.DownloadCallback{
                override fun onFailure(e: java.lang.Exception?) {
                    Logger.log(TAG,"PagPlayView load  fail url:${url}，name=${dataName},exception=${e?.printStackTrace()}")
                    downloadUrlList[url]?.onDownloadComplete(false)
                    downloadUrlList.remove(url)
                }
                override fun onProgress(progress: Int) {
                    downloadUrlList[url]?.onProgress(progress)
                }
                override fun onSuccess(file: File?) {
                    Logger.log(TAG,"PagPlayView load suc url:${url}，name=${dataName}")
                    downloadUrlList[url]?.onDownloadComplete(true)
                    downloadUrlList.remove(url)
                }
            })
        }
    }

    /**
     * Returns the text after the last slash, e.g. a URL ending in /anim/gift.pag gives gift.pag;
     * an invalid URL gives an empty string, which makes downLoadPag fail at once.
     */
    private fun getUrlFileName(url : String?) : String{
        if(!ImageLoader2.isValidUrl(url)){
            Logger.log(TAG,"PagPlayView load fail exception url:${url}")
            return ""
        }
        var dataName =  url!!
        if(dataName.contains("/")){
            dataName = dataName.substring(dataName.lastIndexOf("/") + 1)
        }
        return dataName
    }

    /**
     * Loads the file by the same name downLoadPag saved it under, sets it as the composition,
     * applies repeatCount and plays.
     */
    private fun startPlay(url : String? ,repeatCount:Int = 1){
        val playUrl = getUrlFileName(url)
        if(!ImageLoader2.isValidUrl(playUrl)){
            return
        }
        pagView?.apply {
            val filePath = downLoadPagFileDir + File.separator + playUrl
            val file = PAGFile.Load(filePath)
            composition = file
            setRepeatCount(repeatCount)
            play()
        }
    }

    /**
     * Loads the composition straight from the app's assets using url as the asset path, with no
     * download or cache step.
     */
    private fun startPlayAsset(url : String? ,repeatCount:Int = 1){
        if(!ImageLoader2.isValidUrl(url)){
            return
        }
        pagView?.apply {
            val file = PAGFile.Load(context.assets, url)
            composition = file
            setRepeatCount(repeatCount)
            play()
        }
    }

    /**
     * 检查是否下载的当前动画的资源，有则立即播放，没有则下载并播放
     */
    fun play(url : String? , repeatCount:Int = 1,animCallback: PagAnimCallback? = null ){
        // Set before validation, so an earlier callback stops getting listener events even when
        // this call fails.
        playCallback = animCallback
        if(url == null || url.isEmpty()  || context == null ){
            animCallback?.onAnimState(PAG_ANIM_UnPlay)
            return
        }
        downLoadPag(url,object : PagDownloadCallback{
            override fun onDownloadComplete(complete: Boolean) {
                // Posting keeps PAGView work on the main looper whichever thread reports
                // completion; onLoadResult fires first, then either playback starts or
                // PAG_ANIM_UnPlay is sent.
                uiHandler.post {
                    animCallback?.onLoadResult(complete)
                    if(complete){
                        startPlay(url,repeatCount)
                    }else{
                        animCallback?.onAnimState(PAG_ANIM_UnPlay)
                    }
                }
            }
            override fun onProgress(progress: Int) {}
        })
    }

    /**
     * 播放assets目录下的动画
     */
    fun playAssets(url : String? , repeatCount:Int = 1,playCallback: PagAnimCallback? = null ){
        this.playCallback = playCallback
        if(!ImageLoader2.isValidUrl(url)|| context == null ){
            playCallback?.onAnimState(PAG_ANIM_UnPlay)
            return
        }
        startPlayAsset(url, repeatCount)
    }

    /**
     * 动画下载监听
     */
    interface PagDownloadCallback {
        fun onDownloadComplete(complete : Boolean)
        fun onProgress(progress: Int)
    }

    /**
     * 动画播放监听
     */
    interface PagAnimCallback {
        fun onAnimState(state:Int)
        fun onLoadResult( success:Boolean)
    }



}
