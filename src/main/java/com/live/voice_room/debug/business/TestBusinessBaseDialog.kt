/*
 * Base bottom sheet for debug business panels: it slides up from the bottom, covers nearly the
 * full screen height, and lists entries in a three-column grid. Subclasses supply entries through
 * getItems and react to taps through onItemSelected, which initRecycler connects to the adapter's
 * child-click listener. initRecycler looks up recyclerView through view, so it must run after the
 * layout has been created.
 */
package com.live.voice_room.debug.business

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment

open class TestBusinessBaseDialog : BaseDialogFragment() {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.test_dialog_business_main
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置dialog在底部弹出
        dialog?.window?.setGravity(Gravity.BOTTOM)
        //滑动告诉动画
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
    }


    override fun applyWindowLayout() {
        // The height leaves the status bar plus 52dp uncovered, e.g. a 2400px screen, 80px status
        // bar and 52dp at density 3 (156px) gives 2164px.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.dp2px(52f))
    }

    /**
     * Empty by default, so a dialog that does not override this shows an empty grid.
     */
    open fun getItems(): List<DebugBusinessMainActivity.ItemBean> {
        return listOf()
    }

    open fun onItemSelected(itemId:Int){

    }

    fun initRecycler() {
        val testBusinessAdapter = BusinessItemAdapter().apply {
            setList(getItems())
            addChildClickViewIds(R.id.itemTv)
            // Only taps on itemTv reach here, because it is the only registered child click id;
            // position indexes the adapter's current data.
            setOnItemChildClickListener { adapter, _, position ->

                val bean = adapter.data[position] as DebugBusinessMainActivity.ItemBean
                onItemSelected(bean.itemId)

            }
        }
        (view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView).layoutManager =
            GridLayoutManager(context, 3)
        (view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = testBusinessAdapter

    }


}
