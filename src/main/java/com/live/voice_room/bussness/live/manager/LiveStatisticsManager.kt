/*
 * Runs the viewer-side timers for a live room on one shared instance. A per-second watch counter
 * reports the accumulated seconds to the server every 300 ticks. A free-gift countdown asks the
 * server to add gifts when it ends. A logged-out viewing timer sends the user to login. Each timer
 * lives in its own Disposable field and is disposed before it is restarted, and gift and visitor
 * progress is saved in UserSession so a restarted countdown resumes from the saved seconds. Gift
 * state changes are broadcast by posting the FreeGiftInfoVo on the default EventBus.
 */
package com.live.voice_room.bussness.live.manager

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.EventBusVo
import com.live.voice_room.bussness.live.data.bean.FreeGiftInfoVo
import app.network.http.ResultObserver
import app.device.Logger
import app.lifecycle.RxLifecycleUtils
import app.user.session.UserSession
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * desc:统计业务处理（异步每隔一段时间统计观看时长；免费礼物）
 */
@Keep
class LiveStatisticsManager private constructor() {
    /**
     * 异步调度时间 ：5分钟
     */
    private val asyncPollingTime = 300

    /**
     * 游客模式弹出登录的时间：1分钟
     */
    val visitorTime = 60L

    /**
     * The watch-time ticker that increments sumTime; it is disposed by pause, stop, restart and by
     * asyncSwitchTime when the room conditions no longer hold.
     */
    private var switchTimeDisposable: Disposable? = null
    private var delayTimeDisposable: Disposable? = null
    private var freeGiftDisposable: Disposable? = null
    private var lookTimeDisposable: Disposable? = null

    /**
     * 用户观看直播时长 秒
     */
    var sumTime: Long = 0L

    /**
     * The room whose seconds sumTime is counting; onStopWatchTime sets it back to 0, so the next
     * startValidWatch always starts the count at zero.
     */
    private var lastRoomId: Long = 0L

    var mFreeGiftInfoVo: FreeGiftInfoVo? = null

    private fun disposeFreeGiftTime() {
        if (freeGiftDisposable != null && freeGiftDisposable!!.isDisposed.not()) {
            freeGiftDisposable!!.dispose()
        }
    }

    /**
     * 异步校验观看时长
     */
    fun asyncSwitchTime() {
        // Outside a room, as anchor, or when logged out, nothing is reported and the ticker is
        // stopped as well.
        if (!LiveRoomManager.getInstance().isLiveRoom || LiveRoomManager.getInstance().isAnchor
            || !UserSession.isLoggedIn
        ) {
            switchTimeDisposable?.dispose()
            return
        }
        // sumTime is in seconds and the API takes milliseconds, e.g. 300 s is sent as 300000;
        // ValidDurationCallback ignores the reply.
        LiveApi.getInstance().validDuration(LiveRoomManager.getInstance().roomId, sumTime * 1000)
            ?.subscribe(ValidDurationCallback())
    }

    /**
     * Unlike onStopWatchTime, this keeps sumTime, so restarting in the same room continues the
     * count.
     */
    fun onPauseWatchTime() {
        switchTimeDisposable?.dispose()
    }


    fun onStopWatchTime() {
        sumTime = 0
        lastRoomId = 0
        switchTimeDisposable?.dispose()
        stopLookTime()
    }

    fun startValidWatch(lastRoomId: Long) {
        switchTimeDisposable?.dispose()
        // Re-entering the same room keeps the seconds already counted; a different room restarts
        // at zero.
        if (lastRoomId != this.lastRoomId) {
            this.lastRoomId = lastRoomId
            sumTime = 0
        }
        // The visitor timer is started here unconditionally and applies its own room and login
        // checks.
        startLookTime()
        if (LiveRoomManager.getInstance().isLiveRoom && LiveRoomManager.getInstance().isAnchor.not()
            && UserSession.isLoggedIn
        ) {
            switchTimeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe {
                    sumTime++
                    if (sumTime % asyncPollingTime == 0L)
                        asyncSwitchTime()
                }
        }
    }


