package com.live.voice_room.bussness.user.userInfo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.userInfo.fragment.UserMainNewFragment
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter

/**
 * A user's profile page: hosts [UserMainNewFragment] for the user id it was started with.
 */
class UserMainActivity : HActivity<HMvpPresenter<*>>() {

    override fun getLayoutId(): Int = R.layout.user_activity_main

    override fun initViews() {
        val fragment = UserMainNewFragment()
        // The fragment reads the user id under the same key.
        fragment.arguments = Bundle().apply { putLong("", intent.getLongExtra("", UserSession.userId)) }
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, userId: Long = UserSession.userId) {
            val intent = Intent(context, UserMainActivity::class.java).putExtra("", userId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithUserId(context: Context, userId: Long) = start(context, userId)

        @JvmStatic
        fun startWithId(context: Context, userId: Long) = start(context, userId)

        @JvmStatic
        fun openUserProfile(context: Context, userId: Long) = start(context, userId)
    }
}
