/*
 * Bottom dialog that lets the user share the current live room to WeChat or QQ, copy a link, or
 * pick friends. On view creation it reads the room's name, cover and id, starts an asynchronous
 * request for the share URL, fills a horizontal list with the platform entries and caches the
 * cover as a JPEG file. Clicks go through dispatchShare; the copy-link and platform paths need the
 * URL to have arrived, and sharing paths also fire a share reward request. Third-party share
 * results return through the UMShareListener callbacks, and a successful ShareEven posted on the
 * EventBus also dismisses the dialog.
 */
package com.live.voice_room.bussness.share.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityStack
import app.chat.userid.ImageFileUtils
import app.device.ClickGuard
import app.device.FileUtils
import app.device.KeyboardUtils
import app.device.Md5Util
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.main.api.MainApi
import app.network.http.ResultObserver
import app.share.ShareHelper
import app.ui.loading.LoadingHelper
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.share.api.ShareApi
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 分享的Dialog
 */
class ShareMobDialog : BaseDialogFragment(), UMShareListener {

    private var shareUrl: String? = null//分享链接
    private var shareTitle: String? = null//分享标题
    private var coverImageUrl: String? = null//分享图片路径
    private var shareDescription: String? = null//分享描述
    private var roomId: Long? = null
    private var shareImageFile: File? = null
    /**
     * True from the start of fetchShareUrl until either of its callbacks runs, letting
     * checkShareUrlEmpty tell a pending URL from a failed one.
     */
    private var isLoading = false
    /**
     * Holds the error text from a failed URL request, shown when the user tries to share without a
     * URL.
     */
    private var urlError: String? = null
    private var shareItems: MutableList<SharePlatformItem> = arrayListOf()//分享的平台

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        // Registered on each view creation; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // initShareData must run before initRecyclerView, since the adapter is given shareItems,
        // and loadShareImage builds its file name from coverImageUrl and roomId, all set there.
        initShareData()
        fetchShareUrl()
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun shouldDimBackground(): Boolean {
        return true
    }

