/*
 * Base activity with swipe-back whose onCreate sets up, in a fixed order, the status bar, the
 * swipe edge, the layout, the title bar, the views, the presenter and the data. It registers
 * itself in ActivityStack and is removed again on finish or onDestroy. A subclass supplies
 * getLayoutId and initViews and may return a presenter from createPresenter; that presenter is
 * attached and added as a lifecycle observer only when the activity is Tagged. Runtime permissions
 * go through requestPermissions, which stores one listener and one request code that
 * onRequestPermissionsResult later matches against.
 */
package com.privador.library.ui.base

import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.StrictMode
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.activity.ActivityStack
import app.ui.marker.Tagged
import app.ui.loading.LoadingHelper
import app.device.DelayTimeUtil
import app.device.DensityUtil
import app.core.lib.util.device.PermissionUtil
import app.core.lib.util.device.StatusBarUtil
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.TitleBar
import me.jessyan.autosize.AutoSizeCompat

/**
 * Activity 基类
 */
abstract class HActivity<T : HMvpPresenter<*>> : SwipeBackActivity(), LifecycleOwner {

    /**
     * Holds one listener at a time: each requestPermissions call replaces it together with
     * requestCode, so results of an earlier request with a different code are ignored.
     */
    private var permissionListener: ActivityPermissionListener? = null
    private var requestCode: Int = 0
    /**
     * Read on every getResources call; true stops the AutoSize density conversion.
     */
    private var autoSizeDisabled: Boolean = false
    private var toolbarEnabled: Boolean = true
    private var backEnabled: Boolean = true
    private var delayHelper: DelayTimeUtil? = null
    lateinit var titleBar: TitleBar
    /**
     * Stays null when createPresenter is not overridden. It is also null while initViews runs,
     * since onCreate creates the presenter afterwards.
     */
    var presenter: T? = null
        private set

    open fun createPresenter(): T? {
        return null
    }


