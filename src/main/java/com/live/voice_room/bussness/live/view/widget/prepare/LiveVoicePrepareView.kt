/*
 * Builds and drives the screen for preparing a voice live room. It loads category labels into a
 * grid, handles cover picking, upload and review state, the protocol agreement and the notify-fans
 * toggle, and then sends the start-live request. The view shares room data and the notify-fans
 * flag with the LiveRoomManager singleton. It keeps its own cover fields (coverPath,
 * currUploadCover, currPassCover, isUpdateCover), which updateCover, reviewCover, initData and
 * startLive read and change. The host is expected to call setListener and initData, pass picked
 * image paths to pickImages and report review results to reviewCover. showCoverGuideView starts a
 * chain of three guide overlays that each hand off to the next on dismiss unless skipped.
 */
package com.live.voice_room.bussness.live.view.widget.prepare

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.GuideBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.common.H5Activity
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.AnchorBanTipDialog
import com.live.voice_room.bussness.live.view.fragment.LivePrepareFragment
import com.live.voice_room.bussness.user.userInfo.activity.CertificationEditorActivity
import com.live.voice_room.bussness.user.userInfo.data.UserUploadPhotoApi
import com.live.voice_room.main.data.bean.Label
import com.lzy.imagepicker.ui.ImageGridActivity
import app.guide.GuideController
import com.chad.library.adapter.base.BaseQuickAdapter
import app.imagepicker.PickerHelper
import app.ui.loading.LoadingHelper
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.device.DensityUtil
import app.device.FormatUtil
import app.device.ToastUtils
import app.ui.widget.LinkTouchMovementMethod
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.control.LiveTipsDialogs
import app.guide.step.VoiceRoomStep2Guide
import app.guide.step.VoiceRoomStep3Guide
import app.guide.step.VoiceRoomStep4Guide
import app.config.UrlConfig
import app.main.api.MainApi
import app.user.session.UserSession

/**
 * One onClick handles every button registered in init and dispatches on the view id.
 */
