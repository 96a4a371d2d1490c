/*
 * Downloads alpha-channel MP4 effects into a storage folder, unzipping .mp4.zip archives, plays
 * them in an AnimView and relays the player's events to callers. playAlphaMp4Anim stores the
 * display options and callback, then calls downLoadAlphaMp4. Its listener, posted to the main
 * thread, sets the loop count and starts playback from the local file, unless setCanPlay(false)
 * was called in the meantime. Downloads run on a three-thread pool and are tracked by URL, so a
 * repeat request for a URL already being fetched is dropped. The IAnimListener callbacks post
 * start, finish and last-frame events to the main thread and reset the scale-type override.
 */
package com.live.voice_room.common.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.device.FileUtils
import app.device.Logger
import app.asset.download.FileDownloader as DownloadManager
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * @Description 带有透明通道的MP4播放View
 */
class Mp4AlphaPlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr), IAnimListener {
  /**
   * When true, the view stays centered and onVideoConfigReady picks the scale type; when false,
   * the view is widened to match its parent.
   */
  private var isCenterShow = true
  private var isCanPlay = true
  /**
   * Reset to true by each playAlphaMp4Anim call and cleared by onFailed; onVideoComplete passes it
   * on to PlayerAction.
   */
  private var isNormalComplete = true //是否正常播放完成，失败，退出等都标记为false

  companion object {

    const val TAG = "Mp4AlphaPlayView"

    //下载文件存放的文件夹
    private val downLoadMp4FileDir = FileUtils.getStorageRootPath() + "/alphaMp4"
    /**
     * Zip archives are saved here and unpacked into downLoadMp4FileDir, the folder that startPlay
     * reads from.
     */
    private val downLoadMp4FileZipDir = FileUtils.getStorageRootPath() + "/alphaMp4Zip"

    fun getDownLoadMp4FileDir():String{
      return  downLoadMp4FileDir
    }

    fun getDownLoadMp4FileZipDir():String{
      return  downLoadMp4FileZipDir
    }
  }

  // 播放动画的视图，每次使用时重新查找
  private val mainAnimView
    get() = findViewById<AnimView>(ViewIds.mainAnimView)

  init {
    LayoutInflater.from(context).inflate(R.layout.common_view_mp4_play, this)
    mainAnimView.setScaleType(ScaleType.FIT_CENTER)
    mainAnimView.setAnimListener(this)
  }

  /**
   * The early failure in playAlphaMp4Anim calls onPlayFinished directly; the other player and
   * download events are posted to the main thread.
   */
  interface PlayerAction { //播放状态
    fun onPlayFinished(normalComplete: Boolean) //正常完成为true

    fun onPlayStart()

    fun onDownloadResult(success: Boolean)
  }

  // 下载线程池
  private val mExecutorService: ExecutorService = Executors.newFixedThreadPool(3)

  // 正在下载的url
  private val downloadUrlList = HashMap<String, DownloadListener?>()

  /**
   * Cached results and early failures are reported synchronously from downLoadAlphaMp4; download
   * results come from the downloader's callbacks.
   */
  interface DownloadListener {
    fun onFinished(success: Boolean)
    fun onProgress(progress: Int)
  }

  /**
   * Returns the last path segment, so a/b/fx.mp4.zip gives fx.mp4.zip. A URL that is null, empty
   * or ends in neither .mp4 nor .mp4.zip is logged and gives an empty string, which callers treat
   * as failure.
   */
  private fun getUrlFileName(url: String?): String {
    var name = ""
    if (!url.isNullOrEmpty() && (url.endsWith(".mp4.zip") || url.endsWith(".mp4"))) {
      name = url!!
      if (name.contains("/")) {
        val index = name!!.lastIndexOf("/") + 1
        name = name!!.substring(index)
      }
    } else {
      Logger.log(TAG, "$TAG load fail exception url:" + url)
    }
    return name
  }

  private val uiHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  interface RenderEndListener {
    fun onRenderFinished()
  }

  private var mPlayerAction: PlayerAction? = null
  private var mEndVideoRenderListener: RenderEndListener? = null
  private var isGiftMp4 = false
  /**
   * Set by setScaleType so that onVideoConfigReady keeps the caller's choice; cleared on failure,
   * completion and destroy, so it lasts for one playback.
   */
  private var isSetScaleType = false

