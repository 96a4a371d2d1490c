/*
 * Keeps the signed-in user's state in memory as an optional UserInfo and, mostly, as PrefsStore
 * keys. saveUserInfo writes a server UserInfo into those keys, clearUserData resets them and logs
 * out of IM, and buildUserInfoFromPrefs reads them back into a new UserInfo. Almost every getter
 * reads PrefsStore on each call, so it sees the latest write. Several keys end with userId, so
 * which stored flag a call reads or writes depends on the id stored at that moment. isLoggedIn
 * combines userId, token and the login-process flag, and the login guards at the end are built on
 * it.
 */
package app.user.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.activity.ActivityStack
import app.config.AppContext
import app.chat.userid.ImManager
import app.device.Logger
import app.device.PrefsStore
import app.link.LinkRouter
import app.network.chat.ApiCallback
import com.live.voice_room.bussness.live.data.bean.EventBusVo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.login.activity.LoginMainActivity
import com.live.voice_room.bussness.login.dialog.ToLoginDialog
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * 用户会话：管理登录状态、内存中的 [UserInfo] 缓存以及用户相关的本地偏好设置。
 */
object UserSession {
    /**
     * 当前登录用户的信息（可为空，表示尚未登录或数据未加载）。
     */
    var currentUser: UserInfo? = null
        /**
         * Only this object assigns it: saveUserInfo sets it and clearUserData sets it back to
         * null.
         */
        private set

    /**
     * 退出腾讯云 IM 的结果回调，仅记录日志。
     */
    class ImLogoutCallback : ApiCallback {
        /**
         * Passed to ImManager.logout by clearUserData; success only logs.
         */
        override fun onSuccess(data: Any?) {
            Logger.log("", "退出腾讯云IM成功")
        }

        /**
         * A failed IM logout is only logged, with its code and message.
         */
        override fun onError(code: Int, msg: String) {
            Logger.log("", "退出腾讯云IM失败:($code, $msg)")
        }
    }

    /**
     * 保存当前用户的钻石余额。
     * 为空或为负时忽略；同时更新当前直播间信息中的余额。
     */
    fun setDiamondBalance(balance: Long?) {
        // A null or negative balance changes nothing; for example -1 leaves both the room info and
        // the stored value as they were, while 0 is stored.
        if (balance == null || balance < 0) return

        // The live room info is updated only when a room is loaded, and it keeps the balance as a
        // string.
        if (LiveRoomManager.instance.roomInfo != null) {
            LiveRoomManager.instance.roomInfo?.diamondAalance = balance.toString()
        }

        // The stored value is what diamondBalance and diamondBalanceText read.
        PrefsStore.getInstance().putLong("diamondBalance", balance)
    }

    /**
     * Reads 0 when nothing was ever stored or after clearUserData.
     */
    val diamondBalance: Long
        get() = PrefsStore.getInstance().getLong("diamondBalance", 0L)