class LiveVoicePrepareView : ConstraintLayout, View.OnClickListener {
    /**
     * Value of the chosen label, sent as the tag in liveVoiceStart. It stays 0 until
     * handlerTabList or a tap in the grid sets it.
     */
    private var selectTagId = 0
    private val cropWidth = 500 //裁剪宽
    private val cropHeight = 500 //裁剪高
    /**
     * Local path of the last uploaded cover. initData prefers it over room images so the fresh
     * picture stays visible. reviewCover clears it.
     */
    private var coverPath = ""//封面本地路径
    var onActionListener: OnActionListener? = null
    /**
     * Assigned in init before getLabel runs, because handlerTabList calls setList on it.
     */
    lateinit var adapter: BaseQuickAdapter<Label, BaseViewHolder>
    /**
     * Labels shown in the grid, after getLabel may drop the first entry.
     */
    private var babelList = mutableListOf<Label>()
    /**
     * Server URL from the latest successful upload. startLive uses it as the last cover fallback,
     * and a rejection (reviewCover status 2) sets it to "".
     */
    private var currUploadCover: String? = null
    /**
     * URL of the last approved cover. Once it is non-null, initData stops loading the room's cover
     * over it, and a rejection reverts the image to it.
     */
    private var currPassCover: String? = null
    /**
     * True from a successful upload until reviewCover runs. While it is true, tapping start only
     * shows the reviewing toast, and initData leaves the cover tip text alone.
     */
    private var isUpdateCover = false
    private var isCoverReviewFirst = false
    var onUpdateCoverListener: LivePrepareFragment.CoverPickCallback? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * Both shorter constructors route here. The `!!` makes a null context throw before inflation.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!, attrs, defStyleAttr
    ) {
        init(context)
    }

    /**
     * onCancel comes from the cancel icon or from declining the auth dialog. onStartLive receives
     * the room info the server returned.
     */
    interface OnActionListener {
        fun onCancel()

        fun onStartLive(roomInfo: LiveRoomInfo)
    }

    /**
     * Errors are ignored, so on failure the grid keeps whatever it showed before (empty at first).
     * autoDispose ties the request to the lifecycle.
     */
    private fun getLabel() {
        MainApi.getInstance().voiceLabels
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<Label>?>() {
                override fun onSuccess(t: List<Label>?) {
                    if (t == null)
                        return
                    // If any label has value 0, the first entry is dropped, whichever entry
                    // matched. For example, [0,3,5] becomes [3,5] and [3,5] stays as is. An empty
                    // list gives subList(0,0), which is empty.
                    var pos = 0
                    for (label in t) {
                        if (label.value == 0) {
                            pos = 1
                            break
                        }
                    }
                    babelList.clear()
                    babelList.addAll(t.subList(pos, t.size))
                    // Selection is applied only after the list is replaced, so the room tag is
                    // matched against the new labels.
                    handlerTabList()
                }

                override fun onError(e: HttpErrorException) {
                }
            })
    }

    /**
     * initData fills this field from room info. onClick refuses to start when the trimmed text is
     * empty.
     */
    private fun getTitle(): String {
        return findViewById<EditText>(ViewIds.titleEt).text.toString().trim()
    }

    /**
     * The local selectTagId shadows the field: it is the room's roomTag when positive, otherwise
     * the first label's value. For example, roomTag 5 with labels [3,5] selects 5, and roomTag 0
     * selects 3. A positive roomTag that matches no label selects nothing and leaves the field
     * unchanged. An empty list changes nothing.
     */
    private fun handlerTabList() {
        val value1=LiveRoomManager.getInstance().roomInfo?.roomTag?:0
        if (babelList.isNotEmpty()) {

            var selectTagId = value1
            if (selectTagId <= 0) {
                selectTagId = babelList[0].value
                this.selectTagId = selectTagId
            }

            for (item in babelList) {
                if (item.value == selectTagId) {
                    item.isSelected = true
                    this.selectTagId = item.value
                } else {
                    item.isSelected = false
                }
            }
            adapter.setList(babelList)
        }
        toggleBg()
    }


    private fun init(context: Context) {
        // Inflates into this layout, so the findViewById calls below look up children of this
        // view.
        inflate(context, R.layout.widget_live_voice_prepare, this)
        // Pads the top bar by the status bar height so it sits below the status bar.
        val topPadding = DensityUtil.getStatusBarHeight(context);
        findViewById<FrameLayout>(ViewIds.topLayout).setPaddingRelative(0, topPadding, 0, 0)
        findViewById<HTextView>(ViewIds.liveStartTv).setDebouncedClickListener(this)
        findViewById<HImageView>(ViewIds.coverImg).setDebouncedClickListener(this)
        findViewById<TextView>(ViewIds.backgroundTv).setDebouncedClickListener(this)
        findViewById<ImageView>(ViewIds.cancelImg).setDebouncedClickListener(this)
        findViewById<AppCompatImageView>(ViewIds.iv_notify_fans).setDebouncedClickListener(this)
        findViewById<AppCompatTextView>(ViewIds.tv_notify_fans).setDebouncedClickListener(this)
        // The agreement state lives in UserSession and is mirrored by protocolTv's selected flag,
        // which onClick checks before starting.
        val checkIsReadProtocol =  UserSession.isLiveProtocolChecked
        findViewById<TextView>(ViewIds.protocolTv).isSelected = checkIsReadProtocol


        val protocol = context.getString(R.string.live_management_protocol)
        val agree = context.getString(R.string.live_means)
        // The text is the agree phrase followed by the protocol name. Span ranges come from
        // indexOf on this joined string, so the first occurrence of each part is the one styled.
        val content = "$agree$protocol"
        val attrStr = SpannableString(content)
        attrStr.setSpan(
            LiveProtocolSpan(context),
            content.indexOf(protocol),
            content.indexOf(protocol) + protocol.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )



        // Tapping the agree phrase flips the check state and saves it, so the choice holds for
        // later visits.
        attrStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<TextView>(ViewIds.protocolTv).run {
                    isSelected = !isSelected
                    UserSession.setLiveProtocolChecked(isSelected)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        },
            content.indexOf(agree),
            content.indexOf(agree) + agree.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The protocol part is drawn white. The agree part keeps the TextView's own color.
        attrStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#ffffff")),
            content.indexOf(protocol),
            content.indexOf(protocol) + protocol.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(ViewIds.protocolTv).setText(attrStr)
        // A movement method is needed for the ClickableSpans to receive taps.
        findViewById<TextView>(ViewIds.protocolTv).setMovementMethod(LinkTouchMovementMethod.getInstance())

        // Shows 3 columns in right-to-left locales and 4 otherwise.
        findViewById<RecyclerView>(ViewIds.classificationRv).layoutManager = GridLayoutManager(context,if(FormatUtil.isRtlLocale()) 3 else 4)
        adapter = object :
            BaseQuickAdapter<Label, BaseViewHolder>(R.layout.item_live_voice_classification) {
            override fun convert(holder: BaseViewHolder, item: Label) {
                holder.getView<TextView>(R.id.tv).run {
                    // The view's selected state is set to the inverse of the item's flag, so the
                    // layout's selector styles the chosen label with its unselected look.
                    isSelected = !item.isSelected
                    text = item.name
                    // A tap clears every flag, marks this item, stores its value in the field and
                    // rebinds the whole list.
                    setOnClickListener {
                        adapter.data.forEach {
                            it.isSelected = false
                        }
                        selectTagId = item.value
                        item.isSelected = true
                        toggleBg()
                        adapter.notifyDataSetChanged()
                    }
                }

            }
        }
        findViewById<RecyclerView>(ViewIds.classificationRv).adapter = adapter
        // Runs last, after the adapter exists, because its callback calls setList.
        getLabel()
    }

    /**
     * 直播协议
     */
    class LiveProtocolSpan(private val context: Context) : ClickableSpan() {
        /**
         * Opens the live protocol page in H5Activity. Underline is removed, as with the agree
         * span.
         */
        override fun onClick(widget: View) {
            H5Activity.start(
                context,
                UrlConfig.liveProtocolUrl
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * 选择图片
     */
    private fun pickImg() {
        // Sets the shared picker to crop to 500x500, then opens ImageGridActivity with request
        // code 999. Context must be an Activity. The result goes to that Activity, and pickImages
        // is the entry point that takes the chosen path.
        val imagePicker = PickerHelper.instance
        imagePicker.openPickerSized(context as Activity, cropWidth, cropHeight)
        val intent = Intent(context, ImageGridActivity::class.java)
        (context as Activity).startActivityForResult(
            intent,
            999
        )
    }


    private fun setNotifyFansStatus(b: Boolean) {
        // The flag is kept in the LiveRoomManager singleton, not in this view. startLive reads it
        // from there, and initData restores the icon from it.
        LiveRoomManager.getInstance().isNotifyFansStatus = b
        findViewById<AppCompatImageView>(ViewIds.iv_notify_fans).setImageResource(if (b) R.mipmap.ic_notify_fans else R.mipmap.ic_un_notify_fans)
    }

    /**
     * Last step of the guide chain. It runs only from the voice-type guide's dismiss when the
     * guides were not skipped. It highlights the start button with 25dp corners.
     */
    private fun showStartLiveGuideView(){
           if (findViewById<HTextView>(ViewIds.liveStartTv) != null && context is AppCompatActivity) {

            // 新建GuideBuilder实例
            val builder =  GuideBuilder()
            builder.setTargetView(findViewById<HTextView>(ViewIds.liveStartTv))
            builder.setAlpha(150)
             builder.setHighTargetCorner(DensityUtil.dp2px(25F))

          // location[1] is the button's top edge on screen, which positions the step 4 component.
          val location = IntArray(2) // 创建一个长度为2的整型数组，用于存储坐标值
            findViewById<HTextView>(ViewIds.liveStartTv).getLocationOnScreen(location) // 获取View在屏幕中的位置坐标


            builder.addComponent(
                VoiceRoomStep4Guide(location[1])
            )
            mGuideStartLive = builder.createGuide()
            if (mGuideStartLive != null) {
                mGuideStartLive!!.show(context as AppCompatActivity)
            }
        }
    }



    /**
     * Second step of the guide chain. It highlights the voice-type area with 5dp of vertical and
     * 3dp of horizontal padding around it.
     */
    private fun showVoiceTypeGuideView() {
        if (findViewById<View>(ViewIds.voiceTypeLayout) != null && context is AppCompatActivity) {

            // 新建GuideBuilder实例
            val builder = GuideBuilder()
            builder.setTargetView(findViewById<View>(ViewIds.voiceTypeLayout))
            builder.setAlpha(150)
            builder.setHighTargetCorner(DensityUtil.dp2px(8F))

           builder.setHighTargetPaddingTop(DensityUtil.dp2px(5F))
           builder.setHighTargetPaddingBottom(DensityUtil.dp2px(5F))
          builder.setHighTargetPaddingLeft(DensityUtil.dp2px(3F))
          builder.setHighTargetPaddingRight(DensityUtil.dp2px(3F))

            // 设置消失监听
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // When this guide closes, it starts the start-live guide unless the user chose to
                // skip.
                override fun onDismiss() {
                    // 消失时执行开播引导
                    if (isSkipGuide == false) {
                        showStartLiveGuideView( )
                    }

                }
            })
            val location = IntArray(2) // 创建一个长度为2的整型数组，用于存储坐标值
            findViewById<View>(ViewIds.voiceTypeLayout).getLocationOnScreen(location) // 获取View在屏幕中的位置坐标

            // The flag is set before dismiss() so that onDismiss, which dismiss triggers, already
            // sees the skip and stops the chain.
            builder.addComponent(
                VoiceRoomStep3Guide(location[1]) { b ->
                    // 选择跳过时不再展示后续引导
                    if (b) {
                        this.isSkipGuide=true
                    }
                    mGuideVoiceType?.dismiss()
                }
            )
            mGuideVoiceType = builder.createGuide()
            if (mGuideVoiceType != null) {
                mGuideVoiceType!!.show(context as AppCompatActivity)
            }
        }
    }

    /**
     * The controllers are kept so the step callbacks can dismiss their own overlay. isSkipGuide is
     * shared by all three steps and is never reset in this class.
     */
    private var mGuideCover: GuideController? = null
    private var mGuideVoiceType: GuideController? = null
    private var mGuideStartLive: GuideController?  =null
    private var isSkipGuide=false


    /**
     * 开始直播
     */
    private fun startLive() {
        //无封面不让开启直播
        val roomInfo = LiveRoomManager.getInstance().roomInfo
        // This is (room exists, has an approved, pending or uploaded cover, and is not only a
        // rejected pending cover) or isUpdateCover. For example, an empty coverImg with
        // auditCoverImg "x" and auditStatus 2 fails and shows the change-cover toast. Empty cover
        // and audit images with an uploaded URL pass.
        if ((roomInfo != null
                    && (roomInfo.coverImg.isNotEmpty() || roomInfo.auditCoverImg.isNotEmpty() || !TextUtils.isEmpty(
                currUploadCover
            )))
            && ((roomInfo.coverImg.isNotEmpty() || roomInfo.auditCoverImg.isEmpty() || roomInfo.auditStatus != 2))
            || isUpdateCover
        ) {
            LoadingHelper.getInstance().showLoading()
            // Priority: the approved cover, then the cover under review, then the URL uploaded in
            // this session.
            val cover = when {
                roomInfo!!.coverImg.isNotEmpty() -> {
                    roomInfo.coverImg
                }
                roomInfo.auditCoverImg.isNotEmpty() -> {
                    roomInfo.auditCoverImg
                }
                else -> {
                    currUploadCover!!
                }
            }
            startLive(cover)
        } else {
            ToastUtils.showMessage(context.getString(R.string.change_cover_label))
        }
    }


    /**
     * Runs after startLive() has chosen a cover. Both show loading, and this request's callbacks
     * dismiss it.
     */
    private fun startLive(cover: String) {
        LoadingHelper.getInstance().showLoading()
        // The notify-fans flag is sent as 1 when on and 2 when off.
        val notifyFansStatus =
            if (LiveRoomManager.getInstance().isNotifyFansStatus) 1 else 2
        LiveApi.getInstance().liveVoiceStart(
            2,
            cover,
            getTitle(),
            selectTagId,
            null,
            notifyFansStatus
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<LiveRoomInfo>() {
                override fun onSuccess(t: LiveRoomInfo) {
                    // Disables the start button after success, so a second tap cannot send another
                    // start request.
                    findViewById<HTextView>(ViewIds.liveStartTv).isEnabled = false
                    if (LiveRoomManager.getInstance().isAnchor) {
                        t.asyncAnchorInfo()
                    }
                    LoadingHelper.getInstance().dismissLoading()
                    onActionListener?.onStartLive(t)
                }

                override fun onError(e: HttpErrorException) {
                    LoadingHelper.getInstance().dismissLoading()
                    // subCode 5 opens the auth dialog and 6 shows the ban tip. Anything else only
                    // shows the server message.
                    if (e.subCode == 5) {
                        verifiedDialog()
                    } else if (e.subCode == 6) {
                        AnchorBanTipDialog.show(context)
                    } else {
                        ToastUtils.showMessage(e.message)
                    }
                }
            })
    }


    /**
     * Public entry for the local path of an image chosen with pickImg.
     */
    fun pickImages(imgPath: String) {
        uploadCoverToServer(imgPath)
    }

    /**
     * The upload has two stages: uploadPhoto returns a URL, then uploadCoverToServer registers it
     * with the value 2. Only after the second stage succeeds do updateCover and the callback run.
     */
    private fun uploadCoverToServer(imgPath: String) {
        uploadCover(imgPath, object : ResultObserver<String>() {
            override fun onSuccess(imgUrl: String) {
                // The safe calls mean a null from the API subscribes nothing, so updateCover is
                // never reached.
                UserUploadPhotoApi.getInstance().uploadCoverToServer(
                    imgUrl,
                    2
                )?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<Any?>(
                    ResultObserver.ResultObserverOptions()) {

                    override fun onError(e: HttpErrorException) {
                        ToastUtils.showMessage(e.message)
                        LoadingHelper.getInstance().dismissLoading()
                        // At either stage, subCode 3 leads to the real-name auth dialog after the
                        // message is shown.
                        if (e.subCode == 3) {
                            verifiedDialog()
                        }
                    }

                    override fun onSuccess(t: Any?) {
                        updateCover(imgPath, imgUrl)
                        onUpdateCoverListener?.onCoverUploaded(imgPath, imgUrl)
                    }
                })
            }

            override fun onError(e: HttpErrorException) {
                ToastUtils.showMessage(e.message)
                LoadingHelper.getInstance().dismissLoading()
                if (e.subCode == 3) {
                    verifiedDialog()
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun uploadCover(imgPath: String, observer: ResultObserver<String>) {
        // Every "file:/" substring is removed, not just a leading one. A plain path such as
        // "/sdcard/a.jpg" passes unchanged.
        UserUploadPhotoApi.getInstance().uploadPhoto(imgPath.replace("file:/", "")).`as`(
            RxLifecycleUtils.autoDispose()
        ).subscribe(observer)
    }


    /**
     * Any status clears the pending-upload state and resets the tip to "change cover". Status 1
     * records and shows the approved URL. Status 2 drops the uploaded URL and falls back to the
     * last approved cover, then the room's cover, then a blank image. Other statuses do only the
     * reset.
     */
    fun reviewCover(status: Int, uploadCoverImg: String) {
        isUpdateCover = false
        coverPath = ""
        findViewById<HTextView>(ViewIds.coverTipTv).text = context.getString(R.string.change_cover)
        when (status) {
            1 -> {
                currPassCover = uploadCoverImg
                ImageLoader2.loadRoundImage(
                    context, findViewById(ViewIds.coverImg),
                    uploadCoverImg, DensityUtil.dp2px(16F)
                )
            }
            2 -> {
                this.currUploadCover = ""
                if (currPassCover != null) {
                    ImageLoader2.loadRoundImage(
                        context, findViewById(ViewIds.coverImg),
                        currPassCover!!, DensityUtil.dp2px(16F)
                    )
                } else {
                    val roomInfo = LiveRoomManager.getInstance().roomInfo
                    if (roomInfo != null && roomInfo.coverImg.isNotEmpty()) {
                        ImageLoader2.loadRoundImage(
                            context, findViewById(ViewIds.coverImg), roomInfo.coverImg
                            , DensityUtil.dp2px(16F)
                        )
                    } else {
                        // Resource 0 clears the image.
                        findViewById<HImageView>(ViewIds.coverImg).setImageResource(0)
                    }
                }
            }
        }
    }


    fun setListener(
        onActionListener: OnActionListener,
        onUpdateCoverListener: LivePrepareFragment.CoverPickCallback
    ) {
        this.onActionListener = onActionListener
        this.onUpdateCoverListener = onUpdateCoverListener
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // With no room info, only the tags and the notify icon are refreshed. The title is set
        // only when some cover exists. The image is coverPath if non-empty, else coverImg, else
        // auditCoverImg.
        LiveRoomManager.getInstance().roomInfo?.run {
            if (this.coverImg.isNotEmpty() || this.auditCoverImg.isNotEmpty()) {
                if (currPassCover == null) {
                    //没有缓存过封面，则直接使用房间信息里面的封面
                    ImageLoader2.loadRoundImage(
                        context, findViewById(ViewIds.coverImg),
                        coverPath.ifEmpty {
                            this.coverImg.ifEmpty { this.auditCoverImg }
                        }, DensityUtil.dp2px(16F)
                    )
                }
                findViewById<EditText>(ViewIds.titleEt).setText(roomName)
                // This is skipped during a pending upload so that updateCover's "in review" tip is
                // kept. Otherwise "in review" shows only when there is no approved cover and
                // auditStatus is 0.
                if (!isUpdateCover) {
                    if (this.coverImg.isEmpty() && auditStatus == 0) {
                        findViewById<HTextView>(ViewIds.coverTipTv).text =
                            context.getString(R.string.cover_in_review)
                    } else {
                        findViewById<HTextView>(ViewIds.coverTipTv).text =
                            context.getString(R.string.change_cover)
                    }
                }
            }
        }
        // Runs again here so the room's tag is applied if the labels arrived before initData.
        handlerTabList()
        setNotifyFansStatus(LiveRoomManager.getInstance().isNotifyFansStatus)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelImg -> {
                onActionListener?.onCancel()
            }
            R.id.coverImg -> {
                pickImg()
            }
            R.id.iv_notify_fans, R.id.tv_notify_fans -> {
                // The hint toast appears only when the flag is being switched on.
                if (!LiveRoomManager.getInstance().isNotifyFansStatus) {
                    ToastUtils.showMessageRes(R.string.str_notify_fans_tips)
                }
                setNotifyFansStatus(!LiveRoomManager.getInstance().isNotifyFansStatus)
            }
            // Checks in order: protocol agreed, title non-empty, then no pending upload. Only
            // after all three can the request start.
            R.id.liveStartTv -> {
                if (!findViewById<TextView>(ViewIds.protocolTv).isSelected) {
                    ToastUtils.showMessage(context.getString(R.string.agreement_live_protocol_label))
                    return
                }
                if (getTitle().isEmpty()) {
                    ToastUtils.showMessage(context.getString(R.string.input_live_name))
                    return
                }
                if (!isUpdateCover) {
                    val isPasswordRoom =
                        LiveRoomManager.getInstance().roomInfo?.isPasswordRoom ?: false
                    // Password rooms with notify-fans on need confirmation. Button 1 starts the
                    // live. Any other button turns notifying off and does not start.
                    if (LiveRoomManager.getInstance().isNotifyFansStatus && isPasswordRoom) {
                        TipsDialog.Builder()
                            .setTitle(context.getString(R.string.prompt))
                            .setContent(context.getString(R.string.str_notify_fans_again_tips))
                            .addButton(context.getString(R.string.cancel))
                            .addButton(context.getString(R.string.determine))
                            .show(
                                (context as AppCompatActivity).supportFragmentManager
                            )
                            .setOnButtonClickListener {
                                if (it == 1) {
                                    startLive()
                                } else {
                                    setNotifyFansStatus(false)
                                }
                            }
                    } else {
                        startLive()

                    }
                } else {
                    ToastUtils.showMessage(context.getString(R.string.cover_reviewing))
                }
            }
        }
    }

    private fun toggleBg() {
    }





    /**
     * Shows the local file right away while the server URL is kept for startLive. Room info must
     * be non-null here because of the `!!`.
     */
    fun updateCover(imgPath: String, imgUrl: String) {
        currUploadCover = imgUrl
        isUpdateCover = true
        coverPath = imgPath
       ImageLoader2.loadRoundImage(
            context, findViewById(ViewIds.coverImg), imgPath
            , DensityUtil.dp2px(16F)
        )
        findViewById<HTextView>(ViewIds.coverTipTv).text = context.getString(R.string.cover_in_review)
        if (LiveRoomManager.getInstance().roomInfo!!.coverImg.isEmpty()
            && LiveRoomManager.getInstance().roomInfo?.auditCoverImg!!.isEmpty()
        ) {
            // Marks that this upload is the room's first cover: the room had neither an approved
            // cover nor one under review.
            isCoverReviewFirst = true
        }
    }

    /**
     * 实名认证
     */
    internal fun verifiedDialog() {
        // Context must be an AppCompatActivity. Button 1 opens the certification editor, and any
        // other button cancels the whole prepare screen through onCancel.
        LiveTipsDialogs.instance.showAuthNeededDialog(
            (context as AppCompatActivity).supportFragmentManager
        ) {
            if (it == 1) {
                CertificationEditorActivity.start(context)
            } else {
                onActionListener?.onCancel()
            }
        }
    }

    /**
     * Public start of the guide chain. It shows nothing unless coverLayout exists and the context
     * is an AppCompatActivity. When this overlay closes, the voice-type guide follows unless
     * skipped.
     */
    fun showCoverGuideView() {
        if (findViewById<View>(ViewIds.coverLayout) != null && context is AppCompatActivity) {

            // 新建GuideBuilder实例
            val builder = GuideBuilder()
            builder.setTargetView(findViewById<View>(ViewIds.coverLayout))
            builder.setAlpha(150)
            builder.setHighTargetCorner(DensityUtil.dp2px(8F))
            builder.setHighTargetPaddingTop(DensityUtil.dp2px(8F))
            // 设置消失监听
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() {
                    // 消失时执行第二个引导
                    if (isSkipGuide == false) {
                            showVoiceTypeGuideView( )
                    }

                }
            })

            val location = IntArray(2) // 创建一个长度为2的整型数组，用于存储坐标值
            findViewById<View>(ViewIds.coverLayout).getLocationOnScreen(location) // 获取View在屏幕中的位置坐标
            // The step 2 component gets the cover area's bottom edge: top plus height. For
            // example, 300 + 200 gives 500.
            builder.addComponent(
                VoiceRoomStep2Guide(location[1]+findViewById<View>(ViewIds.coverLayout).height) { b ->
                    // 选择跳过时不再展示后续引导
                    if (b) {
                        // As in the voice-type step, the skip flag is set before dismiss() so that
                        // onDismiss already sees it and does not start the next step.
                        isSkipGuide=true
                    }
                    mGuideCover?.dismiss()
                }
            )
            mGuideCover = builder.createGuide()
            if (mGuideCover != null) {
                mGuideCover!!.show(context as AppCompatActivity)
            }
        }
    }

}
