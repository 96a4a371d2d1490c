/*
 * Renders one seat of the voice chat room from a VoiceLianmaiBean. The constructor reads a boolean
 * styleable attribute and inflates either the small or the regular seat layout into this
 * ConstraintLayout. setData then fills the seat label, sex state, nickname, heart rate, avatar
 * frame and hat area. Every update finds children by id in the inflated layout, so setData depends
 * on construction having run.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo
import com.live.voice_room.common.widget.NobleHeaderImageView
import app.ui.widget.setEllipsizedText
import app.live.HatResourceProvider
import app.asset.download.ResourceUrls
import app.user.session.FormatUtils

/**
 * 语音聊天室 座位Item
 */
class VoiceMarryItem @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0):
    ConstraintLayout(context, attrs, defStyleAttr){

    private var isSmallItem = false
    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        //使用加载自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceMarryItem)
        // Reads the attribute at index 1 of the VoiceMarryItem styleable. When it is absent the
        // result is false, so the regular layout is inflated by default.
        isSmallItem = typedArray.getBoolean(1, false)
        if(isSmallItem){
            View.inflate(context, R.layout.item_live_voice_marry_small, this)
        }else{
            View.inflate(context, R.layout.item_live_voice_marry, this)
        }
        // The flag has already been copied into isSmallItem, so recycling here is safe, and the
        // TypedArray must not be read after this point.
        typedArray.recycle()
    }


    /**
     * Hat level 0 hides the hat container. Any other level shows it and looks up a URL in the male
     * or female hat list using the level as the index. An out-of-range level or a non-string entry
     * gives an empty string.
     */
    private fun showHat(data: VoiceLianmaiBean) {
        var imgUrl = ""
        if (data.getHatLevel() == 0) {
            findViewById<FrameLayout>(R.id.hatLayout).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.hatLayout).visibility = View.VISIBLE
            val hatImgList = if (data.isMan()) {
                HatResourceProvider.HatImageConfig.hatImages.maleHats()
            } else {
                HatResourceProvider.HatImageConfig.hatImages.femaleHats()
            }
            imgUrl = hatImgList.getOrNull(data.getHatLevel()) as? String ?: ""
        }
        if (imgUrl.isNotEmpty()) {
            findViewById<FrameLayout>(R.id.hatLayout).removeAllViews()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(voiceItem: VoiceLianmaiBean, isOwner: Boolean = true) {
        findViewById<HTextView>(R.id.seatTv).text = voiceItem.getSeatValue()
        // A sex value of 1 puts both the seat label and the sex icon into the selected state, so
        // the shape views draw their alternate style. Any other value clears that state.
        findViewById<HTextView>(R.id.seatTv).isSelected = voiceItem.getSex() == 1
        findViewById<HImageView>(R.id.sexIv).isSelected = voiceItem.getSex() == 1

        // Passes 2 to setEllipsizedText when isOwner is true and 3 otherwise. isOwner defaults to
        // true.
        findViewById<TextView>(R.id.userNameTv).setEllipsizedText(voiceItem.getNickname(), if (isOwner) 2 else 3)
        findViewById<TextView>(R.id.heartRateTv).text = FormatUtils.formatMoney(context, voiceItem.getHeartRate().toDouble())
        // An MVP mark of 1 draws the avatar with the frame stored under the URL_MAP key mvprxk,
        // and the !! throws if that key is missing. Any other mark passes a null frame with the
        // same avatar URL; the cast selects the HeadimgInfo overload.
        if (voiceItem.getMvpLocalMark() == 1) {
            findViewById<NobleHeaderImageView>(R.id.userHeaderImg).setNobleType(
                ResourceUrls.URL_MAP["mvprxk"]!!,
                voiceItem.getHeadimgUrl()
            )
        } else {
            findViewById<NobleHeaderImageView>(R.id.userHeaderImg).setNobleType(
                null as HeadimgInfo?, voiceItem.getHeadimgUrl()
            )
        }

        showHat(voiceItem)

        findViewById<TextView>(R.id.heartRateTv).visibility = View.GONE

    }

}
