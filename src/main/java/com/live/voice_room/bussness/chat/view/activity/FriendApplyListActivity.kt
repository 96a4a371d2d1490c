/*
 * Shows a titled screen whose content sits in a FriendApplyListFragment under R.id.fragment. When
 * the screen finishes, it asks that fragment to flush its pending summary.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.live.voice_room.bussness.chat.view.fragment.FriendApplyListFragment

class FriendApplyListActivity : HActivity<HMvpPresenter<*>>() {
    override fun getLayoutId(): Int {
        return R.layout.chat_item_friend_apply
    }

    /**
     * super.finish runs first. If the fragment under R.id.fragment is missing or of another type,
     * the cast throws, and the exception is only printed, so finishing still completes.
     */
    override fun finish() {
        super.finish()
        try {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment) as FriendApplyListFragment
            fragment.flushPendingSummary()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews() {
        titleBar.title = getString(R.string.you_helper)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FriendApplyListActivity::class.java))
        }
    }

}
