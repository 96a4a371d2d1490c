package com.live.voice_room.bussness.live.view.dialog.gift

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.popup.anim.GiftDialogShowBus
import app.user.session.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.GiftInfo
import com.live.voice_room.bussness.live.data.bean.GiftNumberVo
import com.live.voice_room.bussness.live.data.bean.PackageInfo
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.features.packet.BlueKtView
import com.live.voice_room.bussness.live.features.packet.RedKtView
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.event.DiamondBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

/**
 * The room's gift panel: a gift page and a package page side by side, a row of receivers (the
 * people on the mic, or the one user the panel was opened for), a quantity picker and the send
 * button. Gifts are paid with diamonds; package items are spent from the package.
 */
class GiftNewDialog(context: Context) : BottomPopupView(context) {

    private var roomId: Long = 0
    private var presetGiftId: Int = 0

    /** Set when the panel is opened for one user; 0 means the mic users are the receivers. */
    private var receiveUserId: Long = 0
    private var receiveUserHead: String? = null
    private var receiveUserName: String? = null

    private var selGift: GiftInfo? = null
    private var quantity = 1
    private var needRefreshPackage = false
    private val micUserAdapter = GiftMicUserAdapter()
    private val numbers = listOf(
        GiftNumberVo(1), GiftNumberVo(10), GiftNumberVo(66), GiftNumberVo(188),
        GiftNumberVo(520), GiftNumberVo(1314)
    )

    /** Adapter position of the selected package item. */
    var selPacketPos = 0
    var currCheckPackageGiftImageView: ImageView? = null
    var mPacketItemView: PacketItemView? = null
    var mGiftItemView: GiftItemView? = null
    val packageInfoList: MutableList<PackageInfo> = mutableListOf()

    /** A single receiver chosen for a red packet, or 0 to use the panel's receivers. */
    var redPacketUrlId: Long? = 0L

    /** Receiver ids joined by commas, e.g. "12,15". */
    val receiveUserIdsAllStr: String
        get() = receiverIds().joinToString(",")

    fun setNeedRefreshPackage(refresh: Boolean) {
        needRefreshPackage = refresh
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_gift_new

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        initReceivers()
        initPages()
        initBottomBar()
        updateDiamond(UserSession.diamondBalanceText)
        EventBus.getDefault().post(GiftDialogShowBus(true))
    }

    private fun initReceivers() {
        val rvMicUser = findViewById<RecyclerView>(R.id.rvMicUser)
        val singleLayout = findViewById<View>(R.id.layoutSingleReceiver)
        if (receiveUserId != 0L) {
            rvMicUser.visibility = View.GONE
            singleLayout.visibility = View.VISIBLE
            ImageLoader2.loadAvatar(context, findViewById(R.id.ivReceiverHead), receiveUserHead)
            findViewById<TextView>(R.id.tvReceiverName).text = receiveUserName
            return
        }
        singleLayout.visibility = View.GONE
        rvMicUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvMicUser.adapter = micUserAdapter
        val users = mutableListOf<VoiceLianmaiBean>()
        // The anchor is listed first as seat -1, then the linkers by seat number.
        LiveRoomManager.getInstance().roomInfo?.liveUserInfo?.let { anchor ->
            if (anchor.userId != UserSession.userId) {
                users.add(VoiceLianmaiBean().apply {
                    setUserId(anchor.userId)
                    setHeadimgUrl(anchor.headimgUrl)
                    setNickname(anchor.nickname)
                    setSeatNum(-1)
                })
            }
        }
        LiveVoiceLinkerManager.getInstance().getLinerList()
            ?.filter { it.userId != UserSession.userId && users.none { u -> u.userId == it.userId } }
            ?.let { users.addAll(it) }
        users.sortWith(GiftMicSeatComparator<VoiceLianmaiBean>())
        users.forEachIndexed { index, bean -> bean.setGiftCheck(index == 0) }
        micUserAdapter.setList(users)
        micUserAdapter.setOnItemClickListener { _, _, position ->
            val bean = micUserAdapter.data[position]
            bean.setGiftCheck(!bean.isGiftCheck)
            micUserAdapter.notifyItemChanged(position)
        }
    }

