/*
 * Base fragment that keeps its attached Context and inflates the layout from getLayoutId. It
 * creates the presenter before initViews, then passes the arguments Bundle to the presenter.
 * loadData runs once, on the first onResume, so data loads lazily after the view is ready.
 * Permission results are matched against requestCode and permissionListener, which a subclass sets
 * before requesting, and delays share one lazily created DelayTimeUtil that onDestroy cancels.
 */
package com.privador.library.ui.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.ui.marker.Tagged
import app.device.DelayTimeUtil
import com.privador.library.ui.base.mvp.HMvpPresenter

/**
 * Fragment 基类
 */
abstract class HFragment<T : HMvpPresenter<*>> : Fragment(), LifecycleOwner {

    lateinit var mContext: Context
    lateinit var mView: View
    var presenter: T? = null
        private set
    /**
     * Changed only by setUserVisibleInternal; this class never sets it anywhere else.
     */
    var userVisible: Boolean = false

    fun isUserVisible(): Boolean = userVisible
    // Set by a subclass with permissionListener, to the code it requests permissions with
    protected var requestCode: Int = 0
    /**
     * Set after the first loadData call and never reset, so recreating the view on the same
     * instance does not load the data again.
     */
    private var dataLoaded: Boolean = false
    protected var permissionListener: FragmentPermissionListener? = null
    private var delayHelper: DelayTimeUtil? = null

    open fun createPresenter(): T? {
        return null
    }

    /**
     * Defaults to getLayoutId2, which itself defaults to 0; with 0, onCreateView returns an empty
     * View instead of inflating.
     */
    @LayoutRes
    open fun getLayoutId(): Int = getLayoutId2()

    @LayoutRes
    open fun getLayoutId2(): Int = 0

    val hostContext: Context
        get() = mContext

    fun getHContext(): Context = mContext

    abstract fun initViews(view: View)
    /**
     * 加载数据
     */
    abstract fun loadData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit; reading it before onAttach runs throws
        // UninitializedPropertyAccessException.
        this.mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // getLayoutId is read up to three times here, so an override must return the same value on
        // each call.
        mView = if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else View(inflater.context)
        if (getLayoutId() != 0 && mView.parent != null) {
            (mView.parent as ViewGroup).removeView(mView)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<Fragment>.onViewCreated(view, savedInstanceState)
        initPresenter()
        initViews(mView)
        // Runs after initViews, with no Intent and with the fragment's arguments, which can be
        // null.
        presenter?.parseParams(null, arguments)
    }

    fun initPresenter() {
        val mvpPresenter: T? = createPresenter()
        presenter = mvpPresenter
        // A non-Tagged fragment keeps the presenter but does not attach it or register it as a
        // lifecycle observer.
        if (mvpPresenter != null && this is Tagged) {
            mvpPresenter.attachView(this)
            lifecycle.addObserver(mvpPresenter)
        }
    }

    open fun onBeforeLoad() {
    }

    open fun onAfterLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelDelay()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super<Fragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = permissionListener
        if (listener != null && requestCode == this.requestCode) {
            // The first result that is not granted reports denied and stops; otherwise granted is
            // reported once.
            for (grantResult in grantResults) {
                // 请求失败
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    listener.onPermissionDenied(requestCode)
                    return
                }
            }
            listener.onPermissionGranted(requestCode)
        }
    }

    fun delayTime(delay: Long, onCall: () -> Unit) {
        if (delayHelper == null) {
            delayHelper = DelayTimeUtil()
        }
        delayHelper?.start(delay, this) { onCall() }
    }

    /**
     * Fragment 可见性 状态
     *
     * @param isVisible true 可见
     */
    open fun setUserVisibleInternal(isVisible: Boolean) {
        userVisible = isVisible
    }

    override fun onResume() {
        super.onResume()
        // 懒加载
        if (!dataLoaded) {
            // dataLoaded is set only after loadData returns, so a loadData that throws is tried
            // again on the next resume.
            loadData()
            dataLoaded = true
        }
    }

    fun runDelayed(ms: Long, block: () -> Unit) = delayTime(ms, block)

    fun cancelDelay() {
        delayHelper?.cancel()
    }

    interface FragmentPermissionListener {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int)
    }
}
