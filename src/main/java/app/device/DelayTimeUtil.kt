package app.device

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs one delayed call on the main thread. A new call replaces the pending one; cancel() drops
 * it, and so does the owner's destruction when one is given.
 */
class DelayTimeUtil {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null
    private var owner: LifecycleOwner? = null
    private val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) cancel()
    }

    fun delay(delay: Long, onCall: () -> Unit) {
        cancel()
        val task = Runnable {
            pending = null
            onCall()
        }
        pending = task
        handler.postDelayed(task, delay)
    }

    fun start(delay: Long, owner: LifecycleOwner, onCall: () -> Unit) {
        delay(delay, onCall)
        this.owner = owner
        owner.lifecycle.addObserver(observer)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        owner?.lifecycle?.removeObserver(observer)
        owner = null
    }
}
