/*
 * Shows a bottom dialog that previews animated profile backgrounds, one page per tab, each page
 * drawing the signed-in user's profile card over a looping alpha MP4. The companion show() stores
 * the start position and animation list on a new instance before it is shown. onViewCreated then
 * builds four tab titles, links a MagicIndicator navigator to a ViewPager2, and fills a
 * BaseQuickAdapter whose items are only the indices 0 to 3. Each page reads its user data from
 * UserSession when it is bound, and picks its animation by adapter position.
 */
package com.live.voice_room.bussness.user.nobleCenter.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import app.imagepicker.IndicatorBinder
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import app.model.common.CharmLevels
import app.model.common.PlatformLevels
import app.model.common.WealthLevels
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.util.language.SupportLanguageUtil
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import com.live.voice_room.common.widget.redname.RedNameTextView
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class NobleDynamicBgPreviewDialog : BaseDialogFragment() {
    /**
     * Both views are looked up through requireView on every access, so they can only be used while
     * the fragment's view exists.
     */
    private val viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
    private val indicator: MagicIndicator get() = requireView().findViewById(R.id.indicator)
    /**
     * Set by show(); onViewCreated subtracts 2 to get the start page, so with four titles the
     * values 3, 4 and 5 open pages 1, 2 and 3.
     */
    private var initialPosition: Int = 0
    /**
     * The size of this list sets the navigator count, the adapter item count and the offscreen
     * page limit.
     */
    private val titles: MutableList<String> = ArrayList()
    /**
     * Indexed by page position; show() never stores a null or empty list here.
     */
    private var backdropAnimations: List<UserInfo.BackdropAnimationVo> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.user_dialog_noble_dynamic_bg_preview
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom gravity together with the rising animation makes the dialog slide up from the
        // bottom edge.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        // These four titles define the four pages of the preview.
        titles.add(getString(R.string.noble_2))
        titles.add(getString(R.string.noble_3))
        titles.add(getString(R.string.noble_4))
        titles.add(getString(R.string.noble_5))
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#FFFFE199"))
                indicator.lineHeight = DensityUtil.dp2px(2F).toFloat()
                indicator.lineWidth = DensityUtil.dp2px(56F).toFloat()
                // MODE_EXACTLY draws the fixed 56dp lineWidth set above instead of matching the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = DensityUtil.dp2px(8f).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = Color.parseColor("#99FFE199")
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFFE199")
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.text = titles[index]
                // Tapping a title moves the pager to that index, and the indicator follows the
                // pager.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }
        })
        // Adjust mode spreads the tab titles evenly across the available width.
        commonNavigator.isAdjustMode = true
        indicator.navigator = commonNavigator
        // Items are typed Any because convert never reads them; each page is chosen by its holder
        // position.
        val adapter = object :
            BaseQuickAdapter<Any, BaseViewHolder>(R.layout.user_view_noble_dynamicbg_user_preview) {
            override fun convert(holder: BaseViewHolder, item: Any) {
                val ivUserBg = holder.getView<AppCompatImageView>(R.id.iv_user_bg)
                val ivAvatar = holder.getView<AppCompatImageView>(R.id.iv_avatar)
                val tvNickname = holder.getView<RedNameTextView>(R.id.tv_nickname)
                val flSex = holder.getView<FrameLayout>(R.id.fl_sex)
                val ivSex = holder.getView<AppCompatImageView>(R.id.iv_sex)
                val tvId = holder.getView<RedNameTextView>(R.id.tv_id)
                val mp4AlphaPlayView = holder.getView<Mp4AlphaPlayView>(R.id.mp4AlphaPlayView)
                val tvWealth = holder.getView<TextView>(R.id.tv_wealth)
                val ivWealth = holder.getView<ImageView>(R.id.iv_wealth)
                val tvCharm = holder.getView<TextView>(R.id.tv_charm)
                val ivCharm = holder.getView<ImageView>(R.id.iv_charm)
                val tvPt = holder.getView<TextView>(R.id.tv_pt)
                val ivPt = holder.getView<ImageView>(R.id.iv_pt)
                val tvMySign = holder.getView<TextView>(R.id.tv_my_sign)
                val tvMyData1 = holder.getView<TextView>(R.id.tv_my_data1)
                val tvMyData2 = holder.getView<TextView>(R.id.tv_my_data2)
                val tvMyData3 = holder.getView<TextView>(R.id.tv_my_data3)
                // The adapter position is also the index into backdropAnimations, so page 2 plays
                // the third animation.
                val position = holder.absoluteAdapterPosition
                // Pages past the end of the list show only the profile card, e.g. with two
                // animations, pages 2 and 3 have no video.
                if (backdropAnimations.size > position) {
                    mp4AlphaPlayView.playAlphaMp4Anim(
                        backdropAnimations[position].backdropSnimation,
                        Integer.MAX_VALUE,
                        false
                    )
                }

                // The background and the avatar both load the session head image URL: the
                // background with 18dp rounded corners, the avatar as a circle.
                ImageLoader2.loadRounded(
                    context,
                    ivUserBg,
                    UserSession.headimgUrl,
                    DensityUtil.dp2px(18F),
                    R.drawable.img_loading_default_375_375,
                    R.drawable.img_error_default_375_375
                )
                ImageLoader2.loadCircle(
                    context,
                    ivAvatar,
                    UserSession.headimgUrl,
                    R.mipmap.ic_default_round
                )
                // With no current user, only the two images are loaded and the text and level
                // views keep their layout defaults.
                UserSession.currentUser?.let { userInfo ->
                    if (!TextUtils.isEmpty(userInfo.nickname) && userInfo.nickname != getString(R.string.visitor)) {
                        tvNickname.setRedName(
                            userInfo.nickname, userInfo.id != userInfo.numId
                        )
                        tvId.setRedId("ID:" + userInfo.numId, userInfo.liangTypeIcon)
                    } else {
                        tvNickname.setRedName(getString(R.string.visitor), false)
                        tvId.setRedId(userInfo.id, "")
                    }
                    // Only sex == 1 selects the male resources; every other value falls to the
                    // lady resources.
                    val isMale = userInfo.sex == 1
                    flSex.setBackgroundResource(if (isMale) R.drawable.sq_man else R.drawable.sq_lady)
                    ivSex.setImageResource(if (isMale) R.mipmap.sq_man else R.mipmap.sq_lady)

                    val wealthLevel =
                        WealthLevels.getLevel(userInfo.wealthLevel)
                    // In a foreign language the badge shows "LV." plus the rank; otherwise it
                    // shows the level's position number.
                    tvWealth.text = if (SupportLanguageUtil.isForeignLanguage(context)) {
                        val level = wealthLevel.rank
                        "LV.$level"
                    } else {
                        wealthLevel.position.toString()
                    }
                    tvWealth.setBackgroundResource(wealthLevel.backgroundRes)
                    ivWealth.setImageResource(wealthLevel.iconRes)

                    val charmLevel =
                        CharmLevels.getCharmLevel(userInfo.charmLevel)
                    tvCharm.text = context.getString(charmLevel.nameRes)
                    tvCharm.setBackgroundResource(charmLevel.backgroundRes)
                    ivCharm.setImageResource(charmLevel.iconRes)

                    val platformLevel =
                        PlatformLevels.getPlatform(userInfo.platformLevel)
                    tvPt.text = PlatformLevels.formatLevel(userInfo.platformLevel)
                    tvPt.setBackgroundResource(platformLevel.backgroundRes)
                    ivPt.setImageResource(platformLevel.iconRes)

                    // A sign that is blank after trimming spaces and control characters falls back
                    // to default_sign.
                    tvMySign.text =
                        if (userInfo.personalSign != null && userInfo.personalSign.trim { it <= ' ' } != "") userInfo.personalSign else getString(
                            R.string.default_sign
                        )
                    // The five labels are looked up 1-based by emotionStatus.
                    val isProfessions = arrayOf(
                        getString(R.string.secrecy),
                        getString(R.string.single),
                        getString(R.string.in_love),
                        getString(R.string.married),
                        getString(R.string.gay)
                    )
                    val emotionStatus = userInfo.emotionStatus
                    // A status of 0 or below maps to index 0, which is secrecy; a status of 3 maps
                    // to index 2, which is in_love.
                    tvMyData1.text = isProfessions[if (emotionStatus > 0) emotionStatus - 1 else 0]
                    try {
                        // The constellation text is parsed as a number and clamped to the range 1
                        // to monthNames.size before a 1-based lookup. For example, "0" becomes 1
                        // and so the first entry, and "15" with twelve entries becomes 12.
                        var index = userInfo.constellation.toInt()
                        if (index < 1) {
                            index = 1
                        }
                        val monthNames =
                            FormatUtils.monthNameIds
                        if (index > monthNames.size) {
                            index = monthNames.size
                        }
                        tvMyData2.text =
                            if (userInfo.constellation == null) "" else getString(
                                monthNames[index - 1]
                            )
                    } catch (e: Exception) {
                        // When the parse throws, the raw constellation text is shown instead of a
                        // looked-up name.
                        e.printStackTrace()
                        tvMyData2.text = if (userInfo.constellation == null) "" else userInfo.constellation
                    }

                    // A null or empty jobs value shows default_job.
                    tvMyData3.text = if (userInfo.jobs?.isEmpty() != false) getString(
                        R.string.default_job
                    ) else userInfo.jobs
                }
            }
        }
        // Builds the list [0, 1, 2, 3]; the values only supply the item count, since convert
        // ignores them.
        val data = IntArray(titles.size)
        data.forEachIndexed { index, _ ->
            data[index] = index
        }
        adapter.setNewInstance(data.asList().toMutableList())

        viewPager.adapter = adapter
        // Setting the limit to the page count keeps every page bound, so each page's animation
        // starts without waiting for a swipe.
        viewPager.offscreenPageLimit = titles.size
        IndicatorBinder.instance.bind(indicator, viewPager, null)
        // Values of 2 or below leave the pager on page 0. Values whose offset would pass the last
        // page are ignored, e.g. 6 gives 4, which is not below 4.
        if (initialPosition > 2 && initialPosition - 2 < titles.size) {
            viewPager.setCurrentItem(initialPosition - 2, false)
        }
    }

    override fun applyWindowLayout() {
        // The dialog spans the full width at a fixed height of 549dp.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(549F))
    }

    companion object {
        /**
         * Used as the fragment tag when the dialog is shown.
         */
        val TAG: String = NobleDynamicBgPreviewDialog::class.java.simpleName
        fun show(
            fragmentManager: FragmentManager,
            initialPosition: Int,
            bList: List<UserInfo.BackdropAnimationVo>?
        ) {
            // With a null or empty list the dialog is never shown.
            if (bList.isNullOrEmpty()) return
            val dialog = NobleDynamicBgPreviewDialog()
            // Both values are written to fields on this instance rather than to the fragment's
            // arguments.
            dialog.initialPosition = initialPosition
            dialog.backdropAnimations = bList
            dialog.show(fragmentManager, TAG)
        }
    }
}