    /**
     * 清除当前用户的本地数据并退出 IM。
     */
    fun clearUserData() {
        // 重置神秘人状态。
        setOpenMysteryManStatus(false)

        // 清理别名。
        LinkRouter.instance.clearAlias()

        // 清除内存中缓存的 UserInfo。
        currentUser = null

        // 清除登录态、用户资料、等级等本地数据。
        PrefsStore.getInstance().putString("token", "")
        // The id key is reset only after the per-user mystery-man flag above, whose key is built
        // from the userId still stored at that point.
        PrefsStore.getInstance().putLong("", 0L)
        PrefsStore.getInstance().putLong("numNewId", 0L)
        PrefsStore.getInstance().putString("nickname", "")
        PrefsStore.getInstance().putString("headimgUrl", "")
        PrefsStore.getInstance().putLong("diamondBalance", 0L)
        PrefsStore.getInstance().putInt("attentionTotal", 0)
        PrefsStore.getInstance().putInt("fanTotal", 0)
        PrefsStore.getInstance().putString("phone_number", "")
        PrefsStore.getInstance().putString("im_password", "")
        // Platform and wealth values reset to 1 and charm values to 0, the same defaults
        // buildUserInfoFromPrefs uses when it reads these keys.
        PrefsStore.getInstance().putInt("platformLevel", 1)
        PrefsStore.getInstance().putInt("wealthNum", 1)
        PrefsStore.getInstance().putInt("wealthLevel", 1)
        PrefsStore.getInstance().putInt("charmNum", 0)
        PrefsStore.getInstance().putInt("charmLevel", 0)
        // 0 is also the default that getExistPass returns for a missing key.
        setExistPass(0)
        // 86 is also the default of the isoNum getter.
        PrefsStore.getInstance().putInt("isoNum", 86)
        PrefsStore.getInstance().putInt("nobleType", 0)
        PrefsStore.getInstance().putInt("cardStatus", 0)
        PrefsStore.getInstance().putInt("headimgStatus", 0)
        PrefsStore.getInstance().putInt("medalStatus", 0)
        PrefsStore.getInstance().putInt("approachStatus", 0)
        PrefsStore.getInstance().putInt("vipStatus", 0)
        PrefsStore.getInstance().putInt("bubbleStatus", 0)
        PrefsStore.getInstance().putString("anim_url", "")
        PrefsStore.getInstance().putInt("userVerifiedStatus", 0)
        PrefsStore.getInstance().putString("icon", "")
        PrefsStore.getInstance().putInt("type", 0)
        PrefsStore.getInstance().putLong("expiredTime", 0L)
        PrefsStore.getInstance().putString("imgUrl", "")
        PrefsStore.getInstance().putString("helperMessage", "")
        PrefsStore.getInstance().putString("officialMessage", "")

        // 重置登录流程标记。
        setRegisterLoginProcessState(false)
        // Stores an empty icon; setRedNameIcon stores the value it is given when it is not null.
        setRedNameIcon("")

        // 退出腾讯云 IM。
        ImManager.logout(ImLogoutCallback())

        // The only call to setOtherType here; the key has no getter in this object.
        setOtherType(0)

        // 重置青少年模式相关状态。
        setExistJuvenileModePass(false)
        // The juvenile-mode restriction flag is not reset here, so it survives a logout.
        setJuvenileModeOpen(false)
        // -1 is also the default that juvenileModeDuration returns.
        setJuvenileModeDuration(-1L)
    }

    /**
     * 保存设备 ID；为空时改存随机 UUID。
     */
    fun setDeviceId(deviceId: String?) {
        // Both null and empty input produce a new random UUID, so each such call replaces any id
        // stored before.
        val data = if (deviceId.isNullOrEmpty()) {
            UUID.randomUUID().toString()
        } else {
            deviceId
        }
        PrefsStore.getInstance().putString("deviceId", data)
    }