    /**
     * 查询免费礼物信息
     */
    fun getFreeGiftInfo() {
        if (LiveRoomManager.getInstance().isAnchor || UserSession.isLoggedIn.not()) {
            return
        }
        LiveApi.getInstance().getFreeGiftInfo()
            .subscribe(object : ResultObserver<FreeGiftInfoVo?>() {
                override fun onError(e: HttpErrorException) {}
                override fun onSuccess(vo: FreeGiftInfoVo?) {
                    mFreeGiftInfoVo = vo
                    // Called with isNewStart = false, so any running countdown is replaced and
                    // resumes from the saved progress.
                    startGetFreeGiftCountDown()
                }
            })
    }

    private fun addFreeGift() {
        // The saved count of failed attempts plus this one is sent, e.g. two earlier failures give
        // 3.
        val addNum = UserSession.freeGiftAddFailNum + 1
        LiveApi.getInstance().addFreeGiftNum(addNum)
            .subscribe(object : ResultObserver<Any?>() {
                override fun onError(e: HttpErrorException) {
                    UserSession.setFreeGiftCountDownTime(0)
                    if (mFreeGiftInfoVo != null) {
                        // For example, with userFreeGiftNum 2, maxNum 5 and addNum 1, the sum is 3
                        // < 5, so the failure count is saved and a fresh countdown starts. Once
                        // the sum reaches maxNum, the failures are cleared and no countdown
                        // follows.
                        if (addNum + mFreeGiftInfoVo!!.userFreeGiftNum < mFreeGiftInfoVo!!.maxNum) {
                            UserSession.setFreeGiftAddFailNum(addNum)
                            startGetFreeGiftCountDown()
                        } else {
                            UserSession.setFreeGiftAddFailNum(0)
                        }
                    }

                }

                override fun onSuccess(t: Any?) {
                    UserSession.setFreeGiftCountDownTime(0)
                    UserSession.setFreeGiftAddFailNum(0)
                    // Both counters are cleared before this check, so even an empty reply resets
                    // them.
                    if (t == null || mFreeGiftInfoVo == null) return
                    // Any parse or read failure below is swallowed, and then no event is posted.
                    try {
                        val obj = JSON.parseObject(t.toString())
                        val userFreeGiftNum = obj.getInteger("userFreeGiftNum")
                        mFreeGiftInfoVo?.userFreeGiftNum = userFreeGiftNum

                        // The countdown restarts only for counts 1 to maxNum-1, e.g. 1 and 2 when
                        // maxNum is 3. Otherwise canGet = 0 makes isCanGetFreeGift false.
                        if (userFreeGiftNum in 1 until mFreeGiftInfoVo!!.maxNum) {
                            startGetFreeGiftCountDown()
                        } else {
                            mFreeGiftInfoVo?.canGet = 0
                        }
                        EventBus.getDefault().post(mFreeGiftInfoVo)
                    } catch (ignore: Throwable) {
                    }
                }
            })
    }

    /**
     * 是否可以领取免费礼物
     */
    fun isCanGetFreeGift(): Boolean {
        // Requires both status and canGet to equal 1; a null object or field gives false.
        return if (mFreeGiftInfoVo != null && mFreeGiftInfoVo!!.status != null && mFreeGiftInfoVo!!.status == 1
            && mFreeGiftInfoVo!!.canGet != null && mFreeGiftInfoVo!!.canGet == 1
        ) {
            true
        } else {
            false
        }
    }


