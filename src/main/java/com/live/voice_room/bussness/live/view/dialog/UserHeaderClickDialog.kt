/*
 * Builds a bottom popup menu of moderation actions aimed at another user in a live room, and runs
 * the one that is picked. A static show or showVoice call skips the current user. It then picks an
 * item list by room kind and by whether LiveRoomManager reports the local user as anchor, and
 * stores that list before the popup is shown. onCreate turns each item into a tappable 70dp row. A
 * tap passes the item id to onPositionClick, which routes it to a profile dialog, a link-up
 * request, an admin add, a blacklist call or a shut-up call, and then the menu is dismissed. The
 * network actions report back through RequestCallback or ShutUpCallback with toasts.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import app.device.DensityUtil
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.control.BlacklistControl
import app.live.control.LianMaiRequest
import app.live.control.LiveTipsDialogs
import app.live.control.RoomControl
import app.rtc.events.RequestCallback
import app.user.session.UserSession

class UserHeaderClickDialog(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * Optional, and notified only after a successful admin add, not after any other action.
     */
    private var onActionListener: OnActionListener? = null
    /**
     * Target user id; it stays 0 until show or showVoice assigns it, and every action sends this
     * value.
     */
    private var userId: Long = 0
    /**
     * Must be assigned before onCreate runs, as show and showVoice do; a dialog built any other
     * way leaves it uninitialized, and onCreate would throw.
     */
    private lateinit var itemList: List<Item>

    interface OnActionListener {
        fun onActionDone()
    }

    /**
     * id is the action key read by onPositionClick, value is the row text, and color is a resolved
     * color int rather than a resource id.
     */
    data class Item(val id: Int, val value: String, val color: Int)

    companion object {

        /**
         * Shows the full menu; for the current user's own id it returns without building anything,
         * so no one is offered actions against themselves.
         */
        fun show(context: Context, userId: Long, listener: OnActionListener?) {
            if (userId == UserSession.userId) {
                return
            }
            val dialog = UserHeaderClickDialog(context)
            dialog.onActionListener = listener
            dialog.userId = userId
            // The item list is built once here, so isAnchor is read at show time; a role change
            // while the popup is open does not update the rows.
            dialog.itemList = dialog.getClickImgHandler()
            val popBuilder =
                XPopup.Builder(context).dismissOnTouchOutside(true).asCustom(dialog)
            popBuilder.show()
        }

        /**
         * Same flow as show, but it uses the voice-room item set, which never offers the link-up
         * entry (id 2).
         */
        fun showVoice(context: Context, userId: Long, listener: OnActionListener?) {
            if (userId == UserSession.userId) {
                return
            }
            val dialog = UserHeaderClickDialog(context)
            dialog.onActionListener = listener
            dialog.userId = userId
            dialog.itemList = dialog.getVoiceClickImgHandler()
            val popBuilder =
                XPopup.Builder(context).dismissOnTouchOutside(true).asCustom(dialog)
            popBuilder.show()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.common_dialog_list
    }

    /**
     * Only the cancel label is wired to this listener; item rows use their own lambdas set in
     * onCreate.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.cancelTv) {
            dismiss()
        }
    }



    override fun onCreate() {
        super.onCreate()
        findViewById<HTextView>(ViewIds.cancelTv).setOnClickListener(this)
        // One params object serves every row: full width, 70dp converted to pixels, centered.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(70F)
        ).apply {
            gravity = Gravity.CENTER
        }
        // Rows are added in list order, so the display follows the list and not the ids; for an
        // anchor the rows read 1, 2, 3, 5, 4, which puts the leave row last in its other color.
        itemList.forEach { item ->
            val tvView = TextView(context)
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            tvView.text = item.value
            tvView.gravity = Gravity.CENTER
            tvView.setTextColor(item.color)
            tvView.setOnClickListener {
                onPositionClick(item.id)
                // Dismissal happens right after the action starts, so async results arrive after
                // the menu is gone; their callbacks still use this view's context.
                dismiss()
            }
            findViewById<LinearLayout>(ViewIds.itemContainer).addView(tvView, params)
        }


    }

    // Ids match the Item entries built in getClickImgHandler / getVoiceClickImgHandler
    private fun onPositionClick(position: Int) {
        when (position) {
            1 -> UserInfoNewDialog.show(context, userId, false)
            2 -> applyShangMai(1)
            3 -> adminAdd()
            4 -> blackAdd()
            5 -> shutUpAdd()
        }

    }

    /**
     * Anchors get the extra id 3 entry; both branches keep id 4 last with color_feature_2, while
     * the others use color_main_1.
     */
    private fun getClickImgHandler(): List<Item> {
        return if (LiveRoomManager.getInstance().isAnchor) {
            listOf(
                Item(
                    1,
                    context.getString(R.string.see_person_data),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    2,
                    context.getString(R.string.hold_up_linker),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    3,
                    context.getString(R.string.set_control),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    5,
                    context.getString(R.string.str_shut_up),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    4,
                    context.getString(R.string.please_leave),
                    ContextCompat.getColor(context, R.color.color_feature_2)
                ),
            )
        } else {
            listOf(
                Item(
                    1,
                    context.getString(R.string.see_person_data),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    2,
                    context.getString(R.string.hold_up_linker),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    5,
                    context.getString(R.string.str_shut_up),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    4,
                    context.getString(R.string.please_leave),
                    ContextCompat.getColor(context, R.color.color_feature_2)
                ),
            )
        }
    }

    /**
     * Same as getClickImgHandler but without id 2, giving an anchor four rows and anyone else
     * three.
     */
    private fun getVoiceClickImgHandler(): List<Item> {
        return if (LiveRoomManager.getInstance().isAnchor) {
            listOf(
                Item(
                    1,
                    context.getString(R.string.see_person_data),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    3,
                    context.getString(R.string.set_control),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    5,
                    context.getString(R.string.str_shut_up),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    4,
                    context.getString(R.string.please_leave),
                    ContextCompat.getColor(context, R.color.color_feature_2)
                ),
            )
        } else {
            listOf(
                Item(
                    1,
                    context.getString(R.string.see_person_data),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    5,
                    context.getString(R.string.str_shut_up),
                    ContextCompat.getColor(context, R.color.color_main_1)
                ),
                Item(
                    4,
                    context.getString(R.string.please_leave),
                    ContextCompat.getColor(context, R.color.color_feature_2)
                ),
            )
        }
    }


    /**
     * Sends a link-up request for userId with the given type. Error code 4 opens the no-auth
     * dialog, and status 1 from that dialog repeats the request with type 2; a retry that fails
     * with code 4 opens the dialog again. Other error codes are ignored silently. The dialog casts
     * context to AppCompatActivity, so the popup must be shown from one.
     */
    private fun applyShangMai(linkType: Int) {
        LianMaiRequest.INSTANCE.shangMaiApply(linkType, 2, userId, object : RequestCallback {
            override fun onSuccess(param: Any?) {
                ToastUtils.show(context.getString(R.string.linker_success))
            }

            override fun onError(code: Int, error: String?) {
                if (code == 4) {
                    LiveTipsDialogs.instance.showNoAuthDialog(
                        (context as AppCompatActivity).supportFragmentManager,
                    ) { status ->
                        if (status==1){
                            applyShangMai(2)
                        }
                    }
                }
            }
        })
    }

    /**
     * Adds userId to the room's control list; on success it toasts, notifies onActionListener and
     * dismisses, while errors give no feedback.
     */
    private fun adminAdd() {
        RoomControl.instance.addControl(userId, object : RequestCallback {
            override fun onSuccess(param: Any?) {
                ToastUtils.show(context.getString(R.string.already_add_control_list))

                onActionListener?.let {
                    it.onActionDone()
                }
                dismiss()
            }

            override fun onError(code: Int, error: String?) {

            }
        })
    }

    /**
     * Asks for confirmation first. The buttons are added cancel then ok, and only index 1 triggers
     * the blacklist call. On success it toasts and dismisses; on failure it toasts the error text
     * from the callback. Needs context to be an AppCompatActivity for the fragment manager.
     */
    private fun blackAdd() {
        TipsDialog.Builder()
            .setContent(context.getString(R.string.please_user_leave))
            .addButton(context.getString(R.string.cancel))
            .addButton(context.getString(R.string.ok))
            .show((context as AppCompatActivity).supportFragmentManager)
            .setOnButtonClickListener {
                if (it == 1) {
                    BlacklistControl.instance
                        .addToBlacklist(userId, object : RequestCallback {
                            override fun onSuccess(param: Any?) {
                                ToastUtils.show(context.getString(R.string.already_add_black_list))
                                dismiss()
                            }

                            override fun onError(code: Int, error: String?) {
                                ToastUtils.show(error)
                            }
                        })
                }
            }
    }

    /**
     * Sends the shut-up request for LiveRoomManager's roomId1 and userId. Because of the safe
     * calls, a null from shutUpAdd means nothing is subscribed and no toast appears. The
     * subscription goes through RxLifecycleUtils.autoDispose, and ShutUpCallback gives the only
     * user feedback.
     */
    private fun shutUpAdd() {
        LiveApi.getInstance()
            .shutUpAdd(LiveRoomManager.getInstance().roomId1, userId)
            ?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(ShutUpCallback(ResultObserver.ResultObserverOptions()))

    }

}
