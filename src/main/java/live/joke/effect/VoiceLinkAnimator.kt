/*
 * Plays a queue of images that fly from one spot to the avatar spots of users linked in a live
 * voice room. enqueue adds items to a list and starts a 1600 ms Rx interval. Each tick shows the
 * head item, and an empty queue calls clear. showItem attaches a full-size FrameLayout overlay to
 * the live activity's content view. runAnimation then starts one move, scale and fade AnimatorSet
 * per target spot. The queue, the overlay and the timer are all held by one shared instance from
 * getInstance, and clear resets all three.
 */
package live.joke.effect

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
import java.util.concurrent.TimeUnit

class VoiceLinkAnimator private constructor() {
    /**
     * location is read as [x, y] and becomes the top and start margins of each flying image; vW
     * and vH give its layout size in pixels.
     */
    data class ItemView(val vW: Int, val vH: Int, val imgSrc: String, val location: IntArray)
    /**
     * scanCoefficient scales the end size of the image, and currLinkerUserIds limits which linked
     * users receive a copy.
     */
    data class ItemObject(val itemView: ItemView, val giveUserId: Long,
                          val scanCoefficient: Float, val currLinkerUserIds: List<Long>)

    /**
     * FIFO of items still to show; the head is shown and removed on each timer tick.
     */
    private val pendingItems = mutableListOf<ItemObject>()
    /**
     * Overlay over the live activity's content, created on demand by showItem and detached by
     * clear.
     */
    private var container: FrameLayout? = null
    /**
     * Set by enqueue and nulled only by clear, so non-null means a run is in progress.
     */
    private var timerDisposable: Disposable? = null

