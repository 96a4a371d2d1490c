/*
 * Hosts a one-to-one chat: it reads the peer's chatId and title from the launch intent, places a
 * ChatFragment built from those values, and passes picked images and new intents on to that
 * fragment. The companion start methods first ask ChatPermissionHelper to verify chat permission
 * and launch the screen only from the accept callback. The title-bar menu opens the peer's profile
 * or deletes the friend, and a successful delete is posted through EventBus.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.TitleBar
import com.live.voice_room.bussness.chat.data.bean.MessageInfo
import com.live.voice_room.bussness.chat.view.fragment.ChatFragment
import com.live.voice_room.bussness.chat.view.fragment.ChatFriendPageFragment
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.common.widget.ItemDialog
import com.lzy.imagepicker.bean.ImageItem
import app.chat.friend.FriendManager as ChatPermissionHelper
import app.network.friend.FriendApi as ChatApi
import app.chat.userid.MessageConverter as MessageBuilder
import app.activity.ActivityStack
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils as RxLifecycleUtil
import app.device.ToastUtils as ToastUtil
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 描述: 单聊页面
 */
class ChatNewActivity : HActivity<HMvpPresenter<*>>() {

    //聊天的id
    private var chatId = ""
    /**
     * Created in initViews. onActivityResult and onNewIntent use safe calls on it, so a null
     * fragment just skips the forward.
     */
    private var chatFragment: ChatFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }

    /**
     * DeleteFriendObserver reads this when it is constructed, so it reflects the chat that was
     * open when the delete request was made.
     */
    fun getChatId():String{
        return chatId.toString()
    }

    /**
     * Shared by initViews and onNewIntent. A missing chatId extra leaves chatId empty, which makes
     * showMoreDialog do nothing.
     */
    fun readChatExtras(intent: Intent) {
        chatId = intent.getStringExtra("chatId") ?: ""
        titleBar.setTitle(intent.getStringExtra("chatTitle"))
    }

    override fun initViews() {

        val intent = intent
        // Must run before the bundle below is filled, because the fragment's chatId argument is
        // the value read here.
        readChatExtras(intent)

        titleBar.addRightSrc(R.mipmap.more)
        titleBar.setRightImgColor(ContextCompat.getColor(this, R.color.common_icon_tint_color))
        titleBar.setOnClickRightListener(TitleBar.OnClickRightListener { v: View?, which: Int ->
            showMoreDialog()
        })

        titleBar.setOnClickLeftListener(TitleBar.OnClickLeftListener { v, leftDrawable ->
            onBackPressed()
        })
        chatFragment = ChatFragment()
        val bundle = Bundle()
        bundle.putString("chatId", chatId)
        // Defaults to 0 when the launch came through start, whose callback never puts this extra.
        // Only startWithListener supplies it.
        bundle.putInt("historyUnread", getIntent().getIntExtra("historyUnread", 0))

        chatFragment!!.arguments = bundle

        // replace swaps out whatever fragment is already in frameLayout, so only the ChatFragment
        // built above is shown there.
        val fragment = supportFragmentManager.beginTransaction().replace(R.id.frameLayout, chatFragment!!)
        fragment.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reacts only to request code 888 with result code 1004 and non-null data. Any other
        // combination is ignored.
        if (resultCode == 1004 && data != null && requestCode == 888) {
            val picImages: ArrayList<ImageItem> = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            // Only the first picked image is sent. For example, picking three images sends just
            // picImages[0], wrapped as an image message built from its file path.
            if (picImages.size > 0) {
                val info: MessageInfo = MessageBuilder.buildImageMessage(Uri.fromFile(File(picImages[0].path)), true)
                chatFragment?.sendMessage(info, false)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // The existing instance is reused for another chat, so the extras are read again and the
        // fragment reloads for the new chatId instead of being recreated.
        readChatExtras(intent)
        chatFragment?.refreshChat(chatId)
    }


    fun showMoreDialog() {
        if (chatId.isEmpty()) return

        ItemDialog.Companion.show(this, ItemDialog.ItemDialogMenus.instance.taMenuItems, ItemDialog.OnItemSelectedListener { item: Int ->
            when (item) {
                // Both menu actions parse chatId with toLong, so it must be a numeric id. A
                // non-numeric id makes toLong throw.
                0 -> UserMainActivity.startWithId(this, chatId.toLong())
                1 -> {
                    // autoDisposeFor ties the request to this activity's lifecycle. The result
                    // goes to DeleteFriendObserver.
                    ChatApi.Holder.friendApi.deleteFriend(chatId.toLong())
                            .`as`(RxLifecycleUtil.autoDisposeFor(this))
                            .subscribe(DeleteFriendObserver(this,
                                    ResultObserver.ResultObserverOptions()))
                }
            }
        })
    }


    class DeleteFriendObserver(private val activity: ChatNewActivity, options: ResultObserver.ResultObserverOptions) : ResultObserver<Any>(options) {
        private val deletedChatId = activity.getChatId()

        override fun onSuccess(t: Any) {
            ToastUtil.show(activity.getString(R.string.delete_friend_success))
            // The chat id is read when the request is made, so if onNewIntent switched chats in the
            // meantime, the event still carries the deleted friend's id.
            EventBus.getDefault().post(ChatFriendPageFragment.DeleteFriend(deletedChatId.toLong()))
        }

        override fun onError(e: HttpErrorException?) {

        }
    }


    companion object Companion {
        fun start(context: Context, chatId: String, chatTitle: String) {
            // 判断聊天界面是否存在
            if (ActivityStack.getManager().hasActivity(LiveNewActivity::class.java) && ActivityStack.getManager().hasActivity(ChatNewActivity::class.java)) {
                // When a live room and a chat screen are both on the stack, any open chat screen
                // is finished before the permission check runs.
                ActivityStack.getManager().finishActivitiesOf(ChatNewActivity::class.java)
            }

            // The screen is launched only in the callback once permission is accepted. On
            // rejection, a toast is shown instead.
            ChatPermissionHelper.verifyChatPermission(chatId, StartAllowedCallback(context, chatId, chatTitle))
        }

        fun startWithListener(context: Context, chatId: String, chatTitle: String, historyUnread: Int, listener: ChatPermissionHelper.FriendCallback) {
            // 判断聊天界面是否存在
            if (ActivityStack.getManager().hasActivity(LiveNewActivity::class.java) && ActivityStack.getManager().hasActivity(ChatNewActivity::class.java)) {
                ActivityStack.getManager().finishActivitiesOf(ChatNewActivity::class.java)
            }
            // Same flow as start, but historyUnread is passed through to the screen and the
            // caller's listener hears the outcome.
            ChatPermissionHelper.verifyChatPermission(chatId, StartWithHistoryCallback(context, chatId, chatTitle, historyUnread, listener), false)
        }

        /**
         * Shows a toast on rejection or launches the chat with the unread count on acceptance,
         * then forwards the same outcome to the caller's listener.
         */
        class StartWithHistoryCallback (private val context: Context, private val chatId: String, private val chatTitle: String, private val historyUnread: Int, private val listener: ChatPermissionHelper.FriendCallback) : ChatPermissionHelper.FriendCallback {
            override fun onRejected() {
                ToastUtil.show(context.getString(R.string.wealth_level_send_enable))
                listener.onRejected()
            }

            override fun onAccepted() {
                context.startActivity(Intent(context, ChatNewActivity::class.java)
                        .putExtra("chatId", chatId)
                        .putExtra("chatTitle", chatTitle)
                        .putExtra("historyUnread", historyUnread))
                listener.onAccepted()
            }
        }

        class StartAllowedCallback (private val context: Context, private val chatId: String, private val chatTitle: String) : ChatPermissionHelper.FriendCallback{
            override fun onRejected() {
                ToastUtil.show(context.getString(R.string.wealth_level_send_enable))
            }

            override fun onAccepted() {
                context.startActivity(Intent(context, ChatNewActivity::class.java)
                        .putExtra("chatId", chatId)
                        .putExtra("chatTitle", chatTitle))
            }
        }
    }
}
