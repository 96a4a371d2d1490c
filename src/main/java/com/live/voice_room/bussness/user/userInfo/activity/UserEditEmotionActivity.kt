package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ganyu.jp.haihai.shg.R
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.event.UserEditBus
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import org.greenrobot.eventbus.EventBus

/**
 * Picks the emotion state. The options are the five labels of the profile editor, in its order;
 * tapping one sends its label back as event code 3 of [UserEditBus] and closes the screen.
 */
class UserEditEmotionActivity : HActivity<HMvpPresenter<*>>() {

    override fun getLayoutId(): Int = R.layout.user_activity_edit_emotion

    override fun initViews() {
        val current = intent.getStringExtra("value").orEmpty()
        val group = findViewById<RadioGroup>(ViewIds.rg_emotion)
        val options = arrayOf(
            getString(R.string.secrecy),
            getString(R.string.single),
            getString(R.string.in_love),
            getString(R.string.married),
            getString(R.string.gay)
        )
        for (option in options) {
            val button = RadioButton(this)
            button.text = option
            button.isChecked = option == current
            button.setOnClickListener {
                EventBus.getDefault().post(UserEditBus(3, option))
                finish()
            }
            group.addView(button)
        }
    }

    companion object {
        fun start(context: Context, value: String) {
            context.startActivity(Intent(context, UserEditEmotionActivity::class.java).putExtra("value", value))
        }
    }
}
