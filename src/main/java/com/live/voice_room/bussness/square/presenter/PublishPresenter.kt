/*
 * Runs the square publish flow: it loads tag labels when the screen is created, checks whether
 * there is anything to post, and publishes text, images, voice or video depending on the view's
 * media type. Media is first uploaded through FileUploadUtil, and UploadCallback receives the
 * resulting URLs. Those URLs, joined into one string, go to submitPublish on the main thread,
 * which sends squareAdd. Every path that actually posts shows the shared loading dialog first, and
 * either the upload error or the add request's outcome dismisses it.
 */
package com.live.voice_room.bussness.square.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.activity.ActivityStack
import app.ui.loading.LoadingHelper
import app.device.FileUtils
import app.device.Logger
import app.device.ToastUtils
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.callback.ResultCallback
import app.image.path.ImagePaths
import app.media.VideoFrameExtractor
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.square.data.SquareApi
import com.live.voice_room.bussness.square.data.bean.LabelBeanResult
import com.live.voice_room.bussness.square.data.bean.VideoExt
import com.live.voice_room.bussness.square.presenter.control.`PublishControl$IPublishPresenter` as IPublishPresenter
import com.live.voice_room.bussness.square.ui.activity.SquarePublishActivity
import com.live.voice_room.event.SetSquare
import com.seldalia.module_common_business.upload.FileUploadUtil
import com.alibaba.fastjson.JSON
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the publish screen; every read goes through the nullable view, so a detached view
 * makes most steps do nothing.
 */
class PublishPresenter : IPublishPresenter() {

