/*
 * Shows a bottom-sheet card for another user in a live voice room. The companion show sets userId
 * and isShowGift before XPopup builds the view. On creation, initView wires the buttons and
 * decides whether the gift button shows, using the room host and linker list; getUserInfo then
 * loads the profile, and showUserInfo fills in the name, ID, age, sign, badges, follow state and
 * noble card or avatar frame. The cached UserInfo is shared by the click handlers, showMedalTv and
 * showAttentionUI, and most of them return early until it arrives. Following and unfollowing
 * change its isAttention flag locally and post the change on EventBus.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2 as ImageLoader
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener as debouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.network.friend.FriendApi
import app.ui.badge.SpanFactory
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HFrameLayout
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.view.dialog.ChatDialog
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.bussness.user.userInfo.dialog.AddFriendVerifyDialog
import com.live.voice_room.common.widget.ItemDialog
import com.live.voice_room.common.widget.NobleHeaderImageView
import com.live.voice_room.common.widget.redname.RedNameTextView
import com.live.voice_room.event.AttentionBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import org.greenrobot.eventbus.EventBus

/**
 * @des 用户信息卡片
 */
class UserInfoNewDialog : BottomPopupView, View.OnClickListener {
    /**
     * Null until getUserInfo succeeds; handlers that need profile fields return early while it is
     * null.
     */
    private var userInfo: UserInfo? = null
    /**
     * Assigned by show right after construction and before the popup is shown; initView and all
     * requests read it.
     */
    private var userId = 0L
    /**
     * Only a request from the caller; the gift button also needs the viewed user to be the host or
     * a linker.
     */
    private var isShowGift = false

    constructor(context: Context) : super(context)

    /**
     * Returning the full screen width lets the bottom sheet span edge to edge.
     */
    override fun getMaxWidth(): Int {
        return DensityUtil.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_info
    }

    /**
     * Runs before the profile loads, so it can use only userId and room state, not userInfo.
     */
    private fun initView() {
        // Every debounced click routes to onClick, which branches on the view id.
        findViewById<HFrameLayout>(ViewIds.userIdView).debouncedClickListener(this)
        findViewById<TextView>(ViewIds.tv_report2).debouncedClickListener(this)
        findViewById<HImageView>(ViewIds.attentionTv).debouncedClickListener(this)
        findViewById<HImageView>(ViewIds.friendTv).debouncedClickListener(this)
        findViewById<HImageView>(ViewIds.mainPagerTv).debouncedClickListener(this)
        findViewById<HImageView>(ViewIds.iv_gift).debouncedClickListener(this)

        // True when userId matches the room host, e.g. host 100 and userId 100, or appears
        // anywhere in the linker list; the loop keeps scanning after a match, but the result is
        // the same.
        val isMaster =
            LiveRoomManager.getInstance().roomInfo?.liveUserInfo?.userId == userId || userId.let {
                var aBoolean = false
                for (bean in LiveVoiceLinkerManager.getInstance().linerList) {
                    if (bean.userId == userId) {
                        aBoolean = true
                    }
                }
                return@let aBoolean
            }
        // This is true only when the caller asked for the gift button and the viewed user is a host
        // or linker who is not the current user, so nobody can send a gift to themselves.
        val equals = if (isShowGift && isMaster) {
            userId != UserSession.userId
        } else false
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space.
        findViewById<HImageView>(ViewIds.iv_gift).visibility = if (equals) View.VISIBLE else View.GONE

        if (equals) {//自己不能给自己送礼
            // The gift image is loaded only when the button is shown.
            ImageLoader.load(context, findViewById<HImageView>(ViewIds.iv_gift), R.mipmap.gift_btn2)
        }
    }

