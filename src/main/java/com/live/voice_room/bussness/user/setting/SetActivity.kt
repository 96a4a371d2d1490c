/*
 * Shows the user settings screen: certification status, cache size and clearing, copying the
 * device id, a power-saving switch, an update badge, and logout. initViews wires the click
 * handlers and measures the cache size on an io thread. Each onResume reloads the certification
 * result and the update info, and stores certifyResult, which onClick later uses to pick one of
 * four certification screens. Logout first leaves any joined room (server quit, then IM group
 * exit) and then calls logout(), which swaps the session to a visitor account and restarts
 * MainActivity. EventBus registration happens in initViews and is removed in onDestroy.
 */
package com.live.voice_room.bussness.user.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import cn.bingoogolapple.badgeview.BGABadgeTextView

import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.BarView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.login.data.api.LoginApi
import com.live.voice_room.bussness.login.data.bean.VisitorBean
import com.live.voice_room.bussness.user.userInfo.activity.CertificationAuditingActivity
import com.live.voice_room.bussness.user.userInfo.activity.CertificationEditorActivity
import com.live.voice_room.bussness.user.userInfo.activity.CertificationFailActivity
import com.live.voice_room.bussness.user.userInfo.activity.CertificationSuccessActivity
import com.live.voice_room.event.UserLoginBus
import com.live.voice_room.main.data.bean.BuglyEntity
import com.live.voice_room.main.data.bean.Update
import com.live.voice_room.main.view.activity.MainActivity
import com.seldalia.module_common_business.certify.data.bean.CertifyResultBean

import app.activity.ActivityStack
import app.ui.loading.LoadingHelper
import app.ui.marker.Tagged
import app.device.ClickGuard
import app.device.FileUtils
import app.device.Logger
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.certify.data.CertifyRepository
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.network.chat.ApiCallback
import app.chat.userid.ImManager
import app.config.PowerSavingMode
import app.config.UrlConfig
import app.main.api.MainApi
import app.main.dialog.PatchUpdateDialog
import app.update.download.UpdateChecker
import app.user.session.FormatUtils
import app.user.session.UserSession

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