    /**
     * 将用户信息缓存在内存中并保存到本地偏好。
     */
    fun saveUserInfo(userInfo: UserInfo) {
        // The memory cache is set before any prefs write.
        currentUser = userInfo

        // 保存 token。
        if (!userInfo.token.isNullOrEmpty()) {
            // An empty or missing token keeps the stored one, so a profile refresh without a token
            // does not sign the user out.
            PrefsStore.getInstance().putString("token", userInfo.token)
        }

        // 保存用户身份信息；是否换了用户要在保存 ID 之前判断。
        val userChanged = userInfo.id != userId
        // userChanged was computed before this write, so it compares the incoming id with the old
        // one; for example, stored 100 and incoming 200 gives true, and from here on userId reads
        // 200.
        PrefsStore.getInstance().putLong("", userInfo.id)
        PrefsStore.getInstance().putLong("numNewId", userInfo.numId)

        PrefsStore.getInstance().putString("nickname", userInfo.nickname)
        PrefsStore.getInstance().putString("headimgUrl", userInfo.headimgUrl)
        PrefsStore.getInstance().putLong("diamondBalance", userInfo.diamondBalance)
        PrefsStore.getInstance().putInt("attentionTotal", userInfo.attentionTotal)
        PrefsStore.getInstance().putInt("fanTotal", userInfo.fanTotal)
        PrefsStore.getInstance().putInt("", userInfo.sex)
        // A phone of 0 or less is stored as -1, which the phone getter turns into an empty string.
        PrefsStore.getInstance().putLong("phone", if (userInfo.phone > 0) userInfo.phone else -1L)
        // Only a non-empty IM password overwrites the stored one.
        if (!userInfo.imPassword.isNullOrEmpty()) {
            PrefsStore.getInstance().putString("im_password", userInfo.imPassword)
        }

        PrefsStore.getInstance().putInt("platformLevel", userInfo.platformLevel)
        PrefsStore.getInstance().putInt("wealthNum", userInfo.wealthNum)
        PrefsStore.getInstance().putInt("wealthLevel", userInfo.wealthLevel)
        PrefsStore.getInstance().putInt("charmNum", userInfo.charmNum)
        PrefsStore.getInstance().putInt("charmLevel", userInfo.charmLevel)

        // 仅当用户变更或本地 existPass 不为 1 时才更新 existPass。
        if (userChanged || getExistPass() != 1) {
            // Stored 1 with the same user keeps 1 even if the payload has 0; a new user, or a
            // stored value other than 1, takes the payload value.
            setExistPass(userInfo.existPass)
        }

        PrefsStore.getInstance().putInt("isoNum", userInfo.isoNum)
        PrefsStore.getInstance().putInt("userVerifiedStatus", userInfo.userVerifiedStatus)

        PrefsStore.getInstance().putInt("nobleType", userInfo.nobleType)
        // With no nobleConfig the six status keys keep their old values, unlike the avatar frame
        // fields below, which are reset.
        if (userInfo.nobleConfig != null) {
            PrefsStore.getInstance().putInt("cardStatus", userInfo.nobleConfig.cardStatus)
            PrefsStore.getInstance().putInt("headimgStatus", userInfo.nobleConfig.headimgStatus)
            PrefsStore.getInstance().putInt("medalStatus", userInfo.nobleConfig.medalStatus)
            PrefsStore.getInstance().putInt("approachStatus", userInfo.nobleConfig.approachStatus)
            PrefsStore.getInstance().putInt("vipStatus", userInfo.nobleConfig.vipStatus)
            PrefsStore.getInstance().putInt("bubbleStatus", userInfo.nobleConfig.bubbleStatus)
        }
        if (userInfo.headimgInfo != null) {
            PrefsStore.getInstance().putString("icon", userInfo.headimgInfo.icon)
            PrefsStore.getInstance().putInt("type", userInfo.headimgInfo.type)
            PrefsStore.getInstance().putLong("expiredTime", userInfo.headimgInfo.expiredTime)
            PrefsStore.getInstance().putString("imgUrl", userInfo.headimgInfo.imgUrl)
        } else {
            // Same empty values that clearUserData writes.
            PrefsStore.getInstance().putString("icon", "")
            PrefsStore.getInstance().putInt("type", 0)
            PrefsStore.getInstance().putLong("expiredTime", 0L)
            PrefsStore.getInstance().putString("imgUrl", "")
        }

        // 更新青少年模式状态。
        val youthModeResp = userInfo.youthModeResp
        // With no youth-mode data, all stored juvenile-mode keys stay as they were.
        if (youthModeResp != null) {
            setExistJuvenileModePass(youthModeResp.password != "")
            setJuvenileModeOpen(youthModeResp.status == 1)

            // Only restriction types 2 and 3 are stored and other types are ignored; if a type
            // repeats, the last one wins. A descValue that is not numeric makes toLong throw for
            // type 3.
            for (restriction in youthModeResp.restrictions) {
                when (restriction.type) {
                    2 -> setJuvenileModeNightTime(restriction.descValue)
                    3 -> setJuvenileModeDuration(restriction.descValue.toLong())
                }
            }
        }

        // setRedNameIcon stores an empty string when the icon is null.
        setRedNameIcon(userInfo.liangTypeIcon)
    }

    /**
     * 保存登录/注册流程状态。
     */
    fun setRegisterLoginProcessState(value: Boolean) {
        // isLoggedIn requires this flag, and it reads true when the key was never written.
        PrefsStore.getInstance().putBoolean("registerLoginProcessState", value)
    }

    /**
     * The same stored balance as text, for example "0" when nothing is stored.
     */
    val diamondBalanceText: String
        get() = PrefsStore.getInstance().getLong("diamondBalance", 0L).toString()

