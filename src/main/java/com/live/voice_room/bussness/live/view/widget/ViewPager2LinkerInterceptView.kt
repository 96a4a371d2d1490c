/*
 * In a live room, decides per gesture whether a drag over this view may reach the scrolling parent
 * or must be held here and answered with a tip. On ACTION_DOWN, rooms where switching is allowed
 * fall through to default View handling. Every other case blocks parent interception, records the
 * start point, arms isShowTip and consumes the event, so the rest of the gesture is routed here.
 * ACTION_MOVE then shows at most one toast or paid-room dialog per gesture, and ACTION_UP and
 * ACTION_CANCEL disarm the tip and release the parent.
 */
package com.live.voice_room.bussness.live.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.device.DensityUtil
import app.device.ToastUtils
import app.live.control.LiveTipsDialogs
import app.live.room.LiveRoomState
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.manager.LiveAudienceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSwitchManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager

class ViewPager2LinkerInterceptView : View {
    /**
     * Start point of a held DOWN; each move is measured from here, not from the previous move.
     */
    private var lastY = 0f
    private var lastX = 0f
    /**
     * Slop used on both axes. For example, at 18px a move of 10px sideways and 20px down triggers
     * the tip, while 25px sideways and 5px down only hands the gesture back to the parent.
     */
    private val instantD = DensityUtil.dp2px(6f)
    /**
     * Armed on a held DOWN and cleared after the first tip, so one gesture gives at most one toast
     * or dialog.
     */
    private var isShowTip = false

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (LiveRoomManager.getInstance().isLiveRoom) {
            return when (ev.action) {
                // Switching is free only when neither linker manager reports a link and either the
                // handover list holds at least two rooms or the user is the anchor.
                MotionEvent.ACTION_DOWN -> {
                    //不是可以滑动的房间直接吐司提示
                    if (LiveAudienceLinkerManager.getInstance().linkerState == 0 &&
                        LiveVoiceLinkerManager.getInstance().linkerState == 0
                        && (LiveSwitchManager.getInstance().handoverList.size >= 2 || LiveRoomManager.getInstance().isAnchor
                                )
                    ) {
                        // A paid room also needs the anchor role or a free-user flag that is not
                        // false; a null roomInfo or flag counts as free here.
                        if (!LiveRoomState.SingletonHolder.instance.isPaidRoom || LiveRoomManager.getInstance().isAnchor) {
                            return super.dispatchTouchEvent(ev)
                        } else {
                            if (LiveRoomManager.getInstance().roomInfo?.isFreeUserFlag != false) {
                                return super.dispatchTouchEvent(ev)
                            }
                        }
                    }
                    // Reached by linked users, single-room lists and non-free paid viewers; the
                    // parent may not intercept, so the drag cannot page away.
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastY = ev.y
                    lastX = ev.x
                    isShowTip = true
                    // Consuming DOWN is what makes Android deliver the following MOVE and UP
                    // events to this view.
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val distanceY = ev.y - lastY
                    val absLastX = Math.abs(ev.x - lastX)
                    val absDistanceY = Math.abs(distanceY)
                    if (absDistanceY > instantD || absLastX > instantD) {
                        // lastY > 0 needs a DOWN recorded below the top edge; a mostly sideways
                        // drag takes the else branch and the parent may intercept again.
                        if (lastY > 0 && isShowTip && Math.abs(distanceY) >= instantD) {
                            if (LiveSwitchManager.getInstance().handoverList.size < 2 && !LiveRoomManager.getInstance().isAnchor) {
                                val str =
                                    if (LiveAudienceLinkerManager.getInstance().linkerState == 0 &&
                                        LiveVoiceLinkerManager.getInstance().linkerState == 0
                                    )
                                        context.getString(R.string.str_not_more_anchor) else context.getString(R.string.curr_linker)
                                ToastUtils.showToast(str)
                            } else {
                                //付费房
                                if (!LiveRoomManager.getInstance().isAnchor && LiveRoomState.SingletonHolder.instance.isPaidRoom) {
                                    if (LiveRoomManager.getInstance().roomInfo?.isFreeUserFlag == false) {
                                        // The cast requires the view's context to be an
                                        // AppCompatActivity, otherwise it throws
                                        // ClassCastException.
                                        LiveTipsDialogs.instance.showLeaveChargeRoomDialog(
                                            (context as AppCompatActivity).supportFragmentManager
                                        ) {
                                            // Only dialog result 0 switches rooms; distanceY < 0
                                            // (finger moved up) gives the direction, passed with
                                            // the current room id.
                                            if(it == 0) {
                                                LiveSwitchManager.getInstance().onLiveSwitchListener?.apply {
                                                    onRoomChanged(
                                                        distanceY < 0, LiveRoomManager.getInstance().roomId
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        ToastUtils.showToast(context.getString(R.string.curr_linker))
                                    }
                                } else {
                                    ToastUtils.showToast(context.getString(R.string.curr_linker))
                                }
                            }

                            isShowTip = false
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    super.dispatchTouchEvent(ev)
                }
                MotionEvent.ACTION_CANCEL -> {
                    isShowTip = false
                    parent.requestDisallowInterceptTouchEvent(false)
                    super.dispatchTouchEvent(ev)
                }
                MotionEvent.ACTION_UP,
                    -> {
                    isShowTip = false
                    parent.requestDisallowInterceptTouchEvent(false)
                    super.dispatchTouchEvent(ev)
                }
                else -> super.dispatchTouchEvent(ev)
            }
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }
}