class SetActivity : HActivity<HMvpPresenter<Tagged>>(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Last certification result from loadCertifyStatus. It stays null until the first request
     * succeeds, and while it is null a certify bar click opens the editor screen.
     */
    private var certifyResult: CertifyResultBean? = null
    /**
     * Created lazily by checkUpdate and reused for both hot and forced updates, so repeated
     * onResume calls share one instance.
     */
    private var updateDialog: UpdateChecker? = null


    override fun initViews() {
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The logout button is shown only for a logged-in session.
        findViewById<HTextView>(ViewIds.outLoginTv).visibility =
            if (UserSession.isLoggedIn) View.VISIBLE else View.GONE

        findViewById<BarView>(ViewIds.certifyBar).setOnClickListener(this)
        findViewById<BarView>(ViewIds.aboutBar).setOnClickListener(this)
        findViewById<BarView>(ViewIds.feedbackBar).setOnClickListener(this)
        findViewById<BarView>(ViewIds.clearCacheBar).setOnClickListener(this)
        findViewById<HTextView>(ViewIds.outLoginTv).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.liveNotifyBar).setOnClickListener(this)
        findViewById<HTextView>(ViewIds.outLoginTv).visibility =
            if (UserSession.isLoggedIn) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.deviceIdText).text =
            resources.getString(R.string.device_id) + " ${UserSession.deviceId}"
        // Tapping the device id line copies the bare id, without the label prefix, and confirms
        // with a toast.
        findViewById<TextView>(ViewIds.deviceIdText).setOnClickListener { v ->
            FormatUtils.copyToClipboard(this, UserSession.deviceId)
            ToastUtils.show(this.getString(R.string.copied_device_id))
        }

        // The switch starts from the stored power-saving flag, and every toggle writes straight
        // back to PowerSavingMode.
        val powerSaving = PowerSavingMode.instance.isPowerSavingMode
        findViewById<Switch>(ViewIds.liveNotifyCheck).isChecked = powerSaving
        findViewById<Switch>(ViewIds.liveNotifyCheck).setOnCheckedChangeListener { _, checked ->
            PowerSavingMode.instance.isPowerSavingMode = checked
        }

        // 计算缓存大小
        Observable.create<String> {
            // Measuring the whole storage root runs on the io scheduler, and the formatted size is
            // delivered on the main thread to fill the cache bar's right text.
            val store = FileUtils.getFormattedPathSize(FileUtils.getStorageRootPath())
            it.onNext(store)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe {
                findViewById<BarView>(ViewIds.clearCacheBar).rightText = it
            }
        setLiveNotifyState(0)
    }

    private fun setLiveNotifyState(state: Int) {
    }

    /**
     * Maps checked to 1 and unchecked to 2 before calling setLiveNotifyState; initViews passes 0.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val newState = if (isChecked) 1 else 2
        setLiveNotifyState(newState)
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_set
    }

    /**
     * Handled on the main thread because it opens a dialog. Only pathStatus 2 shows it, and other
     * values are ignored. The dialog goes on the topmost activity from ActivityStack, cast to
     * AppCompatActivity, which need not be this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePatchProgress(entity: BuglyEntity) {
        if (entity.pathStatus == 2) {
            Logger.info("Sophix", "")
            PatchUpdateDialog(ActivityStack.getInstance().topActivity as AppCompatActivity).showDialog()
        }

    }

    override fun onClick(view: View) {

        // Drops the click when ClickGuard reports a rapid repeat, so a double tap does not open
        // two screens or start two logouts.
        if (ClickGuard.isFastClick()) {
            return
        }

        when (view.id) {

            // Tapping the whole row flips the switch, so the row acts as part of the control.
            R.id.liveNotifyBar -> {
                val withTag = findViewById<Switch>(ViewIds.liveNotifySwitch)
                withTag.isChecked = !withTag.isChecked

            }

            R.id.certifyBar -> {
                // Certification needs a session, so nothing else happens when ensureLoggedIn
                // returns false.
                if (!UserSession.ensureLoggedIn()) {
                    return
                }
                when {
                    // auditStatus 1, 2 and 3 open the auditing, success (with name and idcard) and
                    // failure (with errorInfo) screens. Any other value, or a null certifyResult,
                    // opens the editor with two empty strings. For example, status 0 leads to the
                    // editor.
                    certifyResult?.auditStatus == 1 -> {
                        CertificationAuditingActivity.start(this)
                        return
                    }
                    certifyResult?.auditStatus == 2 -> {
                        CertificationSuccessActivity.start(
                            this,
                            certifyResult?.name,
                            certifyResult?.idcard
                        )
                        return
                    }
                    certifyResult?.auditStatus == 3 -> {
                        CertificationFailActivity.start(this, certifyResult?.errorInfo)
                        return
                    }
                    else -> {
                        CertificationEditorActivity.start(this, "", "")
                    }
                }
            }

            R.id.clearCacheBar -> {
                LoadingHelper.getInstance().showLoading()
                // Deletion runs on a plain background thread while the loading indicator shows,
                // and clearCacheDir hides the indicator when done.
                Thread { clearCacheDir(this@SetActivity) }.start()
            }

            R.id.aboutBar -> AboutUsActivity.start(this)
            R.id.feedbackBar -> H5Activity.startWithParam(this, UrlConfig.feedbackUrl, false)

            R.id.outLoginTv -> onLogoutClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every resume, so returning from a certification screen shows the new status, and the
     * update check repeats each time.
     */
    override fun onResume() {
        super.onResume()
        loadCertifyStatus()
        checkUpdate()
    }

    private fun onLogoutClick() {
        // An anchor in a room cannot log out. This returns before the loading indicator is shown,
        // so nothing needs dismissing.
        if (LiveRoomManager.instance.roomInfo != null && LiveRoomManager.instance.isAnchor) {
            ToastUtils.show(getString(R.string.current_live_cannot_exit))
            return
        }
        LoadingHelper.getInstance().showLoading()

        // A user still in a room first reports leaving to the server and then exits the IM group.
        // Whatever either step returns, logout() still runs, so a failure never blocks logging
        // out.
        if (LiveRoomManager.instance.roomInfo != null) {
            // sumTime is multiplied by 1000 before sending, so 90 becomes 90000.
            LiveApi.getInstance().userQuit(
                LiveRoomManager.instance.roomId,
                LiveStatisticsManager.instance.sumTime * 1000
            ).`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<Any?>() {
                    override fun onSuccess(t: Any?) {
                        ImManager.exitGroup(
                            LiveRoomManager.instance.roomId.toString(),
                            object : ApiCallback {
                                override fun onError(code: Int, msg: String?) {
                                    logout()

                                }

                                override fun onSuccess(data: Any?) {
                                    logout()

                                }
                            })

                    }

                    override fun onError(e: HttpErrorException?) {
                        ToastUtils.show(e.toString())
                        ImManager.exitGroup(
                            LiveRoomManager.instance.roomId.toString(),
                            object : ApiCallback {
                                override fun onError(code: Int, msg: String?) {

                                    logout()

                                }

                                // The stored last room id is reset to 0 only on this path, where
                                // the server quit failed but the IM exit succeeded.
                                override fun onSuccess(data: Any?) {
                                    UserSession.setLastRoomId(0)
                                    logout()
                                }
                            })

                    }
                })
        } else {
            logout()
        }
    }

    private fun loadCertifyStatus() {
        // Visitors skip the request, so the bar keeps its layout text.
        if (!UserSession.isLoggedIn) {
            return
        }
        CertifyRepository.getInstance().requestCertifyResult()
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<CertifyResultBean>() {

                override fun onSuccess(data: CertifyResultBean) {
                    certifyResult = data
                    // These codes match the routing in onClick, so the label and the opened screen
                    // agree.
                    val resId = when (data.auditStatus) {
                        1 -> R.string.audit_certification
                        2 -> R.string.already_certification
                        3 -> R.string.certification_failure
                        else -> R.string.not_certification
                    }
                    findViewById<BarView>(ViewIds.certifyBar)
                        .rightText = this@SetActivity.getString(resId)

                }

                override fun onError(e: HttpErrorException) {
                    // Only an error with code 0 sets the not-certified label. Other errors leave
                    // the previous label and certifyResult unchanged.
                    if (e.code == 0) {
                        findViewById<BarView>(ViewIds.certifyBar)
                            .rightText = this@SetActivity.getString(R.string.not_certification)
                    }
                }
            })
    }

    private fun checkUpdate() {
        // When updateInfo is null, run is skipped and no check happens.
        MainApi.getInstance().updateInfo?.run {
            `as`(RxLifecycleUtils.autoDisposeFor(this@SetActivity))
                ?.subscribe(object : ResultObserver<Update>() {
                    override fun onError(e: HttpErrorException?) {
                    }

                    override fun onSuccess(t: Update?) {
                        if (t == null) {
                            return
                        }
                        // The badge appears only when the server's versionNum is above 1000020.
                        // For example, 1000021 shows it and 1000020 hides it.
                        if (1000020 < t.versionNum) {
                            findViewById<BGABadgeTextView>(ViewIds.updateBadge).showCirclePointBadge()

                        } else {
                            findViewById<BGABadgeTextView>(ViewIds.updateBadge).hiddenBadge()
                        }

                        // a hot update targets everyone when hotUserId is empty, else only that user
                        if (t.hotVersionNum > 0) {
                            // With hotVersionNum 3 and an empty hotUserId, the update applies to
                            // every user. With hotUserId "42", it applies only when the session
                            // userId is 42.
                            if ("" == t.hotUserId || t.hotUserId == UserSession.userId.toString()) {
                                if (updateDialog == null) {
                                    updateDialog = UpdateChecker(this@SetActivity) { }
                                }
                                updateDialog?.applyHotUpdate()
                            }
                        }

                        // The forced path needs both a versionNum above 1000020 and forciblyUpdate
                        // equal to 1. A newer version without the flag only shows the badge.
                        if (1000020 < t.versionNum && t.forciblyUpdate == 1) {
                            if (updateDialog == null) {
                                updateDialog = UpdateChecker(this@SetActivity) { }
                            }
                            updateDialog?.handleUpdate(t)
                        }
                    }
                })
        }

    }

    private fun logout() {
        // The logged-out event is posted before the request, so subscribers receive it even if the
        // server call then fails.
        EventBus.getDefault().post(UserLoginBus(false))
        LoginApi.getInstance()
            .logout().`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<VisitorBean>() {
                override fun onSuccess(visitor: VisitorBean) {
                    LoadingHelper.getInstance().dismissLoading()
                    // The old session is cleared first and then refilled with the visitor's
                    // password, nickname and user id from the response, before the IM visitor
                    // login.
                    UserSession.clearUserData()
                    UserSession.imPassword = visitor.imPassword
                    UserSession.setNickname(getString(R.string.visitor))
                    UserSession.setUserId(visitor.userId)
                    ImManager.loginAsVisitor(null)
                    // Closes this screen, opens MainActivity at index 0, then posts a plain true
                    // event on the bus.
                    this@SetActivity.finish()
                    MainActivity.startWithIndex(this@SetActivity, 0)
                    EventBus.getDefault().post(true)
                }

                // On failure the session data is left untouched, although UserLoginBus(false) has
                // already been posted.
                override fun onError(throwable: HttpErrorException?) {
                    LoadingHelper.getInstance().dismissLoading()
                    ToastUtils.show(throwable?.message)
                }
            })
    }

    /**
     * Called from a background thread. Only the vLive folder under the storage root is deleted,
     * and the view update is posted to the bar so it runs on the main thread.
     */
    private fun clearCacheDir(activity: SetActivity) {
        FileUtils.deleteRecursively(File(FileUtils.getStorageRootPath() + "/vLive"))
        activity.findViewById<BarView>(ViewIds.clearCacheBar).post {
            activity.findViewById<BarView>(ViewIds.clearCacheBar).rightText = ""
            LoadingHelper.getInstance().dismissLoading()
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, since everything it shows is loaded in initViews and
         * onResume.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetActivity::class.java)
            context.startActivity(intent)
        }
    }
}