    /**
     * 当前登录用户的 ID。
     */
    @get:JvmStatic
    val userId: Long
        get() = PrefsStore.getInstance().getLong("", 0L)

    /**
     * Changing the id also changes which per-user keys the other methods read and write.
     */
    fun setUserId(id: Long) {
        PrefsStore.getInstance().putLong("", id)
    }

    /**
     * 保存邀请码。
     */
    fun setInviteCode(inviteCode: String) {
        // getInviteCode reads this back with an empty-string default.
        PrefsStore.getInstance().putString("inviteCode", inviteCode)
    }

    val token: String
        get() = PrefsStore.getInstance().getString("token")

    /**
     * 当前用户的实名认证状态。
     */
    val userVerifiedStatus: Int
        get() = PrefsStore.getInstance().getInt("userVerifiedStatus", 0)

    val wealthLevel: Int
        get() = PrefsStore.getInstance().getInt("wealthLevel", 0)

    /**
     * The getter returns only the part before the first comma.
     */
    fun setHeadimgUrl(headimgUrl: String) {
        PrefsStore.getInstance().putString("headimgUrl", headimgUrl)
    }

    /**
     * 保存清屏开关。
     */
    fun setClearScreen(clear: Boolean) {
        // Read by isClearScreen, which defaults to true.
        PrefsStore.getInstance().putBoolean("clearScreen", clear)
    }

    /** The bound number, or "" when there is none (stored as -1). */
    val phone: String
        get() = PrefsStore.getInstance().getLong("phone", -1L).let { if (it > 0) it.toString() else "" }

    /**
     * Stored unchanged; values of 0 or less read back as an empty string.
     */
    fun setPhone(phone: Long) {
        PrefsStore.getInstance().putLong("phone", phone)
    }

    /**
     * 清屏开关，默认 true。
     */
    fun isClearScreen(): Boolean {
        // True until setClearScreen(false) is called.
        return PrefsStore.getInstance().getBoolean("clearScreen", true)
    }

    /**
     * 保存切换直播开关。
     */
    fun setSwitchLive(button: Boolean) {
        // Read by isSwitchLive, which defaults to true.
        PrefsStore.getInstance().putBoolean("switchLive", button)
    }

    /**
     * 切换直播开关，默认 true。
     */
    fun isSwitchLive(): Boolean {
        return PrefsStore.getInstance().getBoolean("switchLive", true)
    }

    /**
     * 读取当前用户的首次启动语音直播引导标记。
     */
    fun consumeFirstStartVoiceLiveGuide(): Boolean {
        // Only reads, and does not change the flag; with userId 42 the key is
        // "isFirstStartVoiceLiveGuide42", and it stays true until
        // setFirstStartVoiceLiveGuide(false) runs for that user.
        return PrefsStore.getInstance().getBoolean("isFirstStartVoiceLiveGuide" + userId, true)
    }

    /**
     * 读取当前用户的首次语音直播引导标记。
     */
    fun consumeFirstVoiceLiveGuide(): Boolean {
        // Only reads, and does not change the flag; it stays true for each user until
        // setFirstVoiceLiveGuide(false) runs under that user's id.
        return PrefsStore.getInstance().getBoolean("isFirstVoiceLiveGuide" + userId, true)
    }

    /**
     * 保存最后的房间 ID。
     */
    fun setLastRoomId(roomId: Long) {
        // Not per user and not reset by clearUserData.
        PrefsStore.getInstance().putLong("lastRoomId", roomId)
    }

    /**
     * 按用户保存免费礼物添加失败次数。
     */
    fun setFreeGiftAddFailNum(count: Int) {
        // The key ends with userId, so each account keeps its own count.
        PrefsStore.getInstance().putInt("freeGiftAddFailNum" + userId, count)
    }

    fun getLastRoomId(): Long {
        return PrefsStore.getInstance().getLong("lastRoomId", 0L)
    }

    /**
     * 0 for a user who has no stored count.
     */
    val freeGiftAddFailNum: Int
        get() = PrefsStore.getInstance().getInt("freeGiftAddFailNum" + userId, 0)

    /**
     * 按用户保存免费礼物倒计时时间。
     */
    fun setFreeGiftCountDownTime(endTimeMillis: Long) {
        // The key ends with userId, as for the failure count.
        PrefsStore.getInstance().putLong("freeGiftCountDownTime" + userId, endTimeMillis)
    }

