/*
 * Enforces a daily usage limit and a night time window for juvenile mode through a lazily created
 * singleton. Usage is persisted in UserSession as JSON: a date plus per-user entries holding
 * accumulated play time and whether today's tip was shown, and the record is cleared whenever its
 * date is not today. When the limit or the night window is hit, JuvenileModeActivity is launched,
 * the in-memory isLimited flags are set and a one-shot timer posts a JuvenileModeEvent after
 * limitSeconds. While limited, later accumulatePlayTime calls keep the limit page open and lift
 * the limit when the night window ends or the day changes; resetLimitState clears the flags and
 * cancels the timer.
 */
package com.live.voice_room.bussness.juvenile

import app.activity.ActivityStack
import app.device.DateUtil
import app.device.Logger
import app.lifecycle.RxLifecycleUtils
import app.user.session.UserSession
import com.live.voice_room.bussness.juvenile.activity.JuvenileModeActivity
import com.live.voice_room.bussness.juvenile.activity.JuvenileModePassActivity
import com.live.voice_room.bussness.juvenile.activity.VerifyCodeActivity
import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeEvent
import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeManageBean
import com.live.voice_room.bussness.juvenile.dialog.JuvenileModeTipsDialog
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class JuvenileModeManage {

    // 记录开启青少年模式到达限制时间，是否已经限制了
    var isLimited = false

    // 记录当前是否是夜间限制的
    var isNightLimited = false

    // 开始限制后的一次性倒计时
    var timerDisposable: Disposable? = null

    // 开始限制后，等待多久发送青少年模式事件，单位秒
    val limitSeconds = 60L


    companion object {
        /**
         * Created on first access through getInstance; every caller shares the same flags and
         * timer.
         */
        val mInstance: JuvenileModeManage by lazy { JuvenileModeManage() }

        fun getInstance(): JuvenileModeManage {
            return mInstance
        }

    }


    /**
     * 青少年模式未开启时，每天给当前用户显示一次提示弹窗
     */
    fun checkAndShowTips() {
        if (!UserSession.isLoggedIn) return
        // 已开启青少年模式就不提示了
        if (UserSession.isJuvenileModeOpen == true) return
        // 未设置使用时长就不判断了
        if (UserSession.juvenileModeDuration == 0L) return
        val json = UserSession.juvenileModeManageBean
        // With nothing stored, a new record dated now is built holding only the current user.
        val juvenileModeManageBean: JuvenileModeManageBean = if (json.isNullOrEmpty()) {
            JuvenileModeManageBean(
                System.currentTimeMillis(),
                mutableListOf(JuvenileModeManageBean.JuvenileUserInfo(UserSession.userId))
            )
        } else {
            JSON.parseObject(json, JuvenileModeManageBean::class.java)
        }
        // Once the stored record is cleared, the recursive call reads an empty string and builds a
        // record dated now, so it recurses at most once.
        if (!DateUtil.isSameDay(juvenileModeManageBean.date, System.currentTimeMillis())) {
            // 清除昨天使用时长的记录
            UserSession.setJuvenileModeManageBean("")
            // 重新排查，不是同一天就更换成今天时间
            checkAndShowTips()
        } else {
            // If the user has an entry that isn't marked shown, the dialog appears and the entry
            // is marked; with no entry, the dialog appears and a new entry marked shown is added.
            // The whole record is then saved again below.
            var flag = false
            juvenileModeManageBean.userInfo.forEach {
                if (it.userId == UserSession.userId) {
                    flag = true
                    if (!it.isShow) {
                        it.isShow = true
                        val activity = ActivityStack.getInstance().topActivity
                        JuvenileModeTipsDialog.show(activity!!)
                    }
                }
            }
            if (!flag) {
                val activity = ActivityStack.getInstance().topActivity
                JuvenileModeTipsDialog.show(activity!!)
                juvenileModeManageBean.userInfo.add(
                    JuvenileModeManageBean.JuvenileUserInfo(
                        UserSession.userId,
                        true
                    )
                )
            }
            val json = JSON.toJSONString(juvenileModeManageBean)
            UserSession.setJuvenileModeManageBean(json)
        }
    }

    /**
     * 青少年模式下累计当前用户的使用时长，并判断时长限制和夜间限制
     */
    fun accumulatePlayTime(
        accumulate: Boolean = true   // 要不要累计时长
    ) {
        // Each accumulating call adds 60000 ms to the current user's play time for today. Play
        // time is compared directly against juvenileModeDuration; for example, with 3600000 the
        // limit is reached on the 60th accumulating call of one day.
        if (!UserSession.isLoggedIn) return
        if (UserSession.juvenileModeDuration == 0L) return
        if (UserSession.isJuvenileModeOpen != true) return
        val json = UserSession.juvenileModeManageBean
        val juvenileModeManageBean: JuvenileModeManageBean = if (json.isNullOrEmpty()) {
            JuvenileModeManageBean(
                System.currentTimeMillis(),
                mutableListOf(JuvenileModeManageBean.JuvenileUserInfo(UserSession.userId))
            )
        } else {
            JSON.parseObject(json, JuvenileModeManageBean::class.java)
        }
        // While limited, nothing is accumulated or saved; this branch only keeps the limit page
        // open or lifts the limit, then returns.
        if (isLimited) {
            // 已经限制了，确保限制界面打开
            showLimitPage()
            if (isNightLimited) {
                // 如果是夜间限制了
                if (!isNightRestricted()) {
                    // 走到这里说明已不在夜间时段，退出限制界面
                    exitLimitPage()
                }
            } else {
                // 普通限制
                if (!DateUtil.isSameDay(
                        juvenileModeManageBean.date,
                        System.currentTimeMillis()
                    )
                ) {
                    // 走到这里说明不是一天，清除使用时长的记录，然后退出限制界面
                    UserSession.setJuvenileModeManageBean("")
                    // The limit page is closed only if it is the top activity; the flags are
                    // reset either way so the limit is lifted for the new day.
                    exitLimitPage()
                    resetLimitState()
                }
            }
            return
        }


        // 排查夜间限制，需要在如果时长限制之前
        if (isNightRestricted()) return


        // 判断是不是一天
        if (!DateUtil.isSameDay(juvenileModeManageBean.date, System.currentTimeMillis())) {
            // 清除昨天使用时长的记录
            UserSession.setJuvenileModeManageBean("")
            // 重新排查，不是同一天就更换成今天时间
            accumulatePlayTime(accumulate)
        } else {
            var flag = false
            juvenileModeManageBean.userInfo.forEach {
                if (it.userId == UserSession.userId) {
                    flag = true
                    if (accumulate) {
                        it.playTime += 60000
                    }
                    Logger.log("当前累计使用时长(s)：" + (it.playTime / 1000))
                    // 设置了使用时长才去判断
                    if (UserSession.juvenileModeDuration > 0 && it.playTime >= UserSession.juvenileModeDuration && !isLimited) {
                        // 打开限制界面，并开启一次性倒计时
                        Logger.log("已达使用时长，开始限制用")
                        // Setting isLimited routes every later call into the limited branch above
                        // until the limit is reset.
                        val activity = ActivityStack.getInstance().topActivity
                        JuvenileModeActivity.launch(activity!!, false)
                        isLimited = true
                        startTimer()
                    }
                }

            }
            // A user missing from today's record gets a new entry, but this call's minute is not
            // added to it.
            if (!flag) {
                juvenileModeManageBean.userInfo.add(JuvenileModeManageBean.JuvenileUserInfo(UserSession.userId))
            }
            // The record is saved even when accumulate is false, so a call can still persist a
            // newly added user entry.
            val json = JSON.toJSONString(juvenileModeManageBean)
            UserSession.setJuvenileModeManageBean(json)
        }
    }

    /**
     * 判断是否处于夜间限制时段，是则打开限制界面
     */
    fun isNightRestricted(): Boolean {
        if (UserSession.isJuvenileModeOpen == true && UserSession.juvenileModeNightTime
                .isNotEmpty() && UserSession.juvenileModeNightTime.contains("-")
        ) {
            // The night window is stored as "start-end" in whole hours of the day; a part that
            // isn't an integer makes toInt throw.
            val numbers = UserSession.juvenileModeNightTime.split("-")

            if (numbers.size > 1) {
                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val start = numbers[0].toInt()
                val end = numbers[1].toInt()
                // A window such as "8-12" covers hours 8 to 11. When start is greater than end it
                // wraps past midnight: "22-7" covers hours 22 and 23 and 0 to 6, but not hour 7.
                // When start equals end, every hour matches.
                if (if (start < end) hour >= start && hour < end else hour >= start || hour < end) {
                    // The limit page is launched and the timer started only on the first hit; true
                    // is returned for every hour inside the window.
                    if (!isLimited) {
                        Logger.log("夜间时间，开始限制  " + hour + "    " + numbers[0] + "     " + numbers[1])
                        val activity = ActivityStack.getInstance().topActivity
                        JuvenileModeActivity.launch(activity!!, false)
                        isNightLimited = true
                        isLimited = true
                        startTimer()
                    }
                    return true
                }
            }
        }
        return false
    }


    /**
     * 退出限制界面
     */
    fun exitLimitPage() {
        // The flags are reset only when the limit page is the top activity; otherwise the limit
        // stays in force.
        val activity = ActivityStack.getInstance().topActivity
        // 如果是限制界面，就退出
        if (activity is JuvenileModeActivity) {
            activity.finish()
            // 重置限制标记
            resetLimitState()
            Logger.log("退出限制界面")
        }
        // 不在限制界面直接结束

    }

    /**
     * 重置限制状态，并取消倒计时
     */
    fun resetLimitState() {
        // dispose cancels the pending event if the timer has not fired yet; with no timer, the
        // safe call does nothing.
        UserSession.setJuvenileModeRestricted(false)
        isLimited = false
        isNightLimited = false
        timerDisposable?.dispose()
    }

    /**
     * The limit page is not launched over itself or over the password and verification pages.
     */
    fun showLimitPage() {
        Logger.log("已显示限制界面")
        val activity = ActivityStack.getInstance().topActivity
        // 排除不限制界面
        if (activity !is JuvenileModeActivity && activity !is JuvenileModePassActivity && activity !is VerifyCodeActivity) {
            Logger.log("限制界面未打开，进行打开")
            val activity = ActivityStack.getInstance().topActivity
            JuvenileModeActivity.launch(activity!!, false)
        }
    }

    /**
     * Zeroes the current user's play time in the stored record without touching its date or the
     * limit flags; does nothing when no record is stored.
     */
    fun resetPlayTime() {
        val json = UserSession.juvenileModeManageBean
        if (!json.isNullOrEmpty()) {
            val juvenileModeManageBean = JSON.parseObject(json, JuvenileModeManageBean::class.java)
            juvenileModeManageBean.userInfo.forEach {
                if (it.userId == UserSession.userId) {
                    it.playTime = 0L
                }
            }
            val json = JSON.toJSONString(juvenileModeManageBean)
            UserSession.setJuvenileModeManageBean(json)
        }

    }


    fun startTimer() {
        // Emits once after limitSeconds (60 s) and then posts the event with true. The
        // RxLifecycleUtils transformer is applied to this observable before subscribing, and any
        // earlier disposable is replaced without being disposed.
        timerDisposable = Observable.timer(limitSeconds, TimeUnit.SECONDS)
            .compose(RxLifecycleUtils.observableSchedulers())
            .subscribe {
                EventBus.getDefault().post(JuvenileModeEvent(true))
            }
    }

}
