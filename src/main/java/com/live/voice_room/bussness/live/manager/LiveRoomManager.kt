/*
 * Holds the state of the live room the user is currently in as one shared instance, reached
 * through getInstance or instance, and derives from it the current anchor, the room kind and the
 * user's rights. roomInfo, guildRoomInfo, role and roomId are plain mutable fields that callers
 * fill. init stores the role and room id and, for viewers, starts the guardian expiry timer. That
 * timer reads roomInfo, so roomInfo must be set before init for it to start. onDestroy clears
 * every field here and resets the other room managers.
 */
package com.live.voice_room.bussness.live.manager

import androidx.annotation.Keep
import app.device.Logger
import app.live.event.LiveEventManager
import app.lifecycle.RxLifecycleUtils
import app.live.room.LiveRoomState
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.bean.AgoraToken
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.bean.VideoGuildRoomInfo
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedWear
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import live.joke.effect.ItemFlyOverlay
import live.joke.effect.VoiceLinkAnimator
import java.util.concurrent.TimeUnit

/**
 * 直播房信息
 */

@Keep
class LiveRoomManager private constructor(){
  companion object {
    /**
     * Renames the JVM getter of this property so it does not clash with the static getInstance
     * method below.
     */
    @get:JvmName("instanceValue")
    val instance: LiveRoomManager get() = getInstance()

    @JvmStatic
    fun getInstance(): LiveRoomManager {
      return InstanceHolder.getInstance()
    }
  }

  object InstanceHolder {
    /**
     * Created once, when InstanceHolder is first used; every lookup returns this same object.
     */
    private val instance: LiveRoomManager =
      LiveRoomManager()

    fun getInstance(): LiveRoomManager {
      return instance
    }
  }


  //====================== 直播房基本信息 ======================
  var roomInfo: LiveRoomInfo? = null


  /**
   * Only read while isGuildRoom is true; onDestroy clears it.
   */
  var guildRoomInfo: VideoGuildRoomInfo? = null
  //============================================

  var voiceRoomEarning: Int = 0//语音直播时钻石数

  var isFirstVoiceLive:Boolean = false //是否第一次开始语音直播


  /**
   * 角色
   * 1主播,2观众
   */
  var role = 2

  /**
   * Set by init and reset to 0 by onDestroy; it is kept apart from roomId1, which reads the id
   * from roomInfo.
   */
  var roomId = 0L

  var password:String = ""

  /**
   * Holds the pending guardian timer. It is non-null only while a countdown is waiting, and it is
   * disposed before a new one starts, so at most one runs.
   */
  var guardianDisposable: Disposable? =null

  var isNotifyFansStatus:Boolean = false  //是否已经通知过粉丝主播开播了

  //直播房当前顶部x滑动的位置
  var currTabPosition = 0

  /**
   * 是否是主播
   */
  val isAnchor: Boolean
    get() = role == 1

  /**
   * 当前语音房主播Id
   */
  val anchorId: Long
    get(){
      return roomInfo?.userId?: 0
    }

  /**
   * Unlike anchorId, in a guild room this returns the auctioned anchor's user id from
   * guildRoomInfo, or 0 when that is missing.
   */
  val currAnchorId: Long
    get(){
      if(isGuildRoom){
        return guildRoomInfo?.paimaiAnchorUserInfo?.userId ?: 0
      }
      return roomInfo?.userId?: 0
    }


  val currAnchorInfo: UserInfo?
    get(){
      if(!isLiveRoom) return null

      // Builds a new UserInfo on every call: cover and room name come from roomInfo, and id,
      // nickname and avatar come from the guild room's auction anchor or from the room's live
      // user. Changing the result does not change the room state.
      val userInfo = UserInfo()
      roomInfo?.run {
        userInfo.coverImg = coverImg
        userInfo.roomName = roomName

      }
      if(isGuildRoom){
        //当前导播间
        guildRoomInfo?.let {
          it.paimaiAnchorUserInfo?.run {
            userInfo.id = userId
            userInfo.nickname = nickname
            userInfo.headimgUrl = headimgUrl
          }
        }

      }else{
        //当前主播视频直播/语音直播
        roomInfo?.let {
          it.liveUserInfo?.run {
            userInfo.id = userId
            userInfo.nickname = nickname
            userInfo.headimgUrl = headimgUrl
          }
        }

      }
      return userInfo
    }