    /**
     * initView must run first so that views and clicks are bound before the request result
     * arrives.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        getUserInfo()
    }

    private fun getUserInfo() {
        // Success stores the profile before rendering it, so the click handlers and showMedalTv
        // can read it from the field.
        UserApi.instance.getUserInfo(userId, true, 1, 1)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<UserInfo>() {
                override fun onSuccess(response: UserInfo) {
                    // Must come before showUserInfo, because showMedalTv and showAttentionUI read
                    // this field rather than the parameter.
                    userInfo = response
                    showUserInfo(response)
                }

                override fun onError(e: HttpErrorException) {
                    // Only error code 7 is handled: the str_other_user_banned2 toast is shown,
                    // then the card closes after 1000 ms; other codes get no handling here.
                    if (7 == e.code) {
                        ToastUtils.showError(R.string.str_other_user_banned2)
                        // The delayed dismiss is posted on the nickname view, and ?. skips it if
                        // that view isn't found.
                        findViewById<RedNameTextView>(ViewIds.nicknameTv)?.postDelayed({
                            dismiss()
                        }, 1000)
                    }
                }
            })
    }

    private fun showUserInfo(userInfo: UserInfo) {
        // An empty nickname, or one equal to the visitor string, shows the visitor label and the
        // raw id, and leaves the ID view unselected.
        if (TextUtils.isEmpty(userInfo.nickname) || userInfo.nickname == context.getString(R.string.visitor)) {
            findViewById<RedNameTextView>(ViewIds.nicknameTv)
                .setRedName(context.getString(R.string.visitor), false)
            findViewById<RedNameTextView>(ViewIds.redIdTv).setRedId(userInfo.id, "")
            findViewById<HFrameLayout>(ViewIds.userIdView).isSelected =
                false
        } else {
            // Selected when id differs from numId, e.g. id 888 and numId 123456 gives true; equal
            // values give false. The same test drives the red name flag.
            findViewById<HFrameLayout>(ViewIds.userIdView).isSelected =
                userInfo.id != userInfo.numId
            findViewById<RedNameTextView>(ViewIds.nicknameTv).setRedName(
                userInfo.nickname,
                userInfo.id != userInfo.numId
            )

            // Shows numId with an "ID:" prefix and the liangTypeIcon.
            findViewById<RedNameTextView>(ViewIds.redIdTv)
                .setRedId("ID:" + userInfo.numId, userInfo.liangTypeIcon)
        }

        val ageTv = findViewById<HTextView>(ViewIds.ageTv)
        ageTv.text = userInfo.age.toString()
        // Sex 1 gets the man icon and enabled state, sex 2 the lady icon and disabled state; any
        // other value keeps the layout's defaults.
        when (userInfo.sex) {
            1 -> {
                val male: Drawable = ContextCompat.getDrawable(context, R.mipmap.icon_man)!!
                // setCompoundDrawablesRelative draws using the drawable's own bounds, so they are
                // set to the intrinsic size first.
                male.setBounds(0, 0, male.intrinsicWidth, male.intrinsicHeight)
                ageTv.setCompoundDrawablesRelative(male, null, null, null)
                ageTv.isEnabled = true
            }
            2 -> {
                val female: Drawable = ContextCompat.getDrawable(context, R.mipmap.sq_lady)!!
                female.setBounds(0, 0, female.intrinsicWidth, female.intrinsicHeight)
                ageTv.setCompoundDrawablesRelative(female, null, null, null)
                ageTv.isEnabled = false
            }
        }

        findViewById<TextView>(ViewIds.signTv).text =
            if (userInfo.personalSign != null && userInfo.personalSign?.trim { it <= ' ' } != "") {
                userInfo.personalSign
            } else {
                context.getString(R.string.default_sign)
            }

        //展示勋章
        showMedalTv()
        //展示关注Ui
        showAttentionUI()

        // isBuddy 1 shows the chat icon; anything else shows add-friend. onClick branches on the
        // same flag.
        findViewById<HImageView>(ViewIds.friendTv).setImageResource(
            if (userInfo.isBuddy == 1) {
                R.mipmap.ic_user_chat
            } else {
                R.mipmap.ic_user_add_friend
            }
        )
        // The noble card branch needs both a positive title icon for nobleType and cardStatus 1.
        // It hides the head tag, draws the avatar with no frame and shows the title image.
        if (FormatUtils.getUserCardTitleIcon(userInfo.nobleType) > 0 && userInfo.nobleConfig.cardStatus == 1) {//展示背景
            findViewById<HTextView>(ViewIds.headTagTv).visibility = View.GONE

            findViewById<NobleHeaderImageView>(ViewIds.iv_head).setNobleType(
                null, userInfo.singleHeadUrl
            )
            findViewById<ImageView>(ViewIds.cardTitleIv).visibility = View.VISIBLE
            // Types 2 to 5 each set their own title and background, then return early; any other
            // type that has a title icon falls through to the default background below.
            when (userInfo.nobleType) {
                2 -> {
                    findViewById<ImageView>(ViewIds.cardTitleIv).setImageResource(
                        R.mipmap.ic_user_card_by_title
                    )
                    findViewById<ImageView>(ViewIds.cardBgIv).setImageResource(R.mipmap.ic_user_card_by_bg)
                    return
                }
                3 -> {
                    findViewById<ImageView>(ViewIds.cardTitleIv).setImageResource(R.mipmap.ic_user_card_hj_title)
                    findViewById<ImageView>(ViewIds.cardBgIv).setImageResource(R.mipmap.ic_user_card_hj_bg)
                    return
                }
                4 -> {
                    findViewById<ImageView>(ViewIds.cardTitleIv).setImageResource(R.mipmap.ic_user_card_bj_title)
                    findViewById<ImageView>(ViewIds.cardBgIv).setImageResource(R.mipmap.ic_user_card_bj_bg)
                    return
                }
                5 -> {
                    findViewById<ImageView>(ViewIds.cardTitleIv).setImageResource(R.mipmap.ic_user_card_zs_title)
                    findViewById<ImageView>(ViewIds.cardBgIv).setImageResource(R.mipmap.ic_user_card_zs_bg)
                    return
                }
            }
        } else {//展示头像框
            // The head tag is hidden only for a frame whose expiredTime is not earlier than
            // System.currentTimeMillis, so the time is compared in milliseconds; otherwise the tag
            // keeps its layout visibility.
            if (userInfo.headimgInfo != null && userInfo.headimgInfo.expiredTime >= System.currentTimeMillis()) {//隐藏头像框标签
                findViewById<HTextView>(ViewIds.headTagTv).visibility = View.GONE
            }

            findViewById<NobleHeaderImageView>(ViewIds.iv_head).setNobleType(
                userInfo.headimgInfo, userInfo.singleHeadUrl
            )
        }
        // Reached by the avatar-frame branch and by noble types outside 2 to 5.
        findViewById<ImageView>(ViewIds.cardBgIv)
            .setImageResource(R.mipmap.ic_user_card_def_bg)
    }

    /**
     * Builds one '*' per span followed by a space, then lays span i over character i, so each
     * placeholder is drawn as a badge. With two medal spans plus charm and platform, the text is
     * "**** " and the spans cover indices 0 to 3.
     */
    private fun showMedalTv() {
        if (userInfo == null) return
        val stringBuffer = StringBuffer(" ")
        val medal = userInfo?.userMedal
        val wealthLevel = userInfo?.wealthLevel
        // wealthLevel and, below, platformLevel are dereferenced with !!, so the loaded profile
        // must carry both.
        val spans = SpanFactory.instance.createMedalSpans(context, medal, wealthLevel!!, 0, false, true, false, 0)
        var addSpan: ReplacementSpan
        // The charm badge is added only when charmLevel is above 0; null counts as 0.
        if ((userInfo?.charmLevel ?: 0) > 0) {
            addSpan = SpanFactory.instance.createCharmSpan(context, userInfo?.charmLevel!!, true)!!
            spans.add(addSpan)
        }
        addSpan = SpanFactory.instance.createPlatformSpan(context, userInfo?.platformLevel!!, true)!!
        spans.add(addSpan)
        for (span in spans) {
            // Inserting at index 0 grows the run of stars while the single trailing space stays at
            // the end.
            stringBuffer.insert(0, "*")
        }
        val ss = SpannableString(stringBuffer)
        for (i in spans.indices) {
            ss.setSpan(spans[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(ViewIds.medalTv).text = ss
    }

    /**
     * Your own profile also gets the followed icon, so there is no follow option for yourself.
     * isSelected is true only in the unfollowed state.
     */
    private fun showAttentionUI() {
        if (userInfo == null) return
        if (UserSession.userId == userInfo?.id || userInfo?.isAttention == 1) {//已关注
            findViewById<HImageView>(ViewIds.attentionTv).setImageResource(R.mipmap.ic_user_follow)
            findViewById<HImageView>(ViewIds.attentionTv).isSelected = false
        } else {//未关注
            findViewById<HImageView>(ViewIds.attentionTv).setImageResource(R.mipmap.ic_user_unfollow)
            findViewById<HImageView>(ViewIds.attentionTv).isSelected = true
        }
    }


    /**
     * Branches that return skip the final dismiss. Only friendTv with isBuddy 1, which opens chat,
     * and mainPagerTv reach it and close the card.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.friendTv -> {
                userInfo ?: return
                if (userInfo?.isBuddy != 1) {
                    // The friend request waits for the remark typed in the verify dialog, and the
                    // card stays open.
                    AddFriendVerifyDialog.Companion.show(context, object : AddFriendVerifyDialog.OnSendListener {
                        override fun onSend(remark: String) {
                            addFriend(remark)
                        }
                    })
                    return
                } else {
                    ChatDialog.showDialog(context, userId.toString(), userInfo!!.nickname)
                }
            }
            R.id.mainPagerTv -> {
                // Needs only userId, so it works before the profile has loaded.
                UserMainActivity.startWithId(context, userId)
            }
            R.id.iv_gift -> {
                userInfo ?: return
                // Closes the card first, then opens the gift dialog with the current room id and
                // the loaded user's avatar, nickname and id.
                dismiss()
                GiftNewDialog.showGiftWithGive(context, LiveRoomManager.getInstance().roomId,
                    userInfo!!.headimgUrl, userInfo!!.nickname, userInfo!!.id)
                return
            }
            R.id.attentionTv -> {
                // Ignores taps on your own profile; while userInfo is null the comparison fails
                // and attention returns early instead.
                if (UserSession.userId == userInfo?.id) {
                    return
                }
                attention()
                return
            }
            R.id.tv_report2 -> {
                ItemDialog.Companion.show(context, ItemDialog.ItemDialogMenus.instance.reportItems, object : ItemDialog.OnItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        // The report type is the menu position plus one, e.g. the first item sends
                        // 1.
                        UserApi.instance.userReport(userId, position + 1)
                            .`as`(RxLifecycleUtils.autoDispose())
                            .subscribe(
                                ReportFeedbackCallback(
                                    this@UserInfoNewDialog,
                                    ResultObserver.ResultObserverOptions().setShowError(false)
                                )
                            )
                    }
                })
                return
            }
            R.id.userIdView -> {
                userInfo ?: return
                // Both branches end with the value of numId; when the two are equal, id is the
                // same number. So numId is the value copied, e.g. "123456".
                var id = userInfo!!.id
                if (id == userInfo!!.numId)
                    id = userInfo!!.id
                else
                    id = userInfo!!.numId
                KeyboardUtils.copyToClipboard(context, id.toString())
                ToastUtils.show(context.getString(R.string.copy_suc))
                return
            }
            else -> {
                return
            }
        }
        dismiss()
    }

    /**
     * Shows a toast on success only; errors get no handling in this observer.
     */
    private fun addFriend(remark: String) {
        FriendApi.getService().addFriend(userId, remark)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions()) {
                override fun onSuccess(response: Any) {
                    ToastUtils.show(context.getString(R.string.request_friend))
                }
                override fun onError(e: HttpErrorException) {
                }
            })
    }

    //关注
    private fun attention() {
        // Picks the request from the cached isAttention flag. On success it flips the flag,
        // redraws the button and posts AttentionBus with the new state for subscribers.
        userInfo ?: return
        //已关注执行取消
        if (userInfo?.isAttention == 1) {
            UserApi.instance.cancelAttention(userId)
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onError(e: HttpErrorException) {
                    }

                    override fun onSuccess(response: Any) {
                        userInfo?.isAttention = 0
                        showAttentionUI()
                        EventBus.getDefault().post(AttentionBus(userId, false))
                        ToastUtils.show(R.string.attention_cancel_suc)
                    }
                })
        } else {
            // Following also sends the current room id along with the target user.
            UserApi.instance
                .addAttention(userId, LiveRoomManager.getInstance().roomId)
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        userInfo?.isAttention = 1
                        showAttentionUI()
                        EventBus.getDefault().post(AttentionBus(userId, true))
                        ToastUtils.show(R.string.attention_success)
                    }

                    override fun onError(e: HttpErrorException) {
                    }
                })
        }
    }

    companion object {
        /**
         * Does not open for the current user's own id, and opens only on an Activity context that
         * is not destroyed. userId and isShowGift are set before show, so onCreate sees them.
         */
        fun show(context: Context?, userId: Long, isShowGift: Boolean) {
            if (userId == UserSession.userId) {
                return
            }
            if (null != context && context is Activity && !context.isDestroyed) {
                val userInfoDialog = UserInfoNewDialog(context)
                userInfoDialog.userId = userId
                userInfoDialog.isShowGift = isShowGift
                val builder = XPopup.Builder(context)
                    .dismissOnTouchOutside(true)
                    .asCustom(userInfoDialog)
                builder.show()
            }
        }
    }


}