    /**
     * 当前用户的免费礼物倒计时时间，默认 0。
     */
    val freeGiftCountDownTime: Long
        get() = PrefsStore.getInstance().getLong("freeGiftCountDownTime" + userId, 0L)

    /**
     * clearUserData sets it to an empty string; saveUserInfo writes it only when the payload has a
     * non-empty password.
     */
    var imPassword: String
        get() = PrefsStore.getInstance().getString("im_password")
        set(password) {
            PrefsStore.getInstance().putString("im_password", password)
        }

    /**
     * 判断当前用户是否已登录：
     * 用户 ID 大于 0、token 非空且登录流程状态为 true。
     */
    val isLoggedIn: Boolean
        get() = userId > 0L && TextUtils.isEmpty(token).not() && isRegisterLoginProcessState

    /**
     * 登录/注册流程状态，默认值为 true。
     */
    val isRegisterLoginProcessState: Boolean
        get() = PrefsStore.getInstance().getBoolean("registerLoginProcessState", true)

    /**
     * 头像地址；保存了多个以逗号分隔的地址时只取第一个。
     */
    val headimgUrl: String
        get() {
            // Read from prefs on every call, not from currentUser.
            val url = PrefsStore.getInstance().getString("headimgUrl")
            // "a.jpg,b.jpg" gives "a.jpg"; a value with no comma is returned whole.
            return if (url.indexOf(",") != -1) url.split(",").toTypedArray()[0] else url
        }

    /**
     * 当前用户的 isoNum，默认 86。
     */
    val isoNum: Int
        get() = PrefsStore.getInstance().getInt("isoNum", 86)

    /**
     * Overwrites the value read by the isoNum getter, whose default is 86.
     */
    fun setIsoNum(isoNum: Int) {
        PrefsStore.getInstance().putInt("isoNum", isoNum)
    }

    /**
     * 获取已保存的邀请码。
     */
    fun getInviteCode(): String {
        // Empty when no code was saved.
        return PrefsStore.getInstance().getStringOrDefault("inviteCode", "")
    }

    val nickname: String
        get() = PrefsStore.getInstance().getString("nickname")

    fun setNickname(nickName: String) {
        PrefsStore.getInstance().putString("nickname", nickName)
    }

    fun setNobleOpenType(nobleOpenType: Int) {
        // The user id comes before the name here, for example "42nobleOpenType".
        PrefsStore.getInstance().putInt(userId.toString() + "nobleOpenType", nobleOpenType)
    }

    val nobleOpenType: Int
        get() = PrefsStore.getInstance().getInt(userId.toString() + "nobleOpenType", 0)

    fun setOtherType(otherType: Int) {
        // clearUserData resets this to 0.
        PrefsStore.getInstance().putInt("otherType", otherType)
    }

    /**
     * 保存是否已存在青少年模式密码。
     */
    fun setExistJuvenileModePass(existPass: Boolean) {
        PrefsStore.getInstance().putBoolean("existJuvenileModePass", existPass)
    }

    fun isExistJuvenileModePass(): Boolean {
        // saveUserInfo sets this from the youth-mode data, and clearUserData sets it to false.
        return PrefsStore.getInstance().getBoolean("existJuvenileModePass", false)
    }

    /**
     * -1 when no duration is stored; clearUserData writes -1 too.
     */
    val juvenileModeDuration: Long
        get() = PrefsStore.getInstance().getLong("juvenileModeDuration", -1L)

    fun setJuvenileModeManageBean(bean: String) {
        PrefsStore.getInstance().putString("juvenileModeManageBean", bean)
    }

    /**
     * Null when no value is stored.
     */
    val juvenileModeManageBean: String?
        get() = PrefsStore.getInstance().getStringOrDefault("juvenileModeManageBean", null)

    fun setLookOneMinuteTime(time: Long) {
        // Not per user and not reset by clearUserData.
        PrefsStore.getInstance().putLong("lookOneMinuteTime", time)
    }

    val lookOneMinuteTime: Long
        get() = PrefsStore.getInstance().getLong("lookOneMinuteTime", 0L)

