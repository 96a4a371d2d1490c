/*
 * Hosts a dialog whose content comes from the layout returned by getLayoutId. In onStart the
 * dialog is sized to full width and 376dp tall by default. In onViewCreated its window gets a
 * transparent background and closes on an outside touch. show sets two fields in androidx
 * DialogFragment and then adds the fragment with a commit that tolerates state loss, while
 * showIfAvailable picks a FragmentManager from the given context or from the top of ActivityStack.
 * Delayed callbacks share one lazily created DelayTimeUtil, which onDestroy cancels.
 */
package com.privador.library.ui.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.activity.ActivityStack
import app.device.DelayTimeUtil
import app.device.DensityUtil
import com.privador.library.ui.dialog.loading.leakcanary.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Created on the first delayTime call and reused by later ones; it is null until then, so
     * cancelDelay does nothing before any delay has been started.
     */
    private var delayHelper: DelayTimeUtil? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * When an override returns true, onStart sets the window's dimAmount to 0, so the area behind
     * the dialog is not darkened.
     */
    open fun shouldDimBackground(): Boolean = false

    /**
     * Called from onStart after the dim setting, once the dialog window exists; override it to
     * change the size, whose default height is DensityUtil.dp2px(376f).
     */
    open fun applyWindowLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(376f)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        if (shouldDimBackground()) {
            val window = dialog?.window
            if (window != null) {
                window.attributes = window.attributes?.apply { dimAmount = 0f }
            }
        }
        applyWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 去除标题下划线
        try {
            // 去除header分割线
            val dividerId = resources.getIdentifier("android:id/titleDivider", null, null)
            // getIdentifier returns 0 when no such id exists; findViewById then finds nothing and
            // the safe call skips the color change.
            val divider = dialog?.findViewById<View>(dividerId)
            divider?.setBackgroundColor(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 点击外部可关闭，窗口背景透明
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // If the fragment is already added or the host has saved its state, the method returns
        // without showing, so a repeated call is ignored.
        if (isAdded || manager.isStateSaved) {
            return
        }
        // 通过反射重置父类的显示状态后直接提交事务，失败时交给父类处理
        try {
            // Sets mDismissed to false and mShownByMe to true in androidx DialogFragment, then
            // adds the fragment and commits with commitAllowingStateLoss; any Throwable here falls
            // back to super.show.
            val dismissedField = androidx.fragment.app.DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissedField.isAccessible = true
            dismissedField.set(this, false)
            val shownByMeField = androidx.fragment.app.DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMeField.isAccessible = true
            shownByMeField.set(this, true)
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Throwable) {
            super.show(manager, tag)
        }
    }

    /** Dismisses without throwing once the host has saved its state. */
    fun dismissSafely() {
        // When the fragment is not added there is nothing to dismiss, so the call does nothing.
        if (isAdded) dismissAllowingStateLoss()
    }

    fun showIfAvailable(context: Context?, tag: String?) {
        // A null context, a destroyed FragmentActivity, or a top activity that is not an
        // AppCompatActivity all end without showing anything.
        context ?: return
        when (context) {
            is FragmentActivity -> {
                if (context.isDestroyed) {
                    return
                }
                show(context.supportFragmentManager, tag)
            }
            else -> {
                // For a context that is not a FragmentActivity, such as the application, the
                // dialog goes onto the activity that ActivityStack reports on top.
                val topActivity = ActivityStack.getInstance().topActivity as? AppCompatActivity
                val fragmentManager = topActivity?.supportFragmentManager ?: return
                show(fragmentManager, tag)
            }
        }
    }

    fun delayTime(delay: Long, onCall: () -> Unit) {
        if (delayHelper == null) {
            delayHelper = DelayTimeUtil()
        }
        delayHelper?.start(delay, this) { onCall() }
    }

    /**
     * Alias of delayTime.
     */
    fun runDelayed(ms: Long, block: () -> Unit) = delayTime(ms, block)

    fun cancelDelay() {
        delayHelper?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed callbacks are cancelled after super.onDestroy().
        cancelDelay()
    }
}
