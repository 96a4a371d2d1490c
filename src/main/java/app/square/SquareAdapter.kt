package app.square

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gift.display.TimeFormatter
import app.image.transform.ImageLoader2
import app.media.PlayerManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.data.bean.Square
import com.live.voice_room.bussness.square.data.bean.SquareItem

/**
 * The square feed. Posts (item types 2 and 4) show author, time and text; the other item types
 * are spacers. playPosition is the adapter position whose video plays (-1: none).
 */
class SquareAdapter(recyclerView: RecyclerView) :
    BaseMultiItemQuickAdapter<SquareItem, BaseViewHolder>() {

    private var playPosition = -1
    private var flag = false

    init {
        for (type in listOf(SquareItem.tag, SquareItem.empty, SquareItem.number, SquareItem.text,
                SquareItem.empty_, SquareItem.empty_dismiss)) {
            addItemType(type, R.layout.square_item_space)
        }
        addItemType(SquareItem.dynamicItem, R.layout.square_item_dynamic)
        addItemType(SquareItem.dynamicDetails, R.layout.square_item_dynamic)
    }

    override fun convert(holder: BaseViewHolder, item: SquareItem) {
        if (item !is Square) {
            return
        }
        ImageLoader2.loadImage(context, holder.getView<ImageView>(R.id.squareHeadIv), item.headImg)
        holder.setText(R.id.squareNameTv, item.nickName)
        val time = item.createTime?.toLongOrNull()
        holder.setText(R.id.squareTimeTv,
            if (time != null) TimeFormatter.instance.formatTimeAgo(time, System.currentTimeMillis()) else item.createTime)
        holder.setText(R.id.squareContentTv, item.content)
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
