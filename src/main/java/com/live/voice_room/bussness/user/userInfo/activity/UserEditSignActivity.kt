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
 * Editor of the personal sign. The confirmed text goes back as event code 4 of [UserEditBus].
 */
class UserEditSignActivity : HActivity<HMvpPresenter<*>>() {

    override fun getLayoutId(): Int = R.layout.user_activity_edit_sign

    override fun initViews() {
        val editText = findViewById<EditText>(ViewIds.et_content)
        editText.setText(intent.getStringExtra("value").orEmpty())
        editText.setSelection(editText.text.length)
        findViewById<TextView>(ViewIds.tv_save).click {
            EventBus.getDefault().post(UserEditBus(4, editText.text.toString()))
            finish()
        }
    }

    companion object {
        fun start(context: Context, value: String) {
            context.startActivity(Intent(context, UserEditSignActivity::class.java).putExtra("value", value))
        }
    }
}
