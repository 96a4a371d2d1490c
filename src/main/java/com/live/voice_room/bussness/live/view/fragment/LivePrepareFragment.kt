/*
 * Drives the screen shown before a live room opens. It shows a loading layer, asks the server for
 * the user's current live, and then uses the reply code to do one of three things: restore room
 * state, enter the room through listener, or reveal the voice prepare view. initViews registers
 * with EventBus and adds the back callback, and onDestroyView undoes both. Once the voice view is
 * visible, a one-time guide highlights the audio tab and may then hand off to the cover guide.
 */
package com.live.voice_room.bussness.live.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import app.guide.GuideController
import app.net.json.JsonUtils
import app.activity.ActivityStack
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.DensityUtil
import app.device.ToastUtils
import app.guide.step.VoiceRoomStep1Guide
import app.user.session.UserSession
import com.binioter.guideview.GuideBuilder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import com.privador.library.widget.refresh.VShowAnimImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.widget.prepare.LiveVoicePrepareView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LivePrepareFragment : HFragment<HMvpPresenter<*>>() {
    interface CoverPickCallback {
        fun onCoverUploaded(coverPath: String, imgUrl: String)
    }

    /**
     * Passed to the prepare view in initViews, so cover uploads are not reported back to this
     * fragment.
     */
    class NoOpCoverPickCallback : CoverPickCallback {
        override fun onCoverUploaded(coverPath: String, imgUrl: String) {
        }
    }

    interface LivePrepareListener {
        fun onStart()
        fun onRoomEntered(info: LiveRoomInfo)
        fun onRoomUpdated(info: LiveRoomInfo)
    }

    /**
     * Read by the prepare view actions, by reply code 3 and by enterRoom; the host must assign it
     * before any of these fire, or lateinit access throws.
     */
    lateinit var listener: LivePrepareListener

    private var guideController: GuideController? = null
    /**
     * Becomes true only when the step component reports finished; onDismiss reads it to decide
     * whether to chain the cover guide.
     */
    private var voiceGuideShown = false

    /**
     * Lazy so that the same instance is added in initViews and removed in onDestroyView. It is enabled from
     * creation, so back always tears down the room manager and closes LiveNewActivity.
     */
    val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                LiveRoomManager.getInstance().onDestroy()
                ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_live_prepare

    override fun initViews(rootView: View) {
        EventBus.getDefault().register(this)
        requireView().findViewById<HTextView>(R.id.tv_select_audio).setOnClickListener { onVoiceTabClicked(it) }

        requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).setListener(object :
            LiveVoicePrepareView.OnActionListener {
            override fun onCancel() {
                listener.onStart()
            }

            override fun onStartLive(info: LiveRoomInfo) {
                // The entry time is stamped on the info before it is handed to the host.
                info.setFirstEnterRoomTime(System.currentTimeMillis())
                listener.onRoomEntered(info)
            }
        }, NoOpCoverPickCallback())
        // Added without a lifecycle owner, so it stays active until onDestroyView removes it.
        requireActivity().onBackPressedDispatcher.addCallback(mBackPressedCallback)

        // The loading layer stays up until showVoicePrepare hides it; replies that never reach
        // that call leave it visible.
        showLoadingAnim()
        fetchMyLive()
    }

    fun fetchMyLive() {
        // autoDispose ties the subscription to the fragment lifecycle.
        LiveApi.getInstance().myLive().`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<HttpResult<String?>>() {
                override fun onSuccess(t: HttpResult<String?>) {
                    // Code 1 only stores the info and falls through to showVoicePrepare. Codes 2
                    // and 5 also set up the manager and fall through unless the live is video.
                    // Code 3 enters a room at once. Any other code returns with loading still
                    // shown.
                    when (t.subCode) {
                        1 -> {
                            val info = JsonUtils.parseObject(t.obj, LiveRoomInfo::class.java)
                            LiveRoomManager.getInstance().roomInfo = info
                        }

                        2, 5 -> {
                            val info = JsonUtils.parseObject(t.obj, LiveRoomInfo::class.java)
                            // An empty password means no password, e.g. "" gives false.
                            LiveSettingManager.getInstance().setRoomPassword(info.password.length > 0)
                            LiveRoomManager.getInstance().init(1, info.roomId)
                            LiveRoomManager.getInstance().roomInfo = info
                            if (info.isVideoLive()) {
                                return
                            }
                        }

                        3 -> {
                            val info = JsonUtils.parseObject(t.obj, LiveRoomInfo::class.java)
                            // A video live takes the enterRoom path, which reports onRoomUpdated
                            // instead of onRoomEntered.
                            if (info.isVideoLive()) {
                                enterRoom(info)
                                return
                            }
                            LiveSettingManager.getInstance().setRoomPassword(info.password.length > 0)
                            LiveRoomManager.getInstance().init(1, info.roomId)
                            // isAnchor is read after init, so it reflects the room just set up.
                            if (LiveRoomManager.getInstance().isAnchor) {
                                info.asyncAnchorInfo()
                            }
                            LiveRoomManager.getInstance().roomInfo = info
                            listener.onRoomEntered(info)
                            return
                        }

                        else -> return
                    }
                    // Reached only for codes 1, 2 and 5 when the live is not video.
                    showVoicePrepare()
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                    // Any request error closes the whole live activity after the toast.
                    ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
                }
            })
    }

    fun showLoadingAnim() {
        // The back arrow on the loading layer behaves like the prepare view's cancel.
        requireView().findViewById<ImageView>(R.id.iv_second_back).setOnClickListener { onStartClicked(it) }
        // Top padding equals the status bar height so the loading content starts below it.
        requireView().findViewById<ConstraintLayout>(R.id.layout_loading).setPaddingRelative(0, DensityUtil.getStatusBarHeight(context), 0, 0)
        requireView().findViewById<ConstraintLayout>(R.id.layout_loading).visibility = View.VISIBLE
        requireView().findViewById<VShowAnimImageView>(R.id.show_anim_image_view).startAnim()
    }

    fun hideLoadingAnim() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_loading).visibility = View.GONE
        requireView().findViewById<VShowAnimImageView>(R.id.show_anim_image_view).stopAnim()
    }

    fun pickCoverImage(path: String?) {
        // The path is forwarded only while the prepare view is visible; a null path at that point
        // throws at the !! assertion.
        if (requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).visibility == View.VISIBLE) {
            requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).pickImages(path!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseChatEvent(baseChat: BaseChat) {
        // Events for other users are dropped; ids are compared as strings.
        if (baseChat.userId != UserSession.userId.toString()) {
            return
        }
        // 598: review result of the uploaded room cover
        if (baseChat.type == 598) {
            if (TextUtils.isEmpty(baseChat.data)) {
                return
            }
            // A missing status, message or uploadCoverImg key makes getInt/getString throw, and
            // nothing here catches it.
            val jsonObject = JSONObject(baseChat.data!!)
            val status = jsonObject.getInt("status")
            val message = jsonObject.getString("message")
            val uploadCoverImg = jsonObject.getString("uploadCoverImg")
            ToastUtils.show(message)
            requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).reviewCover(status, uploadCoverImg)
        }
    }

    override fun loadData() {
    }

    fun showVoiceGuideView() {
        // The guide continues only when consumeFirstStartVoiceLiveGuide returns true. The flag is
        // then set to false.
        if (!UserSession.consumeFirstStartVoiceLiveGuide()) {
            return
        }
        UserSession.setFirstStartVoiceLiveGuide(false)
        // Posting defers the guide until the tab has been laid out, so getLocationOnScreen returns
        // real coordinates.
        requireView().findViewById<HTextView>(R.id.tv_select_audio).post { displayVoiceGuide() }
    }

    fun showVoicePrepare() {
        hideLoadingAnim()
        // Marks the audio tab as active and the video tab as inactive.
        requireView().findViewById<HTextView>(R.id.tv_select_audio).setSelected(true)
        requireView().findViewById<HTextView>(R.id.tv_select_video).setSelected(false)

        requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).visibility = View.VISIBLE
        // showVoicePrepare can run more than once, from a tab click and from the network reply,
        // and each run calls initData and showVoiceGuideView again.
        requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).initData()
        showVoiceGuideView()
    }

    override fun onDestroyView() {
        // Unregistering first stops cover review events from reaching the fragment while its view
        // is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        mBackPressedCallback.remove()
    }

    /**
     * Does the same setup as reply code 3 but notifies through onRoomUpdated.
     */
    fun enterRoom(info: LiveRoomInfo) {
        LiveSettingManager.getInstance().setRoomPassword(info.password.length > 0)
        LiveRoomManager.getInstance().init(1, info.roomId)
        if (LiveRoomManager.getInstance().isAnchor) {
            info.asyncAnchorInfo()
        }
        LiveRoomManager.getInstance().roomInfo = info
        listener.onRoomUpdated(info)
    }

    private fun onVoiceTabClicked(view: View?) {
        showVoicePrepare()
    }

    private fun onStartClicked(view: View?) {
        listener.onStart()
    }

    private fun displayVoiceGuide() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(requireView().findViewById(R.id.tv_select_audio))
        // Sets the dim level of the guide overlay.
        guideBuilder.setAlpha(150)
        guideBuilder.setHighTargetCorner(DensityUtil.dp2px(8f))
        guideBuilder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {
                // The cover guide is chained only if the guide closed without the step component
                // reporting finished.
                if (!voiceGuideShown) {
                    requireView().findViewById<LiveVoicePrepareView>(R.id.view_live_prepare).showCoverGuideView()
                }
            }
        })
        val loc = IntArray(2)
        requireView().findViewById<HTextView>(R.id.tv_select_audio).getLocationOnScreen(loc)
        // loc[1] is the tab's vertical screen position, which is passed to the component. The
        // callback always dismisses the guide and records completion only when finished is true.
        val component = VoiceRoomStep1Guide(loc[1]) { finished ->
            if (finished) {
                voiceGuideShown = true
            }
            guideController?.dismiss()
        }
        guideBuilder.addComponent(component)
        guideController = guideBuilder.createGuide()
        // The controller is kept in a field so the component callback can dismiss it.
        guideController?.show(activity)
    }
}
