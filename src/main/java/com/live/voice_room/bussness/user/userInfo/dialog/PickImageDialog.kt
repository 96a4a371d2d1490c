package com.live.voice_room.bussness.user.userInfo.dialog

import android.content.Context
import android.view.View
import com.ganyu.jp.haihai.shg.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet offering to shoot a photo or pick one from the album, and with [showWithDelete]
 * also to delete the current one.
 */
class PickImageDialog(context: Context) : BottomPopupView(context) {
    private var withDelete = false
    private lateinit var listener: ImageListener

    interface ImageListener {
        fun onShoot()
        fun onAlbum()
        fun onDelete()
    }

    override fun getImplLayoutId(): Int = R.layout.user_dialog_pick_image

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_shoot).setOnClickListener { dismiss(); listener.onShoot() }
        findViewById<View>(R.id.tv_album).setOnClickListener { dismiss(); listener.onAlbum() }
        findViewById<View>(R.id.tv_delete).visibility = if (withDelete) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_delete).setOnClickListener { dismiss(); listener.onDelete() }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, listener: ImageListener) = show(context, listener, false)

        @JvmStatic
        fun showWithDelete(context: Context, listener: ImageListener) = show(context, listener, true)

        private fun show(context: Context, listener: ImageListener, withDelete: Boolean) {
            val dialog = PickImageDialog(context)
            dialog.listener = listener
            dialog.withDelete = withDelete
            XPopup.Builder(context).asCustom(dialog).show()
        }
    }
}