    fun enqueue(itemObject: ItemObject) {
        pendingItems.add(itemObject)
        // An item added while idle is shown at once instead of waiting for the first 1600 ms tick.
        if (timerDisposable == null && pendingItems.size <= 1) {
            showItem(pendingItems[0])
            // showItem may already have removed or cleared the queue, so the head is removed only
            // if something is left.
            if (pendingItems.isNotEmpty()) {
                pendingItems.removeAt(0)
            }
        }
        if (timerDisposable == null) {
            // Shows one queued item per tick; removes the overlay once the queue is empty
            timerDisposable = Observable.interval(1600, TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe {
                    if (pendingItems.size > 0) {
                        val item = pendingItems[0]
                        showItem(item)
                        // The head is removed only if it is still this item, because showItem can
                        // drop it or clear the whole queue.
                        if (pendingItems.firstOrNull() === item) {
                            pendingItems.removeAt(0)
                        }
                    } else {
                        clear()
                    }
                }
        }
    }

    /**
     * Entry 0 of userImgLocalList is added whenever the giver is not the anchor. Each linker other
     * than the giver who is listed in currLinkerUserIds adds the entry at its seatNum.
     */
    fun collectTargetLocations(item: ItemObject): MutableList<IntArray> {
        val result = mutableListOf<IntArray>()
        val userImgLocalList = LiveVoiceLinkerManager.getInstance().userImgLocalList
        if (item.giveUserId != LiveRoomManager.getInstance().anchorId) {
            result.add(userImgLocalList[0])
        }
        LiveVoiceLinkerManager.getInstance().linerList.forEach {
            if (it.userId != item.giveUserId && item.currLinkerUserIds.contains(it.userId)) {
                result.add(userImgLocalList[it.seatNum])
            }
        }
        return result
    }

    /**
     * Child views are reused by target index, so the overlay holds as many ImageViews as the
     * largest target count seen so far.
     */
    fun getOrCreateImageView(item: ItemObject, lp: FrameLayout.LayoutParams, index: Int): View {
        val c = container!!
        return (c.getChildAt(index) as ImageView?)?.also { iv ->
            iv.layoutParams = lp
            // The image is loaded only when the tag differs from imgSrc; ClearTagListener nulls
            // the tag after each run, so a reused view normally reloads.
            if (null == iv.tag || iv.tag.toString() != item.itemView.imgSrc) {
                ImageLoader2.load(c.context, iv, item.itemView.imgSrc)
            }
            // The previous run faded this view to alpha 0.
            iv.alpha = 1.0f
        } ?: run {
            ImageView(c.context).also { iv ->
                iv.tag = item.itemView.imgSrc
                ImageLoader2.load(c.context, iv, item.itemView.imgSrc)
                c.addView(iv, lp)
            }
        }
    }

    fun getLiveActivity(): Activity? {
        return ActivityStack.getInstance().findActivity(LiveNewActivity::class.java)
    }

    fun getContentRoot(): ViewGroup? {
        val activity = getLiveActivity() ?: return null
        // The window's android.R.id.content view is cast to ViewGroup so the overlay can be added
        // to it.
        return activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
    }

    fun showItem(item: ItemObject) {
        if (container == null) {
            // Without a live activity the item is dropped from the queue and nothing is shown.
            if (getLiveActivity() == null) {
                pendingItems.remove(item)
                return
            }
            container = FrameLayout(getLiveActivity()!!).also {
                // LTR makes marginStart act as a left margin, so location[0] is always measured
                // from the left.
                it.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            val root = getContentRoot() ?: return
            root.addView(container, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
        // In a voice-marry room whose currState is 4, the whole queue is dropped and nothing
        // animates.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom && LiveVoiceMarryManager.getInstance().currState == 4) {
            pendingItems.clear()
            return
        }
        runAnimation(item)
    }

    fun runAnimation(item: ItemObject) {
        val targetLocations = collectTargetLocations(item)

        val lp = FrameLayout.LayoutParams(item.itemView.vW, item.itemView.vH)
        val itemXY = item.itemView.location
        lp.topMargin = itemXY[1]
        lp.marginStart = itemXY[0]

        val animatorSets = mutableListOf<AnimatorSet>()
        targetLocations.forEach {
            // The position in targetLocations picks which child ImageView is reused, and only
            // index 0 is flagged as first.
            val index = targetLocations.indexOf(it)
            val iv = getOrCreateImageView(item, lp, index)
            val animatorSet = buildAnimatorSet(iv, item, it, index == 0)
            animatorSets.add(animatorSet)
        }

        animatorSets.forEach {
            it.start()
        }

        animatorSets.clear()
    }

    fun buildAnimatorSet(iv: View, item: ItemObject, it: IntArray, first: Boolean): AnimatorSet {
        val itemView = item.itemView

        // This centres the image in a 60 dp box. If dp2px(60f) returns 180 and vW is 60, the
        // padding is 60, so the x shift is targetX - startX + 60.
        val initialPadding = (DensityUtil.dp2px(60f) - itemView.vW) / 2

        val leftToRightX = (it[0] - itemView.location[0]).toFloat() + initialPadding

        val animatorXPropertyHolder = PropertyValuesHolder.ofFloat("translationX", 0f, leftToRightX)

        val initialyPadding = (DensityUtil.dp2px(60f) - itemView.vH) / 2

        val topToBottomY = (it[1] - itemView.location[1]).toFloat() + initialyPadding
        val animatorYPropertyHolder = PropertyValuesHolder.ofFloat("translationY", 0f, topToBottomY)

        val coefficient = item.scanCoefficient
        // The scale rises and then settles at the coefficient; with 0.5 it runs 1, 1.0, 0.75, 0.5.
        val animatorXScalePropertyHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f * coefficient, 1.5f * coefficient, 1f * coefficient)
        val animatorYScalePropertyHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f * coefficient, 1.5f * coefficient, 1f * coefficient)

        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(iv,
            animatorXPropertyHolder,
            animatorYPropertyHolder,
            animatorXScalePropertyHolder,
            animatorYScalePropertyHolder)
        // The move and the fade play in sequence, for 700 + 700 = 1400 ms in total, which is
        // shorter than the 1600 ms tick.
        scaleAnimator.duration = 700

        val alphaAnimator = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f)
        alphaAnimator.duration = 700

        val animatorSet = AnimatorSet().also { s ->
            s.interpolator = AccelerateInterpolator()
            s.play(scaleAnimator).before(alphaAnimator)
            // Clearing the tag at the end makes the next reuse of this view reload its image.
            s.addListener(ClearTagListener(iv))
        }
        return animatorSet
    }

    /**
     * Empties the queue, detaches the overlay and stops the timer, so the next enqueue starts a
     * fresh run.
     */
    fun clear() {
        pendingItems.clear()
        container?.let {
            it.removeAllViews()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        container = null
        timerDisposable?.let {
            it.dispose()
            timerDisposable = null
        }
    }

    private object SingletonHolder {
        /**
         * Created once when the holder object is first used; the companion getInstance always
         * returns this object.
         */
        private var instance: VoiceLinkAnimator = VoiceLinkAnimator()
        fun getInstance(): VoiceLinkAnimator = instance
    }

    companion object {
        fun getInstance(): VoiceLinkAnimator = SingletonHolder.getInstance()
    }
}
