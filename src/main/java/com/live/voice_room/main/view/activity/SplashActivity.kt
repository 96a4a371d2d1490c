/*
 * Runs the launch screen: after the user answers the privacy dialog, it reads ShareTrace invite
 * data and leaves any room remembered from a previous session. It then either forwards the launch
 * intent to an existing MainActivity or drives the full start-up chain. That chain runs
 * checkEnvironment, then requestPermissionsAndStart, then checkLogin, which ends in
 * updateChecker.checkUpdate; the UpdateChecker error and cancel callbacks then either follow a
 * linkUrl scheme or tell the SplashView the check is done. The SplashView listener then routes to
 * a banner link or the normal link and finishes the activity. updateChecker is created only in
 * navigate's no-MainActivity branch, so the checkUpdate calls in checkLogin do nothing while it is
 * null, and mIsRetryCheckPermission carries a pending permission retry from the settings screen
 * back to onResume.
 */
package com.live.voice_room.main.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack
import app.asset.download.LoginManager
import app.config.AppContext
import app.activity.AppInitializer
import app.device.EmulatorChecker
import app.device.KeyboardUtils
import app.device.Logger
import app.device.AppSetup
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.link.LinkRouter
import app.log.LogManager
import app.network.http.ResultObserver
import app.update.download.UpdateChecker
import app.user.session.UserSession
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.log.oss.SlsLogManager
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.main.data.bean.BannerBean
import com.live.voice_room.main.view.dialog.UserPrivatePermissionDialog
import com.live.voice_room.main.widget.SplashView
import me.jessyan.autosize.internal.CancelAdapt
import kotlin.system.exitProcess

/**
 * 类别：启动页
 */
