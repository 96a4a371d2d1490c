/*
 * Shows leaderboard previews as a vertical, non-swipeable banner with rounded corners. getRank
 * requests banner rank data for a header style, initData turns the response into up to three
 * RankItem pages, and RankAdapter draws each page's title and up to three top avatars. The item
 * list is a single MutableList shared with the adapter, so it is cleared and refilled in place and
 * then the adapter is notified. Tapping a page, once the login check passes, opens
 * MainRankNewActivity with a rank type chosen by the page's type. Lucky pages run an endless pulse
 * animation that is cancelled when their holder is recycled.
 */
package com.live.voice_room.main.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.main.api.MainApi
import app.network.http.ResultObserver
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.main.data.bean.BannerRank
import com.live.voice_room.main.view.activity.MainRankNewActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

class MainRankNewView: Banner<MainRankNewView.RankItem, MainRankNewView.RankAdapter> {

    /**
     * Rank types tag pages and pick titles and view types. Header types are a separate set passed
     * to getRank, so their values overlap the rank types without meaning the same thing.
     */
    companion object {
        /** 人气榜 */
        const val rankPopulType = 1
        /** 神豪榜 */
        const val rankShenHaoType = 2
        /** 浩气榜 */
        const val rankHaoQiType = 3
        /** 魅力榜 */
        const val rankCharmType = 4
        /** 幸运榜 */
        const val rankLuckyType = 5
        /** 视频头部 */
        const val headerVideoType = 1
        /** 语音头部 */
        const val headerVoiceType = 2
    }

    private var bankAdapter: RankAdapter? = null
    /** 头部样式 */
    private var currType = headerVideoType

    /**
     * The same instance is handed to RankAdapter, so it must be changed in place rather than
     * reassigned.
     */
    private val itemNewList: MutableList<RankItem> = mutableListOf()

    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    private fun init(){
        // The banner lifecycle observer is attached only when the view is hosted directly in a
        // FragmentActivity. Other contexts get none.
        if (context is FragmentActivity) {
            addBannerLifecycleObserver(context as FragmentActivity?)
        }

        // Users cannot swipe between pages by hand.
        viewPager2.isUserInputEnabled = false
        setBannerRound(DensityUtil.dp2px(12F).toFloat())
        setOrientation(VERTICAL)
        bankAdapter = RankAdapter(itemNewList)
        setAdapter(bankAdapter)
        // Taps are ignored until the user is logged in. Each tapped type maps to a different type
        // for the activity. For example, a popularity page opens it with rankHaoQiType. Lucky
        // pages and unknown types open nothing.
        setOnBannerListener { data, _ ->
            if (!UserSession.ensureLoggedInWithDialog()) {
                return@setOnBannerListener
            }

            when(data.type){
                rankPopulType -> MainRankNewActivity.start(context, rankHaoQiType)
                rankShenHaoType -> MainRankNewActivity.start(context, rankCharmType)
                rankHaoQiType -> MainRankNewActivity.start(context, rankShenHaoType)
                rankCharmType -> MainRankNewActivity.start(context, rankPopulType)
            }
        }
    }

    //  list数据
    private fun initData(data: BannerRank){
        // Rebuilds the list in a fixed order for each header style and skips null ranks. For
        // example, a video-header response with a null shenhaoRank yields [popularity, lucky], so
        // the banner has two pages.
        itemNewList.clear()
        if(currType == headerVideoType){
            data.popularityRank?.let {
                itemNewList.add(RankItem(rankPopulType, it))
            }
            data.shenhaoRank?.let {
                itemNewList.add(RankItem(rankShenHaoType, it))
            }
            data.tigerRank?.let {
                itemNewList.add(RankItem(rankLuckyType, it))
            }
        }else{
            data.charmRank?.let {
                itemNewList.add(RankItem(rankCharmType, it))
            }
            data.prideRank?.let {
                itemNewList.add(RankItem(rankHaoQiType, it))
            }
            data.tigerRank?.let {
                itemNewList.add(RankItem(rankLuckyType, it))
            }
        }
    }


