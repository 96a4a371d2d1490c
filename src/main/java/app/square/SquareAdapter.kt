package app.square

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtils
import app.gift.display.TimeFormatter
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.media.PlayerManager
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.data.SquareApi
import com.live.voice_room.bussness.square.data.bean.Square
import com.live.voice_room.bussness.square.data.bean.SquareItem
import com.live.voice_room.bussness.square.data.bean.SquareUpdate
import com.live.voice_room.bussness.square.data.bean.Tags
import com.live.voice_room.bussness.square.ui.activity.SquareCouponsNewActivity
import com.live.voice_room.bussness.square.ui.activity.SquareDynamicNewActivity
import com.live.voice_room.bussness.square.ui.activity.SquareTopicDetailNewActivity
import com.live.voice_room.bussness.square.ui.widget.SquareItemImgView
import com.live.voice_room.bussness.square.ui.widget.SquareItemRewardView
import com.live.voice_room.bussness.square.ui.widget.SquareItemVideoView
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.privador.library.util.http.HttpErrorException

/**
 * The square feed. Posts (item types 2 and 4) show author, time, text with its topic, pictures or
 * video, the lock of a paid post, and likes, comments and rewards; a tap on a post of the list
 * opens its detail. The topic header (type 1) opens a topic; the empty states show a line; the
 * other item types are spacers. playPosition is the adapter position whose video plays (-1: none).
 */
class SquareAdapter(recyclerView: RecyclerView) :
    BaseMultiItemQuickAdapter<SquareItem, BaseViewHolder>() {

    private var playPosition = -1
    private var flag = false

    init {
        addItemType(SquareItem.tag, R.layout.square_item_tags)
        for (type in listOf(SquareItem.empty, SquareItem.empty_, SquareItem.empty_dismiss)) {
            addItemType(type, R.layout.square_item_empty)
        }
        for (type in listOf(SquareItem.number, SquareItem.text)) {
            addItemType(type, R.layout.square_item_space)
        }
        addItemType(SquareItem.dynamicItem, R.layout.square_item_dynamic)
        addItemType(SquareItem.dynamicDetails, R.layout.square_item_dynamic)
    }

    override fun convert(holder: BaseViewHolder, item: SquareItem) {
        if (item is Tags) {
            val layout = holder.getView<LinearLayout>(R.id.squareTagsLayout)
            layout.removeAllViews()
            for (label in item.tags) {
                val tagTv = TextView(context)
                tagTv.text = "#" + label.labelName
                tagTv.setPadding(0, 0, 24, 0)
                tagTv.setOnClickListener {
                    SquareTopicDetailNewActivity.Companion.startWithLabel(context, label.id, label.labelName)
                }
                layout.addView(tagTv)
            }
        }
        if (item !is Square) {
            return
        }
        val headIv = holder.getView<ImageView>(R.id.squareHeadIv)
        ImageLoader2.loadImage(context, headIv, item.getHeadImg())
        headIv.setOnClickListener {
            if (item.getUserId() != UserSession.userId) UserMainActivity.start(context, item.getUserId())
        }
        holder.setText(R.id.squareNameTv, item.nickName)
        val time = item.createTime?.toLongOrNull()
        holder.setText(R.id.squareTimeTv,
            if (time != null) TimeFormatter.instance.formatTimeAgo(time, System.currentTimeMillis()) else item.createTime)
        val contentTv = holder.getView<TextView>(R.id.squareContentTv)
        contentTv.text = item.getContent()
        // The topic at the start of the text is a link to the topic's page.
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        // A paid post that this user has not paid for shows its lock instead of its media.
        val locked = item.isGived == 2 && item.getMoney().toInt() > 0 && item.getUserId() != UserSession.userId
        holder.getView<SquareItemImgView>(R.id.squareImgView).let {
            it.isVisible = !locked && item.getType() == SquareItem.DATA_TYPE_IMG.toString()
            if (it.isVisible) it.bindData(item.getUrl())
        }
        holder.getView<SquareItemVideoView>(R.id.squareVideoView).let {
            it.isVisible = !locked && item.getType() == SquareItem.DATA_TYPE_VIDEO.toString()
            if (it.isVisible) it.bindData(item, holder.bindingAdapterPosition)
        }
        holder.getView<SquareItemRewardView>(R.id.squareRewardView).let {
            it.isVisible = locked
            it.bindData(item)
            it.setOnRewardClickListener { update(item, 2, item.getMoney().toInt()) }
        }

        holder.setText(R.id.squareLikeTv, context.getString(R.string.square_like_format, item.getGoodNum()))
        holder.getView<View>(R.id.squareLikeTv).let {
            it.isSelected = item.isGood == 1
            it.setOnClickListener {
                if (UserSession.ensureLoggedInWithDialog()) update(item, 1, 0)
            }
        }
        holder.setText(R.id.squareCommentTv, context.getString(R.string.square_comment_format, item.getCommentNum()))
        holder.setText(R.id.squareRewardTv, context.getString(R.string.square_rewards, item.getGivePersonNum()))
        holder.getView<View>(R.id.squareRewardTv).setOnClickListener {
            SquareCouponsNewActivity.Companion.start(context, item.id.toInt())
        }
        if (item.itemType == SquareItem.dynamicItem) {
            holder.itemView.setOnClickListener { SquareDynamicNewActivity.start(context, item.id.toLong()) }
        }
    }

    /** Likes or unlikes the post (1), or pays its price to see it (2); the post then shows as the server returns it. */
    private fun update(item: Square, updateType: Int, money: Int) {
        SquareApi.getInstance().square_update(item.id, updateType, money)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<SquareUpdate>() {
                override fun onSuccess(result: SquareUpdate) {
                    val index = data.indexOf(item)
                    if (index < 0) return
                    result.result.setItem_type(item.itemType)
                    setData(index, result.result)
                }

                override fun onError(e: HttpErrorException) {
                    if (e.code != 1) ToastUtils.show(e.message)
                }
            })
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun getPlayPosition(): Int = playPosition

    fun setPlayPosition(position: Int) {
        playPosition = position
        PlayerManager.getInstance().playPosition = position
    }

    fun resetPosition(position: Int) {
        playPosition = position
    }

    fun stopPlay() {
        PlayerManager.releaseAll()
        playPosition = -1
    }

    fun pausePlay() {
        PlayerManager.pauseAll()
    }

    fun releasePlayer() {
        PlayerManager.releaseAll()
    }

    fun resetPlayState() {
        PlayerManager.pauseAll()
    }

    fun resumePlayState() {
        PlayerManager.resumeAll()
    }

    fun stopVoice() {
        PlayerManager.pauseAll()
    }

    fun release() {
        stopPlay()
    }
}