class SplashActivity : HActivity<HMvpPresenter<*>>(), CancelAdapt, ShareTraceWakeUpListener,
    ShareTraceInstallListener {

    override fun isStatusBarTintEnabled(): Boolean {
        return true
    }

    override fun getLayoutId() = R.layout.main_activity_splash

    override fun initViews() {
        // The rest of start-up runs only inside this callback, so nothing below happens until the
        // user answers the privacy dialog.
        UserPrivatePermissionDialog.show(this) { agree ->
            if(!agree){
                //拒绝隐私政策，提示并延时关闭。
                ToastUtils.showToast(getString(R.string.must_exit_app))
                // Declining shows a toast and finishes after 1500 ms on the current thread's
                // looper; the callback then returns without reading ShareTrace data or navigating.
                val handler = Handler(Looper.myLooper()!!)
                handler.postDelayed({
                    finish()
                }, 1500)
                return@show
            }
            // AppInitializer.init runs only when isShowing() still reports true at this point;
            // otherwise start-up continues without it.
            if(UserPrivatePermissionDialog.isShowing()){
                AppInitializer.init(AppContext.appContext)
            }
            initShareTrace(intent)
            // ShareTrace lookups start first, and navigate is scheduled 500 ms later through
            // runDelayed.
            runDelayed(500L) {
                navigate()
            }
        }

    }

    /********************************** 环境检测  ***************************************/

    @SuppressLint("ObsoleteSdkInt")
    private fun checkEnvironment() {
            // Below API 23 (M) the only way out is a non-cancelable dialog whose button finishes
            // the activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TipsDialog.Builder()
                    .setContent(getString(R.string.level_system_version))
                    .addButton(getString(R.string.known))
                    .setCancelable(false)
                    .show(supportFragmentManager)
                    .setOnButtonClickListener { finish() }
            } else {
                if (KeyboardUtils.isNetworkAvailable(this)) {
                    requestPermissionsAndStart()
                } else {
                    // Without network the dialog loops: button index 0 (cancel) finishes, and the
                    // other button calls checkEnvironment again, re-checking until the network is
                    // available or the user cancels.
                    TipsDialog.Builder()
                        .setContent(getString(R.string.network_enable))
                        .addButton(getString(R.string.cancel))
                        .addButton(getString(R.string.try_again))
                        .setCancelable(false)
                        .show(supportFragmentManager)
                        .setOnButtonClickListener { code -> if (code == 0) finish() else checkEnvironment() }
                }
            }
    }

    /********************************** 权限申请  ***************************************/

    private var updateChecker: UpdateChecker? = null

    /**
     * Both branches end in updateChecker?.checkUpdate() once LoginManager reports success or
     * error, except that error codes 530 and 540 stop the chain with no update check.
     */
    private fun checkLogin() {
        if (UserSession.isLoggedIn) {     // 已登录
            UserApi.instance
                .tokenVerify()
                .`as`(RxLifecycleUtils.autoDisposeFor<UserInfo>(this))
                .subscribe(object : ResultObserver<UserInfo>() {
                    override fun onSuccess(info: UserInfo) {
                        // The verified diamond balance is stored before the LoginManager login
                        // runs.
                        UserSession.setDiamondBalance(info.diamondBalance)
                        LoginManager.getInstance()
                            .loginWithListener(object : LoginManager.OnLoginActionListener {
                                override fun onError(i: Int, s: String) {
                                    updateChecker?.checkUpdate()
                                }

                                override fun onSuccess() {
                                    updateChecker?.checkUpdate()
                                }
                            })
                    }

                    override fun onError(e: HttpErrorException) {
                        val code = e.code
                        // Codes 530 and 540 return here, keeping the stored session and skipping
                        // the update check.
                        if (code == 530 || code == 540) {
                            return
                        }
                        // Code 7 adds a banned-account toast, then falls through to the same
                        // clearing as every other error code.
                        if (7 == e.code) {
                            ToastUtils.showToast(R.string.str_account_banned)
                        }
                        UserSession.clearUserData()

                        // After the session data is cleared, checkLogin runs again so isLoggedIn
                        // is evaluated against the cleared session.
                        checkLogin()
                    }
                })
        } else {  // 未登录
            LoginManager.getInstance().loginIfNeeded(object : LoginManager.OnLoginActionListener {
                override fun onError(i: Int, s: String) {
                    // The same 530/540 rule as the token check applies here: the chain stops
                    // without an update check.
                    if (i == 530 || i == 540) {
                        return
                    }
                    updateChecker?.checkUpdate()
                }

                override fun onSuccess() {
                    updateChecker?.checkUpdate()
                }
            })
        }
    }

    /**
     * Set only when the user is sent to the settings screen; onResume re-requests permissions
     * while it is true, and each request clears it first, so the retry happens once per return.
     */
    private var mIsRetryCheckPermission = false
    private fun requestPermissionsAndStart() {
            mIsRetryCheckPermission = false
            requestPermissions(999, permissionsToRequest(),
                object : HActivity.ActivityPermissionListener {
                    override fun onPermissionGranted(requestCode: Int) {
                        // After the grant, the device id is saved, LogManager starts only on
                        // non-emulators, SLS logging is configured, and then login runs.
                        UserSession.setDeviceId(KeyboardUtils.getDeviceId())
                        if (!EmulatorChecker.isEmulatorLegacy(this@SplashActivity)) {
                            LogManager.getInstance().init()
                        }
                        SlsLogManager.getInstance().initConfig()
                        checkLogin()
                    }

                    override fun onPermissionDenied(
                        requestCode: Int,
                        isProhibitPermission: Boolean
                    ) {
                        // 999 is the request code passed above; any other code is ignored.
                        when (requestCode) {
                            999 -> {
                                // isProhibitPermission picks the second button's label and action:
                                // true offers try-again and re-requests in place, while false
                                // offers settings and defers the retry to onResume.
                                val auth =
                                    if (isProhibitPermission) getString(R.string.try_again) else getString(
                                        R.string.to_setting
                                    )
                                TipsDialog.Builder()
                                    .setContent(getString(R.string.request_permission_fail))
                                    .addButton(getString(R.string.cancel))
                                    .addButton(auth)
                                    .setCancelable(false)
                                    .show(supportFragmentManager)
                                    .setOnButtonClickListener { code ->
                                        if (code != 0) {
                                            if (isProhibitPermission) {
                                                requestPermissionsAndStart()
                                            } else {
                                                mIsRetryCheckPermission = true
                                                AppSetup.show(this@SplashActivity)
                                            }
                                        } else {
                                            // Cancel finishes the activity and ends the process
                                            // with status 0 instead of continuing without
                                            // permissions.
                                            finish()
                                            exitProcess(0)
                                        }
                                    }
                            }
                        }
                    }
                })
    }

    private fun permissionsToRequest(): Array<String>{
        // Below API 26 (O) READ_PHONE_STATE is requested too; from O onward only
        // WRITE_EXTERNAL_STORAGE is requested.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        };

    }

    /********************************** 跳转/路由  ***************************************/

    private fun routeToLink() {
        // Called when the splash finishes: the launch intent is handed to LinkRouter with an empty
        // link, and then the splash closes.
        LinkRouter.instance.handleIntent(this, intent, true, false, "", 0)
        finish()
    }

    /*Scheme启动*/
    private fun handleSchemeUrl(): Boolean {
        val uri = intent?.data
        uri?.let {
            val schemeUrl = it.toString()
            Logger.log("SplashActivity Scheme url: $schemeUrl")
            if (schemeUrl.contains("linkUrl=") && schemeUrl.indexOf("linkUrl=") > 0) {
                val linkUrl = schemeUrl.substring(schemeUrl.indexOf("linkUrl=") + "linkUrl=".length)
                finish()

                ActivityStack.getInstance().apply {
                    // With MainActivity present the link opens from the top activity, otherwise
                    // from this splash; the third argument is true only when MainActivity is
                    // absent.
                    val hasMain = hasActivity(MainActivity::class.java)

                    val context = if(hasMain) topActivity else this@SplashActivity
                    LinkRouter.instance.handleIntent(
                        context,
                        intent ,
                        !hasMain,
                        false, linkUrl,
                        3
                    )
                }
                return true
            }
        }
        return false
    }

    /*启动跳转处理*/
    @SuppressLint("AutoDispose")
    private fun navigate() {

        // A positive saved room id while not in a live room triggers a quit request; only success
        // resets it to 0, so a failed quit is tried again the next time navigate runs.
        val lastRoomId = UserSession.getLastRoomId()
        if (lastRoomId > 0 && !LiveRoomManager.getInstance().isLiveRoom) {
            // This subscription is not bound to the activity lifecycle, so it can complete after
            // the splash is gone.
            LiveApi.getInstance().userQuit(lastRoomId, 0).subscribe(object : ResultObserver<Any>() {
                override fun onError(e: HttpErrorException) {

                }

                override fun onSuccess(o: Any) {
                    UserSession.setLastRoomId(0)
                }
            })
        }

        ActivityStack.getInstance().apply {

            // With MainActivity already running, a linkUrl scheme ends navigation here, because
            // handleSchemeUrl has already finished the splash.
            if(hasActivity(MainActivity::class.java) && handleSchemeUrl()){
                return
            }

            when {
                hasActivity(MainActivity::class.java) -> {
                    // Other relaunches with MainActivity alive hand the intent to the top
                    // activity; the cast yields null if that activity is not an AppCompatActivity.
                    finish()
                    LinkRouter.instance.handleIntent(topActivity as? AppCompatActivity, intent, false, false, "", 0);
                }
                else -> {
                    // Fresh start: the update checker must exist before checkEnvironment, because
                    // the permission and login chain that checkEnvironment starts ends in
                    // updateChecker?.checkUpdate().
                    updateChecker = UpdateChecker(this@SplashActivity, object : UpdateChecker.ErrorCallback{

                        override fun onError(message: String?) {
                            onCancel()
                        }

                        // Errors also land here; a linkUrl scheme takes over, and otherwise the
                        // SplashView is told the update check is done.
                        override fun onCancel() {
                            if(!handleSchemeUrl()){
                                this@SplashActivity.findViewById<SplashView>(ViewIds.splashView).updateCheckComplete()
                            }
                        }
                    })
                    this@SplashActivity.findViewById<SplashView>(ViewIds.splashView).setSplashListener(object :
                        SplashView.SplashListener {
                        // Banner taps route with the banner's own link and transfer type, then
                        // close the splash.
                        override fun onBannerClick(bannerBean: BannerBean) {
                            LinkRouter.instance.handleIntent(
                                this@SplashActivity,
                                intent,
                                true,
                                false, bannerBean.linkUrl,
                                bannerBean.transferType
                            )
                            finish()
                        }

                        override fun onSplashFinish() {
                            routeToLink()
                        }
                    })
                    // Loading is hidden and banners load while the environment, permission and
                    // login checks run.
                    setLoadingVisible(false)
                    this@SplashActivity.findViewById<SplashView>(ViewIds.splashView).loadBanner()
                    checkEnvironment()
                }
            }
        }
    }

    /********************************** 初始化 + 回调  ***************************************/


    override fun onDestroy() {
        super.onDestroy()
        // SplashView's onRecycle is called as the activity is destroyed; onPause and onResume
        // below forward to the view in the same way.
        findViewById<SplashView>(ViewIds.splashView).onRecycle();
    }

    /**
     * ShareTrace 回调，获取邀请码。
     */
    override fun onInstall(data: AppData) {
        // Install and wake-up results both go through handleInstallParams; errors are only logged.
        Logger.log("ShareTrace", "onInstall:" + data.toString());
        handleInstallParams(data)
    }

    override fun onWakeUp(data: AppData) {
        Logger.log("ShareTrace", "onWakeUp:" + data.toString());
        handleInstallParams(data)
    }

    override fun onError(code: Int, msg: String) {
        Logger.log("ShareTrace", "error:" + code + "   " + msg);
    }

    private fun initShareTrace(intent: Intent?) {
        // ShareTrace is skipped on emulators; otherwise the wake-up trace for the given intent and
        // the install trace are both requested, with this activity as listener.
        if (EmulatorChecker.isEmulatorLegacy(this)) return;
        ShareTrace.getWakeUpTrace(intent, this);
        ShareTrace.getInstallTrace(this);
    }

    private fun handleInstallParams(shareData: AppData) {
        // paramsData is parsed as &-separated key=value pairs: pieces without = are dropped, only
        // the first two =-parts are kept (a=b=c maps a to b), and a later duplicate key overwrites
        // an earlier one. For example, id=42&ch=x stores 42 as the invite code.
        if (shareData.paramsData.isNullOrEmpty()) return;
        val paramsData = shareData.paramsData
        val params: MutableMap<String, String> = HashMap()
        if (paramsData.contains("&")) {
            val paramsStringArray = paramsData.split("&")
            for (paramsStr in paramsStringArray) {
                val keyValueArray = paramsStr.split("=")
                if (keyValueArray.size > 1) {
                    params[keyValueArray[0]] = keyValueArray[1]
                }
            }
        } else {
            val keyValueArray = paramsData.split("=")
            if (keyValueArray.size > 1) {
                params[keyValueArray[0]] = keyValueArray[1]
            }
        }

        // Only a non-empty id value is saved; other keys are ignored.
        val id = params["id"]
        if (!id.isNullOrEmpty()) {
            UserSession.setInviteCode(id)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        setAutoSizeDisabled(true)
        setToolbarEnabled(false)
        super.onCreate(bundle)

        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once instead of replaying
        // the splash.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
    }



    override fun onPause() {
        super.onPause()
        findViewById<SplashView>(ViewIds.splashView).onPause();
    }

    override fun onResume() {
        super.onResume()
        findViewById<SplashView>(ViewIds.splashView).onResume();
        // Returning from the settings screen retries the permission request.
        if (mIsRetryCheckPermission) {
            requestPermissionsAndStart()
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // While the privacy dialog is showing, new intents skip ShareTrace; initViews starts
        // ShareTrace once the user agrees.
        if(!UserPrivatePermissionDialog.isShowing())
            initShareTrace(intent)
    }

    companion object Launcher {

        /**
         * 跳转
         */
        fun start(context: Context, bundle: Bundle) {
            // Starts the splash with the given extras copied onto the launch intent.
            context.startActivity(Intent(context, SplashActivity::class.java).putExtras(bundle))
        }
    }
}