    /**
     * 定时下发礼物任务
     */
    fun startGetFreeGiftCountDown(isNewStart: Boolean = false) {
        if (LiveRoomManager.getInstance().isAnchor || !UserSession.isLoggedIn) {
            return
        }

        // A new start never interrupts a running countdown; it only clears saved progress when
        // none is running.
        if (isNewStart && freeGiftDisposable != null && !freeGiftDisposable!!.isDisposed) {
            return
        }
        if (isNewStart) {
            UserSession.setFreeGiftCountDownTime(0)
        }
        disposeFreeGiftTime()
        if (isCanGetFreeGift().not()) return

        // duration arrives in milliseconds and is converted to seconds, e.g. 600000 becomes 600; a
        // null duration gives 0.
        val duration = (mFreeGiftInfoVo?.duration ?: 0L) / 1000
        val localTime = UserSession.freeGiftCountDownTime
        val lastTime = duration - localTime
        mFreeGiftInfoVo?.oldLocalTime = localTime

        // Saved progress already equals the full duration, so the grant is requested at once;
        // lastTime is then 0 and the method returns below.
        if (localTime > 0 && localTime == duration) {
            addFreeGift()
        }
        if (lastTime <= 0) return
        // take(lastTime) emits only the remaining seconds. For example, duration 600 with 200
        // saved gives 400 ticks, saving 201 to 600, and completion calls addFreeGift.
        freeGiftDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .take(lastTime)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .doOnComplete {
                addFreeGift()
            }
            .subscribe {
                val temp = localTime + it + 1
                //保存刷新本地时间
                UserSession.setFreeGiftCountDownTime(temp)
                mFreeGiftInfoVo?.oldLocalTime = temp
                EventBus.getDefault().post(mFreeGiftInfoVo)
            }

    }

    /**
     * Only logged-out users get the grace timer; an existing one is disposed first.
     */
    private fun startDelayTime() {
        if (UserSession.isLoggedIn) {
            return
        }
        stopDelayTime()
        delayTimeDisposable = Flowable.timer(visitorTime, TimeUnit.SECONDS)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .subscribe {
                // Logging in during the wait cancels the exit event.
                if (UserSession.isLoggedIn) return@subscribe
                Logger.log("-----游客模式规定时间内没有登录成功，退出房间")
                EventBus.getDefault().post(EventBusVo().apply {
                    type = EventBusVo.LIVE_DELAY_TIME
                })
            }
    }


    /**
     * Nulling the field after dispose lets the next start see no running timer.
     */
    fun stopDelayTime() {
        if (delayTimeDisposable != null && !delayTimeDisposable!!.isDisposed) {
            delayTimeDisposable!!.dispose()
        }
        delayTimeDisposable = null
    }

    /**
     * 游客模式累计观看计时
     */
    private fun startLookTime() {
        if (!LiveRoomManager.getInstance().isLiveRoom || LiveRoomManager.getInstance().isAnchor) {
            return
        }
        if (UserSession.isLoggedIn) return
        // Saved visitor seconds are shared across rooms, so time already watched counts toward the
        // 60-second limit.
        val lookTime = UserSession.lookOneMinuteTime
        // The limit is already used up, so login is requested without starting a timer.
        if (lookTime >= visitorTime) {
            UserSession.jumpToLogin()
            return
        }
        stopLookTime()
        // For example, 45 saved seconds gives 15 ticks that save 46 to 60.
        lookTimeDisposable =
            Flowable.interval(1, TimeUnit.SECONDS)
                .take(visitorTime - lookTime)
                .compose(RxLifecycleUtils.flowableSchedulers())
                .doOnComplete {
                    UserSession.jumpToLogin()
                    // After the login prompt, a further 60 s grace period starts; if the user is
                    // still logged out, the LIVE_DELAY_TIME event follows.
                    startDelayTime()
                }
                .subscribe {
                    val temp = lookTime + it + 1
                    UserSession.setLookOneMinuteTime(temp)
                    Logger.log("-----游客模式观看计时：$temp")
                }
    }

    fun stopLookTime() {
        if (lookTimeDisposable != null && !lookTimeDisposable!!.isDisposed) {
            lookTimeDisposable!!.dispose()
        }
        lookTimeDisposable = null
    }


    /**
     * The holder creates the instance the first time it is accessed.
     */
    object SingletonHolder {
        val instance: LiveStatisticsManager = LiveStatisticsManager()
    }

    /**
     * Clears the gift state and the grace timer only; the watch and visitor timers are stopped by
     * onStopWatchTime.
     */
    fun release() {
        disposeFreeGiftTime()
        freeGiftDisposable = null
        mFreeGiftInfoVo = null
        stopDelayTime()
    }

    companion object {
        /**
         * Renaming the property getter avoids a JVM signature clash with getInstance().
         */
        @get:JvmName("instanceValue")
        val instance: LiveStatisticsManager get() = getInstance()

        @JvmStatic
        fun getInstance(): LiveStatisticsManager {
            return SingletonHolder.instance
        }
    }

}
