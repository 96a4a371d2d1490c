/*
 * Debug dialog for testing room entrance animations. It joins a test chat group and fills a
 * three-column grid with personalized items: first the owned list, then the not-owned page, both
 * appended to one list. Tapping a cell builds an audience enter notice. The notice combines that
 * item's animation file, the current user's profile and noble settings chosen by the checked radio
 * button. It is sent to the group as a JSON chat message. If joining the group fails, the dialog
 * closes.
 */
package com.live.voice_room.debug.business.anim

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.device.FormatUtil
import app.device.Logger
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.network.chat.ApiCallback
import app.network.chat.BooleanCallback
import app.chat.userid.ImManager
import app.chat.userid.MessageSender
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.data.imresult.NobleConfig
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedPage
import com.live.voice_room.debug.business.TestBusinessBaseDialog

/**
 *
 * <pre>
 *     desc  : 进场动画测试弹窗
 * </pre>
 */
class EnterAnimDialog : TestBusinessBaseDialog() {

    //测试聊天群ID
    private val groupId = ""

    /**
     * Assigned in onViewCreated before any load starts, so the network callbacks that call
     * setNewData always find it initialized.
     */
    private lateinit var adapter: BaseQuickAdapter<PersonalizedBean, BaseViewHolder>

    /**
     * Both loads append to this list, owned items first, and the same list is then handed to the
     * adapter.
     */
    private val personalizedList = mutableListOf<PersonalizedBean>()

    override fun getLayoutId(): Int {
        return R.layout.test_dialog_business_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs alongside the item loads. Its error path dismisses the dialog, because every test
        // message is sent to this group.
        joinGroupChat()

        adapter = PersonalizedDressAdapter().apply {
            addChildClickViewIds(R.id.rootView)
            // The adapter's data holds the PersonalizedBean items, so the tapped position maps
            // directly to the item whose animation is sent.
            setOnItemChildClickListener { adapter, _, position ->
                sendTestEnterNotice(adapter.data[position] as PersonalizedBean)
            }
        }
        view.findViewById<RecyclerView>(ViewIds.baseRecyclerView).layoutManager =
            GridLayoutManager(context, 3)
        view.findViewById<RecyclerView>(ViewIds.baseRecyclerView).adapter = adapter

        // Starts the chain: loadHaveList always goes on to refreshNotHaveList, whether it succeeds
        // or fails.
        loadHaveList()
    }

    private fun joinGroupChat() {
        ImManager.joinGroup(groupId, object : BooleanCallback {
            override fun onSuccess(data: Any?) {
                ToastUtils.showToast("加入群聊成功")
            }

            override fun onResult(result: Boolean) {

            }

            override fun onError(errCode: Int, errMsg: String?) {
                ToastUtils.showToast("加入群聊失败")
                dismiss()
            }
        })
    }

