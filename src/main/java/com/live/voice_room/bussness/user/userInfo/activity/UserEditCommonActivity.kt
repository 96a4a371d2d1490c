package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.ui.widget.click
import com.ganyu.jp.haihai.shg.R
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.event.UserEditBus
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import org.greenrobot.eventbus.EventBus

/**
 * One-line text editor of the profile. The event code (1 nickname, 2 jobs) goes back with the
 * confirmed text in a [UserEditBus]; leaving without confirming changes nothing.
 */
class UserEditCommonActivity : HActivity<HMvpPresenter<*>>() {

    override fun getLayoutId(): Int = R.layout.user_activity_edit_common

    override fun initViews() {
        val eventCode = intent.getIntExtra("eventCode", 1)
        val editText = findViewById<EditText>(ViewIds.et_content)
        editText.setText(intent.getStringExtra("value").orEmpty())
        editText.setSelection(editText.text.length)
        findViewById<TextView>(ViewIds.tv_save).click {
            EventBus.getDefault().post(UserEditBus(eventCode, editText.text.toString()))
            finish()
        }
    }

    companion object {
        fun start(context: Context, eventCode: Int, value: String) {
            context.startActivity(
                Intent(context, UserEditCommonActivity::class.java)
                    .putExtra("eventCode", eventCode)
                    .putExtra("value", value)
            )
        }
    }
}
