/*
 * Login-method chooser screen: it routes taps on close, password, phone, QQ, WeChat, the agreement
 * toggle and the device id to the host's LoginFragmentListener. Every login path first checks that
 * the agreement TextView is selected, and if it is not, shows a hint that an Rx timer hides after
 * five seconds. QQ and WeChat go through a lazily created Umeng UMShareAPI, with this fragment as
 * its UMAuthListener. The auth callbacks hand the returned unionid and a loginType code to
 * loginOther. The listener is set only when the hosting context implements it, so without one the
 * close and switch taps do nothing.
 */
package com.live.voice_room.bussness.login.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.live.voice_room.bussness.login.data.LoginFragmentListener
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import app.device.DensityUtil
import app.device.ToastUtils
import app.config.UrlConfig
import app.lifecycle.RxLifecycleUtils
import app.ui.loading.LoadingHelper
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils
import app.user.session.UserSession
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LoginModeFragment : HFragment<HMvpPresenter<*>>(), View.OnClickListener, UMAuthListener {


    /**
     * Written by newInstance before any view exists, so it is kept here and applied in initViews.
     */
    private var iconVisible = true
    /**
     * Handle of the pending hint-hiding timer; it is replaced each time the hint is shown.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Code passed to loginOther: 0 for the non-social paths, and onComplete sets 5 for QQ and 6
     * for WeChat; any other media keeps the previous value.
     */
    private var loginType = 0
    private var shareApi: UMShareAPI? = null  // UMShareAPI对象，友盟分享
    /**
     * Stays null unless the host context implements the interface; every call uses a safe call.
     */
    private var loginListener: LoginFragmentListener? = null

    override fun getLayoutId2(): Int {

        return R.layout.login_activity_mode
    }

    override fun initViews(view: View) {
        // Login buttons and the agreement use debounced listeners to damp repeated taps, while the
        // password text and close icon use plain listeners.
        requireView()!!.findViewById<View>(R.id.layout_login_mode).setDebouncedClickListener(this)
        requireView()!!.findViewById<View>(R.id.view_login_mode_phone_login).setDebouncedClickListener(this)
        requireView()!!.findViewById<TextView>(R.id.tv_password_login).setOnClickListener(this)
        requireView()!!.findViewById<ImageView>(R.id.iv_login_close).setOnClickListener(this)
        requireView()!!.findViewById<View>(R.id.iv_login_mode_weixin).setDebouncedClickListener(this)
        requireView()!!.findViewById<View>(R.id.iv_login_mode_qq).setDebouncedClickListener(this)
        requireView()!!.findViewById<View>(R.id.tv_agreement).setDebouncedClickListener(this)
        requireView()!!.findViewById<View>(R.id.tv_device_id).setDebouncedClickListener(this)
        updateIconVisibility(iconVisible)
        // The span from index 7 up to 12 (exclusive) opens the user agreement, and the last four
        // characters open the privacy page, so these offsets must follow any change to the string
        // resource.
        val spannableString = SpannableString(getString(R.string.v_show_login_agreement))
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                H5Activity.start(hostContext, UrlConfig.instance.getUserAgreementUrl())
            }
        }, 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                H5Activity.start(hostContext, UrlConfig.instance.getPrivacyAgreementUrl())
            }
        }, spannableString.length - 4, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpan onClick handlers receive touches.
        requireView()!!.findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        requireView()!!.findViewById<TextView>(R.id.tv_agreement).text = spannableString
        requireView()!!.findViewById<TextView>(R.id.tv_device_id).text = getString(R.string.login_device_id, UserSession.deviceId)
        // Widths are zero before layout, so the margin is computed on the first layout pass, and
        // the listener then removes itself so it does not rerun on every layout.
        requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 根据协议文字的位置设置提示的左边距
                val layoutParams = requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).layoutParams as ConstraintLayout.LayoutParams
                val screenWidth = DensityUtil.getScreenWidth(hostContext)
                // Example: with screen 1080 and agreement width 800, widthLeft is 140; with hint
                // width 100 the left margin is 140 - 50 + dp2px(11), which puts the hint's centre
                // 11dp right of the agreement's left edge.
                val widthLeft = (screenWidth - requireView()!!.findViewById<TextView>(R.id.tv_agreement).width) / 2
                layoutParams.setMargins(widthLeft - requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).width / 2 + DensityUtil.dp2px(11f), 0, 0, 0)
                requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).layoutParams = layoutParams
                requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    /**
     * Nothing is loaded; the screen is built entirely in initViews.
     */
    override fun loadData() {

    }


    /**
     * 取消计时器
     */
    private fun disposeTimer() {
        // Disposes only a timer that is still live; the field keeps its reference afterwards.
        if (timerDisposable != null && timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
        }
    }

    /**
     * 初始化社交分享
     */
    private fun initShareApi() {
        // Called from onClick and onActivityResult, so the Umeng API is created only when a social
        // login starts or a result arrives.
        shareApi = UMShareAPI.get(hostContext)
        val shareConfig = UMShareConfig()
        shareConfig.isNeedAuthOnGetUserInfo(true)
        shareApi?.setShareConfig(shareConfig)
    }

    /** Called by the host when back is no longer allowed: hides or shows the close icon. */
    fun setBackAllowed(allowed: Boolean) = updateIconVisibility(allowed)

    /**
     * Uses requireView, which throws IllegalStateException if the fragment's view does not exist
     * yet, so callers must wait until the view is created.
     */
    private fun updateIconVisibility(show: Boolean) {
        iconVisible = show
        requireView()!!.findViewById<ImageView>(R.id.iv_login_close).visibility = if (iconVisible) View.VISIBLE else View.GONE

    }

    /**
     * 是否显示提示
     */
    @SuppressLint("AutoDispose")
    private fun setHintVisible(visible: Boolean) {

        // INVISIBLE rather than GONE keeps the hint's space, so the surrounding layout does not
        // shift.
        requireView()!!.findViewById<TextView>(R.id.tv_agreement_hint).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        // A previous timer is cancelled first, so a repeated tap restarts the five-second
        // countdown instead of stacking timers.
        disposeTimer()
        if (visible) {

            // When the timer fires it calls this method with false, which hides the hint and
            // disposes the finished timer.
            timerDisposable = Flowable.timer(5, TimeUnit.SECONDS).compose(RxLifecycleUtils.flowableSchedulers()).subscribe({ setHintVisible(false) }, { it.printStackTrace() })


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Umeng auth result comes back through the activity result, so the API is created here
        // if it is still null, and the result is forwarded.
        if (shareApi == null) {
            initShareApi()
        }
        shareApi?.onActivityResult(requestCode, resultCode, data)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginFragmentListener) {
            loginListener = context

        }

    }

    /**
     * Clearing the listener stops late callbacks from reaching the host, and disposing the timer
     * stops the hint callback from touching a destroyed view.
     */
    override fun onDestroy() {
        loginListener = null
        super.onDestroy()
        disposeTimer()

    }

    /**
     * A cancelled authorization ends like a failure: the loading dialog closes and login_error is
     * shown.
     */
    override fun onCancel(media: SHARE_MEDIA?, action: Int) {
        LoadingHelper.getInstance().dismissLoading()
        ToastUtils.show(getString(R.string.login_error))

    }

    override fun onClick(v: View) {


        when (v.id) {

            R.id.iv_login_close -> {
                loginType = 0
                // tag.toString() yields the text "null" when the fragment has no tag.
                loginListener?.closeFragment(tag.toString())

            }
            R.id.iv_login_mode_qq -> {// QQ登录
                // The agreement TextView's selected state acts as the consent flag, which the
                // tv_agreement branch toggles.
                if (!requireView()!!.findViewById<TextView>(R.id.tv_agreement).isSelected) {//未勾选协议时显示提示
                    setHintVisible(true)
                    return
                }
                if (shareApi == null) {//判断是否为null
                    initShareApi()
                }
                // Stops here with a toast when the QQ app is absent; the elvis return then exits
                // if the API still could not be created.
                if (shareApi?.isInstall(activity, SHARE_MEDIA.QQ) == false) {
                    ToastUtils.show(getString(R.string.share_not_install_app))
                    return
                }
                (shareApi ?: return).getPlatformInfo(activity, SHARE_MEDIA.QQ, this)

            }
            R.id.iv_login_mode_weixin -> {
                if (!requireView()!!.findViewById<TextView>(R.id.tv_agreement).isSelected) {//未勾选协议时显示提示
                    setHintVisible(true)
                    return
                }
                if (shareApi == null) {//判断是否为null
                    initShareApi()
                }
                if (shareApi?.isInstall(activity, SHARE_MEDIA.WEIXIN) == false) {
                    ToastUtils.show(getString(R.string.share_not_install_app))
                    return
                }
                (shareApi ?: return).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this)

            }
            R.id.tv_password_login -> { // 密码
                if (!requireView()!!.findViewById<TextView>(R.id.tv_agreement).isSelected) {//未勾选协议时显示提示
                    setHintVisible(true)
                    return
                }
                loginType = 0
                // Password mode passes isPassword = "true", while the phone branch opens the same
                // fragment with null arguments.
                loginListener?.switchFragment("LoginPasswordFragment", mapOf("isPassword" to "true"))


            }
            R.id.view_login_mode_phone_login -> {//手机号码
                if (!requireView()!!.findViewById<TextView>(R.id.tv_agreement).isSelected) {//未勾选协议时显示提示
                    setHintVisible(true)
                    return
                }
                loginType = 0
                loginListener?.switchFragment("LoginPasswordFragment", null)

            }
            R.id.tv_agreement -> {
                val textView = requireView()!!.findViewById<TextView>(R.id.tv_agreement)
                // Each tap flips consent; granting it hides the hint, but withdrawing it does not
                // show the hint again.
                textView.isSelected = !textView.isSelected
                if (requireView()!!.findViewById<TextView>(R.id.tv_agreement).isSelected) {
                    setHintVisible(false)
                }

            }
            R.id.tv_device_id -> {
                // Copies the same device id that initViews shows in this TextView.
                FormatUtils.copyToClipboard(hostContext, UserSession.deviceId)
                ToastUtils.show(getString(R.string.copied_device_id))

            }
        }

    }


    override fun onStart(media: SHARE_MEDIA?) {
        // Shows loading when authorization starts; the complete, cancel and error callbacks each
        // dismiss it.
        LoadingHelper.getInstance().showLoading()
    }

    override fun onComplete(media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        LoadingHelper.getInstance().dismissLoading()
        if (media === SHARE_MEDIA.QQ) {
            loginType = 5
        } else if (media === SHARE_MEDIA.WEIXIN) {
            loginType = 6
        }
        // Example: a QQ result with unionid "u1" leads to loginOther("u1", 5, null); a missing or
        // empty unionid falls through to the login_failure toast.
        val uniqueId = data?.get("unionid")
        if (uniqueId != null && !uniqueId.isEmpty()) {
            loginListener?.loginOther(uniqueId, loginType, null)


            return
        }
        ToastUtils.show(getString(R.string.login_failure))
    }

    override fun onError(media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
        LoadingHelper.getInstance().dismissLoading()
        // An authorization error shows its own message, login_failure_2, separate from the cancel
        // and missing-unionid messages.
        ToastUtils.show(getString(R.string.login_failure_2))

    }

    companion object Factory {
        /**
         * Only the field is set here; the close icon is updated later, when initViews runs.
         */
        fun newInstance(iconVisible: Boolean ): LoginModeFragment {
            val instance = LoginModeFragment()
            instance.iconVisible = iconVisible
            return instance
        }

    }
}