    private fun loadHaveList() {
        PersonalizedApi.getInstance().getHaveList(2)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<PersonalizedBean>>() {
                override fun onSuccess(data: List<PersonalizedBean>) {
                    personalizedList.addAll(data)
                    refreshNotHaveList()
                }

                override fun onError(e: HttpErrorException) {
                    // A failed owned-list request still moves on to the second load, so the grid
                    // shows whatever can be fetched.
                    refreshNotHaveList()
                }
            })
    }

    private fun refreshNotHaveList() {
        PersonalizedApi.getInstance()
            .getNotHaveList(2, 1, 100)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PersonalizedPage>() {
                override fun onSuccess(data: PersonalizedPage) {
                    // Appends the not-owned page after any owned items and shows the combined
                    // list.
                    personalizedList.addAll(data.result!!)
                    adapter.setNewData(personalizedList)
                }

                override fun onError(e: HttpErrorException) {
                    // On failure, the grid shows only the owned items gathered so far, or nothing.
                    adapter.setNewData(personalizedList)
                }
            })
    }

    private fun sendTestEnterNotice(headDress: PersonalizedBean) {
        // Looks up the checked button and then its position in the group. If nothing is checked,
        // the id is -1, the lookup yields null and indexOfChild returns -1. In that case no branch
        // below matches and the notice keeps its constructor values.
        val radioButton =
            view!!.findViewById<RadioGroup>(ViewIds.baseRayoGroup).findViewById<View>(
                view!!.findViewById<RadioGroup>(ViewIds.baseRayoGroup).checkedRadioButtonId
            )
        val index =
            view!!.findViewById<RadioGroup>(ViewIds.baseRayoGroup).indexOfChild(radioButton)

        val audienceEnterNotice = AudienceEnterNotice(
            UserSession.nickname,
            UserSession.headimgUrl,
            headDress.animationFile,
            UserSession.buildUserInfoFromPrefs().wealthLevel, 0, null
        )
        // Maps the radio position to a noble type: 0→0, 1→1, 2→4, 3→5. Only positions 2 and 3
        // attach a NobleConfig. For example, with the third button checked, the notice gets
        // nobleType 4 and a config with approachStatus 1 and the zip animation URL.
        when (index) {
            0 -> {
                audienceEnterNotice.nobleType = 0
            }
            1 -> {
                audienceEnterNotice.nobleType = 1
            }
            2 -> {
                audienceEnterNotice.nobleType = 4

                val nobleConfig = NobleConfig()
                // The config is attached before its fields are set. This works because the notice
                // holds the same object, which is serialized only at the end of this method.
                audienceEnterNotice.nobleConfig = nobleConfig
                nobleConfig.approachStatus = 1
                nobleConfig.approachAnimation =
                    "https://devweb.example/testfile/test_noble_enter.mp4.zip"
            }
            3 -> {
                audienceEnterNotice.nobleType = 5
                val nobleConfig = NobleConfig()
                audienceEnterNotice.nobleConfig = nobleConfig
                nobleConfig.approachStatus = 1
                nobleConfig.approachAnimation =
                    "https://static.example/img/deco/enter/zs-gzhf.png"
            }
        }
        // A name containing any of the three listed fragments sets carAnimScaleRate to 1. Every
        // other name sets it to 0.
        if (headDress.name.contains("贵族") || headDress.name.contains("苍穹圣狮") || headDress.name.contains(
                "النبلاء"
            )
        ) {
            audienceEnterNotice.carAnimScaleRate = 1
        } else {
            audienceEnterNotice.carAnimScaleRate = 0
        }
        // The notice is serialized into data, then the whole envelope is serialized again, so the
        // message text carries JSON nested as a string.
        val chat = BaseChat()
        chat.userType = 2
        chat.userId = groupId
        chat.type = 511
        chat.notifyTitle = "测试进场动画效果"
        chat.data = JSON.toJSONString(audienceEnterNotice)
        MessageSender.sendGroupText(JSON.toJSONString(chat), groupId, EnterAnimSendCallback())
    }

    /**
     * Renders one grid cell: name, optional tag, selection and worn state, and icon with a
     * placeholder.
     */
    private class PersonalizedDressAdapter :
        BaseQuickAdapter<PersonalizedBean, BaseViewHolder>(R.layout.user_item_personalized_dress) {

        override fun convert(helper: BaseViewHolder, item: PersonalizedBean) {
            helper.setText(R.id.nameTv, item.name)
            val isRevers = item.labelName
            val tagTv = helper.getView<TextView>(R.id.tagTv)
            // The tag appears only when labelName is non-empty. Otherwise it is GONE, so it takes
            // no space.
            if (isRevers.isNotEmpty()) {
                tagTv.visibility = View.VISIBLE
                tagTv.text = item.labelName
            } else {
                tagTv.visibility = View.GONE
            }
            helper.getView<View>(R.id.selectLayout).isSelected = item.isSelect
            // The check image appears only when wearMark is exactly 1.
            if (item.wearMark == 1) {
                helper.getView<ImageView>(R.id.selectImg).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(R.id.selectImg).visibility = View.GONE
            }

            val handler = FormatUtil
            val rtl = handler.isRtlLocale()
            // Under a right-to-left locale, the tag background is replaced with a mirrored
            // drawable.
            if (rtl) {
                val view = tagTv
                handler.setBackgroundMirrored(
                    context,
                    view,
                    R.drawable.ic_personalized_tag_bg
                )
            }

            val imageView = helper.getView<ImageView>(R.id.img)
            // With an empty iconFile, type 4 shows the bubble placeholder and other types show the
            // avatar placeholder. The early return skips the URL load.
            if (item.type == 4) {
                if (item.iconFile.isEmpty()) {
                    imageView.setImageResource(R.mipmap.ic_bubble_default)
                    return
                }
            } else {
                if (item.iconFile.isEmpty()) {
                    ImageLoader2.loadResource(
                        context, imageView,
                        R.mipmap.ic_personalized_default_avater
                    )
                    return
                }
            }

            ImageLoader2.loadUrl(
                context,
                imageView,
                item.iconFile,
                R.mipmap.ic_default_square
            )
        }
    }

    /**
     * 发送回调
     */
    private class EnterAnimSendCallback : ApiCallback {
        /**
         * Success shows a tip. Failure is only logged, with no retry and no user message.
         */
        override fun onSuccess(data: Any?) {
            ToastUtils.showTip("发送成功")
        }

        override fun onError(errCode: Int, errMsg: String?) {
            Logger.log("发送失败（errCode=$errCode, errMsg=$errMsg）")
        }

    }

    companion object

}