    override fun applyWindowLayout() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun loadShareImage() {
        // The cache name is the MD5 of the cover URL joined with the room id as text, so the same
        // cover in another room gets another file; a null cover or id is joined as the word null.
        shareImageFile = File(FileUtils.getCacheDirPath(context), Md5Util.md5(coverImageUrl + roomId) + ".jpg")
        val exists = shareImageFile!!.exists()
        // An existing file is reused without downloading again.
        if (exists) {
            return
        }
        Glide.with(requireContext()).asBitmap()
            .load(coverImageUrl)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is written asynchronously; a share started before this finishes
                    // finds no file and takes the web page path in shareToPlatform.
                    ImageFileUtils.saveBitmap(shareImageFile, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun fetchShareUrl() {
        isLoading = true
        // The URL is requested with LiveRoomManager's roomId, while the title, cover and id used
        // for the image come from currAnchorInfo.
        ShareApi.getInstance().getShareURL(LiveRoomManager.getInstance().roomId.toString())
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<String>() {
                override fun onSuccess(data: String?) {
                    isLoading = false
                    // The response body is parsed as a JSON object and its shareURL field is kept.
                    shareUrl = JSON.parseObject(data).getString("shareURL")
                }

                override fun onError(e: HttpErrorException?) {
                    isLoading = false
                    urlError = e?.message.toString()
                }
            })
    }

    private fun initShareData() {
        //房间分享
        val currAnchorInfo = LiveRoomManager.getInstance().currAnchorInfo
        shareTitle = currAnchorInfo?.roomName
        coverImageUrl = currAnchorInfo?.coverImg
        roomId = currAnchorInfo?.id
        shareDescription = getString(R.string.share_to_app_description)
        // The last argument is what dispatchShare receives as bussness; only the copy-link branch
        // reads it, copying text when it equals 4.
        shareItems = arrayListOf(
            SharePlatformItem(
                getString(R.string.share_wechat),
                R.mipmap.icon_share_wechat,
                SHARE_MEDIA.WEIXIN.name,
                1
            ),
            SharePlatformItem(getString(R.string.share_qq), R.mipmap.icon_share_qq, SHARE_MEDIA.QQ.name, 4),
            SharePlatformItem(getString(R.string.share_cope_link), R.mipmap.icon_share_link, "SHARE_COPE", 4),
            SharePlatformItem(getString(R.string.share_friend), R.mipmap.icon_share_friend, "SHARE_FRIEND", 4)
        )
    }

    private fun initRecyclerView() {
        (view?.findViewById<RecyclerView>(ViewIds.shareRecyclerView) as RecyclerView)
            .layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val shareAdapter = ShareItemAdapter()
        shareAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                // A click that ClickGuard reports as rapid returns before any share work starts.
                if (ClickGuard.isRapidClick(1000)) return
                val item = adapter.getItem(pos) as? SharePlatformItem ?: return
                dispatchShare(item.sharePlatformType, item.shareType)
            }
        })
        shareAdapter.setList(shareItems)
        (view?.findViewById<RecyclerView>(ViewIds.shareRecyclerView) as RecyclerView)
            .adapter = shareAdapter
        //加载图片
        loadShareImage()
    }

    private fun dispatchShare(type: String, bussness: Int) {
        when (type) {
            // These four names map back to their SHARE_MEDIA values through valueOf; the list
            // offers only WEIXIN and QQ among them.
            SHARE_MEDIA.WEIXIN.name, SHARE_MEDIA.WEIXIN_CIRCLE.name, SHARE_MEDIA.QQ.name, SHARE_MEDIA.QZONE.name -> {
                shareToPlatform(SHARE_MEDIA.valueOf(type))
            }
            "SHARE_COPE" -> { //复制链接
                if (checkShareUrlEmpty()) return
                when (bussness) {
                    4 -> {
                        // The URL is formatted into a localized sentence before being copied.
                        KeyboardUtils.copyToClipboard(context, getString(R.string.share_to_app_link_description, shareUrl))
                    }
                }
                // The reward request, toast and dismiss run after the shareType check, so they
                // happen for any shareType once a URL exists.
                requestShareReward()
                ToastUtils.show(getString(R.string.copied))
                dismiss()
            }
            "SHARE_FRIEND" -> { //分享给好友
                // Sharing to friends needs no URL, so this branch skips checkShareUrlEmpty.
                requestShareReward()
                SharePersonListDialog.show(requireContext())
                dismiss()
            }
            else -> {
                return
            }
        }
    }

    /**
     * 检查分享链接是否为空
     */
    private fun checkShareUrlEmpty(): Boolean {
        if (TextUtils.isEmpty(shareUrl)) {
            // While the request is pending the message is share_url_running; after a failure it is
            // the stored error text, falling back to share_url_running if none was stored.
            val message = if (isLoading) getString(R.string.share_url_running) else urlError ?: getString(R.string.share_url_running)
            ToastUtils.show(message)
            return true
        }
        return false
    }


    @SuppressLint("AutoDispose")
    private fun requestShareReward() {
        // The result goes to ShareRefreshObserver; unlike fetchShareUrl, this subscription is not
        // wrapped in autoDispose.
        MainApi.getInstance().shareActivity().subscribe(ShareRefreshObserver())
    }

    private fun shareToPlatform(platform: SHARE_MEDIA) {
        // If the target app is not installed, a toast ends the share before the URL check or the
        // reward request.
        val platformInstall = UMShareAPI.get(context).isInstall(requireActivity(), platform)
        if (!platformInstall) {
            ToastUtils.show(getString(R.string.share_not_install_app))
            return
        }
        if (checkShareUrlEmpty()) return
        requestShareReward()
        // The share is launched from the top activity of the stack, asserted non-null, rather than
        // from this dialog's host.
        val activity = ActivityStack.getManager().topActivity!!
        when {
            // When the cached cover file exists the local file is shared, otherwise the cover URL
            // is passed. Both paths append a question mark to shareUrl, so a URL ending in /room
            // is sent as /room?.
            shareImageFile != null && shareImageFile!!.exists() -> {
                ShareHelper.INSTANCE.shareFile(activity, shareTitle, shareDescription!!, shareImageFile!!, shareUrl!! + "?", platform, this)
            }
            else -> {
                ShareHelper.INSTANCE.shareWebPageWithImagePath(activity, shareTitle, shareDescription!!, coverImageUrl, shareUrl!! + "?", platform, this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismiss(shareEven: ShareMobDialog.ShareEven) {
        // Only a success event calls dismiss; a failure event leaves the dialog as it is.
        if (shareEven.isShareSuccess) {
            ToastUtils.show(getString(R.string.share_success))
            dismiss()
        }
    }

    data class ShareEven(
        val isShareSuccess: Boolean
    )

    override fun onResult(platform: SHARE_MEDIA?) {
        LoadingHelper.getInstance().dismissLoading()
        /**
         * Only onResult also calls dismiss; onError and onCancel just hide the loading indicator.
         */
        dismiss()
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        LoadingHelper.getInstance().dismissLoading()
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        LoadingHelper.getInstance().dismissLoading()
    }

    /**
     * The loading indicator shown here is hidden by whichever of onResult, onError or onCancel
     * follows.
     */
    override fun onStart(platform: SHARE_MEDIA?) {
        LoadingHelper.getInstance().showLoading()
    }

    data class SharePlatformItem(
        val itemText: String,
        val itemImg: Int,
        val sharePlatformType: String,
        val shareType: Int
    )

    companion object {
        fun show(
            context: Context
        ) {
            // The class's simple name serves as the fragment tag passed to showIfAvailable.
            ShareMobDialog().showIfAvailable(context, ShareMobDialog::class.java.simpleName)
        }
    }
}
