/*
 * Shows one of four dress-up preview sections (avatar frame, chat bubble, car, medals) in a
 * header, and fills it through the setters. initView picks the section, and the setters redraw it.
 * The car preview is rebuilt on each call as an MP4 alpha animation, a static image or placeholder
 * text. The player is kept in carMp4View so that the next call can stop it. The medal selection
 * lives in medalSrcList, which decides both what the three medal slots show and what their click
 * handlers report to listener.
 */
package com.live.voice_room.bussness.user.personalized.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.image.transform.ImageLoader2
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import com.live.voice_room.common.widget.NobleHeaderImageView

class PersonalizedHeaderView : ConstraintLayout {

    /**
     * The player currently inside carLayout, kept so that the next setCarData call can stop it
     * before the container is cleared.
     */
    private var carMp4View: Mp4AlphaPlayView? = null
    /**
     * Selected medals in the order they were added. Entry i is drawn in medalImg(i+1), and the
     * click handlers read it by index when the click happens.
     */
    private var medalSrcList: MutableList<PersonalizedBean> = mutableListOf()
    private var currType: Int = 1

    interface OnMedalClickListener {
        fun onMedalClick(bean: PersonalizedBean)
    }

    var listener: OnMedalClickListener? = null

    /**
     * Returns the backing list itself, so callers see later additions and removals.
     */
    val medalData: List<PersonalizedBean> get() = medalSrcList

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor inflates the header layout, and every findViewById lookup in this
        // class needs those views.
        inflate(context, R.layout.user_view_personalized_dress_header, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // type: 1 avatar, 2 car, 3 medal, 4 bubble
    fun initView(type: Int) {
        currType = type
        // A type outside 1 to 4 leaves every section at its layout visibility.
        when (type) {
            1 -> {
                findViewById<NobleHeaderImageView>(R.id.avatarView).visibility = VISIBLE
                // Shows the signed-in user's avatar with no frame until a setter supplies one.
                setAvatarData(null, UserSession.headimgUrl)
            }

            4 -> {
                findViewById<FrameLayout>(R.id.bubbleLayout).visibility = VISIBLE
            }

            2 -> {
                findViewById<FrameLayout>(R.id.carLayout).visibility = VISIBLE
                // Null draws the empty-car placeholder text.
                setCarData(null)
            }

            3 -> {
                findViewById<ConstraintLayout>(R.id.medalRoot).visibility = VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any MP4 player view on detach; carMp4View still refers to it and is stopped on the
        // next setCarData call.
        findViewById<FrameLayout>(R.id.carLayout).removeAllViews()
    }

    fun setAvatarData(animBean: PersonalizedBean?, headUrl: String?) {
        // A frame is shown only if the bean has an animation or an icon file, otherwise just
        // headUrl. The animation goes into icon and the static file into imgUrl.
        if (animBean != null && (animBean.animationFile.isNotEmpty() || animBean.iconFile.isNotEmpty())) {
            val bean = HeadimgInfo()
            bean.expiredTime = animBean.validEndTime
            bean.icon = animBean.animationFile
            bean.imgUrl = animBean.iconFile
            findViewById<NobleHeaderImageView>(R.id.avatarView).setNobleType(bean, headUrl)
        } else {
            findViewById<NobleHeaderImageView>(R.id.avatarView).setNobleType(null, headUrl)

        }
    }

    fun setPreviewAvatarData(animBean: PersonalizedBean?, headUrl: String?) {
        if (animBean != null && (animBean.animationFile.isNotEmpty() || animBean.iconFile.isNotEmpty())) {
            val bean = HeadimgInfo()
            // Same mapping as setAvatarData, but with a fixed expiredTime in place of the bean's
            // validEndTime.
            bean.expiredTime = 99999999999999999
            bean.icon = animBean.animationFile
            bean.imgUrl = animBean.iconFile
            findViewById<NobleHeaderImageView>(R.id.avatarView).setNobleType(bean, headUrl)
        } else {
            findViewById<NobleHeaderImageView>(R.id.avatarView).setNobleType(null, headUrl)
        }
    }

    fun setBubble(personalized: PersonalizedBean) {
        // An empty animation file falls back to the default bubble background; otherwise the
        // animation is loaded into bubbleLayout.
        if (personalized.animationFile.isEmpty()) {
            findViewById<FrameLayout>(R.id.bubbleLayout).setBackgroundResource(R.mipmap.ic_bubble_default_big)
        } else {
            ImageLoader2.loadAnimation(
                context,
                findViewById(R.id.bubbleLayout),
                personalized.animationFile,
                0
            )
        }

    }

    fun setCarData(car: String?) {
        // Stop the old player before clearing, so the container ends with at most one child.
        if (carMp4View != null) {
            carMp4View!!.stopPlay()
        }
        findViewById<FrameLayout>(R.id.carLayout).removeAllViews()
        if (car.isNullOrEmpty()) {
            val textView = AppCompatTextView(context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            textView.layoutParams = params
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_text_white_trans_40))
            textView.textSize = 14f
            textView.text = context.getString(R.string.str_empty_use_car)
            findViewById<FrameLayout>(R.id.carLayout).addView(textView)
        } else {
            // The MP4 check comes first and the image-link check second. A URL that matches
            // neither leaves the container empty.
            if (ImageLoader2.isMp4AnimUrl(car)) {
                carMp4View = Mp4AlphaPlayView(context)
                findViewById<FrameLayout>(R.id.carLayout)?.addView(carMp4View)
                // Int.MAX_VALUE is passed as the play count.
                carMp4View?.playAlphaMp4Anim(car, Int.MAX_VALUE, isBackAutoHidePause = true)
            } else if (ImageLoader2.isImgLinkerUrl(car)) {
                val imageView = ImageView(context)
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                imageView.layoutParams = params
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                ImageLoader2.loadImage(context, imageView, car, 0)
                findViewById<FrameLayout>(R.id.carLayout).addView(imageView)
            }
        }

    }

    fun setMedalData(medalPath: PersonalizedBean, isAdd: Boolean) {
        if (isAdd) {
            medalSrcList.add(medalPath)
        } else {
            // Removes the first element equal to medalPath; if there is none, the list is
            // unchanged.
            medalSrcList.remove(medalPath)
        }
        // Free slots out of three. For example, four medals give -1, which is shown as "0".
        val size = 3 - medalSrcList.size
        findViewById<TextView>(R.id.tvMedalNum).text = if (size >= 0) {
            context.getString(R.string.format_medal_num, size.toString())
        } else {
            context.getString(R.string.format_medal_num, "0")
        }
        val imageViews = listOf<ImageView>(
            findViewById(R.id.medalImg1), findViewById(R.id.medalImg2), findViewById(R.id.medalImg3)
        )
        // Only the first three medals are drawn; any further ones stay in the list but have no
        // slot.
        for (idx in 0..<imageViews.size) {
            if (medalSrcList.size > idx) {
                imageViews[idx].setBackgroundResource(0)
                ImageLoader2.loadImage(context, imageViews[idx], medalSrcList[idx].iconFile)
                imageViews[idx].setOnClickListener {
                    // Checked at click time because the list may have shrunk since the listener
                    // was set.
                    if (idx < medalSrcList.size) {
                        listener?.onMedalClick(medalSrcList[idx])
                    }
                }
            } else {
                // An emptied slot keeps its old click listener, but the index check above makes it
                // do nothing.
                imageViews[idx].setBackgroundResource(R.mipmap.ic_medal_add)
                imageViews[idx].setImageResource(0)
            }
        }
    }

    fun setMedalData(beans: List<PersonalizedBean>?) {
        // Replaces the whole selection. Null or empty resets all three slots; otherwise each bean
        // goes through the add path, which redraws every slot once per bean.
        medalSrcList.clear()
        if (beans.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvMedalNum).text =
                context.getString(R.string.format_medal_num, 3.toString())
            val imageViews = listOf<ImageView>(
                findViewById(R.id.medalImg1), findViewById(R.id.medalImg2), findViewById(R.id.medalImg3)
            )
            for (idx in 0..<imageViews.size) {
                imageViews[idx].setBackgroundResource(R.mipmap.ic_medal_add)
                imageViews[idx].setImageResource(0)
            }
        } else {
            for (bean in beans) {
                this.setMedalData(bean, true)
            }
        }

    }
}