    override fun getResources(): Resources {
        // The density conversion is applied only on the main thread; calls from other threads get
        // the unconverted resources.
        if (!autoSizeDisabled && Looper.myLooper() === Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

    fun setAutoSizeDisabled(disabled: Boolean) {
        autoSizeDisabled = disabled
    }

    /** false: neither swipe-back nor the back key leaves the screen. */
    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
        setSwipeBackEnable(enabled)
    }

    override fun onBackPressed() {
        // With back disabled, the key press is consumed and nothing happens.
        if (backEnabled) {
            super<SwipeBackActivity>.onBackPressed()
        }
    }

    fun setStatusBarDark(dark: Boolean) {
        StatusBarUtil.setStatusBarDarkMode(this, dark)
    }

    /** Draws the content under a transparent status bar. */
    fun setTransparentStatusBar(transparent: Boolean) {
        // Passing false leaves the window unchanged; it does not undo an earlier transparent
        // setting.
        if (transparent) {
            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    fun setFullScreen(fullScreen: Boolean) {
        if (fullScreen) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Set before super.onCreate: false skips the title bar lookup. */
    fun setToolbarEnabled(enabled: Boolean) {
        toolbarEnabled = enabled
    }

    fun setLoadingVisible(visible: Boolean) {
        // An empty message is passed when showing, and the loading is tied to this activity.
        if (visible) LoadingHelper.getInstance().showOn(this, "", true, null) else LoadingHelper.getInstance().dismissOn(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<SwipeBackActivity>.onCreate(savedInstanceState)
        if (isStatusBarTintEnabled()) {
            StatusBarUtil.setStatusBarDarkMode(this, isStatusBarDarkMode())
        }
        // Example: on a 1080 px wide screen the swipe can start anywhere within 540 px of the
        // edge.
        if (isSwipeBackEnabled()) {
            // 滑动返回的边缘区域为屏幕宽度的一半
            getSwipeBackLayout()?.setEdgeSize(DensityUtil.screenWidth() / 2)
        }
        ActivityStack.getInstance().pushActivity(this@HActivity)
        val layoutId = getLayoutId()
        // A layout id of 0 or less skips setContentView, leaving the subclass to set its own
        // content.
        if (layoutId > 0) {
            setContentView(layoutId)
        }
        // Runs after setContentView so the title bar view can be found; with
        // setToolbarEnabled(false), titleBar stays uninitialized and reading it throws.
        if (toolbarEnabled) initTitleBar()
        // Views are initialized before initPresenter, so presenter is null inside initViews;
        // initData runs after both.
        initViews()
        initPresenter()
        initData()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            builder.detectFileUriExposure()
        }
    }

    fun initPresenter() {
        val mvpPresenter: T? = createPresenter()
        presenter = mvpPresenter
        // A non-Tagged activity still stores the presenter, but the presenter gets no attached
        // view, no intent params and no lifecycle events.
        if (mvpPresenter != null && this is Tagged) {
            mvpPresenter.attachView(this)
            mvpPresenter.parseParams(intent, null)
            lifecycle.addObserver(mvpPresenter)
        }
    }

    fun initTitleBar() {
        if (findViewById<View?>(ViewIds.titleBar) != null) {
            // If the view found is not a TitleBar, the method returns with titleBar still
            // uninitialized.
            titleBar = findViewById<View>(ViewIds.titleBar) as? TitleBar ?: return
            // The left button finishes the activity only when the listener's flag is true.
            titleBar.setOnClickLeftListener { _, isClick -> if (isClick) finish() }
        }
    }

    abstract fun getLayoutId(): Int

    open fun isStatusBarTintEnabled(): Boolean = true

    open fun isStatusBarDarkMode(): Boolean = true

    abstract fun initViews()

    open fun initData() {
    }

    override fun onDestroy() {
        // Removed again here because an activity can be destroyed without finish being called.
        ActivityStack.getInstance().removeActivity(this)
        super<SwipeBackActivity>.onDestroy()
        cancelDelay()
    }

    override fun finish() {
        ActivityStack.getInstance().removeActivity(this@HActivity)
        super<SwipeBackActivity>.finish()
    }

    fun delayTime(delay: Long, onCall: () -> Unit) {
        if (delayHelper == null) {
            delayHelper = DelayTimeUtil()
        }
        delayHelper?.start(delay, this) { onCall() }
    }

    fun runDelayed(ms: Long, block: () -> Unit) = delayTime(ms, block)

    fun cancelDelay() {
        delayHelper?.cancel()
    }

    override fun onStop() {
        // Dismisses through dismissLoading, not through dismissOn(this) as setLoadingVisible does.
        LoadingHelper.getInstance().dismissLoading()
        super<SwipeBackActivity>.onStop()
    }

    /**
     * 权限申请
     *
     * @param requestCode 权限申请标识
     * @param permission   待申请的权限集合
     * @param onRequestPermissionListener 申请回调监听
     */
    fun requestPermissions(
        requestCode: Int,
        permission: Array<String>,
        onRequestPermissionListener: ActivityPermissionListener
    ) {
        this.permissionListener = onRequestPermissionListener
        this.requestCode = requestCode
        // Before Android M, permissions are granted at install time, so the listener is told
        // granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permi in permission) {
                if (ContextCompat.checkSelfPermission(this, permi) != PackageManager.PERMISSION_GRANTED) {
                    // One missing permission is enough to request the whole array again, including
                    // those already granted.
                    ActivityCompat.requestPermissions(this, permission, requestCode)
                    return
                }
            }
        }
        // Reached when every permission is already granted, or on API levels below M.
        onRequestPermissionListener.onPermissionGranted(requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super<SwipeBackActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListener
        // Results for a different request code, or results arriving with no listener set, go only
        // to the superclass.
        if (listener != null && requestCode == this.requestCode) {
            if (permissions.size != grantResults.size) { // 长度不相等
                // When the lengths differ, any denial reports denied, with permanentlyDenied true
                // if any of the permissions is permanently denied.
                val isHasDenied = grantResults.any { result ->
                    result != PackageManager.PERMISSION_GRANTED // 授权失败
                }
                if (isHasDenied) {
                    listener.onPermissionDenied(requestCode, PermissionUtil.isAnyPermanentlyDenied(this, permissions))
                    return
                }
            } else {
                // Example: permissions [A, B] with results [GRANTED, DENIED] call
                // onPermissionDenied(code, isPermanentlyDenied(B)); only the first denied entry is
                // checked.
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionDenied(requestCode, PermissionUtil.isPermanentlyDenied(this, permissions[i]))
                        return
                    }
                }
            }
            listener.onPermissionGranted(requestCode)
        }
    }

    /**
     * Implemented by callers of requestPermissions; exactly one of its methods is called for each
     * matching result.
     */
    interface ActivityPermissionListener {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int, permanentlyDenied: Boolean)
    }
}