  /**
   * Maps the URL to the unpacked .mp4 name, so fx.mp4.zip becomes fx.mp4, and hands that file in
   * downLoadMp4FileDir to AnimView on a new thread. A URL with no usable name starts nothing and
   * reports nothing.
   */
  private fun startPlay(url: String?) {
    val name = getUrlFileName(url)
    var mp4FileName = name
    if (mp4FileName.endsWith(".mp4.zip")) {
      mp4FileName = mp4FileName.replace(".zip", "")
    }
    if (mp4FileName.isNotEmpty() && mp4FileName.endsWith(".mp4")) {
      Thread {
        val inputStream = File(downLoadMp4FileDir + File.separator + mp4FileName)
        mainAnimView.startPlay(inputStream)
      }.start()
    }
  }

  fun currIsPlay() = mainAnimView.isRunning

  //下载资源
  fun downLoadAlphaMp4(url: String?, listener: DownloadListener? = null) {
    if (url.isNullOrEmpty()) {
      listener?.onFinished(false)
      return
    }

    val name = getUrlFileName(url)
    if (name.isEmpty()) {
      listener?.onFinished(false)
      return
    }

    // After an unzip, success requires a file with exactly this name in downLoadMp4FileDir, so an
    // archive holding a different name counts as a failure.
    val mp4Name = if (name.endsWith(".mp4.zip")) name.replace(".zip", "") else name

    val zipPathName = "$downLoadMp4FileZipDir/$name"
    val downLoadMp4FileName = "$downLoadMp4FileDir/$mp4Name"

    //本地文件已存在
    if (FileUtils.fileExists(downLoadMp4FileName)) {
      listener?.onFinished(true)
      return
    }

    // A leftover archive is unpacked instead of being downloaded again. If unzip fails, the
    // archive is deleted, so the next call downloads it anew.
    if (FileUtils.fileExists(zipPathName)) {
      var unzipSuccess = FileUtils.unzip(File(zipPathName), downLoadMp4FileDir)
      if (unzipSuccess) {
        unzipSuccess = FileUtils.fileExists(downLoadMp4FileName)
      } else {
        FileUtils.deleteFile(zipPathName)
      }

      listener?.onFinished(unzipSuccess)
      return
    }

    //文件在下载中
    if (downloadUrlList.containsKey(url)) {
      return
    }

    // The entry is stored before the task is queued, so the callbacks below can find the listener
    // and remove the entry when they finish.
    downloadUrlList[url] = listener

    val isZip = url.endsWith(".zip") // 将zip放在另外一个目录，成功后解压缩
    mExecutorService.execute {
      DownloadManager.getInstance().download(url, if (isZip) downLoadMp4FileZipDir else downLoadMp4FileDir, name,
        object : DownloadManager.DownloadCallback {
          override fun onSuccess(file: File?) {
            Logger.log(TAG, "$TAG load suc url:" + url + "，name=" + name)
            if (isZip) {
              //下载成功，再解压
              var unzipSuccess = FileUtils.unzip(File(zipPathName), getDownLoadMp4FileDir())
              if (unzipSuccess) {
                unzipSuccess = FileUtils.fileExists(downLoadMp4FileName)
              }
              downloadUrlList[url]?.onFinished(unzipSuccess)
            } else {
              downloadUrlList[url]?.onFinished(true)
            }

            downloadUrlList.remove(url)
          }

          override fun onProgress(progress: Int) {
            downloadUrlList[url]?.onProgress(progress)
          }

          override fun onFailure(e: Exception?) {
            Logger.log(TAG, "$TAG load  fail url:" + url + "，name=" + name + ",exception=" + e?.printStackTrace())

            downloadUrlList[url]?.onFinished(false)
            downloadUrlList.remove(url)
          }
        })
    }
  }

  fun isRuning() = mainAnimView.isRunning

  /**
   * Only marks this playback as not completed normally; PlayerAction hears of it only through a
   * later onVideoComplete.
   */
  override fun onFailed(errorType: Int, errorMsg: String?) {
    Logger.log(TAG, "onFailed errorType=" + errorType + " errorMsg=" + errorMsg)
    isNormalComplete = false

    isSetScaleType = false
  }

  override fun onVideoComplete() {
    Logger.log(TAG, "onVideoComplete")
    uiHandler.post {
      mPlayerAction?.onPlayFinished(isNormalComplete)
    }

    isSetScaleType = false
  }

