package com.live.voice_room.bussness.live.view.dialog

import android.app.Activity
import android.content.Context
import android.widget.TextView
import app.activity.ActivityStack
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shown in the live room when the switch list has no other room to page to. "Back to room" only
 * closes the popup; "Leave room" closes every LiveNewActivity.
 */
class LiveListIsEmptyDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_live_list_is_empty

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_back_room).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_exit_room).setOnClickListener {
            dismiss()
            ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
        }
    }

    companion object {
        /**
         * A finishing or destroyed activity shows nothing.
         */
        fun show(activity: Activity?) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(LiveListIsEmptyDialog(activity))
                .show()
        }
    }
}
