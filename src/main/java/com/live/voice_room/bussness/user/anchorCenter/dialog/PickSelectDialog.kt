/*
 * Shows a wheel picker over a string list, rising from the bottom of the screen, and reports the
 * chosen index back to the caller. The caller sets `items`, `itemsVisibleCount`, `cyclic`,
 * `currentItem` and `onResult` before the view is created, because `initWheelView` reads them once
 * in `onViewCreated`. Save passes the wheel's current index to `onResult` and then dismisses.
 * Cancel only dismisses.
 */
package com.live.voice_room.bussness.user.anchorCenter.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.widget.setDebouncedClickListener

class PickSelectDialog : BaseDialogFragment() {
    companion object

    /**
     * Called only from the save path, and only with an index below `items.size`. The default does
     * nothing.
     */
    var onResult:(Int)->Unit = {}
    var items:List<String> = ArrayList()
    var itemsVisibleCount:Int = 3
    var cyclic:Boolean = false
    /**
     * Read once when the wheel is built, so a later change does not move an already shown wheel.
     */
    var currentItem:Int = 0

    override fun getLayoutId(): Int = R.layout.user_dialog_pick_select

    override fun applyWindowLayout() {
        // Width fills the screen and height is fixed at 315 dp.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(315f))
    }

    private fun initWheelView() {
        val wv = getView()?.findViewById<WheelView>(ViewIds.wheel_view)!!
        wv.setItemsVisibleCount(itemsVisibleCount)
        wv.setCyclic(cyclic)
        wv.currentItem = currentItem
        wv.setLineSpacingMultiplier(2.4f)
        wv.setAdapter(ArrayWheelAdapter(items))
    }

    private fun onSaveClick(tvSave: View) {
        val currentItem = getView()?.findViewById<WheelView>(ViewIds.wheel_view)!!.currentItem
        // Skips the callback when the index is out of range, for example an empty `items` list
        // where index 0 is not below size 0. The dialog is still dismissed.
        if(currentItem<items.size){
            onResult(currentItem)
        }
        dismiss()
    }

    private fun onCancelClick(tvCancel: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        initWheelView()
        val tvCancel = view.findViewById<View>(ViewIds.tv_cancel)
        tvCancel.setDebouncedClickListener { onCancelClick(tvCancel) }
        val tvSave = view.findViewById<View>(ViewIds.tv_save)
        tvSave.setDebouncedClickListener { onSaveClick(tvSave) }
    }
}