  /**
   * 当前直播房信息中的房间Id
   */
  val roomId1: Long
    get() = roomInfo?.roomId ?: 0

  /**
   * 钻石余额，无直播房信息时为"0"
   */
  val diamondAalance: String?
    get() {
      if (roomInfo == null) return "0"
      return roomInfo!!.diamondAalance
    }


  /**
   * 是否是直播房间
   */
  val isLiveRoom: Boolean
    get() = roomInfo!=null

  /**
   * 是否是导播间
   */
  val isGuildRoom: Boolean
    get(){
      // A roomAttribution of 2 marks a guild room; it is false when roomInfo is null.
      return roomInfo?.roomAttribution == 2
    }

  /**
   * 是否是横屏
   */
  val isHorizontalScreen: Boolean
    get() {
      if (roomInfo == null) return false
      return roomInfo!!.isHorizontalScreen
    }


  /**
   * 是否是语音直播
   */
  val isVoiceLive:Boolean
    get() = roomInfo?.roomType == 2


  /**
   * 是否是视频直播
   */
  val isVideoLive:Boolean
    get() = roomInfo?.roomType == 1


  /***
   * 是否是语音交友房间
   */
  val isVoiceMarryRoom:Boolean
    get(){
      roomInfo?.let {
        // Needs both voice type (2) and tag 8; a video room with tag 8 gives false.
        if (it.roomType == 2 && it.roomTag == 8) {
          return true
        }

      }
      return false

    }

/**
 * 是否是管理员
 * 台长/管理员
 */
  val isManager:Boolean
    get() = roomInfo?.roomManager == 1


  val isAnchorOrManager: Boolean
    get() {
      // The anchor role counts even when the roomManager flag is not 1.
      if(isAnchor) return true
      return roomInfo?.roomManager == 1
    }


  fun setManager(isManager: Boolean) {
    // Does nothing when no room info is loaded.
    roomInfo?.roomManager = if (isManager) 1 else 0
  }

  val agoraToken: AgoraToken?
    get() = roomInfo?.swTokenResult

  /**
   * 初始化
   */
  fun init(role: Int, roomId: Long) {
    // Saved before the timer check, so role and room id are stored even when no countdown starts.
    this.role = role
    this.roomId = roomId
    //只有观众才去开启倒计时
    if(role == 2){
      startGuardianCountTime()
    }
  }

  /**
   * 开启直播进入直播间守护团到期倒计时
   */
  fun startGuardianCountTime(){
    //守护到期倒计时最大12小时，其他忽略
    if(null == roomInfo|| (roomInfo!!.guardianOverTime >= 43200000)|| (roomInfo?.guardianOverTime?:0) <= 0){
      // Only a remaining time above 0 and below 43200000 ms (12 hours) starts a timer. For
      // example, 3600000 fires after one hour. A missing room, zero, a negative time or 12 hours
      // and more all return here.
      Logger.e("守护团到期倒计时超过12小时：${roomInfo?.guardianOverTime ?: 0}")
      return
    }
    if(null != guardianDisposable){
      guardianDisposable!!.dispose()
      guardianDisposable = null
    }
    Logger.e("开始守护团倒计时：${roomInfo?.guardianOverTime ?: 0}")
    val time = roomInfo?.guardianOverTime ?: 0L
    // Fires once after the remaining milliseconds, on the schedulers that RxLifecycleUtils
    // supplies.
    guardianDisposable = Observable.timer(time, TimeUnit.MILLISECONDS)
      .compose(RxLifecycleUtils.observableSchedulers())
      .subscribe {
        Logger.e("守护团倒计时为0：${roomInfo?.guardianOverTime ?: 0}")
        if(null != roomInfo) {
          // Clears the viewer's guardian status once the time has run out.
          roomInfo?.roomGuardian = 0
        }
        if(null != guardianDisposable){
          guardianDisposable!!.dispose()
          guardianDisposable = null
        }
      }
  }

