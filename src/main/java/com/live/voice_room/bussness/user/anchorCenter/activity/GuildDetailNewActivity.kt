/*
 * Shows one guild's detail screen: a header with the chairman, a horizontal paged list of rooms, a
 * horizontal paged list of anchors, and two top-three rank boards. Each part is filled by its own
 * network request, and all of them start at the end of initViews. The guild id arrives as an
 * Intent extra and is the key for every request. The detail response is kept in guildDetail, and
 * the chairman and apply taps read it later, so those taps do nothing until it has loaded. Room
 * and anchor paging follow one pattern: a page counter plus a disposable field that blocks
 * overlapping requests and stops further loads once the last page arrives.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityStack
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.device.DensityUtil
import app.device.ToastUtils
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.main.api.MainApi
import app.user.session.FormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HFrameLayout
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.user.anchorCenter.data.CenterApi
import com.live.voice_room.bussness.user.anchorCenter.data.bean.GuildRank
import com.live.voice_room.bussness.user.anchorCenter.dialog.LabourUnionApplyDialog
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.main.data.bean.AnchorList
import com.live.voice_room.main.data.bean.GuildDetail
import com.live.voice_room.main.data.bean.RoomList
import io.reactivex.disposables.Disposable
import kotlin.math.abs
import kotlin.math.min

/**
 * The screen loads all of its data itself through the MainApi and CenterApi singletons, and the
 * base presenter type is left as a wildcard.
 */
class GuildDetailNewActivity : HActivity<HMvpPresenter<*>>() {
    /**
     * The base activity inflates this layout, and every view id looked up below must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.user_activity_labour_union_detail_new
    }

    /**
     * Read from the "guildId" extra in initViews. It stays 0 when the extra is missing, and that 0
     * is then sent to every request and passed to the member and rank screens.
     */
    private var guildId: Int = 0

    /**
     * Both adapters are built in initViews before any load starts, so the success callbacks can
     * use them without an initialization check.
     */
    private lateinit var roomAdapter: BaseQuickAdapter<RoomList.Room, BaseViewHolder>
    private lateinit var anchorAdapter: BaseQuickAdapter<AnchorList.Anchor, BaseViewHolder>
    /**
     * Null until loadGuildDetail succeeds. The chairman tap and the apply tap both read it and do
     * nothing while it is null, and the apply dialog callback updates its joinGuildStatus in
     * place.
     */
    private var guildDetail: GuildDetail? = null

