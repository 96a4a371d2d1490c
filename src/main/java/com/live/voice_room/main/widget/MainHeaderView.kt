/*
 * LinearLayout for the home header that holds a MainRankNewView and a RecyclerView. It forwards
 * rank requests to the rank view and switches the rank view's margins between a video layout and a
 * voice layout.
 */
package com.live.voice_room.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ganyu.jp.haihai.shg.R
import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds

class MainHeaderView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.main_view_voice_header, this)
    }

    /**
     * Unlike the one-argument constructor, the two attribute constructors don't inflate
     * main_view_voice_header. The lookups below then find only children the view already has.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun getRankData(type: Int) {
        findViewById<MainRankNewView>(ViewIds.rankView).getRank(type)
    }

    val recyclerView: RecyclerView
        get() = findViewById(ViewIds.recyclerView)

    /**
     * The margins are changed on the existing params object, so they apply at the next layout
     * pass. Video: 4dp above and below, with start and end cleared.
     */
    fun setVideoUI() {
        val params = findViewById<MainRankNewView>(ViewIds.rankView).layoutParams as LinearLayout.LayoutParams
        val top = DensityUtil.dp2px(4f)
        params.setMargins(0, top, 0, top)
        params.marginStart = 0
        params.marginEnd = 0
    }

    /**
     * Voice: only an 8dp bottom margin, with start and end cleared.
     */
    fun setVoiceUI() {
        val params = findViewById<MainRankNewView>(ViewIds.rankView).layoutParams as LinearLayout.LayoutParams
        val bottom = DensityUtil.dp2px(8f)
        params.setMargins(0, 0, 0, bottom)
        params.marginStart = 0
        params.marginEnd = 0
    }
}