  /**
   * 结束守护团倒计时
   */
  fun endGuardianCountTime(){
    if(null != guardianDisposable){
      guardianDisposable!!.dispose()
      guardianDisposable = null
    }
  }



  /**
   * 获取用户形象信息
   */
  fun asyncUserPersonalizedInfo(c: ((isSuccess: Boolean)->Unit)? = null){

    if(isLiveRoom && UserSession.isLoggedIn){
      //获取用户勋章、气泡、背景信息
      PersonalizedApi.instance.getAllWear(UserSession.userId, roomInfo?.roomId?:0)
        .`as`(RxLifecycleUtils.autoDispose<PersonalizedWear>())
        .subscribe(object : ResultObserver<PersonalizedWear>() {
          override fun onSuccess(result: PersonalizedWear?) {

            // The callback gets true only on success with a non-null result while still in a room;
            // on error it gets false, and on null result, no room or no login it is never called.
            if(roomInfo != null && result != null){
              roomInfo?.userMedal = result.userMedal
              roomInfo?.bubbleInfo = result.bubbleInfo
              roomInfo?.headimgInfo = result.headimgInfo

              // The anchor's own liveUserInfo also gets the new medal, bubble and avatar frame, so
              // the anchor's display stays in step.
              if(isAnchor) {
                //主播
                roomInfo?.run {
                  liveUserInfo?.userMedal = result.userMedal
                  liveUserInfo?.bubbleInfo = result.bubbleInfo
                  liveUserInfo?.headimgInfo = result.headimgInfo
                }
              }
              else {
                //观众-语音直播上麦用户头像
                for (bean in LiveVoiceLinkerManager.getInstance().linerList) {
                  // Only the first linker entry with the logged-in user's id gets the new avatar
                  // frame.
                  if (bean.userId == UserSession.userId) {
                    bean.headimgInfo = result.headimgInfo
                    break
                  }
                }
              }

              c?.invoke(true)
            }
          }

          override fun onError(e: HttpErrorException?) {
            c?.invoke(false)
          }
        })
    }
  }


  /**
   * 退出直播房销毁信息
   */
  fun onDestroy(){
    // Stops any pending guardian timer so it cannot fire after the room is left.
    endGuardianCountTime()
    roomId = 0L
    roomInfo = null
    guildRoomInfo = null
    // Falls back to the viewer role, so isAnchor is false until the next init.
    role = 2
    password = ""
    LiveRoomState.SingletonHolder.instance.reset()

    //导播间拍卖控制器销毁
    LiveVideoGuildRoomManager.getInstance().onDestroyManager()
    //语音房背景销毁
    LiveVoiceBackGroundManager.getInstance().onDestroy()
    //上麦状态下所有礼物流水释放
    LiveVoiceLinkerManager.getInstance().onDestroy()
    //语音房聊天告白等广播释放
    LiveEventManager.release()
    //视频房设置管理器释放
    LiveSettingManager.getInstance().onDestroy()

    //重置转码流为正常流
    CdnTranscodingManager.getInstance().stopTranscoding()
    //语音房pk重置
    LiveAnchorPkManager.getInstance().onDestroy()
    //视频房上麦关闭连接
    LiveAudienceLinkerManager.getInstance().onDestroy()
    //上人动画半显列表清除
    VoiceLinkAnimator.getInstance().clear()
    //漂屏控制器
    ItemFlyOverlay.getInstance().reset()

    //@他控制器
    LivePrivateAtPersonManager.getInstance().onDestroy()
    //语音交友房间恋爱对象
    LiveVoiceMarryManager.getInstance().onDestroy()

    // Voice earnings and the first-voice-live flag belong to one visit and start fresh in the next
    // room.
    voiceRoomEarning = 0
    isFirstVoiceLive = false
    //停止增加用户停留时长
    LiveStatisticsManager.getInstance().stopLookTime()

  }
}
