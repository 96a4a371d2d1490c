/*
 * Provides the stage control for the marry-room process, and it builds its content only when
 * LiveRoomManager reports a voice marry room. In that case it registers a state listener with
 * LiveVoiceMarryManager, so every stage change redraws the view through showView, and it removes
 * that listener on detach. showView maps stages 0 to 4 to a label and a button action, and the
 * button asks MarryApi.replaceProcess to move to the next stage. StateCallback applies a
 * successful response to the marry and linker managers, then notifies onLinkerChangerListener.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.imresult.MarryProcessChangerNotice
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.dialog.WebCenterDialog

import app.device.DensityUtil
import app.device.FormatUtil
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.control.MarryApi
import app.rtc.events.RequestCallback
import app.ui.widget.setDebouncedClickListener
import app.user.session.UserSession

class VoiceLinkerControlView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attr, defStyle) {


    /**
     * The reference is kept so that this same instance can be removed on detach; it stays null
     * outside marry rooms.
     */
    private var marryStateChangerListener: LiveVoiceMarryManager.MarryStateChangeListener? = null


    init {
        // In any other room type nothing is inflated, so the view has no children and no listener
        // is registered.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom) {
            inflate(context, R.layout.widget_live_voice_marry_linker_control, this)
            // In right-to-left locales the process text gets 2 dp of padding at its end edge.
            if (FormatUtil.isRtlLocale()) {
                findViewById<TextView>(ViewIds.processText).setPaddingRelative(0, 0, DensityUtil.dp(2f), 0)
            }
            marryStateChangerListener = object : LiveVoiceMarryManager.MarryStateChangeListener {
                override fun onStateChanged(state: Int) {
                    showView(state)
                }
            }
            LiveVoiceMarryManager.getInstance().addMarryStateChangerListener(marryStateChangerListener!!)
            // The first render always uses stage 0 text rather than reading the manager's current
            // state.
            showView(0)

            // The web dialog opens only when the login check passes.
            findViewById<FrameLayout>(ViewIds.animLayout).setDebouncedClickListener {
                if (UserSession.ensureLoggedInWithDialog()) {
                    WebCenterDialog.show20(context)
                }
            }
            // The process text stays invisible for 300 ms, then appears and startHeatAnim is
            // called.
            findViewById<TextView>(ViewIds.processText).visibility = View.INVISIBLE
            postDelayed({
                findViewById<TextView>(ViewIds.processText).visibility = View.VISIBLE
                startHeatAnim()
            }, 300)
        }
    }

    private fun startHeatAnim() {
    }

    private fun showView(state: Int) {
        // Layouts without a controlBtn make findViewById return null, and rendering stops here.
        if (findViewById<HTextView>(ViewIds.controlBtn) == null) {
            return
        }
        val manager = LiveRoomManager.getInstance()
        // Only the anchor can see the button, although the click listeners below are bound for
        // every user.
        findViewById<HTextView>(ViewIds.controlBtn).visibility = if (manager.isAnchor) View.VISIBLE else View.GONE
        // Each stage text rebinds the button to request the next stage; for example, at stage 1 a
        // click requests 2. Stage 4 keeps the texts left from stage 3 and only retargets the
        // button to 5, and any other value changes nothing.
        when (state) {
            0 -> {
                findViewById<TextView>(ViewIds.processText).text = context.getString(R.string.activity_not_started)
                findViewById<HTextView>(ViewIds.controlBtn).text = context.getString(R.string.activity_started)
                findViewById<HTextView>(ViewIds.controlBtn).setDebouncedClickListener {
                    startProcess(1)
                }
            }
            1 -> {
                findViewById<TextView>(ViewIds.processText).text = context.getString(R.string.activity_process_1)
                findViewById<HTextView>(ViewIds.controlBtn).text = context.getString(R.string.next_stage)
                findViewById<HTextView>(ViewIds.controlBtn).setDebouncedClickListener {
                    startProcess(2)
                }
            }
            2 -> {
                findViewById<TextView>(ViewIds.processText).text = context.getString(R.string.activity_process_2)
                findViewById<HTextView>(ViewIds.controlBtn).text = context.getString(R.string.next_stage)
                findViewById<HTextView>(ViewIds.controlBtn).setDebouncedClickListener {
                    startProcess(3)
                }

                //主播有这个操作
                if (manager.isAnchor) {
                    // Pair-info syncing starts at stage 2, and stages 3 and 4 stop it, always on
                    // the anchor's side only.
                    LiveVoiceMarryManager.getInstance().anchorAsyncPairInfo()
                }
            }
            3 -> {
                //主播有这个操作
                if (manager.isAnchor) {
                    LiveVoiceMarryManager.getInstance().stopAnchorAsyncPairInfo()
                }
                findViewById<TextView>(ViewIds.processText).text = context.getString(R.string.activity_process_3)
                findViewById<HTextView>(ViewIds.controlBtn).text = context.getString(R.string.next_stage)
                findViewById<HTextView>(ViewIds.controlBtn).setDebouncedClickListener {
                    // The first entry that is not published shows a toast and ends the click
                    // without a request; an empty list goes straight to stage 4.
                    LiveVoiceMarryManager.getInstance().allLinkerAndMvpList.forEach {
                        if (!it.isPublish) {
                            ToastUtils.show(context.getString(R.string.please_publish_all))
                            return@setDebouncedClickListener
                        }
                    }
                    startProcess(4)
                }
            }
            4 -> {
                //主播有这个操作
                if (manager.isAnchor) {
                    LiveVoiceMarryManager.getInstance().stopAnchorAsyncPairInfo()
                }
                findViewById<HTextView>(ViewIds.controlBtn).setDebouncedClickListener {
                    startProcess(5)
                }
            }
            else -> {
            }
        }

    }

    /**
     * The UI is not changed here; the requested stage travels to StateCallback and is applied only
     * on success.
     */
    private fun startProcess(state: Int) {
        MarryApi.instance.replaceProcess(LiveRoomManager.getInstance().roomId, state, StateCallback(state))
    }

    /**
     * On success, the response is cast to MarryProcessChangerNotice and currState is set to the
     * requested stage. Stage 5 clears the MVP info and the linker list, stages 2 to 4 store the
     * new MVP info, recompute hats and update the heartbeat info, and stage 1 only records the
     * state.
     */
    class StateCallback(private val state: Int) : RequestCallback {
        override fun onSuccess(o: Any?) {
            val changerNotice = o as MarryProcessChangerNotice
            val marryManager = LiveVoiceMarryManager.getInstance()
            marryManager.currState = state
            if (state == 5) {
                marryManager.cleanMvpInfo()
                LiveVoiceLinkerManager.getInstance().linerList.clear()
            } else if (state == 2 || state == 3 || state == 4) {
                marryManager.setCurrMvpInfo(changerNotice.heartbeatProcessInfo)
                marryManager.calculationHat()
                marryManager.updateHeartbeatProcessInfo()
            }
            // The linker listener is notified for every stage, but only when one is set.
            LiveVoiceLinkerManager.getInstance().onLinkerChangerListener?.onLinkerChanged()
        }

        override fun onError(code: Int, message: String?) {

        }
    }


    /**
     * Removing the listener on detach stops the manager from redrawing a view that is no longer on
     * screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (marryStateChangerListener != null) {
            LiveVoiceMarryManager.getInstance().removeMarryStateChangerListener(marryStateChangerListener!!)
        }
    }


}