    fun getRank(type: Int) {
        // The header type is stored before the request so the response is split by that style. A
        // successful response with null data leaves visibility and pages as they were, while an
        // error hides the whole view.
        currType = type
        MainApi.getInstance().getBannerRank(type, 0)
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<BannerRank>() {
                    override fun onSuccess(data: BannerRank?) {
                        if (data != null) {
                            visibility = View.VISIBLE
                            initData(data)
                            bankAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onError(throwable: HttpErrorException) {
                        visibility = View.GONE
                    }

                })
    }

    /**
     * Pairs a rank type with its entries. Equality and hash use both fields, so two items with the
     * same type and equal lists match. Example hash: type 5 with a null list gives 5*31+0 = 155.
     */
    class RankItem(var type: Int, var rankData: List<BannerRank.RankData>?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RankItem) return false
            if (type != other.type) return false
            if (rankData != other.rankData) return false
            return true
        }

        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (rankData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "IndexRank(type=$type, rankData=$rankData)"
        }
    }

    //region ================== adapter ==================

    inner class RankAdapter(mDatas: MutableList<RankItem>) : BannerAdapter<RankItem,RankViewHolder>(mDatas){

        /**
         * Sets the title from the type. Only haoqi and charm pages set a flag image, which holds
         * because holders are never shared across types (see getItemViewType).
         */
        override fun onBindView(holder: RankViewHolder, data: RankItem, position: Int, size: Int) {
            val context = context
            val listData = data.rankData
            when(data.type) {
                rankPopulType -> {
                    holder.titleText.text = context.getString(R.string.hot_rank)
                }
                rankShenHaoType -> {
                    holder.titleText.text = context.getString(R.string.rich_rank)
                }
                rankHaoQiType -> {
                    holder.flagImg.setImageResource(R.mipmap.ic_main_rank_people_flag)
                    holder.titleText.text = context.getString(R.string.roller_rank)
                }
                rankCharmType -> {
                    holder.flagImg.setImageResource(R.mipmap.ic_main_rank_charm_flag)
                    holder.titleText.text = context.getString(R.string.popularity_rank)
                }
                rankLuckyType -> {
                    holder.titleText.text = context.getString(R.string.lucky_rank)
                    val scaleX: PropertyValuesHolder =
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f)
                    val scaleY: PropertyValuesHolder =
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)
                    // Any pulse already running on this holder is cancelled before it is replaced,
                    // so rebinding never leaves two animators on the same view. The new pulse
                    // scales from 1 to 1.1 and back every 2000 ms and repeats forever.
                    holder.pulseAnimator?.cancel()
                    val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.animImg, scaleX, scaleY)
                    holder.pulseAnimator = objectAnimator
                    objectAnimator.setDuration(2000)
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE)
                    objectAnimator.start()
                }
                else ->{
                }
            }

            // Fills up to three avatar slots from the first three entries. An entry with
            // mysteryFlag 2 shows the fixed mystery avatar instead of its URL. A missing slot is
            // hidden and given a placeholder. Example: two entries show slots 1 and 2 and hide
            // slot 3, and a null or empty list hides all three.
            if (listData?.isNotEmpty() == true) {
                val person1 = listData[0]
                holder.person1Layout.visibility = View.VISIBLE
                if (person1.mysteryFlag == 2) {
                    holder.head1Img.setImageResource(R.mipmap.ic_mystery_man_avatar)
                } else {
                    ImageLoader2.loadUrl(context, holder.head1Img, FormatUtils.getFirstPart(person1.headimgUrl))
                }
            } else {
                holder.person1Layout.visibility = View.GONE
                ImageLoader2.loadResource(context, holder.head1Img, R.mipmap.live_ic_tuhao2)
            }

            // The elvis operator binds before the comparison, so a null list counts as size 0 and
            // fails the check. This means the !! below only ever sees a non-null list.
            if (listData?.size ?: 0 > 1) {
                val person2 = listData!![1]
                holder.person2Layout.visibility = View.VISIBLE
                if (person2.mysteryFlag == 2) {
                    holder.head2Img.setImageResource(R.mipmap.ic_mystery_man_avatar)
                } else {
                    ImageLoader2.loadUrl(context, holder.head2Img, FormatUtils.getFirstPart(person2.headimgUrl))
                }
            } else {
                holder.person2Layout.visibility = View.GONE
                ImageLoader2.loadResource(context, holder.head2Img, R.mipmap.live_ic_tuhao2)
            }

            if (listData?.size ?: 0 > 2) {
                val person3 = listData!![2]
                holder.person3Layout.visibility = View.VISIBLE
                if (person3.mysteryFlag == 2) {
                    holder.head3Img.setImageResource(R.mipmap.ic_mystery_man_avatar)
                } else {
                    ImageLoader2.loadUrl(
                            context,
                            holder.head3Img,
                            FormatUtils.getFirstPart(person3.headimgUrl)
                    )
                }
            } else {
                holder.person3Layout.visibility = View.GONE
                ImageLoader2.loadResource(context, holder.head3Img, R.mipmap.live_ic_tuhao2)
            }
        }

        /**
         * Stops and drops the pulse so a recycled holder does not keep animating or keep its
         * animator.
         */
        override fun onViewRecycled(holder: RankViewHolder) {
            super.onViewRecycled(holder)
            holder.pulseAnimator?.cancel()
            holder.pulseAnimator = null
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
            // The view is inflated without a parent, so its layout params are set here. ViewPager2
            // requires pages that fill it, hence MATCH_PARENT in both directions.
            val inflate = View.inflate(parent.context, R.layout.main_item_rank_item, null)
            inflate.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            return RankViewHolder(inflate)
        }

        override fun getItemViewType(position: Int): Int {
            // getRealData maps the banner position to its item, and the item's rank type becomes
            // the view type. This keeps holders of different rank types apart.
            val item = getRealData(position)
            return  item.type
        }
    }

    /**
     * Looks up all child views once, when the holder is created. animImg is typed as nullable,
     * unlike the other views.
     */
    inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var rootView: View = itemView
        var titleText : TextView = rootView.findViewById(R.id.tv_text)
        var flagImg : ImageView =rootView.findViewById(R.id.flagImg)
        var head1Img : ImageView = rootView.findViewById(R.id.iv_head1)
        var head2Img : ImageView =rootView.findViewById(R.id.iv_head2)
        var head3Img : ImageView = rootView.findViewById(R.id.iv_head3)
        var person1Layout : FrameLayout =rootView.findViewById(R.id.fl_person1)
        var person2Layout : FrameLayout = rootView.findViewById(R.id.fl_person2)
        var person3Layout : FrameLayout  =rootView.findViewById(R.id.fl_person3)
        var animImg: View?  =rootView.findViewById(R.id.animImg)
        /**
         * Set only for lucky pages in onBindView and cleared in onViewRecycled.
         */
        var pulseAnimator: ObjectAnimator? = null
    }
    //endregion

}