    /**
     * 按用户保存是否首次打开神秘人。
     */
    fun setFirstOpenMysteryMen(isFirst: Boolean) {
        PrefsStore.getInstance().putBoolean("firstOpenMysteryMen" + userId, isFirst)
    }

    fun isFirstOpenMysteryMen(): Boolean {
        // True for a user who has no stored value yet.
        return PrefsStore.getInstance().getBoolean("firstOpenMysteryMen" + userId, true)
    }

    /**
     * 按用户设置神秘人状态。
     */
    fun setOpenMysteryManStatus(status: Boolean) {
        // clearUserData resets this only for the user whose id is stored when it runs.
        PrefsStore.getInstance().putBoolean("openMysteryManStatus" + userId, status)
    }

    fun isOpenMysteryManStatus(): Boolean {
        return PrefsStore.getInstance().getBoolean("openMysteryManStatus" + userId, false)
    }

    /**
     * This is the key that buildUserInfoFromPrefs moves values into from the older numId key.
     */
    var numNewId: Long
        get() = PrefsStore.getInstance().getLong("numNewId", 0L)
        set(numId) {
            PrefsStore.getInstance().putLong("numNewId", numId)
        }

    /**
     * 保存 marryFirst 首次标记。
     */
    fun setMarryFirst(isFirst: Boolean) {
        // Global flag, not per user, and not reset by clearUserData.
        PrefsStore.getInstance().putBoolean("marryFirst", isFirst)
    }

    fun isMarryFirst(): Boolean {
        return PrefsStore.getInstance().getBoolean("marryFirst", true)
    }

    /**
     * 按用户保存首次语音直播引导标记。
     */
    fun setFirstVoiceLiveGuide(value: Boolean) {
        PrefsStore.getInstance().putBoolean("isFirstVoiceLiveGuide" + userId, value)
    }

    /**
     * 按用户保存首次启动语音直播引导标记。
     */
    fun setFirstStartVoiceLiveGuide(value: Boolean) {
        PrefsStore.getInstance().putBoolean("isFirstStartVoiceLiveGuide" + userId, value)
    }

    /**
     * 仅在已登录时保存当前用户的财富值。
     */
    fun setWealthNum(wealthNum: Int) {
        // Ignored when isLoggedIn is false.
        if (isLoggedIn) PrefsStore.getInstance().putInt("wealthNum", wealthNum)
    }

    /**
     * 仅在已登录时更新等级相关数据；小于 0 的值不保存。
     */
    fun updateLevels(platformLevel: Int, wealthNum: Int, wealthLevel: Int, charmNum: Int, charmLevel: Int) {
        // Each value below 0 is skipped; updateLevels(5, -1, 3, -1, -1) writes only platformLevel
        // 5 and wealthLevel 3.
        if (isLoggedIn) {
            if (platformLevel >= 0) {
                PrefsStore.getInstance().putInt("platformLevel", platformLevel)
            }
            if (wealthNum >= 0) {
                PrefsStore.getInstance().putInt("wealthNum", wealthNum)
            }
            if (wealthLevel >= 0) {
                PrefsStore.getInstance().putInt("wealthLevel", wealthLevel)
            }
            if (charmNum >= 0) {
                PrefsStore.getInstance().putInt("charmNum", charmNum)
            }
            if (charmLevel >= 0) {
                PrefsStore.getInstance().putInt("charmLevel", charmLevel)
            }
        }
    }

    fun saveUpdateTime() {
        // Stores the current day string under the key "update".
        PrefsStore.getInstance().putString("update", FormatUtils.getToday())
    }

    fun getRedNameIcon(): String {
        // Empty when no icon is stored.
        return PrefsStore.getInstance().getStringOrDefault("redNameIcon", "")
    }

    val platformLevel: Int
        get() = PrefsStore.getInstance().getInt("platformLevel", 0)

    /**
     * saveUserInfo writes it only under the rule shown there; clearUserData resets it to 0.
     */
    fun setExistPass(existPass: Int) {
        PrefsStore.getInstance().putInt("existPass", existPass)
    }

    fun getExistPass(): Int {
        return PrefsStore.getInstance().getInt("existPass", 0)
    }