    /**
     * Subscription of the latest squareAdd request, kept so a new submit can cancel the previous
     * one.
     */
    private var disposable: Disposable? = null

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        // Fetches tag labels with the fixed arguments 0, null, 1, 5 and hands the result list to
        // the view; a failure leaves the labels unset.
        SquareApi.getInstance()
            .getLabels(0, null, 1, 5)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object :
                ResultObserver<LabelBeanResult>() {

                override fun onSuccess(result: LabelBeanResult) {
                    view?.setSelectedLabels(result.result!!)
                }

                override fun onError(e: HttpErrorException) {
                }
            })
    }

    /**
     * True as soon as any one of text, images, a voice clip or a video cover exists; with no view
     * attached every check fails, so the result is false.
     */
    override fun canPublish(): Boolean {
        if (view?.content.isNullOrEmpty().not()) {
            return true
        }

        if (view?.imageItems.isNullOrEmpty().not()) {
            return true
        }

        if (view?.voiceView != null) {
            return true
        }

        if (view?.coverItem != null) {
            return true
        }

        return false
    }

    /**
     * Media type codes used throughout: 1 image, 2 voice, 3 video, 4 text only; any other value,
     * or no view, publishes nothing.
     */
    override fun publish() {
        when (view?.mediaType) {
            4 -> {//文字
                publishText()
            }
            1 -> {//图片
                publishImages()
            }
            2 -> {//语音
                publishVoice()
            }
            3 -> {//视频
                publishVideo()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun publishVideo() {
        val valueTxt = view?.content ?: ""
        val videoData = view?.coverItem
        // Without a video the post falls back to a text-only post (type 4), or to a toast if the
        // text is empty too.
        if (videoData == null) {
            if (valueTxt.isEmpty()) {
                ToastUtils.show(
                    TopActivityResources.getString(R.string.input_publish_value)
                )
                return
            }

            LoadingHelper.getInstance().showLoading()
            submitPublish(4, valueTxt, "", 0, null)
            return
        }
        LoadingHelper.getInstance().showLoading()
        // Frame extraction and the upload start run inside a coroutine launched on GlobalScope,
        // not on the main thread; the callback later posts back to the main looper.
        GlobalScope.launch {
            val cacheFolder = FileUtils.getStorageRootPath() + "/vLive/mediaCache/video/"
            java.io.File(cacheFolder).mkdirs()
            // The cover file name is the current time in milliseconds, so repeated publishes write
            // distinct jpg files.
            val picPath = cacheFolder + System.currentTimeMillis() + ".jpg"
            //提取视频首帧
            val coverPath = VideoFrameExtractor.INSTANCE.extractFrame(videoData.path, picPath, videoData)
            //上传视频
            val paths = ArrayList<String>()
            // Order matters: the cover URL comes first and the video second; if extraction yields
            // an empty path, only the video is uploaded.
            if (coverPath.isNotEmpty()) {
                paths.add(coverPath)
            }
            paths.add(videoData.path)

            val mediaExt = VideoExt(
                videoData.width.toString(), videoData.height.toString()
            )

            // The video's addTime is narrowed to Int and sent as the duration-like time field; the
            // ext JSON carries width and height.
            uploadFiles(
                3, valueTxt,
                paths, videoData.addTime.toInt(), JSON.toJSONString(mediaExt)
            )
        }
    }

    private fun publishText() {
        // Both view and content must be non-null here, since the !! throws otherwise; an empty
        // string only shows the input prompt.
        val content = view?.content!!
        if (content.isEmpty()) {
            ToastUtils.show(
                TopActivityResources.getString(R.string.input_publish_value)
            )
            return
        }
        LoadingHelper.getInstance().showLoading()
        submitPublish(4, content, "", 0, null)
    }

    private fun publishImages() {
        val content = view?.content ?: ""
        val pics = view?.imageItems
        if (!pics.isNullOrEmpty()) {
            LoadingHelper.getInstance().showLoading()

            val paths = ArrayList<String>()
            for (item in pics) {
                paths.add(item.path)
            }
            // Only the first picture's width and height are sent in the ext JSON, whatever the
            // sizes of the others.
            val firstPic = pics[0]

            val mediaExt = VideoExt(
                firstPic.width.toString(), firstPic.height.toString()
            )

            val extString = JSON.toJSONString(mediaExt)

            // Images send a time of 0; each selected path is uploaded in selection order.
            uploadFiles(1, content, paths, 0, extString)
        } else {
            if (content.isEmpty()) {
                ToastUtils.show(
                    TopActivityResources.getString(R.string.input_publish_value)
                )
                return
            }
            LoadingHelper.getInstance().showLoading()
            submitPublish(4, content, "", 0, null)
        }
    }

    private fun publishVoice() {
        val content = view?.content
        val voiceView = view?.voiceView
        if (voiceView == null) {
            if (content.isNullOrEmpty()) {
                ToastUtils.show(
                    TopActivityResources.getString(R.string.input_publish_value)
                )
                return
            }
            LoadingHelper.getInstance().showLoading()
            submitPublish(4, content, "", 0, null)
        } else {
            LoadingHelper.getInstance().showLoading()
            // For voice the ext holds only the background colour, and the clip's own time is sent
            // as the time value.
            val mediaExt = VideoExt(voiceView.bgColor)
            val paths = listOf(voiceView.path)
            uploadFiles(
                2, content!!, paths, voiceView.time,
                JSON.toJSONString(mediaExt)
            )
        }
    }

    private fun uploadFiles(
        mediaType: Int,
        content: String,
        paths: List<String>,
        time: Int,
        extString: String?
    ) {
        var path = ""
        // Selects the remote folder by media type: 1 images, 2 audio, 3 video.
        when (mediaType) {
            1 -> {
                path = ImagePaths.squImgPath
            }

            2 -> {
                path = ImagePaths.squAudioPath
            }

            3 -> {
                path = ImagePaths.squVideoPath
            }
        }

        UploadCallback(
            mediaType,
            this,
            content,
            time, extString
        ).apply {
            // The callback carries all post fields, so submitPublish can run after the upload
            // finishes without touching view state.
            FileUploadUtil.updateFile(
                paths.toMutableList(),
                path,
                UserSession.userId,
                this
            )
        }
    }

    private class UploadCallback(
        private val mediaType: Int,
        private val presenter: PublishPresenter,
        private val content: String,
        private val time: Int,
        private val extString: String?
    ) : ResultCallback {
        /**
         * Upload failure: the error code is ignored, and the loading dialog is closed and the
         * reason toasted on the main thread.
         */
        override fun onResult(errorCode: Int, reason: String) {
            Handler(Looper.getMainLooper()).post {
                LoadingHelper.getInstance().dismissLoading()
                ToastUtils.show(reason)
            }
        }

        override fun onListLoaded(srcList: MutableList<String>) {
            // a video with a single uploaded url sends that url twice
            var urlStr = if (mediaType == 3 && srcList.size == 1) {
                val list = srcList.toMutableList()
                list.add(srcList[0])
                list.toString()
            } else {
                srcList.toString()
            }

            // The list's toString gives "[u1, u2]"; dropping the brackets and all spaces turns it
            // into "u1,u2", the comma-separated form sent as the URL field.
            urlStr = urlStr.substring(1, urlStr.length - 1)
            urlStr = urlStr.replace(" ", "")
            Logger.debug("publish", "$srcList, $urlStr")

            // The upload callback may arrive off the main thread, so the request is started from
            // the main looper.
            Handler(Looper.getMainLooper()).post {
                presenter.submitPublish(mediaType, content, urlStr, time, extString)
            }
        }
    }

    private fun submitPublish(
        mediaType: Int,
        content: String,
        videoUrl: String,
        time: Int,
        mediaExt: String?
    ) {
        // Cancels any earlier in-flight add request, so only one publish request is live at a
        // time.
        disposable?.dispose()
        // If the view is gone the request is not sent.
        val view = view ?: return
        SquareApi.getInstance()
            .squareAdd(
                mediaType,
                content,
                view.selectedLabel,
                videoUrl,
                view.videoDuration,
                time,
                mediaExt
            )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<String>() {

                // Success closes every open SquarePublishActivity and posts SetSquare on EventBus
                // so listeners can refresh the square feed.
                override fun onSuccess(result: String) {
                    LoadingHelper.getInstance().dismissLoading()
                    ToastUtils.show(TopActivityResources.getString(R.string.publish_success))
                    ActivityStack.getInstance().finishActivitiesOf(SquarePublishActivity::class.java)
                    EventBus.getDefault().post(SetSquare())
                }

                // An empty or missing error message only dismisses loading, with no toast.
                override fun onError(e: HttpErrorException?) {
                    LoadingHelper.getInstance().dismissLoading()
                    e?.message.apply {
                        if (isNullOrEmpty().not()) {
                            ToastUtils.show(this)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

}
