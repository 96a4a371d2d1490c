/*
 * Shows items flying from a fixed spot on screen to the avatar slots of room participants, one
 * queued item at a time, on a full-screen overlay attached to the live room activity's window.
 * enqueue plays the first item at once and starts a 1.5-second interval whose ticks play each next
 * queued item. While the interval runs, a new item replaces whatever is still waiting, so at most
 * one item waits. Each play finds the target slots, adds one image per target and runs a
 * fly-then-fade animation. When a tick finds the queue empty, the overlay is detached and the
 * interval disposed; reset does the same at any moment.
 */
package live.joke.effect

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.activity.ActivityStack
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 物品飞向麦位头像的动画
 */
class ItemFlyOverlay {
    /**
     * Items waiting to play. The head is played and then removed by enqueue or by each tick.
     */
    private val pendingItems = ArrayList<VoiceLinkAnimator.ItemObject>()
    /**
     * Overlay layer, created lazily by playItem and detached when the queue drains or reset runs.
     * Null means no overlay is attached.
     */
    private var container: FrameLayout? = null
    /**
     * Running interval. A non-null value marks a play cycle in progress and switches enqueue into
     * replace mode.
     */
    private var timer: Disposable? = null


    companion object {
        /**
         * Returns the one shared instance held by SingletonHolder, so every caller feeds the same
         * queue and overlay.
         */
        fun getInstance(): ItemFlyOverlay {
            return SingletonHolder.getInstance()
        }

    }

    private object SingletonHolder {
        private var instance = ItemFlyOverlay()

        fun getInstance(): ItemFlyOverlay {
            return instance
        }
    }

