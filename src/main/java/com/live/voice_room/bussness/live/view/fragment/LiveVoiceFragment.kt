/*
 * Drives the voice live-room screen: it wires the title, tab, bottom-bar, linker and player views,
 * then either plays a first-live countdown or goes straight to refreshLiveRoom().
 * refreshLiveRoom() joins the RTC channel as broadcaster or audience when
 * LiveVoiceBackGroundManager holds no comment list, seeds marry-room heartbeat state, and hands
 * off to setupLiveUi(), which fills every view from the shared LiveRoomManager,
 * LiveVoiceLinkerManager and LiveVoiceMarryManager singletons. RTC callbacks for remote join,
 * remote offline and channel leave are moved onto the top activity's UI thread, where the anchor
 * keeps the CDN transcoding user set current and audiences reopen background playback. Onboarding
 * guides are chained: the more-button guide runs first, and when it is dismissed the
 * lianmai-button guide follows.
 */
package com.live.voice_room.bussness.live.view.fragment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.binioter.guideview.GuideBuilder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.ChatMessage
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage
import com.live.voice_room.bussness.live.LiveEngine
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.data.imresult.RoomInfoNotice
import com.live.voice_room.bussness.live.manager.CdnTranscodingManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.manager.LiveVoiceBackGroundManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.presenter.LiveVoicePresenter
import com.live.voice_room.bussness.live.presenter.control.`ILiveVoiceControl$ILiveVoicePresenter` as ILiveVoicePresenter
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.dialog.ClearScreenGuideDialog
import com.live.voice_room.bussness.chat.data.bean.WelcomeMsgVo
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceLianmaiListDialog
import com.live.voice_room.bussness.live.view.widget.GiftAnimationView
import com.live.voice_room.bussness.live.view.widget.player.MediaPlayerView
import com.live.voice_room.bussness.live.view.widget.publicscreen.LivePublicScreenView
import com.live.voice_room.bussness.live.view.widget.tab.LiveTabMain
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceBottomView
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLianMaiButtonView
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceTitleView
import com.live.voice_room.bussness.live.view.widget.voice.VoiceCountTimeView
import app.activity.ActivityStack
import app.config.FeatureFlags
import app.device.DensityUtil
import app.device.Logger
import app.guide.step.VoiceLinkerListGuide
import app.guide.step.VoiceMoreBtnGuide
import app.guide.GuideController
import app.live.event.LiveEventManager
import app.live.room.view.LiveRoomScreenView
import app.user.session.UserSession
import io.agora.mediaplayer.AgoraMediaPlayerKit
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import com.live.voice_room.bussness.live.view.widget.LiveNetworkStateView
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.bussness.live.view.ViewFinder

/**
 * Implements LiveRoomScreenView, so the room callbacks below (network quality, seat changes,
 * audience entry, channel join and leave) arrive here and are routed to the matching widget.
 */
class LiveVoiceFragment : LiveBaseFragment<ILiveVoicePresenter?>(), LiveRoomScreenView {
    /**
     * Overridden to return hostContext, so every read of `context` in this class, such as
     * ClearScreenGuideDialog.show(context), gets hostContext and not the fragment's default
     * context.
     */
    override fun getContext(): Context? {
        return hostContext
    }

    // Views of fragment_live_voice, looked up by id.
    private val titleView get() = ViewFinder.find<LiveVoiceTitleView>(view, ViewIds.titleView)
    /**
     * Each getter runs the lookup again on every read against the current `view`, so no reference
     * is cached across a recreated view hierarchy.
     */
    private val tabMain get() = ViewFinder.find<LiveTabMain>(view, ViewIds.tabMain)
    private val bottomView get() = ViewFinder.find<LiveVoiceBottomView>(view, ViewIds.bottomView)
    private val banner get() = ViewFinder.find<com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceBanner>(view, ViewIds.banner)
    private val mediaPlayerView get() = ViewFinder.find<MediaPlayerView>(view, ViewIds.mediaPlayerView)
    private val networkState get() = ViewFinder.find<LiveNetworkStateView>(view, ViewIds.networkState)
    private val giftAnimationView get() = ViewFinder.find<GiftAnimationView>(view, ViewIds.giftAnimationView)
    private val linkerView get() = ViewFinder.find<LiveVoiceLinkerView>(view, ViewIds.linkerView)
    private val lianMaiButton get() = ViewFinder.find<LiveVoiceLianMaiButtonView>(view, ViewIds.lianMaiButton)
    private val countTimeView get() = ViewFinder.find<VoiceCountTimeView>(view, ViewIds.countTimeView)

