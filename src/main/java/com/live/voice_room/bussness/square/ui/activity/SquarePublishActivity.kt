/*
 * Runs the screen for composing a square post: the user types text, can pick a topic, can attach
 * images, a video or a voice clip, and can set a paid amount, then taps publish to hand off to the
 * presenter. The activity implements PublishView, so the presenter reads the draft through the
 * getters, which query the views or return fields. Shared state includes publishType,
 * selectedLabel, the selectedLabels list behind topicAdapter, and the Int stored in
 * paidMoneyLayout's tag. When media is attached, all three media icons are disabled, and
 * refreshSubmitButton re-evaluates the publish icon after each change.
 */
package com.live.voice_room.bussness.square.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.SettingsJumper
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.imagepicker.PickerHelper
import com.lzy.imagepicker.ImagePicker as PickerSettings
import app.media.PlayerManager
import app.square.publish.PublishView
import app.ui.badge.ImageSpan2
import app.user.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.widget.shape.widget.HLinearLayout
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.square.data.bean.LabelBean
import com.live.voice_room.bussness.square.presenter.PublishPresenter
import com.live.voice_room.bussness.square.presenter.control.`PublishControl$IPublishPresenter` as IPublishPresenter
import com.live.voice_room.bussness.square.ui.dialog.PublishRecordVoiceNewDialog
import com.live.voice_room.bussness.square.ui.dialog.PublishSetMoneyDialog
import com.live.voice_room.bussness.square.ui.dialog.PublishTopicDialog
import com.live.voice_room.bussness.square.ui.widget.PublishEditText
import com.live.voice_room.bussness.square.ui.widget.PublishEditView
import com.live.voice_room.bussness.square.ui.widget.PublishMediaControlView
import com.live.voice_room.bussness.square.ui.widget.PublishMediaVoiceView
import com.live.voice_room.bussness.square.ui.widget.VideoRecordActivity
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.VideoGridActivity

// ------------------------------------------------------------
// 广场发布界面
// ------------------------------------------------------------
class SquarePublishActivity : HActivity<IPublishPresenter>(), PublishView {

    /**
     * The topic currently chosen for the post, or null; it is set from the topic dialog or a chip
     * tap and cleared when the edit view reports a topic change.
     */
    private var selectedLabel: LabelBean? = null
    /**
     * Media kind passed to the presenter through getMediaType. It starts at 4 and becomes 1 for
     * images, 2 for voice (set on permission grant, before anything is recorded) or 3 for video.
     */
    private var publishType = 4
    /**
     * The topic chips shown in the horizontal list. Their check flags mark which chip is active,
     * and at most one is set after a selection.
     */
    private var selectedLabels: MutableList<LabelBean> = mutableListOf()
    /**
     * Assigned in initTopicAdapter, which initViews calls first. Any earlier setList or
     * setSelectedLabels call would throw because this property is still uninitialized.
     */
    private lateinit var topicAdapter: BaseQuickAdapter<LabelBean, BaseViewHolder>

    /**
     * Kept so that onPause can pause recording and onDestroy can dismiss the dialog. It is null
     * until the microphone permission is granted.
     */
    private var voiceDialog: PublishRecordVoiceNewDialog? = null


    override fun createPresenter() = PublishPresenter()

    override fun getLayoutId() = R.layout.square_activity_publish

    override fun getSelectedLabel(): LabelBean? {
        return selectedLabel
    }

    override fun getContent(): String {
        return findViewById<PublishEditView>(ViewIds.publishEditView).getInputValue()
    }

