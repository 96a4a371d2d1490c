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

    private var delayHelper: DelayTimeUtil? = null

    @LayoutRes
    abstract fun getImplLayoutId(): Int

    open fun shouldDimBackground(): Boolean = false

    open fun applyWindowLayout() {
        // Full width, fixed height of 376 dp converted to px by DensityUtil; subclasses override
        // this for other sizes.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(376f)
        )
    }

    override fun h1(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getImplLayoutId(), container, false)
    }

    override fun A1() {
        super.A1()
        if (shouldDimBackground()) {
            val window = dialog?.window
            if (window != null) {
                // When shouldDimBackground() returns true the dim amount is forced to 0; the
                // default false leaves the window's dim untouched.
                window.attributes = window.attributes?.apply { dimAmount = 0f }
            }
        }
        applyWindowLayout()
    }

    override fun C1(view: View, savedInstanceState: Bundle?) {
        super.C1(view, savedInstanceState)
        // 去除标题下划线
        try {
            // 去除header分割线
            val dividerId = resources.getIdentifier("android:id/titleDivider", null, null)
            val divider = dialog?.findViewById<View>(dividerId)
            divider?.setBackgroundColor(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 点击外部可关闭，窗口背景透明
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun G2(manager: FragmentManager, tag: String?) {
        // Both checks must be false to continue; otherwise the call returns silently and nothing
        // is shown.
        if (O0() || manager.j()) {
            return
        }
        // 通过反射重置父类的显示状态后直接提交事务，失败时交给父类处理
        try {
            val dismissedField = androidx.fragment.app.DialogFragment::class.java.getDeclaredField("n0")
            dismissedField.isAccessible = true
            dismissedField.set(this, false)
            val shownByMeField = androidx.fragment.app.DialogFragment::class.java.getDeclaredField("o0")
            shownByMeField.isAccessible = true
            shownByMeField.set(this, true)
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.i()
        } catch (e: Throwable) {
            super.G2(manager, tag)
        }
    }

    fun showIfAvailable(context: Context?, tag: String?) {
        context ?: return
        when (context) {
            is FragmentActivity -> {
                if (context.isDestroyed) {
                    return
                }
                G2(context.supportFragmentManager, tag)
            }
            else -> {
                // A context that is not an activity falls back to the stack's top activity; if
                // that is null or not an AppCompatActivity, nothing is shown.
                val topActivity = ActivityStack.getInstance().topActivity as? AppCompatActivity
                val fragmentManager = topActivity?.supportFragmentManager ?: return
                G2(fragmentManager, tag)
            }
        }
    }

    fun delayTime(delay: Long, onCall: () -> Unit) {
        // The helper is created on first use and reused; cancelDelay before any delayTime call
        // does nothing.
        if (delayHelper == null) {
            delayHelper = DelayTimeUtil()
        }
        delayHelper?.start(delay, this) { onCall() }
    }

    fun cancelDelay() {
        delayHelper?.cancel()
    }

    override fun i1() {
        super.i1()
        // Pending delayed callbacks are cancelled after super.i1().
        cancelDelay()
    }
}