    override fun initViews() {
        // 设置侧滑返回
        mSwipeBackLayout?.setEdgeSize(DensityUtil.screenWidth() / 8)
        guildId = intent.getIntExtra("guildId", 0)

        // mutate() gives this background its own drawable state, so the alpha change is not shared
        // with other views that use the same drawable. The title bar starts fully transparent.
        titleBar.background.mutate().alpha = 0
        findViewById<NestedScrollView>(ViewIds.scroll_view).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val alpha = ((abs(scrollY) / DensityUtil.dp2px(100f).toFloat()) * 255).toInt()
            titleBar.background.mutate().alpha = min(alpha, 255)
        }
        findViewById<FrameLayout>(ViewIds.fl_old_member).setDebouncedClickListener {
            // The elvis return leaves the click handler when the detail, its chairman info or the
            // chairman userId is still null, so nothing opens before the detail has loaded.
            UserMainActivity.startWithId(this@GuildDetailNewActivity, guildDetail?.chairmanPersonInfo?.userId?: return@setDebouncedClickListener )
        }
        findViewById<HFrameLayout>(ViewIds.fl_get_more).setDebouncedClickListener {
            // 更多成员
            GuildAnchorListActivity.start(this, guildId)
        }
        findViewById<HTextView>(ViewIds.tv_apply).setDebouncedClickListener {
            // Taps before the detail arrives are ignored. After it arrives, only status 0 opens
            // the apply dialog, so taps while the status is 1 or 2 do nothing.
            if (guildDetail == null) return@setDebouncedClickListener
            // 申请加入
            guildDetail ?.let { guildDetail->
                if(guildDetail.joinGuildStatus == 0) {
                    // When the dialog calls the lambda, the local status moves to 1 so a second
                    // tap no longer opens the dialog. The button then switches to the same review
                    // text that refreshApplyButton shows for status 1, and the result panel is
                    // revealed.
                    LabourUnionApplyDialog.Companion.show(
                        this,
                        guildDetail.guildId,
                        guildDetail.guildName,
                        {
                            this.guildDetail?. joinGuildStatus = 1
                            findViewById<HTextView>(ViewIds.tv_apply).text = getString(R.string.guild_review)
                            findViewById<FrameLayout>(ViewIds.fl_apply_result) .setVisibility(View.VISIBLE)
                            findViewById<FrameLayout>(ViewIds.fl_apply_result) .setOnClickListener {
                                // Closes any open guild list screens and then this one, so the
                                // user leaves the guild browsing flow instead of returning to the
                                // list.
                                ActivityStack.getInstance().finishActivitiesOf(GuildListNewActivity::class.java)
                                finish()
                                }
                            }
                    )
                }
            }
        }
        findViewById<HFrameLayout>(ViewIds.fl_get_more3).setDebouncedClickListener {
            // Type 1 here matches loadGuildRank(1), which fills the fl_rank1 board, and the next
            // handler opens type 2, which matches the fl_rank2 board.
            GuildRankNewActivity.start(this, guildId, 1)
        }
        findViewById<HFrameLayout>(ViewIds.fl_get_more4).setDebouncedClickListener {
            GuildRankNewActivity.start(this, guildId, 2)
        }
        // 房间列表
        findViewById<RecyclerView>(ViewIds.rv_room).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Loads the next room page once the last item is visible: with 10 rooms, last visible
            // position 9 satisfies 9 >= 10 - 1. loadRooms returns early while a request is in
            // flight or after the last page, so firing on every scroll step still sends at most
            // one request at a time.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    findViewById<RecyclerView>(ViewIds.rv_room).layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val adapter = findViewById<RecyclerView>(ViewIds.rv_room).adapter
                if (lastVisibleItemPosition >= adapter!!.itemCount - 1) {
                    loadRooms()
                }
            }
        })
        findViewById<RecyclerView>(ViewIds.rv_room).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Binds one room card: a rounded cover using the square default image for loading and
        // failure, the room name, and a live badge shown for any status other than 0.
        roomAdapter = object : BaseQuickAdapter<RoomList.Room, BaseViewHolder>(R.layout.user_item_labour_union_1) {
                override fun convert(holder: BaseViewHolder, item: RoomList.Room) {
                    ImageLoader2.loadCornerImage(
                        this@GuildDetailNewActivity,
                        holder.getView(R.id.iv_icon),
                        item.coverImg,
                        DensityUtil.dp2px(8f),
                        R.mipmap.ic_default_square, R.mipmap.ic_default_square
                    )
                    holder.setText(R.id.tv_name, item.roomName)
                    holder.getView<View>(R.id.iv_live).visibility =
                        if (item.status == 0) View.GONE else View.VISIBLE
                    holder.itemView.setDebouncedClickListener {
                        // Rooms with status 0 cannot be entered from here, so the tap is ignored
                        // for them.
                        if (item.status != 0) {
                            LiveStartHelperNew.enterLiveRoom(
                                this@GuildDetailNewActivity,
                                LiveStartConfigBuilder().apply {
                                    roomId = item.id
                                }
                            )
                        }
                    }
                }
            }
        findViewById<RecyclerView>(ViewIds.rv_room).adapter = roomAdapter

        findViewById<RecyclerView>(ViewIds.rv_anchor).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Uses the same end-of-list trigger as the room list, calling loadAnchors, which
            // applies its own in-flight and last-page guard.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    findViewById<RecyclerView>(ViewIds.rv_anchor).layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val adapter = findViewById<RecyclerView>(ViewIds.rv_anchor).adapter
                if (lastVisibleItemPosition >= adapter!!.itemCount - 1) {
                    loadAnchors()
                }
            }
        })
        // 主播列表
        findViewById<RecyclerView>(ViewIds.rv_anchor).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Binds one anchor card: the avatar from the part of headimgUrl returned by
        // FormatUtils.getFirstPart, the nickname, and a live badge for any nonzero status.
        anchorAdapter = object : BaseQuickAdapter<AnchorList.Anchor, BaseViewHolder>(R.layout.user_item_labour_union_2) {
                override fun convert(holder: BaseViewHolder, item: AnchorList.Anchor) {
                    ImageLoader2.loadAvatar(
                        this@GuildDetailNewActivity,
                        holder.getView(R.id.iv_icon),
                        FormatUtils.getFirstPart(item.headimgUrl)
                    )
                    holder.setText(R.id.tv_name, item.nickname)
                    holder.getView<View>(R.id.iv_live).visibility =
                        if (item.status == 0) View.GONE else View.VISIBLE
                    holder.itemView.setOnClickListener {
                        // An anchor with status 0 opens their profile by userId. Any other status
                        // enters the room given by the anchor's roomId instead.
                        if (item.status == 0) {
                            UserMainActivity.startWithId(this@GuildDetailNewActivity, item.userId)
                        } else {
                            LiveStartHelperNew.enterLiveRoom(
                                this@GuildDetailNewActivity,
                                LiveStartConfigBuilder().apply {
                                    roomId = item.roomId
                                }
                            )
                        }
                    }
                }
            }
        findViewById<RecyclerView>(ViewIds.rv_anchor).adapter = anchorAdapter

        // The five requests start together and do not depend on each other. Each writes only its
        // own views, so they can finish in any order. Both page counters are still 1 here, so the
        // first anchor and room pages replace the adapter content.
        loadGuildDetail()
        loadAnchors()
        loadRooms()
        loadGuildRank(1)
        loadGuildRank(2)
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    /**
     * Holds the in-flight anchor request. It is set in onSubscribe and cleared on error or when
     * more pages remain. After the last page it stays set, so later loadAnchors calls return
     * immediately and the list stops paging.
     */
    private var anchorDisposable: Disposable? = null
    private var roomDisposable: Disposable? = null

    /**
     * The next page to request, starting at 1. It advances only after a successful page that is
     * below totalPage.
     */
    private var anchorPage: Int = 1
    private var roomPage: Int = 1

    private fun loadAnchors() {
        // Blocks overlapping requests from repeated scroll callbacks and stops loading past the
        // last page.
        if (anchorDisposable != null) return
        MainApi.getInstance()
            .getAnchorList(guildId, anchorPage)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<AnchorList>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Storing the disposable here, before any response arrives, is what makes the
                    // guard at the top of loadAnchors hold for the whole request.
                    anchorDisposable = d
                }

                override fun onSuccess(anchorList: AnchorList) {
                    // The count label shows properties.startLiveCount from the response, not the
                    // number of loaded items.
                    findViewById<TextView>(ViewIds.tv_anchor_count).text = anchorList.properties.startLiveCount.toString()
                    // Page 1 goes through setList and later pages are appended with addData.
                    if (anchorPage == 1) {
                        anchorAdapter.setList(anchorList.result)
                    } else
                        anchorAdapter.addData(anchorList.result)

                    // Any successful page hides the empty state, including one shown earlier by an
                    // error with code 2.
                    findViewById<LinearLayout>(ViewIds.ll_anchor_empty) .setVisibility(View.GONE)

                    // Example with totalPage 3: pages 1 and 2 succeed and move the counter to 3.
                    // Page 3 fails this check, so the counter and the disposable stay as they are
                    // and no fourth request is made.
                    if (anchorPage < anchorList.totalPage) {
                        anchorPage++
                        anchorDisposable = null
                    }
                }

                override fun onError(e: HttpErrorException) {
                    // Clearing the guard lets the next scroll to the end retry the same page,
                    // since anchorPage was not advanced.
                    anchorDisposable = null
                    // Code 2 shows the empty anchor state, code 3 is ignored silently, and every
                    // other code shows the error message as a toast.
                    if (e.code == 2) {
                        findViewById<LinearLayout>(ViewIds.ll_anchor_empty) .setVisibility(View.VISIBLE)
                    } else if (e.code == 3) {

                    } else {
                        ToastUtils.showToast(e.message)
                    }
                }
            })
    }

    private fun loadGuildDetail() {
        // Runs once from initViews, with no paging and no in-flight guard.
        MainApi.getInstance().getGuildDetail(guildId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<GuildDetail>() {
                override fun onSuccess(data: GuildDetail?) {
                    // A null body leaves guildDetail and all header views unchanged.
                    if (data != null) {
                        // Stored before the views are filled, so that refreshApplyButton at the
                        // end and the click handlers read the new detail.
                        guildDetail = data

                        ImageLoader2.loadImage(this@GuildDetailNewActivity, findViewById<ImageView>(ViewIds.iv_guild_cover), data.guildCover)
                        ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<ImageView>(ViewIds.iv_guild_logo), data.guildLogo)
                        findViewById<TextView>(ViewIds.tv_guild_name).setText(data.guildName)
                        // Shows the numeric guild id with an "ID:" prefix; for example, guildId
                        // 1024 gives "ID:1024".
                        findViewById<TextView>(ViewIds.tv_guild_id).setText("ID:${data.guildId}")
                        // The formatted creation timestamp is followed directly by the
                        // R.string.create text, with no separator added here.
                        findViewById<TextView>(ViewIds.tv_create_time).setText(FormatUtils.formatTimestampDefault(data.createTime) + getString(R.string.create))

                        findViewById<TextView>(ViewIds.tv_guild_remark).setText(data.guildRemark)

                        // Without chairman info, the chairman avatar and name keep their layout
                        // content.
                        data.chairmanPersonInfo?.let {
                            ImageLoader2.loadAvatarWithPlaceholder(this@GuildDetailNewActivity, findViewById<ImageView>(ViewIds.iv_chairman_avatar),  FormatUtils.getFirstPart(it.headimgUrl), R.mipmap.ic_default_round)
                            findViewById<TextView>(ViewIds.tv_chairman_name).setText(it.nickname)
                        }

                        // Must run after guildDetail is assigned, because it reads joinGuildStatus
                        // from the field, not from data.
                        refreshApplyButton()
                    }
                }

                override fun onError(e: HttpErrorException) {
                    // Code 1 is ignored silently, and any other code shows its message as a toast.
                    if (e.code == 1) {

                    } else {
                        ToastUtils.showToast(e.message)
                    }
                }
            })
    }

    private fun loadRooms() {
        // The same guard as loadAnchors, keyed on roomDisposable.
        if (roomDisposable != null) return
        MainApi.getInstance()
            .getRoomList(guildId, roomPage)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<RoomList>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    roomDisposable = d
                }

                // The parameter is named anchorList but holds the room page.
                override fun onSuccess(anchorList: RoomList) {
                    val roomCountId = ViewIds.tv_room_count
                    findViewById<TextView>(roomCountId).setText(anchorList.properties.startLiveCount.toString())
                    // Page 1 goes through setList and later pages are appended with addData.
                    if (roomPage == 1) {
                        roomAdapter.setList( anchorList.result)
                    } else
                        roomAdapter.addData(anchorList.result)

                    val roomEmptyId = ViewIds.ll_room_empty
                    findViewById<LinearLayout>(roomEmptyId).setVisibility(View.GONE)

                    // Follows the same end-of-paging rule as anchors: after the last page,
                    // roomDisposable stays set and loadRooms stops sending requests.
                    if (roomPage < anchorList.totalPage) {
                        roomPage++
                        roomDisposable = null
                    }
                }

                override fun onError(e: HttpErrorException) {
                    // Clears the guard so a later scroll retries roomPage, which was not advanced.
                    roomDisposable = null
                    // Code 2 shows the empty room state, code 3 is silent, and other codes show
                    // the message as a toast.
                    if (e.code == 2) {
                        val roomEmptyId = ViewIds.ll_room_empty
                        findViewById<LinearLayout>(roomEmptyId).setVisibility(View.VISIBLE)
                    } else if (e.code == 3) {

                    } else {
                        ToastUtils.showToast(e.message)
                    }
                }
            })
    }



    /**
     * Fills one of two top-three boards from the rank request for the date given by
     * FormatUtils.getToday(). Type 1 fills the rank1 views and every other type fills the rank2
     * views. The board frame is shown and its empty state hidden only once at least one entry
     * arrives.
     */
    private fun loadGuildRank(type: Int) {
        CenterApi.getInstance()
            .guild_rank(guildId, FormatUtils.getToday(), type)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<GuildRank>() {
                override fun onSuccess(guildRank: GuildRank) {
                    if (type == 1) {
                        // A null or empty result returns before anything changes, so fl_rank1 and
                        // ll_rank1_empty keep their layout visibility.
                        if (guildRank.result == null || guildRank.result.size == 0) {
                            return
                        }
                        findViewById<FrameLayout>(ViewIds.fl_rank1).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(ViewIds.ll_rank1_empty).setVisibility(View.GONE)
                        val first = guildRank.result.get(0)
                        // mysteryFlag 2 replaces the avatar and name with the mystery avatar and
                        // the hidden-person string, but the diamond count is still shown.
                        if (first.mysteryFlag == 2) {
                            findViewById<HImageView>(ViewIds.iv_rank1_avatar1).setImageResource(R.mipmap.ic_mystery_man_avatar)
                            findViewById<TextView>(ViewIds.tv_rank1_name1).setText(getString(R.string.str_hide_person))
                        } else {
                            ImageLoader2.loadAvatarWithPlaceholder(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank1_avatar1), first.headimgUrl, R.mipmap.ic_default_round)
                            findViewById<TextView>(ViewIds.tv_rank1_name1).setText(first.nickname)
                        }
                        // The 2 dp inner padding is applied on every side to each avatar slot that
                        // shows an entry.
                        findViewById<HImageView>(ViewIds.iv_rank1_avatar1).setPaddingRelative(
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f)
                        )
                        findViewById<TextView>(ViewIds.tv_rank1_diamond1).setText(
                            FormatUtils.addThousandsSeparators(first.diamondNum)
                        )

                        // Slots beyond the result size keep their layout content. With 2 entries,
                        // slots 1 and 2 are filled and the method returns at the size-3 check,
                        // leaving slot 3 untouched.
                        if (guildRank.result.size < 2) {
                            return
                        }

                        // The declared type allows a null element. A null second entry shows the
                        // rank-2 placeholder image, the no-person text and an empty diamond count
                        // instead.
                        val second: GuildRank.Rank? = guildRank.result.get(1)
                        if (second == null) {
                            findViewById<HImageView>(ViewIds.iv_rank1_avatar2).setImageResource(R.mipmap.icon_rank_null_2)
                            findViewById<TextView>(ViewIds.tv_rank1_name2).setText(getString(R.string.no_person))
                            findViewById<TextView>(ViewIds.tv_rank1_diamond2).setText("")
                        } else {
                            if (second.mysteryFlag == 2) {
                                findViewById<HImageView>(ViewIds.iv_rank1_avatar2).setImageResource(R.mipmap.ic_mystery_man_avatar)
                                findViewById<TextView>(ViewIds.tv_rank1_name2).setText(getString(R.string.str_hide_person))
                            } else {
                                ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank1_avatar2), second.headimgUrl)
                                findViewById<TextView>(ViewIds.tv_rank1_name2).setText(second.nickname)
                            }
                            findViewById<HImageView>(ViewIds.iv_rank1_avatar2).setPaddingRelative(
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f)
                            )
                            findViewById<TextView>(ViewIds.tv_rank1_diamond2).setText(
                                FormatUtils.addThousandsSeparators(second.diamondNum)
                            )
                        }

                        if (guildRank.result.size < 3) {
                            return
                        }
                        val third: GuildRank.Rank? = guildRank.result.get(2)
                        // A null third entry shows the rank-3 placeholder and then returns, so the
                        // diamond line after this if/else runs only for a non-null entry.
                        if (third == null) {
                            findViewById<HImageView>(ViewIds.iv_rank1_avatar3).setImageResource(R.mipmap.icon_rank_null_3)
                            findViewById<TextView>(ViewIds.tv_rank1_name3).setText(getString(R.string.no_person))
                            findViewById<TextView>(ViewIds.tv_rank1_diamond3).setText("")
                            return
                        } else {
                            if (third.mysteryFlag == 2) {
                                findViewById<HImageView>(ViewIds.iv_rank1_avatar3).setImageResource(R.mipmap.ic_mystery_man_avatar)
                                findViewById<TextView>(ViewIds.tv_rank1_name3).setText(getString(R.string.str_hide_person))
                            } else {
                                ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank1_avatar3), third.headimgUrl)
                                findViewById<TextView>(ViewIds.tv_rank1_name3).setText(third.nickname)
                            }
                            findViewById<HImageView>(ViewIds.iv_rank1_avatar3).setPaddingRelative(
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f)
                            )
                        }
                        // Reached only when third was non-null, because the null branch returned.
                        findViewById<TextView>(ViewIds.tv_rank1_diamond3).setText(
                            FormatUtils.addThousandsSeparators(third.diamondNum)
                        )
                    } else {
                        // The type 2 branch mirrors type 1 on the rank2 views, except that its
                        // first avatar loads without the round placeholder.
                        if (guildRank.result == null || guildRank.result.size == 0) {
                            return
                        }
                        findViewById<FrameLayout>(ViewIds.fl_rank2).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(ViewIds.ll_rank2_empty).setVisibility(View.GONE)
                        val first = guildRank.result.get(0)
                        if (first.mysteryFlag == 2) {
                            findViewById<HImageView>(ViewIds.iv_rank2_avatar1).setImageResource(R.mipmap.ic_mystery_man_avatar)
                            findViewById<TextView>(ViewIds.tv_rank2_name1).setText(getString(R.string.str_hide_person))
                        } else {
                            ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank2_avatar1), first.headimgUrl)
                            findViewById<TextView>(ViewIds.tv_rank2_name1).setText(first.nickname)
                        }
                        findViewById<HImageView>(ViewIds.iv_rank2_avatar1).setPaddingRelative(
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f),
                            DensityUtil.dp2px(2f)
                        )
                        findViewById<TextView>(ViewIds.tv_rank2_diamond1).setText(
                            FormatUtils.addThousandsSeparators(first.diamondNum)
                        )


                        if (guildRank.result.size < 2) {
                            return
                        }
                        val second: GuildRank.Rank? = guildRank.result.get(1)
                        if (second == null) {
                            findViewById<HImageView>(ViewIds.iv_rank2_avatar2).setImageResource(R.mipmap.icon_rank_null_2)
                            findViewById<TextView>(ViewIds.tv_rank2_name2).setText(getString(R.string.no_person))
                            findViewById<TextView>(ViewIds.tv_rank2_diamond2).setText("")
                        } else {
                            if (second.mysteryFlag == 2) {
                                findViewById<HImageView>(ViewIds.iv_rank2_avatar2).setImageResource(R.mipmap.ic_mystery_man_avatar)
                                findViewById<TextView>(ViewIds.tv_rank2_name2).setText(getString(R.string.str_hide_person))
                            } else {
                                ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank2_avatar2), second.headimgUrl)
                                findViewById<TextView>(ViewIds.tv_rank2_name2).setText(second.nickname)
                            }
                            findViewById<HImageView>(ViewIds.iv_rank2_avatar2).setPaddingRelative(
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f)
                            )
                            findViewById<TextView>(ViewIds.tv_rank2_diamond2).setText(
                                FormatUtils.addThousandsSeparators(second.diamondNum)
                            )
                        }

                        if (guildRank.result.size < 3) {
                            return
                        }
                        val third: GuildRank.Rank? = guildRank.result.get(2)
                        if (third == null) {
                            findViewById<HImageView>(ViewIds.iv_rank2_avatar3).setImageResource(R.mipmap.icon_rank_null_3)
                            findViewById<TextView>(ViewIds.tv_rank2_name3).setText(getString(R.string.no_person))
                            findViewById<TextView>(ViewIds.tv_rank2_diamond3).setText("")
                            return
                        } else {
                            if (third.mysteryFlag == 2) {
                                findViewById<HImageView>(ViewIds.iv_rank2_avatar3).setImageResource(R.mipmap.ic_mystery_man_avatar)
                                findViewById<TextView>(ViewIds.tv_rank2_name3).setText(getString(R.string.str_hide_person))
                            } else {
                                ImageLoader2.loadAvatar(this@GuildDetailNewActivity, findViewById<HImageView>(ViewIds.iv_rank2_avatar3), third.headimgUrl)
                                findViewById<TextView>(ViewIds.tv_rank2_name3).setText(third.nickname)
                            }
                            findViewById<HImageView>(ViewIds.iv_rank2_avatar3).setPaddingRelative(
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f),
                                DensityUtil.dp2px(2f)
                            )
                        }
                        findViewById<TextView>(ViewIds.tv_rank2_diamond3).setText(
                            FormatUtils.addThousandsSeparators(third.diamondNum)
                        )
                    }
                }

                // Errors are ignored without a toast, leaving the board in its layout state.
                override fun onError(e: HttpErrorException) {
                }
            })
    }

    private fun refreshApplyButton() { //status 公会入驻申请状态:0未申请,1审核中,2已加入公会
        // Null while the detail has not loaded. In this screen the method is called only after
        // loadGuildDetail has set guildDetail.
        val status = guildDetail?.joinGuildStatus


        // Status 2 hides the button, and any other value, including null, keeps it visible.
        if (status != null && status == 2) {
            findViewById<HTextView>(ViewIds.tv_apply).setVisibility(View.GONE)
        } else {
            // 申请按钮显示逻辑
            findViewById<HTextView>(ViewIds.tv_apply).setVisibility(View.VISIBLE)

            // 根据状态设置按钮文本
            if (status != null && status == 1) {
                // For status 0, the button keeps the text from the layout. This method never
                // resets the text from the review string back to it.
                findViewById<HTextView>(ViewIds.tv_apply).setText( getString(R.string.guild_review))
            }
        }
    }

    companion object Launcher {
        /**
         * Writes the same "guildId" key that initViews reads, where a missing key falls back to 0.
         */
        fun startGuildDetail(context: Context, guildId: Int) {
            context.startActivity(
                Intent(context, GuildDetailNewActivity::class.java)
                    .putExtra("guildId", guildId)
            )
        }
    }
}
