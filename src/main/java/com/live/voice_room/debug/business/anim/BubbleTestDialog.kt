/*
 * Debug panel that sends test chat messages carrying a chosen chat bubble into a room's group
 * chat. On creation it relabels the length radio buttons, joins the group for roomId, and fills
 * the bubble grid by fetching owned items first and unowned ones second into beanList. Tapping a
 * cell builds a ChatMessage from the stored user session, picks text by the checked radio button,
 * and attaches the item's animation as the bubble. It sends the message as a custom group message
 * unless the base URL matches one of two listed servers.
 */
package com.live.voice_room.debug.business.anim

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.userid.ImManager
import app.chat.userid.MessageSender
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.network.chat.BooleanCallback
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.chat.data.bean.ChatMessage
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedPage
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo
import com.live.voice_room.debug.business.TestBusinessBaseDialog
import unnamed.ApiConfig

class BubbleTestDialog : TestBusinessBaseDialog() {
    /**
     * Must be set before the dialog's view is created, because onViewCreated joins the group with
     * it and every sent message targets it.
     */
    var roomId = ""
    /**
     * Owned items are collected first and unowned items second, so owned bubbles lead the grid.
     */
    var beanList = mutableListOf<PersonalizedBean>()
    private lateinit var adapter: BaseQuickAdapter<PersonalizedBean, BaseViewHolder>
    override fun getLayoutId(): Int {
        return R.layout.test_dialog_business_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first three buttons become the short, medium and long choices, and the fourth is
        // hidden, which leaves three lengths.
        super.onViewCreated(view, savedInstanceState)
        ((this.view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).getChildAt(0) as RadioButton).text =
            "短"
        ((this.view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).getChildAt(1) as RadioButton).text =
            "中"
        ((this.view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).getChildAt(2) as RadioButton).text =
            "长"
        ((this.view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).getChildAt(3) as RadioButton).visibility =
            View.GONE

        joinGroupChat()



        // Taps are taken on rootView, so tapping anywhere in the cell sends a message with that
        // item.
        adapter = BubbleItemAdapter().apply {
            addChildClickViewIds(R.id.rootView)
            setOnItemChildClickListener { adapter, _, position ->

                sendBubbleMessage(adapter.data[position] as PersonalizedBean)

            }
        }
        (this.view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView).layoutManager =
            GridLayoutManager(context, 3)
        (this.view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView).adapter = adapter
        loadOwnedBeans()


    }

    /**
     * 加入群聊
     */
    private fun joinGroupChat() {
        ImManager.joinGroup(roomId, object : BooleanCallback {
            override fun onResult(result: Boolean) {

            }

            // A failure to join shows a toast and closes the panel.
            override fun onError(errCode: Int, errMsg: String?) {
                ToastUtils.showToast("加入群聊失败")
                dismiss()
            }

            override fun onSuccess(data: Any?) {
                ToastUtils.showToast("加入群聊成功")
            }
        })

    }

    /**
     * The unowned request is chained from both outcomes, so the grid is still filled when the
     * owned list fails to load; autoDispose ties both requests to the lifecycle.
     */
    private fun loadOwnedBeans() {

        PersonalizedApi.getInstance()
            .getHaveList(4)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<PersonalizedBean>>() {
                override fun onSuccess(t: List<PersonalizedBean>) {

                    beanList.addAll(t)
                    loadUnownedBeans()
                }

                override fun onError(e: HttpErrorException) {
                    loadUnownedBeans()
                }
            })
    }

    private fun loadUnownedBeans() {

        PersonalizedApi.getInstance()
            .getNotHaveList(4, 1, 100)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PersonalizedPage>() {
                override fun onSuccess(t: PersonalizedPage) {
                    // The grid is filled here with owned and unowned bubbles. If this request
                    // fails, the owned bubbles already loaded are still shown.
                    beanList.addAll(t.result!!)

                    adapter.setList(beanList)


                }

                // Shows whatever has been collected so far, which may be only the owned items or
                // nothing.
                override fun onError(e: HttpErrorException) {
                    adapter.setList(beanList)
                }
            })

    }

    private fun sendBubbleMessage(bean: PersonalizedBean) {
        val groupMessageBean = ChatMessage()
        groupMessageBean.userId = roomId
        groupMessageBean.userType = 2
        val userInfo = UserSession.buildUserInfoFromPrefs()
        groupMessageBean.sendUserId = userInfo.id
        groupMessageBean.nickname = userInfo.nickname
        groupMessageBean.platformLevel = userInfo.platformLevel
        groupMessageBean.wealthLevel = userInfo.wealthLevel
        groupMessageBean.charmLevel = userInfo.charmLevel
        groupMessageBean.sex = userInfo.sex
        groupMessageBean.headimgUrl = UserSession.headimgUrl
        groupMessageBean.numId = UserSession.numNewId

        // Maps the checked button's position to a short, a ten-character or a long text. When no
        // button is checked, checkedRadioButtonId is -1, the lookup yields null, indexOfChild
        // returns -1 and the else branch picks the long text.
        val mess: String = when ((view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).indexOfChild(
            (view?.findViewById<View>(ViewIds.radioGroup) as RadioGroup).findViewById<View>(
                (view?.findViewById<View>(
                    ViewIds.radioGroup
                ) as RadioGroup).checkedRadioButtonId
            )
        )) {
            0 -> {
                "短"
            }
            1 -> {
                "中中中中中中中中中中"
            }
            else -> {
                "长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长长"
            }
        }

        groupMessageBean.mess = mess

        groupMessageBean.redNameIcon = UserSession.getRedNameIcon()


        LiveRoomManager.getInstance().roomInfo
        val bubbleInfo = BubbleInfo()
        // The bubble expires 1000 * 1000 ms after sending, which is 1,000,000 ms or about 16.7
        // minutes.
        bubbleInfo.expiredTime = System.currentTimeMillis() + 1000 * 1000
        // The receiver gets the item's animationFile as the bubble image, not its iconFile.
        bubbleInfo.imgUrl = bean.animationFile
        groupMessageBean.bubbleInfo = bubbleInfo
        if (ApiConfig.getBaseUrl() == "https://first.service.example/api/" || ApiConfig.getBaseUrl() == "https://second.service.example/api/") {
            // nothing is sent on these servers
        } else {
            // The message is serialized with fastjson and sent as the string's UTF-8 bytes, and
            // MessageSendCallback reports the outcome in a toast.
            val chatMsgJson = JSON.toJSONString(groupMessageBean)
            MessageSender.sendGroupCustomMessage(
                chatMsgJson.toByteArray(),
                roomId,
                MessageSendCallback()
            )
        }
    }

    companion object


}