    /**
     * Returns the paid amount stored in the paid layout's tag when the checkbox is ticked,
     * otherwise 0. For example, choosing 50 in the money dialog and leaving the box ticked returns
     * 50.
     */
    override fun getVideoDuration(): Int {
        return if (findViewById<CheckBox>(ViewIds.paidCheckBox).isChecked) {
            findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).tag.toString().toInt()
        } else {
            0
        }
    }

    override fun getMediaType(): Int {
        return publishType
    }

    override fun getImageItems(): List<ImageItem> {
        return findViewById<PublishMediaControlView>(ViewIds.mediaControlView).imageList
    }

    override fun getVoiceView(): PublishMediaVoiceView.AudioItem? {
        return findViewById<PublishMediaControlView>(ViewIds.mediaControlView).voiceData
    }

    override fun getCoverItem(): ImageItem? {
        return findViewById<PublishMediaControlView>(ViewIds.mediaControlView).videoData
    }

    /**
     * Only results with code 1004 are handled. Request 1 comes from openImagePicker and request 2
     * from the video picker; any other request returns before the submit button is refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1004) {
            if (data != null && requestCode == 1) {
                val images =
                    data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // An empty selection leaves the draft and the media icons as they were.
                if (images.size <= 0) return

                // Attaching images disables the voice, image and video icons, so further images
                // can only be added through the media view's primary action.
                setMediaIconsEnabled(false)
                findViewById<PublishMediaControlView>(ViewIds.mediaControlView).addImages(images)
            } else if (data != null && requestCode == 2) {
                // The picker answers with an ArrayList, the recorder with a one-item list.
                val coverImages =
                    data.getSerializableExtra("extra_result_items") as List<ImageItem>
                // An empty video result opens the recorder instead. Its result presumably comes
                // back here under request 2.
                if (coverImages.size <= 0) {
                    VideoRecordActivity.launcher.start(this, 30, 3)
                    return
                }

                setMediaIconsEnabled(false)
                findViewById<PublishMediaControlView>(ViewIds.mediaControlView).addVideo(coverImages[0])
            } else {
                return
            }
            refreshSubmitButton()
        }
    }

    /**
     * A back press first leaves a full-screen player if one is showing. Only when nothing was
     * exited does the normal back handling close the screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (PlayerManager.exitFullScreen(this)) return
        super.onBackPressed()
    }

    /**
     * Players and audio are stopped before super.onDestroy. Clearing voiceDialog afterwards
     * releases the dialog reference held by this activity.
     */
    override fun onDestroy() {
        PlayerManager.releaseAll()
        findViewById<PublishMediaControlView>(ViewIds.mediaControlView).stopAudio()
        super.onDestroy()
        if (voiceDialog?.isShow == true) {
            voiceDialog?.dismiss()
        }
        voiceDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Playback and any recording in progress are paused whenever the screen leaves the
        // foreground.
        PlayerManager.pauseAll()
        voiceDialog?.pauseRecordVoice()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {
        setSwipeBackEnable(false)
        initTopicAdapter()
        // Tapping empty space in the root layout hides the soft keyboard.
        findViewById<ConstraintLayout>(ViewIds.rootLayout).setOnClickListener {
            KeyboardUtils.hideKeyboard(this@SquarePublishActivity)
        }
        //返回
        findViewById<ImageView>(ViewIds.backIv).setOnClickListener {
            // A confirm dialog appears only when the presenter reports publishable content.
            // Buttons are indexed in the order they are added, so 1 is the exit button and cancel
            // (0) keeps the draft.
            if (presenter?.canPublish() == true) {
                TipsDialog.Builder().setContent(getString(R.string.exit_publish_page))
                    .addButton(getString(R.string.cancel))
                    .addButton(getString(R.string.exit))
                    .setFragmentManager(this@SquarePublishActivity.supportFragmentManager)
                    .show {
                        if (it == 1) {
                            finish()
                        }
                    }
            } else {
                finish()
            }
        }
        //录制音频
        findViewById<ImageView>(ViewIds.voiceIv).setOnClickListener {
            // Recording a voice clip is refused while the user is in a live room.
            if (LiveRoomManager.getInstance().isLiveRoom) {
                ToastUtils.showToast(getString(R.string.live_not_publish_dynamic))
                return@setOnClickListener
            }
            requestPermissions(1, arrayOf(Manifest.permission.RECORD_AUDIO),
                object : HActivity.ActivityPermissionListener {
                    override fun onPermissionGranted(requestCode: Int) {
                        // Set on grant so that getMediaType already reports voice while the
                        // recording dialog is open.
                        publishType = 2
                        voiceDialog = PublishRecordVoiceNewDialog.show(
                            this@SquarePublishActivity,
                            object : PublishRecordVoiceNewDialog.RecordListener {
                                // A finished recording is shown in the media view and locks the
                                // other media icons, just like attached images or a video.
                                override fun onRecorded(audioItem: PublishMediaVoiceView.AudioItem) {
                                    findViewById<PublishMediaControlView>(ViewIds.mediaControlView)
                                        .showVoiceData(audioItem)
                                    setMediaIconsEnabled(false)
                                    refreshSubmitButton()
                                }
                            }
                        )
                    }

                    override fun onPermissionDenied(
                        requestCode: Int,
                        shouldShowRationale: Boolean
                    ) {
                        // If the system would still show a rationale, a toast is enough. Otherwise
                        // the permission is likely blocked, and the dialog offers the app settings
                        // page: any button other than index 0 (cancel) opens it.
                        if (shouldShowRationale)
                            ToastUtils.showToast(getString(R.string.lack_permission_cannot_live))
                        else
                            TipsDialog.Builder().setContent(getString(R.string.request_permission_fail))
                                .addButton(getString(R.string.cancel))
                                .addButton(
                                    getString(R.string.to_setting)
                                ).setFragmentManager(this@SquarePublishActivity.supportFragmentManager)
                                .show {
                                    if (it != 0) {
                                        SettingsJumper.openAppSettings(this@SquarePublishActivity)
                                    }
                                }

                    }
                })
        }

        //选择图片
        findViewById<ImageView>(ViewIds.imageIv).setOnClickListener {
            publishType = 1
            openImagePicker()
        }

        //选择视频
        findViewById<ImageView>(ViewIds.videoIv).setOnClickListener {
            if (LiveRoomManager.getInstance().isLiveRoom) {
                ToastUtils.showToast(getString(R.string.live_not_publish_dynamic))
                return@setOnClickListener
            }
            // Video has the same live-room restriction as voice. The picker helper is set to
            // single-selection mode before VideoGridActivity starts with request code 2.
            publishType = 3
            PickerHelper.openSinglePicker(this@SquarePublishActivity, false)
            startActivityForResult(
                Intent(this@SquarePublishActivity, VideoGridActivity::class.java),
                2
            )
        }

        //设置付费金额
        findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).tag = 0
        // The tag is set to 0 first, so getVideoDuration can always parse it. Opening the amount
        // dialog requires a verified user (see checkPaidPermission).
        findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).setOnClickListener {
            if (!checkPaidPermission()) {
                return@setOnClickListener
            }
            PublishSetMoneyDialog.Companion.show(
                this@SquarePublishActivity,
                object : PublishSetMoneyDialog.PayMoneyListener {
                    override fun onMoneySet(money: Int) {
                        findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).tag = money
                        // A positive amount ticks the box and shows the formatted amount text.
                        // Zero or less unticks it and restores the default label.
                        if (money > 0) {
                            findViewById<CheckBox>(ViewIds.paidCheckBox).isChecked = true
                            findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).setSelected(true)
                            val content =
                                getString(R.string.format_set_paid_money, " $money")
                            val span = ImageSpan2(
                                this@SquarePublishActivity, R.mipmap.sq_diamond_square,
                                DensityUtil.dp2px(20f), DensityUtil.dp2px(20f), 0
                            )
                            val spannable = SpannableString(content)
                            // The amount is passed as " $money", so for 50 the text contains "
                            // 50"; indexOf finds the first "50", and the span covers the single
                            // character before it. A result of -1, 0 or 1 skips the icon.
                            val offset = content.indexOf(money.toString(), 0)
                            // 钻石图标替换金额前的那个字符
                            if (offset > 1) {
                                spannable.setSpan(span, offset - 1, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            findViewById<HTextView>(ViewIds.paidMoneyTv).text = spannable
                        } else {
                            findViewById<CheckBox>(ViewIds.paidCheckBox).isChecked = false
                            findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).setSelected(false)
                            findViewById<HTextView>(ViewIds.paidMoneyTv).text = getString(R.string.paid_visiable)
                        }
                    }
                }
            )
        }
        // Without verification the tick is undone at once. Otherwise the layout's selected state
        // follows the checkbox.
        findViewById<CheckBox>(ViewIds.paidCheckBox).setOnClickListener {
            if (!checkPaidPermission()) {
                findViewById<CheckBox>(ViewIds.paidCheckBox).isChecked = false
                return@setOnClickListener
            }
            findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).setSelected(findViewById<CheckBox>(ViewIds.paidCheckBox).isChecked())
            if (findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).tag.toString() == "") {
                findViewById<HLinearLayout>(ViewIds.paidMoneyLayout).performClick()
            }

        }
        // The dialog is given labelList, which setSelectedLabels fills. The chosen label is
        // matched against existing chips by labelName, so the same name is not added twice; its
        // text is written into the edit view and the chip list is redrawn.
        findViewById<HTextView>(ViewIds.addTopicTv).setOnClickListener {
            PublishTopicDialog.show(
                this@SquarePublishActivity,
                object : PublishTopicDialog.TopicSelectListener {
                    override fun onTopicSelected(labelBean: LabelBean) {
                        var hasLabel = false
                        for (bean: LabelBean in selectedLabels) {
                            bean.check = false
                            if (bean.labelName == labelBean.labelName) {
                                hasLabel = true
                                bean.check = true
                                break
                            }
                        }
                        // A new topic becomes a checked chip at the end of the list.
                        if (!hasLabel) {
                            labelBean.check = true
                            selectedLabels.add(labelBean)
                        }
                        selectedLabel = labelBean
                        findViewById<PublishEditView>(ViewIds.publishEditView).replaceOrAddTopic(labelBean.labelName)
                        topicAdapter.setList(selectedLabels)
                    }
                },
                labelList
            )
        }

        findViewById<PublishMediaControlView>(ViewIds.mediaControlView).listener = object : PublishMediaControlView.PublishMediaListener {
            // The primary action opens the image picker, which then adds to the images already
            // attached.
            override fun onPrimaryAction() {
                openImagePicker()
            }

            // The secondary action re-enables the media icons and refreshes the publish icon.
            override fun onSecondaryAction() {
                setMediaIconsEnabled(true)
                refreshSubmitButton()
            }
        }

        findViewById<AppCompatImageView>(ViewIds.publishIv).setOnClickListener {
            // ClickGuard drops rapid repeat taps, so publish is not sent twice. Audio preview
            // stops before the presenter starts publishing.
            if (!ClickGuard.isFastClick()) {
                findViewById<PublishMediaControlView>(ViewIds.mediaControlView).stopAudio()
                presenter?.publish()
            }
        }

        findViewById<PublishEditView>(ViewIds.publishEditView).listener = object : PublishEditText.EditListener {
            override fun onContentChanged() {
                refreshSubmitButton()
            }

            // When the topic text in the editor changes, every chip is unchecked and selectedLabel
            // is cleared, so the chips no longer show a choice that may not match the text.
            override fun onTopicChanged() {
                for (bean in selectedLabels) {
                    bean.check = false
                }
                selectedLabel = null
                topicAdapter.setList(selectedLabels)
            }
        }
        // Initial state: media icons usable, and the publish icon reflects the empty draft.
        setMediaIconsEnabled(true)
        refreshSubmitButton()
    }

    /**
     * At most four images in total. For example, with one image attached, the picker is limited to
     * 3 more; with four, a toast is shown and nothing opens.
     */
    private fun openImagePicker() {
        val imageCount = findViewById<PublishMediaControlView>(ViewIds.mediaControlView).getImageList().size
        if (imageCount >= 4) {
            ToastUtils.showToast(getString(R.string.max_publish_img))
            return
        }
        PickerHelper.instance.openPickerMulti(this@SquarePublishActivity, 4 - imageCount)
        // Multi-select mode is set on the shared picker settings before the grid starts with
        // request code 1, which onActivityResult handles as images.
        PickerSettings.getInstance().setMultiMode(true)
        startActivityForResult(
            Intent(this@SquarePublishActivity, ImageGridActivity::class.java),
            1
        )
    }

    /**
     * Disabled icons stay visible at 20% opacity and ignore taps.
     */
    private fun setMediaIconsEnabled(enabled: Boolean) {
        findViewById<ImageView>(ViewIds.voiceIv).let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.2f
        }
        findViewById<ImageView>(ViewIds.imageIv).let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.2f
        }
        findViewById<ImageView>(ViewIds.videoIv).let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.2f
        }
    }

    /**
     * The publish icon is marked selected only when the draft has no text, no images, no voice
     * clip and no video cover. Any one of these clears the selected state.
     */
    private fun refreshSubmitButton() {
        when {
            getContent().isNotEmpty() -> findViewById<AppCompatImageView>(ViewIds.publishIv).isSelected =
                false

            getImageItems().isNotEmpty() -> findViewById<AppCompatImageView>(ViewIds.publishIv).isSelected =
                false

            getVoiceView() != null -> findViewById<AppCompatImageView>(ViewIds.publishIv).isSelected =
                false

            getCoverItem() != null -> findViewById<AppCompatImageView>(ViewIds.publishIv).isSelected =
                false

            else -> findViewById<AppCompatImageView>(ViewIds.publishIv).isSelected = true
        }
    }

    /**
     * Labels arriving here are appended to labelList for the topic dialog and inserted at the
     * front of the chip list. topicAdapter must already be initialized, so this call has to come
     * after initViews.
     */
    override fun setSelectedLabels(labelBeans: List<LabelBean>) {
        labelList.addAll(labelBeans)
        selectedLabels.addAll(0, labelBeans)
        topicAdapter.setList(selectedLabels)
    }

    /**
     * Source list for the topic dialog. It only grows, through setSelectedLabels.
     */
    private var labelList: MutableList<LabelBean> = mutableListOf()
    /**
     * Paid posts are allowed only when the session's verified status equals 2. Every other value
     * shows a toast and returns false.
     */
    private fun checkPaidPermission(): Boolean {
        if (UserSession.userVerifiedStatus == 2) {
            return true
        }
        ToastUtils.showToastRes(R.string.publish_pay_info)
        return false
    }

    /**
     * Builds the horizontal chip list. A chip's selected state is the inverse of its check flag,
     * so a checked chip is drawn unselected.
     */
    private fun initTopicAdapter() {
        val adapter = object :
            BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.square_item_publish_topic_set) {
            override fun convert(helper: BaseViewHolder, item: LabelBean) {
                val tipsTv: TextView = helper.getView(R.id.topicTv)
                tipsTv.text = "#" + item.labelName
                tipsTv.setSelected(!item.check)
                tipsTv.setOnClickListener {
                    // Tapping a checked chip unchecks it and removes the topic from the editor;
                    // selectedLabel is left as it was. Tapping an unchecked chip unchecks all the
                    // others, makes this chip the selected label and writes its name into the
                    // editor.
                    if (item.check) {
                        item.check = false
                        this@SquarePublishActivity.findViewById<PublishEditView>(ViewIds.publishEditView).replaceOrAddTopic(null)
                    } else {
                        for (bean: LabelBean in data) {
                            bean.check = false
                        }
                        item.check = true
                        selectedLabel = item
                        this@SquarePublishActivity.findViewById<PublishEditView>(ViewIds.publishEditView).replaceOrAddTopic(item.labelName)
                    }
                    // Every row is rebound, because a single tap can change the check flags of
                    // several chips.
                    notifyDataSetChanged()
                }
            }
        }
        topicAdapter = adapter
        findViewById<RecyclerView>(ViewIds.topicRecyclerView).layoutManager =
            LinearLayoutManager(this@SquarePublishActivity).apply {
                setOrientation(LinearLayoutManager.HORIZONTAL)
            }
        findViewById<RecyclerView>(ViewIds.topicRecyclerView).adapter = adapter
    }

    companion object Launcher {

        /**
         * Opens the screen with a plain intent that carries no extras.
         */
        fun start(context:Context) {
            context.startActivity(Intent(context,SquarePublishActivity::class.java))
        }
    }
}
