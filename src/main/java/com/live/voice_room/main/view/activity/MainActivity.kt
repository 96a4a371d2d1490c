/*
 * Hosts the four bottom tabs and sends events from web pages, the event bus and install tracking
 * to the right screens. initViews wires things in order: it registers on EventBus, adds two
 * forever-observers and creates and attaches the presenter. It then binds the tab touch and click
 * listeners, checks the first tab and passes the launch intent to the link router. onDestroy
 * unregisters from the bus and removes both observers. checkedId remembers the last tapped tab so
 * that a second tap on it can notify its fragment, and exitPending holds the two-press exit
 * window. Lifecycle callbacks drive the presenter: onResume refreshes it, onPause loads data and
 * install data goes to handleAppData.
 */
package com.live.voice_room.main.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.HTabActivity
import com.privador.library.ui.common.web.JsDataVo
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.view.fragment.ChatTabFragment
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.login.activity.LoginMainActivity
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.bussness.user.userInfo.fragment.UserMainNewFragment
import com.live.voice_room.event.LivePremissionReqBus
import com.live.voice_room.event.LivePremissionResBus
import com.live.voice_room.main.data.bean.BuglyEntity
import com.live.voice_room.main.data.bean.SignVo
import com.live.voice_room.main.presenter.MainPresenter
import com.live.voice_room.main.presenter.control.`MainControl$IMainPresenter` as IMainPresenter
import com.live.voice_room.main.view.fragment.MainVoiceListFragment
import com.live.voice_room.main.view.fragment.SquareNewFragment
import com.live.voice_room.main.widget.LiveCenterView
import app.activity.ActivityStack
import app.device.Logger as AppLog
import app.device.ToastUtils as AppToast
import app.device.LiveEventBus as DataBus
import app.device.SettingsJumper
import app.web.bridge.JsBridge
import app.media.PlayerManager
import app.link.LinkRouter
import app.asset.download.ImHeartbeat
import app.asset.download.PermissionHandler
import app.main.livecenter.LiveCenterContract
import app.main.dialog.PatchUpdateDialog
import app.user.session.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask
import kotlin.system.exitProcess

/**
 * Acts as the view attached to the presenter in initViews; the contract overrides below expose the
 * live-center widget, the unread badge and the reload of that widget.
 */
class MainActivity : HTabActivity(), LiveCenterContract, ShareTraceInstallListener {

    private lateinit var mainPresenter: IMainPresenter
    /**
     * Id of the tab button tapped last; onTabClick compares it with the tapped view to detect a
     * repeat tap. It is seeded with the first tab in initViews and also updated by onNewIntent.
     */
    private var checkedId = 0
    /**
     * True for 2000 ms after the first back press; a second press while it is true exits the app.
     */
    private var exitPending = false

    override fun getLiveCenter(): LiveCenterView = findViewById(R.id.live_center)

    override fun getContext(): Context = this

    /**
     * Accepts null. RadioButton toggles itself before running its click listener, so onTabClick
     * sees the group's new checked id.
     */
    private fun bindTabClick(radioButton: RadioButton?) { radioButton?.setOnClickListener { onTabClick(it) } }

