/*
 * Plays a prank effect on the giver's own avatar. An icon flies from near the bottom-right corner
 * along a curve onto the giver's slot, then an explosion video plays there with a short vibration.
 * One second later, an event carrying the giver's id is posted on EventBus. Items are queued:
 * enqueue plays the first at once when nothing is running and starts a 3-second interval whose
 * ticks play the next item. When a tick finds the queue empty, the overlay is emptied and
 * detached, and the interval is disposed.
 */
package live.joke.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.activity.ActivityStack
import app.device.DensityUtil
import app.lifecycle.RxLifecycleUtils
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerView
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class JokeOverlay {
    /**
     * Kept between vibrate and onExplosionFinished so the vibration can be cancelled a second
     * later.
     */
    private var vibrator: Vibrator? = null
    private val pendingItems = ArrayList<JokeItemObject>()
    private var container: FrameLayout? = null
    private var timer: Disposable? = null

    /**
     * Reused by every path-animation frame to receive the position from PathMeasure, avoiding an
     * allocation per frame.
     */
    private var positionBuffer = FloatArray(2)

    /**
     * Flight start point in pixels. A value of 0 means not computed yet, and enqueue fills in both
     * once.
     */
    private var startX: Float = 0f
    private var startY: Float = 0f


    companion object {
        /**
         * Returns the one shared instance, so every caller feeds the same queue and overlay.
         */
        fun getInstance(): JokeOverlay {
            return SingletonHolder.getInstance()
        }

    }

    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private var instance = JokeOverlay()

        fun getInstance(): JokeOverlay {
            return instance
        }
    }

    fun enqueue(itemObject: JokeItemObject) {
        pendingItems.add(itemObject)
        // The start point is 100 dp left of the right screen edge and 50 dp above the bottom, plus
        // the status bar height. For example, 1080 × 2340 px at density 3 with a 72 px status bar
        // gives (780, 2262).
        if (startX == 0f) {
            startX = DensityUtil.screenWidth().toFloat() - DensityUtil.dp(100f)
            startY = (DensityUtil.screenHeight() - DensityUtil.dp(50f)).toFloat() + DensityUtil.statusBarHeight()
        }
        // Plays at once only when no cycle is running and this item is alone; otherwise it waits
        // for a tick.
        if (timer == null && pendingItems.size <= 1) {
            playNext(pendingItems[0])
            // playNext may already have removed or cleared the item, so it is removed only if it
            // is still at the head.
            if (pendingItems.firstOrNull() === itemObject) pendingItems.removeAt(0)
        }
        if (timer == null) {
            timer = Observable
                .interval(3000, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe { it -> onTimerTick(it) }
        }
    }

    private fun onTimerTick(it: Long?) {
        if (pendingItems.size > 0) {
            val item = pendingItems[0]
            playNext(item)
            if (pendingItems.firstOrNull() === item) pendingItems.removeAt(0)
        } else {
            // With the queue empty, the overlay's views are cleared, the overlay is detached and
            // the interval stops, so the next enqueue starts a fresh cycle.
            container?.apply {
                removeAllViews()
                (container?.parent as? ViewGroup)?.removeView(container)
                container = null
            }
            timer?.dispose()
            timer = null
        }
    }

    /**
     * Queue entry. giveUserId selects the target slot and is sent with the final event.
     */
    data class JokeItemObject(val giveUserId: Long)


    private fun getLiveActivity(): Activity? {
        return ActivityStack.getInstance().findActivity(LiveNewActivity::class.java)
    }

    private fun getContentView(): ViewGroup? {
        val activity = getLiveActivity() ?: return null
        // Unlike ItemFlyOverlay, the overlay goes into the content view rather than the decor
        // view.
        return activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    private fun playNext(itemObject: JokeItemObject) {
        // Builds the overlay on first use and drops the item when no live activity exists. LTR
        // keeps start-based margins meaning left.
        container ?: run {
            getLiveActivity() ?: run {
                pendingItems.remove(itemObject)
                return
            }
            container = FrameLayout(getLiveActivity()!!).apply { layoutDirection = View.LAYOUT_DIRECTION_LTR }
            val contentView = getContentView()
            contentView ?: return
            contentView.addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        // In a marry room whose currState equals 4, nothing plays and the whole queue is dropped.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom
            && LiveVoiceMarryManager.getInstance().currState == 4
        ) {
            pendingItems.clear()
            return
        }
        playItem(itemObject)
    }

    private fun playItem(itemObject: JokeItemObject) {
        val targetLocations = findTargetLocations(itemObject)
        // With no slot for the giver, nothing plays, though the caller still removes the item.
        if (targetLocations.isEmpty()) {
            return
        }
        val targetLocation = targetLocations[0]
        val imageView = createIconView()
        val animSet = buildFlyAnimator(imageView, targetLocation)
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                container?.removeView(imageView)
            }
        })
        animSet.start()
        // The explosion starts 640 ms in, shortly before the 720 ms flight ends. The Handler uses
        // the calling thread's Looper, which must exist for the !! to pass.
        Handler(Looper.myLooper()!!).postDelayed({
            startExplosionSequence(
                targetLocations,
                this,
                itemObject
            )
        }, 640)
    }

    private fun createIconView(): View {
        val imageView = ImageView(container?.context)
        // A 40 dp icon with 6 dp padding, initially laid out at the bottom-end corner. Once the
        // flight starts, each frame overrides x and y from the path.
        imageView.setPadding(DensityUtil.dp(6f), DensityUtil.dp(6f), DensityUtil.dp(6f), DensityUtil.dp(6f))
        imageView.setImageResource(R.mipmap.ic_live_joke)
        val params = FrameLayout.LayoutParams(DensityUtil.dp(40f), DensityUtil.dp(40f))
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.bottomMargin = DensityUtil.dp(10f)
        params.marginEnd = DensityUtil.dp(60f)
        container?.addView(imageView, params)
        return imageView
    }

    /**
     * Targets the giver's own slot: index 0 if the giver is the anchor, plus the seat of any
     * linker with the giver's id. Only the first entry is used.
     */
    private fun findTargetLocations(itemObject: JokeItemObject): MutableList<IntArray> {
        val result = ArrayList<IntArray>()
        val userImgLocalList = LiveVoiceLinkerManager.getInstance().userImgLocalList
        if (itemObject.giveUserId == LiveRoomManager.getInstance().anchorId) {
            result.add(userImgLocalList[0])
        }
        LiveVoiceLinkerManager.getInstance().linerList.forEach {
            if (it.userId == itemObject.giveUserId) {
                result.add(userImgLocalList[it.seatNum])
            }
        }
        return result
    }

    private fun buildFlyAnimator(imageView: View, targetLocal: IntArray): AnimatorSet {
        val animDuration: Long = 720
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f)
        val rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0f, -720f)
        // The flight ends 12 dp right of and below the slot's top-left corner.
        val endX = targetLocal[0].toFloat() + DensityUtil.dp(12f)
        val endY = targetLocal[1].toFloat() + DensityUtil.dp(12f)
        val path = Path()
        path.moveTo(startX, startY)
        // A quadratic curve whose control point sits midway across at the end height, so the icon
        // rises diagonally and arrives moving horizontally.
        path.quadTo((startX + endX) / 2, endY, endX, endY)
        val pathMeasure = PathMeasure(path, false)
        val direction = ValueAnimator.ofFloat(0f, pathMeasure.length)
        direction.interpolator = LinearInterpolator()
        direction.duration = animDuration
        // Each frame maps the distance along the path to a point and moves the icon there.
        direction.addUpdateListener { animator ->
            pathMeasure.getPosTan(animator.animatedValue as Float, positionBuffer, null)
            imageView.x = positionBuffer[0]
            imageView.y = positionBuffer[1]
        }
        val rotation = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleXHolder, scaleYHolder, rotationHolder)
        rotation.duration = animDuration
        // A spin of two anticlockwise turns (-720°) and a 1 → 2 → 1 pulse run together with the
        // path motion. The set's AccelerateInterpolator is applied to both children, so the icon
        // speeds up over the whole flight.
        val animators = AnimatorSet().apply {
            interpolator = AccelerateInterpolator()
            play(rotation).with(direction)
        }
        return animators
    }


    /**
     * Vibrates, shows the explosion on the first target, then one second later stops the vibration
     * and posts the event. An empty list does nothing.
     */
    private fun startExplosionSequence(targetList: MutableList<IntArray>, overlay: JokeOverlay, itemObject: JokeItemObject) {
        if (targetList.isEmpty()) {
            return
        }
        overlay.vibrate()
        overlay.showExplosion(targetList[0])
        Handler(Looper.myLooper()!!).postDelayed({ onExplosionFinished(overlay, itemObject) }, 1000)

    }

    private fun onExplosionFinished(overlay: JokeOverlay, itemObject: JokeItemObject) {
        overlay.vibrator?.cancel()
        EventBus.getDefault().post(LiveVoiceLinkerView.PlayJokeEvent(itemObject.giveUserId))
    }

    private fun showExplosion(location: IntArray) {
        // Centres a 375 dp square video 32 dp right of and below the slot's corner. At density 1
        // with the slot at (100, 200), the margins are 232 - 187 = 45 top and 132 - 187 = -55
        // start, so the view may extend past the screen edge.
        val centerX = location[0] + DensityUtil.dp(32f)
        val centerY = location[1] + DensityUtil.dp(32f)
        val view = Mp4AlphaPlayView(container?.context!!)
        val params = FrameLayout.LayoutParams(DensityUtil.dp(375f), DensityUtil.dp(375f))
        params.topMargin = centerY - DensityUtil.dp(375f) / 2
        params.marginStart = centerX - DensityUtil.dp(375f) / 2
        container?.addView(view, params)
        view.playAlphaMp4Anim("https://img.example/himg/gift/prank/baozha.mp4.zip")
    }


    private fun vibrate() {
        vibrator = container?.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // Only API 26 and above get the 150 ms one-shot; older devices and devices without a
        // vibrator get no vibration.
        if (vibrator?.hasVibrator() == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配android8.0
                vibrator?.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

}