  /**
   * In centered mode, gift effects always fit center. Other effects, unless a caller has set a
   * scale type, use crop when width differs from height (750x1334 crops, 750x750 fits). In
   * full-screen mode the layout becomes full width and content height, changed on the main thread.
   */
  override fun onVideoConfigReady(config: AnimConfig): Boolean {
    if (isCenterShow) { //居中特效区分横竖屏
      if (isGiftMp4) {
        mainAnimView?.setScaleType(ScaleType.FIT_CENTER)
      } else {
        if (!isSetScaleType) {
          mainAnimView?.let { view ->
            if (config!!.width != config!!.height) {
              view.setScaleType(ScaleType.CENTER_CROP)
            } else {
              view.setScaleType(ScaleType.FIT_CENTER)
            }
          }
        }
      }
    } else { //全屏显示
      uiHandler.post {
        val layoutParams: ViewGroup.LayoutParams = mainAnimView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mainAnimView.layoutParams = layoutParams
      }
    }
    return true
  }

  /**
   * Unlike the start and finish events, the destroy callback is invoked directly rather than
   * posted to the main thread.
   */
  override fun onVideoDestroy() {
    Logger.log(TAG, "onVideoDestroy")
    onVideoDestroyListener?.invoke()

    isSetScaleType = false
  }

  /**
   * Fires once the frame index equals the config's total frame count; index 0 is excluded, so a
   * config reporting zero frames never triggers it.
   */
  override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
    if (null != mEndVideoRenderListener && frameIndex > 0 && config?.totalFrames == frameIndex) {
      uiHandler.post {
        mEndVideoRenderListener?.onRenderFinished()
      }
    }
  }

  override fun onVideoStart() {
    Logger.log(TAG, "onVideoStart")
    uiHandler.post {
      mPlayerAction?.onPlayStart()
    }
  }

  /**
   * 播放动图特效
   * @param loop  播放次数
   * @param isCenterShow true:居中显示 false：全屏显示
   */
  fun playAlphaMp4Anim(
    url: String?,
    loop: Int = 0,
    isCenterShow: Boolean = true, //默认是true
    actionHandler: PlayerAction? = null, isGiftMp4: Boolean = false, isBackAutoHidePause: Boolean = false) {
    // This flag is stored before the URL check, so it changes even when the call returns early.
    this.isBackAutoHidePause = isBackAutoHidePause

    // An empty URL reports an unsuccessful finish straight to the given handler and leaves the
    // stored callback and options unchanged.
    if (url.isNullOrEmpty() || context == null) {
      actionHandler?.onPlayFinished(false)
      return
    }

    this.isCenterShow = isCenterShow
    mPlayerAction = actionHandler
    this.isGiftMp4 = isGiftMp4
    // Re-enabled on every call; because the flag is shared, an earlier setCanPlay(false) stops
    // only downloads that finish before this call.
    isCanPlay = true
    isNormalComplete = true

    downLoadAlphaMp4(url, object : DownloadListener {
      override fun onFinished(success: Boolean) {
        // onDownloadResult goes to mPlayerAction, which a later call may have replaced, while the
        // failure finish below goes to the actionHandler captured here.
        uiHandler.post {
          mPlayerAction?.onDownloadResult(success)

          if (!isCanPlay) { //已经被中断了，不用执行更多的操作
            return@post
          }

          if (success) {
            mainAnimView.setLoop(loop)
            startPlay(url)
          } else {
            actionHandler?.onPlayFinished(false)
          }
        }
      }

      override fun onProgress(progress: Int) {

      }
    })
  }

  var onVideoDestroyListener: (() -> Unit)? = null

  /**
   * False makes a pending download's completion skip playback; it does not stop an animation that
   * is already running.
   */
  fun setCanPlay(canPlay: Boolean) {
    this.isCanPlay = canPlay
  }

  fun setEndVideoRenderListener(endVideoRenderListener: RenderEndListener) {
    this.mEndVideoRenderListener = endVideoRenderListener
  }

  /**
   * Overrides the automatic choice in onVideoConfigReady until the current playback completes,
   * fails or is destroyed.
   */
  fun setScaleType(scaleType: ScaleType) {
    isSetScaleType = true
    mainAnimView?.setScaleType(scaleType)
  }

  // Set by playAlphaMp4Anim: the animation is hidden while the window is not visible (app in the
  // background) and shown again when it returns.
  private var isBackAutoHidePause = false

  /**
   * Any window state other than VISIBLE, including GONE, makes the animation view INVISIBLE.
   */
  override fun onWindowVisibilityChanged(visibility: Int) {
    super.onWindowVisibilityChanged(visibility)
    if (isBackAutoHidePause) {
      mainAnimView?.visibility = if (visibility == VISIBLE) VISIBLE else INVISIBLE
    }
  }

  /**
   * Does nothing when no animation is running; it leaves isNormalComplete unchanged.
   */
  fun stopPlay() {
    if (mainAnimView.isRunning) {
      mainAnimView.apply {
        stopPlay()
      }
    }
  }
}
