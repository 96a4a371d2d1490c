/*
 * Handles account, IP and device bans reported by the server by logging the user out and telling
 * them. Every ban handler first calls logout2. logout2 asks the server to log out, then clears the
 * local session whether that call succeeds or fails. Account and IP bans then show a
 * non-cancelable tips dialog whose confirm button closes all activities and ends the process.
 * Device bans only show a toast, at most once per second. isBannedError lets callers decide from
 * an HTTP error code whether to route to these handlers, and the class is reached through one
 * lazily created instance.
 */
package com.live.voice_room.bussness.risk

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.login.data.api.LoginApi
import com.live.voice_room.main.view.activity.MainActivity
import kotlin.system.exitProcess

/**
 * 封禁管理器
 */
class BannedManager private constructor() {

    // 上次提示设备封禁的时间
    private var lastShowTime: Long = 0

    /**
     * 退出登录：调用服务器接口，结束后清除数据
     * UserSession.clearUserData()：直接清理session本地数据
     */
    private fun logout2() {
        // Local data is cleared in both the success and the error callback, so a failed network
        // logout still leaves the user signed out.
        LoginApi.getInstance().logout()
            .compose(RxLifecycleUtils.observableSchedulers())
            .subscribe({
                UserSession.clearUserData()
            }, {
                it.printStackTrace()
                UserSession.clearUserData()
            })
    }

    /**
     * 封禁处理
     */
    fun showAccountBanned() {
        logout2()
        var activity: AppCompatActivity? = null
        val activityStack = ActivityStack.getManager()
        //当前是否在直播间
        if (activityStack.hasActivity(LiveNewActivity::class.java)) {
            //在直播间时优先使用主页
            val mainActivity = activityStack.findActivity(MainActivity::class.java)
            // The dialog needs an AppCompatActivity for its fragment manager; if the chosen
            // activity is not one, the method returns after logout with no dialog shown.
            activity = (mainActivity ?: activityStack.topActivity) as? AppCompatActivity ?: return
        } else {
            activity = (activityStack.topActivity) as? AppCompatActivity ?: return
        }
        TipsDialog.Builder().setContent(activity.getString(R.string.str_account_banned))
            .setConfirmText(activity.getString(R.string.str_i_know))
            .setCancelable(false)
            .setFragmentManager(activity.supportFragmentManager)
            .show {
                exitApp()
            }
    }

    /**
     * IP封禁处理
     */
    fun showIpBanned() {
        logout2()
        var activity: AppCompatActivity? = null
        val activityStack = ActivityStack.getManager()
        //当前是否在直播间
        if (activityStack.hasActivity(LiveNewActivity::class.java)) {
            //在直播间时优先使用主页
            val mainActivity = activityStack.findActivity(MainActivity::class.java)
            activity = (mainActivity ?: activityStack.topActivity) as? AppCompatActivity ?: return
        } else {
            activity = (activityStack.topActivity) as? AppCompatActivity ?: return
        }
        TipsDialog.Builder().setContent(activity.getString(R.string.str_ip_banned))
            .setConfirmText(activity.getString(R.string.known))
            .setCancelable(false)
            .setFragmentManager(activity.supportFragmentManager)
            .show {
                exitApp()
            }
    }

    /**
     * 设备封禁处理
     */
    fun showDeviceBanned() {
        //一秒内只提示一次
        if (System.currentTimeMillis() - lastShowTime < 1000) {
            return
        }
        // With a previous show at 5000 ms, a call at 5600 ms returns early, while one at 6100 ms
        // passes and resets the stamp; the initial value 0 lets the first call through.
        lastShowTime = System.currentTimeMillis()
        logout2()
        ToastUtils.showRes(R.string.str_device_banned)
    }

    //判断是否被封禁
    fun isBannedError(e: HttpErrorException?): Boolean {
        // A null exception gives a null code and falls to false.
        return when (e?.code) {
            530, 540, 541 -> true
            else -> false
        }
    }

    /**
     * 退出App
     */
    private fun exitApp() {
        // The exit is posted to the calling thread's looper, which must exist for the non-null
        // assertion. It runs 600 ms later, after finishAllActivities below has already closed the
        // screens.
        Handler(Looper.myLooper()!!).postDelayed({
            exitProcess(0)
        }, 600)
        ActivityStack.getManager().finishAllActivities()
    }

    companion object {
        private val mInstance by lazy { BannedManager() }
        fun getInstance(): BannedManager {
            return mInstance
        }
    }
}