    /**
     * Kept as fields so the guide callbacks can dismiss them later; showMoreBtnGuide() sets
     * moreBtnGuideController, and its own component callback dismisses it.
     */
    var lianMaiGuideController: GuideController? = null
    var moreBtnGuideController: GuideController? = null
    /**
     * Set to true only when the more-button guide's callback reports guideShown; while it stays
     * false, dismissing that guide chains to the lianmai guide.
     */
    var moreGuideShown = false
        set

    // Enabled from creation, so back presses are swallowed while the first-live countdown runs. It
    // is disabled once the room is set up and removed in onDestroyView().
    private val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 拦截返回事件，但不做任何操作（不调用finish()）
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.fragment_live_voice

    /**
     * Registers the back-press blocker before anything else, so it is already active if the
     * countdown path is taken below.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        // 添加回调到onBackPressedDispatcher
        requireActivity().getOnBackPressedDispatcher().addCallback(
            mBackPressedCallback
        )
        val isVoiceMarryRoom: Boolean =
            LiveRoomManager.getInstance().isVoiceMarryRoom
        // Pads the title by the status-bar height so its content starts below the system bar.
        titleView.setPaddingRelative(
            0,
            DensityUtil.getStatusBarHeight(
                hostContext
            ), 0, 0
        )
        titleView.setOnActionListener(object : LiveVoiceTitleView.OnActionListener {
            // Casts hostContext to Activity with !!, so the host must be a non-null Activity or
            // this click throws.
            override fun onBackClick() {
                (hostContext as Activity?)!!.finish()
            }

            override fun onCloseClick(v: View) {
                presenter?.onViewClick(v)
            }
        })
        tabMain.listener = (object : LiveTabMain.OnTabSelectedListener {
            // Position 0 shows the banner and any other tab hides it; the bottom bar is told the
            // position so it can switch its own state.
            override fun onTabSelected(position: Int) {
                bottomView.setTabPosition(position)
                banner.setVisibility(if (position == 0) View.VISIBLE else View.GONE)
            }
        })
        bottomView.setOnActionListener(object : LiveVoiceBottomView.OnActionListener {
            // Locally sent messages are appended to the public screen straight away, and the list
            // scrolls so the new entry is visible.
            override fun onMessageSent(data: ChatMessage) {
                tabMain?.screenView?.setAdapterData(data)
                tabMain?.screenView?.scrollToBottom()
            }

            override fun onPublicAtMessageSent(data: ChatPublicAtMessage) {
                tabMain?.screenView?.setAdapterData(data)
                tabMain?.screenView?.scrollToBottom()
            }

            override fun onUserMuteChanged(isMuted: Boolean) {
                LiveEventManager.onUserMuteChanged(isMuted)
                // The media player is muted only under the feature flag, which matches
                // getMediaPlayer() exposing the player only when the flag is on.
                if (FeatureFlags.instance.isEnabled) {
                    mediaPlayerView.mute(isMuted)
                }
            }
        })

        // The flag is cleared right after the countdown starts, so a later initViews call takes
        // the else branch and refreshes at once.
        if (LiveRoomManager.getInstance().isFirstVoiceLive) {
            showCountdown()
            LiveRoomManager.getInstance().isFirstVoiceLive = false
        } else {
            refreshLiveRoom()
            // With the room set up, back presses are no longer swallowed and reach the normal
            // dispatcher path.
            mBackPressedCallback.setEnabled(false)
        }
    }

    override fun loadData() {
    }

    override fun getMediaPlayer(): MediaPlayerView? {
        // Returns null when the feature flag is off, so callers see no player even though the view
        // exists in the layout.
        if (FeatureFlags.instance.isEnabled) {
            return mediaPlayerView
        }
        return null
    }

    override fun onVideoStopped() {
        bottomView?.setMicroImg()
    }

    override fun getPublicScreen(): LivePublicScreenView? {
        return tabMain?.screenView
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        // Only rxQuality is used. post() runs the update on the network view's UI thread, and
        // nothing is posted when networkState is null.
        networkState?.post(Runnable {
            updateNetworkState(
                rxQuality
            )
        })
    }

    override fun createPresenter(): ILiveVoicePresenter {
        return LiveVoicePresenter()
    }

    override fun getGiftAnimation(): GiftAnimationView? {
        return giftAnimationView
    }

    fun releaseGiftAndPresenter() {
        // Stops any running MP4 gift animation before the presenter ends the live session.
        giftAnimationView?.destroyMp4()
        presenter?.finishLive(false, false)
    }

    override fun onHostLeft() {
        linkerView?.setAnchorInfo()
    }

    override fun onAudienceEnter(audienceEnterNotice: AudienceEnterNotice) {
        titleView?.audienceEnter(audienceEnterNotice)
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        // Hops to the top activity's UI thread before changing the transcoding layout; if
        // ActivityStack has no top activity, the removal is dropped.
        ActivityStack.getInstance().getTopActivity()
            ?.runOnUiThread(Runnable { removeTranscodingUser(uid) })
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the back-press callback from the activity's dispatcher, so it does not outlive
        // this view.
        mBackPressedCallback.remove()
    }

    override fun onSeatChanged(charmHeart: Int, heat: Int) {
        // Heat goes to the linker view's anchor slot, while charm goes to the title bar.
        linkerView?.updateAnchorHeartRate(heat)
        titleView?.updateAnchorCharm(charmHeart)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        ActivityStack.getInstance().getTopActivity()
            ?.runOnUiThread(Runnable { addTranscodingUser(uid) })
    }

    override fun onMessage(roomTitle: String) {
        titleView?.updateRoomTitle()
    }

    override fun onCountdown(countdown: Int) {
        // setupLiveUi() also calls this with roomInfo's getMaixuPersonNum(), or 0 when roomInfo is
        // null.
        lianMaiButton.showLianMaiPerson(countdown)
    }

    private fun showLianMaiGuide() {
        // Highlights the lianmai button over a dim of alpha 150 and passes the button's on-screen
        // y coordinate (location[1]) to the guide component for placement.
        val builder = GuideBuilder()
        builder.setTargetView(lianMaiButton)
        builder.setAlpha(150)
        val location = IntArray(2)
        lianMaiButton.getLocationOnScreen(location)
        builder.addComponent(
            VoiceLinkerListGuide(
                location[1]
            )
        )
        lianMaiGuideController = builder.createGuide()
        lianMaiGuideController?.show(activity)
    }

    private fun showMoreBtnGuideView() {
        // Only the anchor gets the guide. consumeFirstVoiceLiveGuide() decides whether it is due,
        // and the flag is then stored as false so it shows once.
        if (LiveRoomManager.getInstance().isAnchor) {
            val shouldShow: Boolean =
                UserSession.consumeFirstVoiceLiveGuide()
            if (shouldShow) {
                UserSession.setFirstVoiceLiveGuide(false)
                // 等待 bottomView 完成布局，然后显示引导
                bottomView?.getGuideView()?.post(Runnable { this.showMoreBtnGuide() })
            }
        }
    }

    private fun showMoreBtnGuide() {
        // Builds the more-button guide around bottomView's guide view, with a left highlight
        // padding of -52.5dp and a corner radius of 8dp.
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(bottomView.getGuideView())
        guideBuilder.setAlpha(150)
        guideBuilder.setHighTargetPaddingLeft(-DensityUtil.dpToPx(52.5f))
        guideBuilder.setHighTargetCorner(DensityUtil.dpToPx(8f))
        guideBuilder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            // Dismissal chains to the lianmai guide unless the component reported guideShown, so
            // the two guides appear in order at most once per showing.
            override fun onDismiss() {
                if (!moreGuideShown) {
                    showLianMaiGuide()
                }
            }
        })
        val location = IntArray(2)
        // The !! holds on the normal path, because showMoreBtnGuideView() only posts this method
        // through a non-null guide view.
        bottomView.getGuideView()!!.getLocationOnScreen(location)
        guideBuilder.addComponent(
            VoiceMoreBtnGuide(
                location[1]
            ) { guideShown: Boolean ->
                if (guideShown) {
                    this@LiveVoiceFragment.moreGuideShown = true
                }
                moreBtnGuideController?.dismiss()
            }
        )
        moreBtnGuideController = guideBuilder.createGuide()
        moreBtnGuideController?.show(activity)
    }

    override fun onRoomInfoChanged(roomInfoNotice: RoomInfoNotice) {
        titleView?.updateRoomInfo(roomInfoNotice)
    }

    override fun setFollowed(isFollowed: Boolean) {
        bottomView?.updateLayout()
    }

    private fun refreshLiveRoom() {
        // The anchor joins as broadcaster only while no comment list exists. When
        // LiveVoiceBackGroundManager already has one, the channel join is skipped.
        if (LiveRoomManager.getInstance().isAnchor) {
            if (LiveVoiceBackGroundManager.getInstance().getLiveCommentList() == null) {
                joinAsBroadcaster()
            }
        }
        // Audiences join the RTC channel here only when the feature flag is off. With the flag on,
        // setupLiveUi() plays the pull stream through mediaPlayerView instead.
        if (!FeatureFlags.instance.isEnabled) {
            if (!LiveRoomManager.getInstance().isAnchor) {
                if (LiveVoiceBackGroundManager.getInstance().getLiveCommentList() == null) {
                    joinAsAudience()
                }
            }
        }
        // If the banner lookup returns null, no UI setup runs at all.
        if (banner == null) {
            return
        }
        // Marry rooms without a comment list copy the room's heartbeat state into
        // LiveVoiceMarryManager: its process mark and info when present, otherwise a fresh empty
        // HeartbeatProcessInfo.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom && LiveRoomManager.getInstance().roomInfo != null) {
            if (LiveVoiceBackGroundManager.getInstance()
                    .getLiveCommentList() == null && LiveRoomManager.getInstance().roomInfo!!.getHeartbeatProcessInfo() != null
            ) {
                LiveVoiceMarryManager.getInstance()
                    .setCurrState(LiveRoomManager.getInstance().roomInfo!!.getHeartbeatProcessInfo()!!.getProcessMark())
                LiveVoiceMarryManager.getInstance()
                    .setHeartbeatProcessInfo(LiveRoomManager.getInstance().roomInfo!!.getHeartbeatProcessInfo())
                setupLiveUi()
                // Returns here so that setupLiveUi() at the end of the method is not run a second
                // time.
                return
            }
            if ((LiveVoiceBackGroundManager.getInstance()
                    .getLiveCommentList() == null) && LiveRoomManager.getInstance().roomInfo!!.getHeartbeatProcessInfo() == null
            ) {
                LiveVoiceMarryManager.getInstance()
                    .setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo())
            }
        }
        setupLiveUi()
    }


    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)


        // The anchor adds its own uid to the CDN transcoding set and starts transcoding. Later
        // remote joins go through addTranscodingUser(), which only updates it.
        if (LiveRoomManager.getInstance().isAnchor) {
            CdnTranscodingManager.getInstance().addVoiceUser(uid)
            CdnTranscodingManager.getInstance().startVoiceTranscoding()
        }

        if (!LiveRoomManager.getInstance().isAnchor) {
            // Both sides come from UserSession.userId.toInt(), the same uid joinChannel uses, so this
            // matches only the local user's own join. Remote audio is unmuted and the background
            // player is stopped, so the room is not heard from two sources. onLeaveChannel reopens
            // it.
            if (uid == UserSession.userId.toInt()) {
                LiveEngine.getInstance().getRtcEngine()?.muteAllRemoteAudioStreams(false)
                val agoraMediaPlayerKit: AgoraMediaPlayerKit? =
                    LiveVoiceBackGroundManager.getInstance().getAgoraMediaPlayerKit()
                agoraMediaPlayerKit?.stop()
            }
        }
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        // The channel leave logs its stats and then reopens background playback on the top
        // activity's UI thread.
        Logger.log("onLeaveChannel{stats=$stats}")
        ActivityStack.getInstance().getTopActivity()
            ?.runOnUiThread(Runnable { this.startBackgroundPlayback() })
    }

    private fun setupLiveUi() {
        if (banner == null) {
            return
        }
        // Asks the presenter for fresh room info and loads the banner data before the remaining
        // views are filled from LiveRoomManager.
        presenter?.refreshRoomInfo()
        banner.getData()
        lianMaiButton.setOnActionListener(object : LiveVoiceLianMaiButtonView.OnActionListener {
            override fun onAction() {
                LiveVoiceLianmaiListDialog.show(hostContext)
            }
        })
        titleView.setVisibility(View.VISIBLE)
        titleView.initData()
        bottomView.setVisibility(View.VISIBLE)
        val isAnchor: Boolean =
            LiveRoomManager.getInstance().isAnchor
        if (isAnchor) {
            bottomView.showAnchorUI()
        } else {
            bottomView.showAudienceUI()
            // Under the feature flag, an audience's player is set up here. If the background
            // manager already holds a player kit, only initVoiceMediaPlay() runs; otherwise the
            // player's own kit opens the room's pull-stream URL.
            if (FeatureFlags.instance.isEnabled) {
                if (LiveVoiceBackGroundManager.getInstance()
                        .getAgoraMediaPlayerKit() != null
                ) {
                    mediaPlayerView.initVoiceMediaPlay()
                } else {
                    mediaPlayerView.initVoiceMediaPlay()
                    mediaPlayerView.getPlayerKit()?.openStream(
                        LiveRoomManager.getInstance().roomInfo?.getPullStreamUrl()
                    )
                }
            }
        }
        lianMaiButton.showUI()
        val isAnchorOrManager: Boolean =
            LiveRoomManager.getInstance().isAnchorOrManager
        // Only the anchor or a manager sees the lianmai count on the button, seeded from roomInfo.
        if (isAnchorOrManager) {
            onCountdown(LiveRoomManager.getInstance().roomInfo?.getMaixuPersonNum() ?: 0)
        }
        val liveVoiceBackgroundMananer: LiveVoiceBackGroundManager =
            LiveVoiceBackGroundManager.getInstance()
        // The linker list is rebuilt from roomInfo only when background mode has not started, so a
        // list kept across background mode is left as it is.
        if (!liveVoiceBackgroundMananer.isBackgroundStart()) {
            LiveVoiceLinkerManager.getInstance().initLinkerList(
                LiveRoomManager.getInstance().roomInfo?.getVoiceLiveLianmaiSimples()
            )
        }

        val liveVoiceLinkerManager: LiveVoiceLinkerManager =
            LiveVoiceLinkerManager.getInstance()
        // When the current user holds a linker seat, the mic state is restored from the list entry
        // whose user id equals UserSession.userId, and the mic icon is refreshed to match.
        if (liveVoiceLinkerManager.isLinker) {
            lianMaiButton.showUI()
            for (user in liveVoiceLinkerManager.getLinerList()) {
                if (user.getUserId().equals(UserSession.userId)) {
                    LiveSettingManager.getInstance().setMicroOpen(user.isOpenMicro())
                    bottomView.setMicroImg()
                }
            }
        }

        val liveVoiceMarryManager: LiveVoiceMarryManager =
            LiveVoiceMarryManager.getInstance()
        val heartbeatProcessInfo: LiveRoomInfo.HeartbeatProcessInfo? =
            liveVoiceMarryManager.getHeartbeatProcessInfo()
        // Replays the stored heartbeat state in a marry room: the presenter handles it, then hats
        // are recalculated and the current state and process info are re-applied.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom && heartbeatProcessInfo != null) {
            presenter?.handleHeartbeat(heartbeatProcessInfo)
            liveVoiceMarryManager.calculationHat()
            liveVoiceMarryManager.setCurrState(heartbeatProcessInfo.getProcessMark())
            liveVoiceMarryManager.updateHeartbeatProcessInfo()
        }
        linkerView?.setVisibility(View.VISIBLE)
        linkerView?.initData()

        val isAnchorl: Boolean =
            LiveRoomManager.getInstance().isAnchor
        // Both roles get the welcome line first and then the announcement when it is non-empty;
        // only the anchor's tab is also invalidated.
        if (isAnchorl) {
            tabMain?.setVisibility(View.VISIBLE)
            tabMain.invalidate()
            tabMain?.screenView
                ?.addFirstMessage(getString(R.string.welcome_live_voice_room))
            if (!TextUtils.isEmpty(
                    LiveRoomManager.getInstance().roomInfo?.getAnnouncement()
                )
            ) {
                tabMain?.screenView?.addFirstMessage(
                    getString(
                        R.string.live_announcement,
                        LiveRoomManager.getInstance().roomInfo!!.getAnnouncement()
                    )
                )
            }
        } else {
            tabMain?.setVisibility(View.VISIBLE)
            tabMain?.screenView
                ?.addFirstMessage(getString(R.string.welcome_live_voice_room))
            // The anchor's welcome words, when switched on, greet the viewer from the anchor.
            LiveRoomManager.getInstance().roomInfo?.takeIf { it.welcomeStatus == 1 && it.welcomeWords.isNotEmpty() }?.let {
                tabMain?.screenView?.setAdapterData(WelcomeMsgVo().apply { liveUserInfo = it.liveUserInfo; welcomeMsg = it.welcomeWords })
            }
            if ((LiveRoomManager.getInstance().roomInfo != null) && LiveRoomManager.getInstance().roomInfo!!.getAnnouncement().length > 0
            ) {
                tabMain?.screenView?.addFirstMessage(
                    getString(
                        R.string.live_announcement,
                        LiveRoomManager.getInstance().roomInfo!!.getAnnouncement()
                    )
                )

                val commentList =
                    LiveVoiceBackGroundManager.getInstance().getLiveCommentList()
                // With an announcement shown, the presenter's stopLive() is called when the
                // comment list is null or has at most 2 entries. For example, 2 entries stops and
                // 3 does not; without an announcement the limit is 1.
                if (commentList == null || commentList.size <= 2) {
                    presenter?.stopLive()
                }
            } else {
                val commentList =
                    LiveVoiceBackGroundManager.getInstance().getLiveCommentList()
                if (commentList == null || commentList.size <= 1) {
                    presenter?.stopLive()
                }
            }
        }
        // Runs after all views are filled: it starts gift playback, queues the anchor's first-live
        // guide, and shows the clear-screen guide dialog.
        giftAnimationView.init()
        showMoreBtnGuideView()
        ClearScreenGuideDialog.show(context)
    }

    fun onTransferFinished() {
        // Refreshes the anchor's liang-number info in the title bar after a transfer.
        titleView?.updateAnchorLiangNumInfo()
    }

    private fun joinAsBroadcaster() {
        // Sets up audio only as broadcaster: video is disabled, audio is enabled, remote audio is
        // unmuted and local video is muted before joining. The join uses the room id as a string
        // and UserSession.userId as an Int, so userId must parse as an integer.
        LiveEngine.getInstance().getRtcEngine()?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        LiveEngine.getInstance().getRtcEngine()?.disableVideo()

        LiveEngine.getInstance().getRtcEngine()
            ?.enableAudio()
        LiveEngine.getInstance().getRtcEngine()?.muteAllRemoteAudioStreams(false)
        LiveEngine.getInstance().getRtcEngine()?.muteLocalVideoStream(true)

        LiveEngine.getInstance().joinChannel(
            LiveRoomManager.getInstance().roomInfo?.getRoomId().toString(),
            UserSession.userId.toInt()
        )

    }


    private fun joinAsAudience() {
        // Runs the same engine setup and join as joinAsBroadcaster(), differing only in the
        // audience client role.
        LiveEngine.getInstance().getRtcEngine()?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        LiveEngine.getInstance().getRtcEngine()?.disableVideo()
        LiveEngine.getInstance().getRtcEngine()
            ?.enableAudio()
        LiveEngine.getInstance().getRtcEngine()?.muteAllRemoteAudioStreams(false)
        LiveEngine.getInstance().getRtcEngine()?.muteLocalVideoStream(true)
        LiveEngine.getInstance().joinChannel(
            LiveRoomManager.getInstance().roomInfo?.getRoomId().toString(),
            UserSession.userId.toInt()
        )
    }


    private fun updateNetworkState(rx: Int) {
        if (networkState == null) {
            return
        }
        // Rx values 3 and 4 show the poor-network hint, and 5 and 6 show the very-poor one. Any
        // other value leaves the view as it is and hides nothing.
        when (rx) {
            3, 4 -> networkState?.showPoolNetwork()
            5, 6 -> networkState?.showVeryPoolNetwork()
        }
    }

    private fun addTranscodingUser(uid: Int) {
        // Only the anchor manages transcoding. Each change adds the uid and pushes the updated
        // layout, without restarting as onJoinChannelSuccess() does.
        if (LiveRoomManager.getInstance().isAnchor) {
            CdnTranscodingManager.getInstance().addVoiceUser(uid)
            CdnTranscodingManager.getInstance().updateVoiceTranscoding()
        }
    }

    private fun removeTranscodingUser(uid: Int) {
        // The removal mirrors addTranscodingUser(): it drops the uid and pushes the updated
        // layout, and only for the anchor.
        if (LiveRoomManager.getInstance().isAnchor) {
            CdnTranscodingManager.getInstance().removeVoiceUser(uid)
            CdnTranscodingManager.getInstance().updateVoiceTranscoding()
        }
    }

    private fun startBackgroundPlayback() {
        // Applies only to a non-anchor user in a live room. It reopens the room's pull stream on
        // the background player kit, and does nothing when no kit exists.
        if (LiveRoomManager.getInstance().isLiveRoom &&
            !LiveRoomManager.getInstance().isAnchor
        ) {
            val agoraMediaPlayerKit =
                LiveVoiceBackGroundManager.getInstance().getAgoraMediaPlayerKit()
            if (agoraMediaPlayerKit != null) {
                agoraMediaPlayerKit.openStream(
                    LiveRoomManager.getInstance().roomInfo?.getPullStreamUrl()
                )
            }
        }
    }

    private fun showCountdown() {
        countTimeView.onActionListener = (object : VoiceCountTimeView.ActionListener {
            override fun onFinish() {
                // When the countdown ends, setup continues only if the fragment is still added and
                // the room is still live. Otherwise every LiveNewActivity on the stack is
                // finished.
                if (isAdded() && (!isDetached()) && LiveRoomManager.getInstance().isLiveRoom
                ) {
                    refreshLiveRoom()
                    mBackPressedCallback.setEnabled(false)
                } else {
                    ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
                }
            }
        })
        // The view is made visible before the animation starts, and onFinish() above fires when
        // that animation completes.
        countTimeView.setVisibility(View.VISIBLE)
        countTimeView.startAnim()
    }
}