    private fun bindTabTouch(radioButton: RadioButton) {
        // Returning true on ACTION_DOWN consumes the touch, so the button never gets the down
        // event and the tab is not selected; every other action and every other tab passes through
        // with false.
        radioButton.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) false
            else when (radioButton.id) {
                // Negated, so the touch is consumed only when the login check fails and the
                // message tab stays unselected.
                R.id.messageRadioButton -> !UserSession.ensureLoggedInWithDialog()
                R.id.myRadioButton -> !UserSession.ensureLoggedInWithDialog()
                else -> false
            }
        }
    }

    /**
     * List order must match the RadioGroup children, because onTabClick looks up fragments by
     * child position.
     */
    override fun createFragments(): MutableList<Fragment> = mutableListOf(
        MainVoiceListFragment(),
        SquareNewFragment.newInstance(),
        ChatTabFragment(),
        UserMainNewFragment(),
    )

    override fun getContainerId(): Int = R.id.frameLayout

    override fun getLayoutId(): Int = R.layout.main_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransparentStatusBar(false)
        super.onCreate(savedInstanceState)
    }

    /**
     * The lateinit presenter used below is assigned in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Undoes the register call in initViews, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        // The permission handler that initViews unregistered is registered again, unless another
        // MainActivity is on top.
        if (ActivityStack.getManager().getTopActivity() !is MainActivity) {
            PermissionHandler.INSTANCE.register()
        }
        mainPresenter.onDestroy(this)

        // Both observers were added with observeForever, which has no lifecycle owner, so they
        // stay attached until they are removed here.
        JsBridge.companion.getRechargeResult().removeObserver(unreadObserver)
        var deliver = DataBus.getInstance().with("js_interface", JsDataVo::class.java)
        deliver.removeObserver(jsObserver)

        ImHeartbeat.companion.getInstance().stop()
    }


    override fun initViews() {
        setFullScreen(false)

        // Paired with the register call in onDestroy.
        PermissionHandler.INSTANCE.unregister()
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        JsBridge.companion.getRechargeResult().observeForever(unreadObserver)
        var deliver = DataBus.getInstance().with("js_interface", JsDataVo::class.java)
        deliver.observeForever(jsObserver)

        // The presenter must be created here because onPause, onResume, onInstall and onDestroy
        // all use the lateinit field.
        mainPresenter = MainPresenter()
        mainPresenter.attachView(this)
        mainPresenter.onCreate(intent, null)


        // The touch guards decide whether a press on these two tabs happens at all; the click
        // listeners bound next only run after a selection has gone through.
        bindTabTouch(findViewById<RadioButton>(R.id.messageRadioButton))
        bindTabTouch(findViewById<RadioButton>(R.id.myRadioButton))

        bindTabClick(findViewById<RadioButton>(R.id.voiceRadio))
        bindTabClick(findViewById<RadioButton>(R.id.square))
        bindTabClick(findViewById<RadioButton>(R.id.messageRadioButton))
        bindTabClick(findViewById<RadioButton>(R.id.myRadioButton))
        // Seeding with the first tab means an immediate tap on it counts as a repeat tap.
        checkedId = findViewById<RadioButton>(R.id.voiceRadio).id

        // The first child is checked and fragment 0 is shown before bindRadioGroup is called.
        var firstTab = findViewById<RadioGroup>(R.id.radioGroup).getChildAt(0)
        (firstTab as RadioButton).isChecked = true
        showTab(0)

        bindRadioGroup(findViewById<RadioGroup>(R.id.radioGroup))
        LinkRouter.instance.syncTag()
        LinkRouter.instance.syncAlias()
        // onNewIntent repeats this call with the same arguments for later intents.
        LinkRouter.instance.handleIntent(this, intent, false, true, "", 0)

        findViewById<LiveCenterView>(R.id.live_center).setOnClickListener {
            // Re-enters the current room only when the manager reports a room with a positive id;
            // otherwise the widget is hidden.
            if (LiveRoomManager.getInstance().isLiveRoom
                && LiveRoomManager.getInstance().roomId > 0
            ) {
                LiveStartHelperNew.enterLiveRoom(
                    this,
                    LiveStartConfigBuilder().also {
                        it.roomId = LiveRoomManager.getInstance().roomId
                        it.roomInfo = LiveRoomManager.getInstance().roomInfo
                    })
            } else
                findViewById<LiveCenterView>(R.id.live_center).visibility = View.GONE
        }


        // A visitor who is not logged in is sent to login once lookOneMinuteTime reaches
        // visitorTime. For example, with visitorTime 60, a value of 60 opens login and 59 does
        // not.
        if (!UserSession.isLoggedIn && UserSession.lookOneMinuteTime >= LiveStatisticsManager.getInstance().visitorTime) {
            UserSession.jumpToLogin()
        }
        // Install attribution is only queried while no invite code is stored; the result arrives
        // in onInstall or onError.
        if (UserSession.getInviteCode().isEmpty()) {
            ShareTrace.getInstallTrace(this)
        }
    }

    private fun handleBack() {
        // PlayerManager handles back first; if it consumes the press, the exit logic is skipped.
        if (PlayerManager.handleBack(this)) {
            return
        }

        // First press: shows a toast and opens the window. The Timer runs on its own thread,
        // clears the flag after 2000 ms and cancels itself so that thread ends.
        if (!exitPending) {
            AppToast.show(getString(R.string.exit_app))
            exitPending = true
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    exitPending = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            // Second press inside the window: every other activity is finished, this one finishes,
            // and exitProcess runs 600 ms later on the current looper, after these finish calls
            // have been made.
            val myLooper = Looper.myLooper()!!
            Handler(myLooper).postDelayed(
                { exitProcess(0) },
                600
            )
            ActivityStack.getManager().finishAllButTop()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePatchProgress(entity: BuglyEntity) {

        // Statuses other than 2 are ignored. In this case the stored patchCode is reset to -1 and
        // the dialog opens on whichever activity is on top, which may not be this one.
        if (entity.pathStatus == 2) {
            //热更新补丁成功
            AppLog.info("Sophix", "热更新补丁成功 Main")
            getSharedPreferences("update_patch", Context.MODE_PRIVATE).edit()
                .putInt("patchCode", -1)
                .apply()
            PatchUpdateDialog(ActivityStack.getManager().getTopActivity()).showDialog()
        }

    }

    override fun onPause() {
        super.onPause()
        // loadData runs on every pause, and refresh runs on every resume.
        mainPresenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        isOnMainTab()
        mainPresenter.refresh()
    }

    override fun onInstall(data: AppData?) {
        AppLog.info("ShareTrace", "onInstall:" + data?.toString())
        // data may be null and is passed on as it is.
        mainPresenter.handleAppData(data)
    }

    override fun onError(code: Int, error: String?) {
        AppLog.info("ShareTrace", "error:" + code + "   " + error)
    }

     override fun onBackPressed() = handleBack()

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The target tab comes from the index extra set by startWithIndex, with 0 as the default.
        // It must be a valid child position, because getChildAt returns null otherwise and the
        // cast fails.
        val pos = intent!!.getIntExtra("index", 0)
        val radioButton =
            (findViewById<RadioGroup>(R.id.radioGroup).getChildAt(pos) as RadioButton)
        // checkedId is updated as well, so a later tap on this tab counts as a repeat tap.
        checkedId = radioButton.id
        radioButton.isChecked = true
        LinkRouter.instance.handleIntent(this, intent, false, true, "", 0)
    }

    private fun onTabClick(view: View) {
        // Every tab click, repeat or not, posts 0 on the onConnectSuccess channel.
        DataBus.getInstance().with("onConnectSuccess").setValue(0)
        val group = findViewById<RadioGroup>(R.id.radioGroup)
        // Position of the checked button, which by this time is the tapped one.
        val item = group.indexOfChild(group.findViewById(group.checkedRadioButtonId))
        // 再次点击当前已选中的Tab时通知对应页面
        if (view.id == checkedId) {
            (fragments[item] as HFragment<*>).onAfterLoad()
        }
        checkedId = view.id
    }

    /** 选中底部第 idx 个 Tab */
    fun selectTab2(idx: Int) {
        // Only checks the button, so idx must be a valid child position.
        val viewById = findViewById<RadioGroup>(R.id.radioGroup)
        (viewById.getChildAt(idx) as RadioButton).isChecked = true
    }

    /**
     * True only when this activity is on top and the voiceRadio or square tab is checked.
     */
    fun isOnMainTab(): Boolean {
        // 1. 先判断当前显示的是不是 MainActivity
        if (ActivityStack.getManager().getTopActivity() == this) {
            // 2. 再判断 RadioGroup 的选中项
            val checked = findViewById<RadioGroup>(R.id.radioGroup)
                .checkedRadioButtonId
            return checked == R.id.voiceRadio || checked == R.id.square
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reqPermission(livePermissionReqBus: LivePremissionReqBus) {

        (ActivityStack.getManager().getTopActivity() as? HActivity<*>)?.apply {
            requestPermissions(999, livePermissionReqBus.permission, object : HActivity.ActivityPermissionListener {

                /**
                 * 权限申请成功回调
                 **/
                override fun onPermissionGranted(requestCode: Int) {
                    // The requester's reqCode is echoed back so it can match this response to its
                    // request.
                    EventBus.getDefault()
                        .post(LivePremissionResBus(true, livePermissionReqBus.reqCode))
                }

                /**
                 * 权限申请失败回调
                 **/
                override fun onPermissionDenied(requestCode: Int, alwaysDenied: Boolean) {
                    // A response with false is posted for every denial. Only a permanent denial
                    // also shows a dialog that leads to the settings.
                    EventBus.getDefault()
                        .post(LivePremissionResBus(false, livePermissionReqBus.reqCode))
                    if (!alwaysDenied) {
                        return
                    }
                    // The dialog is attached to the top activity; any callback result other than 0
                    // opens the app settings.
                    TipsDialog.Builder()
                        .setMessage(this@MainActivity.getString(R.string.request_permission_fail))
                        .setButton(this@MainActivity.getString(R.string.cancel))
                        .setButton(this@MainActivity.getString(R.string.to_setting))
                        .attach(this@apply)
                        .setCallback { result: Int ->
                            if (result != 0) {
                                SettingsJumper.openAppSettings(this@apply)
                            }
                        }
                }
            })
        }
    }

    /**
     * 显示未读消息数
     */
    override fun selectTab(index: Int) {
        // Drives the unread badge: 0 hides it, values above 99 show "99+" and anything else,
        // negative values included, shows the number. For example, 150 shows "99+" and 7 shows
        // "7".
        if (index == 0) {
            findViewById<HTextView>(R.id.message_count).visibility = View.GONE
        } else if (index > 99) {
            findViewById<HTextView>(R.id.message_count).text = "99+"
            findViewById<View>(R.id.message_count).visibility = View.VISIBLE
        } else {
            findViewById<HTextView>(R.id.message_count).text = index.toString()
            findViewById<View>(R.id.message_count).visibility = View.VISIBLE
        }
    }

    override fun reload() {
        // The stream UI is shown only for a non-video room with a positive id; a video room or no
        // room shows the live button.
        if (LiveRoomManager.getInstance().isLiveRoom && !LiveRoomManager.getInstance().isVideoLive
            && LiveRoomManager.getInstance().roomId > 0
        ) {
            findViewById<LiveCenterView>(R.id.live_center).showLiveStreamUI()

        } else {
            findViewById<LiveCenterView>(R.id.live_center).showLiveBtnUI()
        }
    }

    val jsObserver = Observer<JsDataVo> {
        // Dispatches JsDataVo from the js_interface channel on mType; types not listed here are
        // ignored.
        when (it.mType) {
            1112 -> {
                //返回首页，进入直播间
                if (LiveRoomManager.getInstance().isLiveRoom && LiveRoomManager.getInstance().roomId == it.roomId) {
                    //当前正在直播间，是同一个房间，则关闭上层H5页面
                    val activityManager = ActivityStack.getManager()
                    // When the same room is already open and a LiveNewActivity is in the stack,
                    // only the activities above it are closed and the room is not re-entered.
                    if (activityManager.hasActivity(LiveNewActivity::class.java)) {
                        //栈中存在直播间，则表明是从直播间打开的H5，直接关闭H5
                        activityManager.finishActivitiesAbove(LiveNewActivity::class.java)
                        return@Observer
                    }
                }

                // Otherwise the room is entered with closeH5Page set and the requested room id.
                LiveStartHelperNew.enterLiveRoom(this, LiveStartConfigBuilder().also { builder ->
                    builder.closeH5Page = true
                    builder.roomId = it.roomId
                })
            }

            // Here it.roomId is passed to UserMainActivity.start.
            1113 -> UserMainActivity.start(this, it.roomId)
            1114 -> UserSession.ensureLoggedInWithDialog()
            1115 -> {
                LoginMainActivity.start(this)
            }

            1116 -> {
                // Recharge opens only when it is not already the top activity, which avoids
                // stacking duplicates.
                if (ActivityStack.getManager().getTopActivity() !is RechargeMasonryNewActivity) {
                    RechargeMasonryNewActivity.start(this)
                }
            }

            // Relaunches this activity with index extra 0, which onNewIntent reads.
            1117 -> startWithIndex(this, 0)
            // Posted sticky, so a subscriber that registers later still receives it.
            1118 -> EventBus.getDefault().postSticky(SignVo())
            1119 -> {
                //返回首页，进入直播间
                if (LiveRoomManager.getInstance().isLiveRoom && LiveRoomManager.getInstance().roomId == it.roomId) {
                    //当前正在直播间，是同一个房间，则关闭上层H5页面
                    val activityManager = ActivityStack.getManager()
                    if (activityManager.hasActivity(LiveNewActivity::class.java)) {
                        //栈中存在直播间，则表明是从直播间打开的H5，直接关闭H5
                        activityManager.finishActivitiesAbove(LiveNewActivity::class.java)
                        return@Observer
                    }
                }

                LiveStartHelperNew.enterLiveRoom(this, LiveStartConfigBuilder().also { builder ->
                    builder.closeH5Page = true
                    // Like the earlier room entry, except for the id: roomId1 from the manager is
                    // used when the current live is voice and roomType is 2, or video and roomType
                    // is 1; otherwise it.roomId is used.
                    builder.roomId = if ((LiveRoomManager.getInstance()
                            .isVoiceLive && it.roomType == 2) ||
                        (LiveRoomManager.getInstance()
                            .isVideoLive && it.roomType == 1)
                    ) {
                        LiveRoomManager.getInstance().roomId1
                    } else it.roomId
                })
            }
        }
    }

    val unreadObserver = Observer<Int?> {
        // Acts only on the value 1111; null and any other value are ignored.
        if (it != null && it == 1111) {
            // Recharge opens only when it is not already on top, as in the web-page dispatch.
            if (ActivityStack.getManager().getTopActivity() !is RechargeMasonryNewActivity) {
                RechargeMasonryNewActivity.start(this)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithIndex(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
            // Read by onNewIntent to choose which tab to check.
            intent.putExtra("index", index)
            context.startActivity(intent)
        }

        fun startWithBundle(context: Context, bundle : Bundle) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // Every extra in the bundle is copied onto the launch intent.
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