    /**
     * 确保当前用户已登录；未登录时在栈顶页面弹出登录对话框。
     *
     * @return 当前用户已登录返回 true，否则返回 false
     */
    fun ensureLoggedIn(): Boolean {
        // isLoggedIn is read once; the dialog is shown as a side effect and the result is returned
        // even when there is no activity to show it on.
        val loggedIn = isLoggedIn
        if (!loggedIn && ActivityStack.getInstance().topActivity != null) {
            val topActivity: Activity = ActivityStack.getInstance().topActivity!!
            ToLoginDialog.Companion.show(topActivity, true)
        }
        return loggedIn
    }

    /**
     * Same check, dialog and return value as ensureLoggedIn.
     */
    fun ensureLoggedInWithDialog(): Boolean {
        val loggedIn = isLoggedIn
        if (!loggedIn && ActivityStack.getInstance().topActivity != null) {
            val topActivity: Activity = ActivityStack.getInstance().topActivity!!
            ToLoginDialog.Companion.show(topActivity, true)
        }
        return loggedIn
    }

    /**
     * 强制跳转登录页面（游客观看时长用完时）：从栈顶页面打开登录页，可返回；没有页面时以新任务打开。
     */
    fun jumpToLogin() {
        // Falls back to the application context when there is no top activity.
        val context: Context = ActivityStack.getInstance().topActivity ?: AppContext.appContext
        val intent = Intent(context, LoginMainActivity::class.java)
        intent.putExtra("key_data", true)
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 未登录时引导登录：栈顶为登录页时发送事件，否则弹出登录对话框。
     */
    fun showLoginIfNeeded() {
        // Nothing happens for a signed-in user or when there is no top activity.
        if (isLoggedIn) return
        val activity = ActivityStack.getInstance().topActivity
        if (activity != null) {
            // When the login page is already on top, an event is posted instead of adding a dialog
            // over it.
            if (activity is LoginMainActivity) {
                EventBus.getDefault().post(EventBusVo().apply { type = EventBusVo.SHOW_UN_BACK_LOGIN_DIALOG })
            } else {
                ToLoginDialog.Companion.show(activity, false)
            }
        }
    }

    val nobleType: Int
        get() = PrefsStore.getInstance().getInt("nobleType", 0)

    /**
     * 更新贵族类型，仅当新值大于已保存的值时才保存。
     */
    fun setNobleType(type: Int) {
        // Stored 3 ignores setNobleType(2) and setNobleType(3), and stores 5; saveUserInfo and
        // clearUserData write this key directly and can lower it.
        if (nobleType >= type) return
        PrefsStore.getInstance().putInt("nobleType", type)
    }

    fun setRedNameIcon(icon: String?) {
        // Null is stored as an empty string.
        if (icon == null) {
            PrefsStore.getInstance().putString("redNameIcon", "")
        } else {
            PrefsStore.getInstance().putString("redNameIcon", icon)
        }
    }

    fun setJuvenileModeOpen(open: Boolean) {
        PrefsStore.getInstance().putBoolean("isOpenJuvenileMode", open)
    }

    @get:JvmStatic
    val isJuvenileModeOpen: Boolean
        get() = PrefsStore.getInstance().getBoolean("isOpenJuvenileMode", false)

    fun setJuvenileModeNightTime(nightTime: String) {
        // saveUserInfo passes the descValue of a type 2 restriction.
        PrefsStore.getInstance().putString("juvenileModeNightTime", nightTime)
    }

    val juvenileModeNightTime: String
        get() = PrefsStore.getInstance().getStringOrDefault("juvenileModeNightTime", "")

    fun setJuvenileModeDuration(duration: Long) {
        // saveUserInfo passes a type 3 restriction parsed as a Long; clearUserData writes -1.
        PrefsStore.getInstance().putLong("juvenileModeDuration", duration)
    }

    fun setJuvenileModeRestricted(open: Boolean) {
        // Not written by saveUserInfo and not reset by clearUserData.
        PrefsStore.getInstance().putBoolean("isOpenJuvenileModeRestrict", open)
    }

    @get:JvmStatic
    val isJuvenileModeRestricted: Boolean
        get() = PrefsStore.getInstance().getBoolean("isOpenJuvenileModeRestrict", false)

    /**
     * 记录用户是否已同意直播协议。
     */
    fun setLiveProtocolChecked(value: Boolean) {
        // Not per user and not reset by clearUserData.
        PrefsStore.getInstance().putBoolean("isCheckLiveProtocol", value)
    }

    val isLiveProtocolChecked: Boolean
        get() = PrefsStore.getInstance().getBoolean("isCheckLiveProtocol", false)

    /**
     * 登录成功后保存用户信息并同步别名。
     *
     * @param userInfo 当前登录用户的 UserInfo 数据
     */
    fun onLoginSuccess(userInfo: UserInfo) {
        // The id and token are stored before syncAlias runs, the reverse of clearUserData, which
        // clears the alias first.
        saveUserInfo(userInfo)

        LinkRouter.instance.syncAlias()
    }

    /**
     * 已保存的设备 ID；未保存时返回新的随机 UUID（不保存）。
     */
    val deviceId: String
        get() = PrefsStore.getInstance().getStringOrDefault("deviceId", null) ?: UUID.randomUUID().toString()

    /** 从本地偏好重建 UserInfo。 */
    fun buildUserInfoFromPrefs(): UserInfo {
        // Builds a new object and does not assign currentUser.
        val userInfo = UserInfo()
        userInfo.id = userId
        // Reads the older numId key as an int first and, if that throws, as a long.
        val numId = try {
            PrefsStore.getInstance().getInt("numId", 0).toLong()
        } catch (e: Exception) {
            // 以 int 读取失败时按 long 读取。
            PrefsStore.getInstance().getLong("numId", 0L)
        }

        // 将旧键 numId 迁移到 numNewId。
        if (numId > 0) {
            // For example, a stored numId of 12345 is copied to numNewId and the old key is
            // removed, so a later call reads 0 there and uses numNewId.
            PrefsStore.getInstance().putLong("numNewId", numId)
            PrefsStore.getInstance().remove("numId")
        }
        // When numNewId is missing, the value just read from numId is the fallback.
        userInfo.numId = PrefsStore.getInstance().getLong("numNewId", numId)
        userInfo.sex = PrefsStore.getInstance().getInt("", 0)
        userInfo.token = token
        userInfo.nickname = nickname
        userInfo.headimgUrl = headimgUrl
        userInfo.imPassword = imPassword
        // These defaults come from UserInfo's own initial values, so a missing key keeps what the
        // constructor set.
        userInfo.attentionTotal =
            PrefsStore.getInstance().getInt("attentionTotal", userInfo.attentionTotal)
        userInfo.fanTotal = PrefsStore.getInstance().getInt("fanTotal", userInfo.fanTotal)
        userInfo.diamondBalance =
            PrefsStore.getInstance().getLong("diamondBalance", userInfo.diamondBalance)
        // Defaults of 1, 1, 1, 0 and 0 match the values clearUserData writes for these keys.
        userInfo.platformLevel = PrefsStore.getInstance().getInt("platformLevel", 1)
        userInfo.wealthNum = PrefsStore.getInstance().getInt("wealthNum", 1)
        userInfo.wealthLevel = PrefsStore.getInstance().getInt("wealthLevel", 1)
        userInfo.charmNum = PrefsStore.getInstance().getInt("charmNum", 0)
        userInfo.charmLevel = PrefsStore.getInstance().getInt("charmLevel", 0)
        userInfo.nobleType = PrefsStore.getInstance().getInt("nobleType", 0)
        // The noble status keys that saveUserInfo read from nobleConfig are set here as plain
        // UserInfo fields.
        userInfo.cardStatus = PrefsStore.getInstance().getInt("cardStatus", 0)
        userInfo.headimgStatus = PrefsStore.getInstance().getInt("headimgStatus", 0)
        userInfo.medalStatus = PrefsStore.getInstance().getInt("medalStatus", 0)
        userInfo.approachStatus = PrefsStore.getInstance().getInt("approachStatus", 0)
        userInfo.vipStatus = PrefsStore.getInstance().getInt("vipStatus", 0)
        userInfo.bubbleStatus = PrefsStore.getInstance().getInt("bubbleStatus", 0)
        return userInfo
    }

}