    private fun initPages() {
        val giftItemView = GiftItemView(context)
        val packetItemView = PacketItemView(context)
        mGiftItemView = giftItemView
        mPacketItemView = packetItemView
        giftItemView.mGiftFuncListener = object : GiftItemView.GiftItemListener {
            override fun onGiftClicked(pos: Int, item: GiftInfo) {
                selGift = item
                giftItemView.getGiftAdapter()?.notifyDataSetChanged()
            }

            override fun onGiftSelected(holder: BaseViewHolder, item: GiftInfo) {
                selGift = item
            }

            override fun onFreeGiftBound(pos: Int, item: GiftInfo) {
            }

            override fun onGiftsLoaded(gifts: List<GiftInfo>) {
            }
        }
        packetItemView.mPacketFuncListener = object : PacketItemView.PacketFuncListener {
            override fun onListLoaded(list: MutableList<PackageInfo>) {
                packageInfoList.clear()
                packageInfoList.addAll(list)
            }

            override fun onItemSelected(position: Int, packageInfo: PackageInfo) {
                selPacketPos = position
                packetItemView.packetAdapter?.notifyDataSetChanged()
            }

            override fun onItemBound(helper: BaseViewHolder, item: PackageInfo) {
                currCheckPackageGiftImageView = helper.getView(R.id.iv_img)
            }
        }
        // The red packet page: the picker, then the gift or diamond packet form that it chose.
        val redPacketPage = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        redPacketPage.addView(RedPacketItemView(context).apply {
            mRedPacketListener = RedPacketItemView.RedPacketListener { position ->
                if (redPacketPage.childCount > 1) redPacketPage.removeViewAt(1)
                redPacketPage.addView(if (position == 0) RedKtView(context, this@GiftNewDialog) else BlueKtView(context, this@GiftNewDialog))
            }
        })
        val viewPager = findViewById<ViewPager2>(R.id.viewpager2)
        val frameAdapter = GiftFrameAdapter()
        frameAdapter.setList(listOf<View>(giftItemView, packetItemView, redPacketPage))
        viewPager.adapter = frameAdapter

        val titles = listOf(context.getString(R.string.gift), context.getString(R.string.package_in_gift), context.getString(R.string.red_packet))
        val indicator = findViewById<MagicIndicator>(R.id.giftIndicator)
        val navigator = CommonNavigator(context)
        navigator.adapter = GiftTabAdapter(titles, this)
        indicator.navigator = navigator
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
                if (position == 1 && needRefreshPackage) {
                    needRefreshPackage = false
                    packetItemView.refreshPackage()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }
        })
        giftItemView.getGifts(presetGiftId)
        packetItemView.refreshPackage()
    }

    private fun initBottomBar() {
        val tvNumber = findViewById<TextView>(R.id.tvGiftNumber)
        val rvNumber = findViewById<RecyclerView>(R.id.rvGiftNumber)
        tvNumber.text = quantity.toString()
        rvNumber.layoutManager = LinearLayoutManager(context)
        val numberAdapter = GiftNumberAdapter(numbers)
        numberAdapter.setList(numbers)
        numberAdapter.setOnItemClickListener { _, _, position ->
            quantity = numbers[position].num
            tvNumber.text = quantity.toString()
            rvNumber.visibility = View.GONE
        }
        rvNumber.adapter = numberAdapter
        tvNumber.setOnClickListener {
            rvNumber.visibility = if (rvNumber.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tvRecharge).setOnClickListener {
            RechargeMasonryNewActivity.start(context)
        }
        findViewById<TextView>(R.id.tvSendGift).setOnClickListener { send() }
    }

    private fun receiverIds(): List<Long> {
        if (receiveUserId != 0L) return listOf(receiveUserId)
        return micUserAdapter.data.filter { it.isGiftCheck }.map { it.userId }
    }

    private fun isPackagePage(): Boolean =
        findViewById<ViewPager2>(R.id.viewpager2).currentItem == 1

    /**
     * Gifts need a selected gift and at least one receiver. Package items are taken from the
     * package first; a failed send puts them back.
     */
    private fun send() {
        if (!UserSession.ensureLoggedInWithDialog()) return
        val ids = receiverIds()
        if (ids.isEmpty()) {
            ToastUtils.show(R.string.please_select3)
            return
        }
        if (ids.contains(UserSession.userId)) {
            ToastUtils.show(R.string.can_not_give_myself)
            return
        }
        val receivers = ids.joinToString(",")
        if (isPackagePage()) {
            val packageInfo = packageInfoList.getOrNull(selPacketPos)
            if (packageInfo == null) {
                ToastUtils.show(R.string.select_gift)
                return
            }
            sendPackage(packageInfo, receivers)
            return
        }
        val gift = selGift
        if (gift == null) {
            ToastUtils.show(R.string.select_gift)
            return
        }
        LiveApi.getInstance().giftHandsel(
            receivers, gift.giftId, quantity, roomId, 0, quantity, 0,
            UUID.randomUUID().toString(), "0", "0"
        ).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<HttpResult<String>>() {
                override fun onSuccess(t: HttpResult<String>) {
                    // The answer's own status: a refusal (such as too small a balance) is told.
                    if (!t.isSuccess) ToastUtils.show(t.msg) else refreshDiamond()
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                }
            })
    }

    private fun sendPackage(packageInfo: PackageInfo, receivers: String) {
        val adapter = mPacketItemView?.packetAdapter
        // Noble cards are used, not given.
        if (packageInfo.actionType == 3) {
            packageInfo.giftQuantity = packageInfo.giftQuantity - 1
            LiveApi.getInstance().useNobleCard(packageInfo.giftId.toLong())
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(GiftUsePackageCallback(packageInfo, adapter, this))
            return
        }
        val count = minOf(quantity, packageInfo.giftQuantity)
        // Each receiver gets count, so the package gives count times the receivers.
        val taken = count * receivers.split(",").size
        packageInfo.giftQuantity = packageInfo.giftQuantity - taken
        adapter?.notifyDataSetChanged()
        LiveApi.getInstance().giftHandsel2(
            receivers, packageInfo.giftId, count, roomId, 0, count, 0,
            UUID.randomUUID().toString(), "0", "1", "0"
        ).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<HttpResult<String>>() {
                override fun onSuccess(t: HttpResult<String>) {
                    if (!t.isSuccess) {
                        onError(HttpErrorException(t.subCode, t.msg))
                        return
                    }
                    if (packageInfo.giftQuantity <= 0) {
                        selPacketPos = 0
                        mPacketItemView?.setSelectPos(0)
                        packageInfoList.remove(packageInfo)
                        adapter?.remove(packageInfo)
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(e: HttpErrorException) {
                    packageInfo.giftQuantity = packageInfo.giftQuantity + taken
                    adapter?.notifyDataSetChanged()
                    ToastUtils.show(e.message)
                }
            })
    }

    private fun refreshDiamond() {
        UserApi.instance.getUserInfo(UserSession.userId, false, 0)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(GiftDiamondRefreshCallback())
    }

    private fun updateDiamond(balance: String?) {
        findViewById<TextView>(R.id.tvDiamond).text = balance ?: "0"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiamondChanged(bus: DiamondBus) {
        updateDiamond(bus.diamond)
    }

    override fun onDismiss() {
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(GiftDialogShowBus(false))
        super.onDismiss()
    }

    companion object {
        @JvmStatic
        fun show(context: Context?, roomId: Long) {
            show(context, roomId, 0, 0L, null, null)
        }

        /** Opens the panel for one user, e.g. a seat's avatar. */
        @JvmStatic
        fun show(context: Context?, roomId: Long, headimgUrl: String?, nickname: String?, userId: Long) {
            show(context, roomId, 0, userId, headimgUrl, nickname)
        }

        /** Opens the panel with a gift preselected and, when receiveUserId is not 0, one receiver. */
        @JvmStatic
        fun show(
            context: Context?, roomId: Long, giftId: Int, receiveUserId: Long,
            receiveUserHead: String?, receiveUserName: String?
        ) {
            context ?: return
            val dialog = GiftNewDialog(context)
            dialog.roomId = roomId
            dialog.presetGiftId = giftId
            dialog.receiveUserId = receiveUserId
            dialog.receiveUserHead = receiveUserHead
            dialog.receiveUserName = receiveUserName
            XPopup.Builder(context)
                .hasShadowBg(false)
                .asCustom(dialog)
                .show()
        }

        @JvmStatic
        fun showGiftWithGive(context: Context?, roomId: Long, headimgUrl: String?, nickname: String?, userId: Long) {
            show(context, roomId, headimgUrl, nickname, userId)
        }
    }
}
