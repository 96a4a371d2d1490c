/*
 * A grid-style RecyclerView that lists the room actions open to the current user in a live voice
 * room, with the entries chosen by role: manager, anchor, or anyone else. getMenuItemList builds
 * the entries from LiveRoomManager and LiveSettingManager state, and MenuAdapter renders each one
 * in its selected or unselected form. A click runs onClickItem, which switches on MenuItem.id to
 * open a dialog, toggle local mute, change the room password or reset popularity. showMenuItemList
 * rebuilds the list and pushes it to the adapter, and runs again after a mute toggle or a
 * successful password change.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.DensityUtil
import app.device.ToastUtils
import app.live.event.LiveEventManager
import app.live.control.LiveTipsDialogs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.data.bean.MenuItem
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.view.dialog.AdminListDialog
import com.live.voice_room.bussness.live.view.dialog.BlackShutupDialog
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceEmojiNewDialog
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceTitleEditDialog
import com.live.voice_room.bussness.live.view.dialog.RoomPasswordDialog
import com.live.voice_room.bussness.live.view.dialog.WelcomeEditDialog
import com.live.voice_room.bussness.share.dialog.ShareMobDialog

class LiveVoiceBottomMoreMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Callback that tells the host the menu has hidden itself through hideThis.
     */
    interface MenuListener {
        fun onHide();
    }

    /**
     * Must be assigned before any action that calls hideThis, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: MenuListener;

    private lateinit var menuAdapter: BaseQuickAdapter<MenuItem, BaseViewHolder>;

    /**
     * Holds the list most recently built by getMenuItemList; showMenuItemList replaces it on each
     * call.
     */
    private lateinit var itemList: List<MenuItem>;

    init {
        initView();
    }

    /**
     * Hides the grid first and then notifies the listener, so the host sees the menu already gone.
     */
    fun hideThis() {
        this.visibility = View.GONE;
        listener.onHide();
    }

    //获取菜单列表
    private fun getMenuItemList(): List<MenuItem> {
        // Every branch below assigns a non-null list, so the nullable type never holds null at the
        // return.
        var list: MutableList<MenuItem>?;
        // The manager check comes before the anchor check, so a user flagged as both gets the
        // manager menu. A manager who is a linker gets count-zero, voice, share and emoji. Any
        // other manager gets count-zero only. An anchor gets the full set of nine entries: ids 0,
        // 1, 2, 3, 5, 4, 9, 10 and 11.
        if (LiveRoomManager.getInstance().isManager) {
            var manager = LiveVoiceLinkerManager.getInstance();
            if (manager.isLinker) {
                list = mutableListOf(
                    MenuItem(
                        5, context.getString(R.string.count_zero), R.mipmap.live_icon_count_zero, false
                    ),
                    MenuItem(
                        2, context.getString(R.string.voice), context.getString(R.string.voice),
                        R.mipmap.live_liveroom_ic_yl_on, R.mipmap.live_liveroom_ic_yl_off,
                        LiveSettingManager.getInstance().videoAudienceLocalMute
                    ),
                    MenuItem(
                        9, context.getString(R.string.share_title),
                        R.mipmap.live_icon_share, false
                    ),
                    MenuItem(11, context.getString(R.string.emoji), R.mipmap.live_emoji, false)
                );
            } else {
                // Manager who is not a linker: the only entry is the popularity reset.
                list = mutableListOf(
                    MenuItem(
                        5, context.getString(R.string.count_zero),
                        R.mipmap.live_icon_count_zero, false
                    )
                );
            }
        } else if (LiveRoomManager.getInstance().isAnchor) {
            //是主播
            list = mutableListOf(
                MenuItem(
                    0, context.getString(R.string.room_set_password),
                    context.getString(R.string.room_unlock_password),
                    R.mipmap.spf_yss_fjss_ic, R.mipmap.spf_wss_fjss_ic,
                    LiveSettingManager.getInstance().isRoomPassword
                ),
                MenuItem(1, context.getString(R.string.title), R.mipmap.ylf_gd_biaoti_icon, false),
                MenuItem(
                    2, context.getString(R.string.voice), context.getString(R.string.voice),
                    R.mipmap.live_liveroom_ic_yl_on, R.mipmap.live_liveroom_ic_yl_off,
                    LiveSettingManager.getInstance().videoAudienceLocalMute
                ),
                MenuItem(3, context.getString(R.string.admin), R.mipmap.live_icon_video_control, false),
                MenuItem(
                    5, context.getString(R.string.count_zero),
                    R.mipmap.live_icon_count_zero, false
                ),
                MenuItem(
                    4, context.getString(R.string.str_shut_up_or_black),
                    R.mipmap.live_icon_video_black_list, false
                ),
                MenuItem(
                    9, context.getString(R.string.share_title),
                    R.mipmap.live_icon_share, false
                ),
                MenuItem(10, context.getString(R.string.str_welcome), R.mipmap.ic_anchor_hi, false),
                MenuItem(11, context.getString(R.string.emoji), R.mipmap.live_emoji, false)
            );
        } else {
            // Users who are neither manager nor anchor get only voice, share and emoji.
            list = mutableListOf(
                MenuItem(
                    2, context.getString(R.string.voice), context.getString(R.string.voice),
                    R.mipmap.live_liveroom_ic_yl_on, R.mipmap.live_liveroom_ic_yl_off,
                    LiveSettingManager.getInstance().videoAudienceLocalMute
                ),
                MenuItem(
                    9, context.getString(R.string.share_title),
                    R.mipmap.live_icon_share, false
                ),
                MenuItem(11, context.getString(R.string.emoji), R.mipmap.live_emoji, false)
            );
        }

        //婚房不显示清零
        if (LiveRoomManager.getInstance().isVoiceMarryRoom) {
            // The loop stops right after removing the id-5 entry, because stepping an iterator on
            // from a modified list throws ConcurrentModificationException.
            list?.let {
                for (it1 in it) {
                    if (it1.id == 5) {
                        list?.remove(it1)
                        break
                    }
                }
            }
        }
        return list;
    }

    private fun initView() {
        // Adds 30dp of top padding, converted to pixels for the current screen density.
        setPaddingRelative(0, DensityUtil.dp2px(30f), 0, 0);
        // Five columns per row, so the anchor's nine entries fill one row of five and a second row
        // of four.
        layoutManager = GridLayoutManager(context, 5);
        menuAdapter = MenuAdapter();
        // Looks the item up by position in the adapter's current data, so clicks follow whatever
        // list setList last supplied.
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            onClickItem(adapter.data[position] as MenuItem);
        }
        // This fills itemList only; the adapter receives no data until showMenuItemList calls
        // setList.
        itemList = getMenuItemList();
        adapter = menuAdapter;
    }

    /**
     * Ids 1, 3, 4, 9, 10 and 11 hide the menu before opening their dialog. Id 2 keeps the menu
     * open and refreshes it in place. Ids 0 and 5 open their own confirmation flows without
     * hiding. No entry built here carries id 6.
     */
    private fun onClickItem(item: MenuItem) {
        when (item.id) {
            1 -> {
                hideThis()
                LiveVoiceTitleEditDialog.show(context)
            }
            2 -> {
                // Inverts the stored mute flag. If it is currently false, isClose becomes true:
                // the mute is sent to LiveEventManager, saved, and the "sound closed" toast is
                // shown.
                val isClose = !LiveSettingManager.getInstance().videoAudienceLocalMute
                LiveEventManager.setLocalMute(isClose)
                LiveSettingManager.getInstance()
                    .setVideoAudienceLocalMute(isClose)
                // Rebuilding the list re-reads videoAudienceLocalMute, so the voice entry's select
                // state follows the new value.
                showMenuItemList()
                ToastUtils.showRes(if (isClose) R.string.str_has_close_sound else R.string.str_has_open_sound)
            }
            3 -> {
                hideThis();
                AdminListDialog.show(context);
            }
            10 -> {
                hideThis();
                WelcomeEditDialog.show(context);
            }
            9 -> {
                hideThis();
                ShareMobDialog.show(context);
            }
            0 -> roomPasswordClick()
            4 -> {
                hideThis()
                BlackShutupDialog.show(context);
            }
            5 -> cleanRoomHeart()
            11 -> {
                hideThis();
                LiveVoiceEmojiNewDialog.show(context);
            }
            6 -> hideThis()
        }
    }

    /**
     * When a password is already set, a confirmation dialog clears it. When none is set, the
     * password dialog opens, unless a PK is running, which blocks setting a password.
     */
    private fun roomPasswordClick() {
        if (LiveSettingManager.getInstance().isRoomPassword) {
            //关闭房间密码
            val builder = TipsDialog.Builder();
            val dialog = builder.setContent(context.getString(R.string.unlock_password_info))
                .addButton(context.getString(R.string.cancel))
                .addButton(context.getString(R.string.determine));
            // The cast requires the view to sit in an AppCompatActivity; any other host context
            // throws ClassCastException.
            dialog.show((context as AppCompatActivity).supportFragmentManager)
                .setOnButtonClickListener { pos ->
                    if (pos == 1) {
                        // Button index 1 is the second button added, the confirm one. Sending an
                        // empty string clears the password, and PasswordSubscriber then stores
                        // isRoomPassword as false.
                        anchorRoomPassword("");
                    }
                };
        } else {
            // The PK check is only on the path that sets a password; clearing one is allowed
            // during PK.
            if (LiveAnchorPkManager.getInstance().isPkState()) {
                ToastUtils.show(context.getString(R.string.pk_not_password));
                return;
            }
            RoomPasswordDialog.show(
                context,
                0,
                object : RoomPasswordDialog.PasswordListener {
                    override fun onPasswordEntered(password: String, type: Int) {
                        // Only results of type 0 are sent to the server, matching the type the
                        // dialog was opened with.
                        if (type == 0) {
                            anchorRoomPassword(password);
                        }
                    }
                })
        }
    }

    /**
     * The request is tied to the lifecycle through autoDispose. Local settings change only in
     * PasswordSubscriber.onSuccess, so a failed request leaves the menu unchanged.
     */
    private fun anchorRoomPassword(password: String) {
        LiveApi.getInstance().roomPassword(LiveRoomManager.getInstance().roomId, password)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(PasswordSubscriber(password, this));
    }

    //清理房间人气
    private fun cleanRoomHeart() {
        // Index 1 from the count-zero dialog means confirm; any other index sends no request.
        LiveTipsDialogs.instance.showCountZeroDialog(
            (context as AppCompatActivity).supportFragmentManager
        ) {
            if (it == 1) {
                val observable =
                    LiveApi.getInstance().cleanLiveHeart(LiveRoomManager.getInstance().roomId);
                // If cleanLiveHeart returns null, the confirm tap does nothing.
                if (observable == null) return@showCountZeroDialog
                observable.`as`(RxLifecycleUtils.autoDispose())?.subscribe(
                    object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                        override fun onSuccess(data: Any?) {
                            ToastUtils.show(context.getString(R.string.count_zero_success));
                        }

                        // ResultObserver already toasts the error message; success shows its own
                        // toast.
                        override fun onError(errorException: HttpErrorException?) {}
                    });
            }
        };
    }

    /**
     * Makes the view visible and replaces the adapter data with a freshly built list, so any role
     * or setting change since the last call is reflected.
     */
    fun showMenuItemList() {
        visibility = View.VISIBLE;
        itemList = getMenuItemList();
        menuAdapter.setList(itemList);
    }

    /**
     * Keeps the submitted password so that onSuccess can write it into local state once the server
     * accepts it.
     */
    private class PasswordSubscriber internal constructor(
        private val password: String,
        private val view: LiveVoiceBottomMoreMenuView
    ) : ResultObserver<Any?>() {
        override fun onSuccess(data: Any?) {
            // A password such as "1234" marks the room as locked, and an empty string marks it as
            // unlocked.
            LiveSettingManager.getInstance().setRoomPassword(password.isNotEmpty())
            val roomInfo: LiveRoomInfo? = LiveRoomManager.getInstance().roomInfo
            if (roomInfo != null) {
                // Copies the password into the cached room info when one exists; with no room
                // info, only the flag above is updated.
                roomInfo.password = password
            }
            view.showMenuItemList()
        }

        override fun onError(errorException: HttpErrorException?) {
            // Shows the exception message as a toast, passing it through even when the exception
            // or its message is null.
            ToastUtils.show(errorException?.message)
        }

    }

    /**
     * Binds each MenuItem to the item_live_menu layout and sets the text and image for its current
     * state.
     */
    class MenuAdapter : BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_live_menu) {

        override fun convert(holder: BaseViewHolder, item: MenuItem) {
            // A selected item shows titlePre and imgResourcePre, and an unselected item shows
            // title and imgResource; for the voice entry, select is the local mute flag.
            if (item.select) {
                holder.setText(R.id.menuTv, item.titlePre);
                holder.getView<ImageView>(R.id.menuImg).setImageResource(item.imgResourcePre);
            } else {
                holder.setText(R.id.menuTv, item.title);
                holder.getView<ImageView>(R.id.menuImg).setImageResource(item.imgResource);
            }
        }
    }
}