    fun enqueue(itemObject: VoiceLinkAnimator.ItemObject) {
        // While a cycle runs, only the newest item is kept. For example, with A waiting and B
        // enqueued, A is dropped and B plays at the next tick.
        if (timer != null) {
            pendingItems.clear()
            pendingItems.add(itemObject)
            return
        }
        pendingItems.add(itemObject)
        if (timer == null) {
            timer = Observable
                .interval(1500, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe { it -> onTimerTick(it) }
        }
        // The first item plays immediately rather than waiting 1.5 s for the first tick.
        playItem(pendingItems[0])
        // playItem may already have removed or cleared this item (no activity, or the marry-room
        // state check), so it is removed only if it is still at the head.
        if (pendingItems.firstOrNull() === itemObject) pendingItems.removeAt(0)
    }

    private fun onTimerTick(it: Long?) {
        if (pendingItems.size > 0) {
            val item = pendingItems[0]
            playItem(item)
            if (pendingItems.firstOrNull() === item) pendingItems.removeAt(0)
        } else {
            // With the queue empty, the overlay comes off the window and the interval stops, so
            // the next enqueue starts a fresh cycle.
            container?.apply {
                val parent = container?.parent
                parent as ViewGroup
                parent.removeView(container)
                container = null
            }
            timer?.dispose()
            timer = null
        }
    }

    private fun getLiveActivity(): Activity? {
        return ActivityStack.getInstance().findActivity(LiveNewActivity::class.java)
    }

    private fun getRootView(): ViewGroup? {
        return getLiveActivity()?.window?.decorView as ViewGroup?
    }

    private fun playItem(itemObject: VoiceLinkAnimator.ItemObject) {
        // Builds the overlay on first use and drops the item when no live activity exists. LTR
        // layout direction keeps marginStart meaning left, matching the x coordinates used to
        // place items.
        container ?: run {
            getLiveActivity() ?: run {
                pendingItems.remove(itemObject)
                return
            }
            container = FrameLayout(getLiveActivity()!!).apply { layoutDirection = View.LAYOUT_DIRECTION_LTR }
            val contentView = getRootView()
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
        startFlyAnimations(itemObject)
    }

    private fun createItemView(
        itemObject: VoiceLinkAnimator.ItemObject,
        params: FrameLayout.LayoutParams
    ): View {
        // Adds an image showing the item's picture to the overlay. The caller passes one params
        // object shared by all copies of one play.
        val imageView = ImageView(container!!.context)
        ImageLoader2.load(container!!.context, imageView, itemObject.itemView.imgSrc)
        container!!.addView(imageView, params)
        return imageView
    }

    private fun startFlyAnimations(itemObject: VoiceLinkAnimator.ItemObject) {
        // Creates one image and one animation per target. All sets start together, so the copies
        // fly in parallel; an empty target list adds nothing.
        val targetLocations = findTargetLocations(itemObject)
        val params = FrameLayout.LayoutParams(itemObject.itemView.vW, itemObject.itemView.vH)
        // The copies start exactly over the source item: location holds its x at index 0 and its y
        // at index 1.
        params.topMargin = itemObject.itemView.location[1]
        params.marginStart = itemObject.itemView.location[0]

        val animators = ArrayList<AnimatorSet>()

        targetLocations.forEach { targetLocal ->
            val index = targetLocations.indexOf(targetLocal)
            val itemView = createItemView(itemObject,params)
            animators.add(buildFlyAnimator(itemView,itemObject,targetLocal,index==0))
        }
        animators.forEach {
            it.start()
        }
    }

    /**
     * This stops the timer, clears the queue and takes the overlay off the old screen. The next
     * enqueue builds a fresh one.
     */
    fun reset() {
        pendingItems.clear()
        (container?.parent as? ViewGroup)?.removeView(container)
        container = null
        timer?.apply {
            dispose()
            timer = null
        }
    }

    /**
     * Lists target slot coordinates. The anchor's slot (index 0 of userImgLocalList) comes first
     * unless the giver is the anchor. Then comes the seat of every linker other than the giver who
     * is in currLinkerUserIds; a linker's seatNum indexes userImgLocalList directly.
     */
    private fun findTargetLocations(itemObject: VoiceLinkAnimator.ItemObject): MutableList<IntArray> {
        val result = ArrayList<IntArray>()
        val userImgLocalList = LiveVoiceLinkerManager.getInstance().userImgLocalList
        if (itemObject.giveUserId != LiveRoomManager.getInstance().anchorId) {
            result.add(userImgLocalList[0])
        }
        LiveVoiceLinkerManager.getInstance().linerList.forEach {
            if (it.userId != itemObject.giveUserId && itemObject.currLinkerUserIds.contains(it.userId)) {
                result.add(userImgLocalList[it.seatNum])
            }
        }
        return result

    }

    private fun buildFlyAnimator(imageView: View?, itemObject: VoiceLinkAnimator.ItemObject, targetLocal: IntArray, isFirst: Boolean): AnimatorSet {
        val startView = itemObject.itemView
        // Half of the gap between a 60 dp box and the item's size is added to the translation, so
        // the image ends centred on a 60 dp area at the target. For a 40 dp wide item, sizeDiff is
        // 10 dp.
        val sizeDiff = (DensityUtil.dp(60f) - startView.vW) / 2
        val heightDiff = (DensityUtil.dp(60f) - startView.vH) / 2

        val translateXHolder =
            PropertyValuesHolder.ofFloat("translationX", 0f, (targetLocal[0] - itemObject.itemView.location[0]).toFloat() + sizeDiff)
        val translateYHolder = PropertyValuesHolder.ofFloat("translationY", 0f, (targetLocal[1] - itemObject.itemView.location[1]).toFloat() + heightDiff)
        val scaleXFrom = 1f
        val scaleYFrom = 1f
        val scaleXTo = 2f * itemObject.scanCoefficient
        val scaleYTo = 2f * itemObject.scanCoefficient
        // Scale keyframes run 1 → 2k → 1.5k → k, where k is scanCoefficient. With k = 1, the item
        // swells to double size and settles back to normal.
        val scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", scaleXFrom, scaleXTo,  1.5f * itemObject.scanCoefficient, 1* itemObject.scanCoefficient)
        val scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", scaleYFrom, scaleYTo, 1.5f * itemObject.scanCoefficient, 1* itemObject.scanCoefficient)

        val scale = ObjectAnimator.ofPropertyValuesHolder(imageView, translateXHolder, translateYHolder, scaleXHolder1, scaleYHolder1)
        scale.duration = 700
        val alpha = ObjectAnimator.ofFloat(imageView, "alpha",1f, 0f)
        alpha.duration = 700

        val  animators = AnimatorSet().apply {
            interpolator = AccelerateInterpolator()
            // Flight and scaling take 700 ms, then a 700 ms fade follows; the 1400 ms total fits
            // inside the 1500 ms tick spacing. The set's AccelerateInterpolator is applied to both
            // animators.
            play(scale).before(alpha)
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // Clears every view in the overlay, not only this set's image. The copies from
                    // one play all end at the same time.
                    container?.removeAllViews()
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
                override fun onAnimationStart(animation: Animator) = Unit

            })
        }
        return animators
    }
}
