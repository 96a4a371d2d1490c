/*
 * Shows one noble tier's page: a header for the tier passed in the arguments, an 18-entry
 * two-column privilege grid, and a price or renewal block that depends on the signed-in user's own
 * tier. initViews copies the arguments into fields, then runs updateHeader, loadNobleItems and
 * loadNobleData in that order. The grid must exist before the network result arrives, because the
 * success handler rewrites entries by fixed index 0 to 17. The server's NobleType is kept in
 * nobleType and read by updateRenewUi, updateTip and the grid click handler. Some grid cells open
 * preview dialogs, and the open button opens the purchase dialog.
 */
package com.live.voice_room.bussness.user.nobleCenter.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.user.anchorCenter.data.bean.NobleItemViewVo
import com.live.voice_room.bussness.user.anchorCenter.data.bean.NobleType
import com.live.voice_room.bussness.user.nobleCenter.data.NobleCenterApi
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleRecord
import com.live.voice_room.bussness.user.nobleCenter.dialog.MysteryMenDialog
import com.live.voice_room.bussness.user.nobleCenter.dialog.NobleDynamicBgPreviewDialog
import com.live.voice_room.bussness.user.nobleCenter.dialog.NobleFeaturePreviewDialog
import com.live.voice_room.bussness.user.nobleCenter.dialog.NobleOpenNewDialog
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import app.ui.widget.setDebouncedClickListener
import app.device.ClickGuard
import app.device.FormatUtil
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.user.session.FormatUtils
import app.user.session.UserSession

class NobleNewFragment : HFragment<HMvpPresenter<*>>() {
    /**
     * Builds the fragment with every input stored in its arguments Bundle, so the values come back
     * after the fragment is recreated; initViews reads the same keys back.
     */
    companion object Factory {
        fun newInstance(
            type: Int,
            nobleId: Long,
            text: String?,
            uri: String?,
            data: NobleRecord?,
            extra: Long,
        ): NobleNewFragment {
            val fragment = NobleNewFragment()
            val bundle = Bundle()
            // The tier number goes under key_type and becomes level in initViews, with 1 as the
            // default when the key is absent.
            bundle.putInt("key_type", type)
            bundle.putLong("key_id", nobleId)
            bundle.putString("key_text", text)
            bundle.putString("key_uri", uri)
            bundle.putSerializable("key_data", data)
            bundle.putLong("key_ext", extra)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Binds only name, description and icon per cell; the leading Boolean passed to
     * NobleItemViewVo is not read here, so the enabled look comes from the n or nn icon chosen by
     * the caller.
     */
    private class NobleAdapter :
        BaseQuickAdapter<NobleItemViewVo, BaseViewHolder>(R.layout.user_item_noble) {
        override fun convert(helper: BaseViewHolder, item: NobleItemViewVo) {
            helper.setText(R.id.tv_noble_name, item.name)
            helper.setText(R.id.tv_noble_desc, item.desc)
            helper.setImageResource(R.id.iv_noble_icon, item.icon)
        }
    }


    /**
     * Stays null until loadNobleItems creates it; callers use safe calls, so an early updateTip
     * only updates items.
     */
    private var adapter: BaseQuickAdapter<NobleItemViewVo, BaseViewHolder>? = null
    /**
     * Row order is fixed: loadNobleData and updateTip write by index (3, 6, 7, 13 and the icon
     * indices 0 to 17), so inserting or reordering rows must change those indices too. 18 rows are
     * appended, so the list grows past its initial capacity of 16.
     */
    private val items = ArrayList<NobleItemViewVo>(16)
    /**
     * Null until the first successful response; updateRenewUi returns at once while it is null.
     */
    private var nobleType: NobleType? = null
    /**
     * Zero means no id was passed, and onOpenClick then opens the dialog with the tier only.
     */
    private var nobleId: Long = 0
    /**
     * Tier being viewed, expected 1 to 5; it gates which rows start unlocked, which clicks respond
     * and which header is shown.
     */
    private var level: Int = 1
    private var text: String? = ""
    private var uri: String? = ""
    private var nobleRecord: NobleRecord? = null
    /**
     * Timestamp shown as the due date when the user already holds this tier.
     */
    private var extra: Long = 0
    /**
     * Number of privileges the server marks as granted; shown against items.size in tv_levels.
     */
    private var activeCount = 0


    /**
     * Maps grid positions to preview dialogs; positions without a case, and gated positions below
     * the needed tier, do nothing.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops repeated taps so only one dialog opens per burst of clicks.
        if (ClickGuard.isFastClick()) {
            return
        }
        if (position >= items.size) {
            return
        }
        // Positions follow the row order in loadNobleItems: 4, 5 and 6 are the bubble, head frame
        // and promotion notice rows; 8 is the backdrop row, 9 the card row and 14 the hide-person
        // row.
        when (position) {
            4 -> {
                showFeaturePreview(2)
            }
            5 -> {
                showFeaturePreview(0)
            }
            6 -> {
                showFeaturePreview(3)
            }
            8 -> {
                // The backdrop row is only unlocked from tier 2, matching its level>=2 check in
                // loadNobleItems.
                if (level < 2) {
                    return
                }
                // Passes the animation list from the last response, which is null before
                // loadNobleData succeeds.
                NobleDynamicBgPreviewDialog.show(childFragmentManager,level,nobleType?.backdropAnimations)
            }
            9 -> {
                if (level < 2) {
                    return
                }
                showFeaturePreview(1)
            }
            14 -> {
                // The hide-person row unlocks at tier 4, so lower tiers ignore the tap.
                if (level < 4) {
                    return
                }
                MysteryMenDialog.show(context)
            }
        }
    }

    /**
     * With nobleId 0 only the tier is sent; otherwise id, text and uri go too, with null strings
     * turned into empty ones.
     */
    private fun onOpenClick(view: View) {
        if (nobleId == 0L) {
            NobleOpenNewDialog.show(context,level)
        } else {
            NobleOpenNewDialog.show(context,level, nobleId, text.orEmpty(), uri.orEmpty())
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.user_fragment_noble_new
    }

    /**
     * The argument block must run first, because every later step reads level.
     */
    override fun initViews(view: View) {
        arguments?.run {
            level = getInt("key_type", 1)
            nobleId = getLong("key_id")
            text = getString("key_text")
            uri = getString("key_uri")
            nobleRecord = getSerializable("key_data") as? NobleRecord
            extra = getLong("key_ext", 0)
        }
        // The debounced listener keeps a double tap from opening two purchase dialogs.
        this.requireView().findViewById<HTextView>(R.id.tv_open).setDebouncedClickListener {
            onOpenClick(it)
        }
        // Header and grid are built from level alone; the network data then refines both.
        updateHeader()
        loadNobleItems()
        loadNobleData()
    }

    /**
     * Left empty; all loading starts from initViews.
     */
    override fun loadData() {

    }


    /**
     * Sets the open button label and badge for tiers 1 to 5; other values keep the layout
     * defaults. Only tiers 4 and 5 replace the upgrade text.
     */
    private fun updateHeader() {
        // The car background is set for every tier, before the tier switch.
        FormatUtil.setImageMirrored(requireContext(),requireView().findViewById(R.id.iv_car_bg),R.mipmap.noble_view_2)
        when (level) {
            1 -> {
                this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_1)
                this.requireView().findViewById<AppCompatImageView>(R.id.iv_noble_badge).setImageResource(R.mipmap.noble_11)

            }

            2 -> {
                this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_2)
                this.requireView().findViewById<AppCompatImageView>(R.id.iv_noble_badge).setImageResource(R.mipmap.noble_22)
            }

            3 -> {
                this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_3)
                this.requireView().findViewById<AppCompatImageView>(R.id.iv_noble_badge).setImageResource(R.mipmap.noble_33)
            }

            4 -> {
                this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_4)
                this.requireView().findViewById<AppCompatImageView>(R.id.iv_noble_badge).setImageResource(R.mipmap.noble_44)
                this.requireView().findViewById<AppCompatTextView>(R.id.tv_level_upgrade).text =getString(R.string.noble_txt_4)
            }

            5 -> {
                this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_5)
                this.requireView().findViewById<AppCompatImageView>(R.id.iv_noble_badge).setImageResource(R.mipmap.noble_55)
                this.requireView().findViewById<AppCompatTextView>(R.id.tv_level_upgrade).text = getString(R.string.noble_txt_3)
            }
        }
    }

    /**
     * Builds the 18 rows in fixed order; rows 0 to 7 are always unlocked, and from row 8 each row
     * unlocks at a minimum tier (2, 2, 3, 3, 3, 3, 4, 4, 4, 5), showing the n icon when unlocked
     * and the nn icon otherwise.
     */
    private fun loadNobleItems() {
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_1),
                R.mipmap.n1, getString(R.string.noble_t_11)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_2),
                R.mipmap.n2, getString(R.string.noble_t_22)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_3),
                R.mipmap.n3, getString(R.string.noble_t_33)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_4),
                R.mipmap.n4, getString(R.string.noble_t_44)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_5),
                R.mipmap.n5, getString(R.string.noble_t_55)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_6),
                R.mipmap.n6, getString(R.string.noble_t_66)
            )
        )
        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_7),
                R.mipmap.n7, getString(R.string.noble_t_77)
            )
        )

        items.add(
            NobleItemViewVo(
                true, getString(R.string.noble_t_8),
                R.mipmap.n8, getString(R.string.noble_t_88)
            )
        )

        // For example at level 1 this row gets the nn16 icon and a false flag; at level 2 or
        // higher it gets n16 and true.
        items.add(
            NobleItemViewVo(
                if (level>=2) true else false, getString(R.string.noble_t_16),
                if (level>=2) R.mipmap.n16 else R.mipmap.nn16, getString(R.string.noble_t_1616)
            )
        )

        items.add(
            NobleItemViewVo(
                if (level>=2) true else false, getString(R.string.noble_t_9),
                if (level>=2) R.mipmap.n9 else R.mipmap.nn9, getString(R.string.noble_t_99)
            )
        )
        items.add(
            NobleItemViewVo(
                if (level>=3) true else false, getString(R.string.noble_t_10),
                if (level>=3) R.mipmap.n10 else R.mipmap.nn10, getString(R.string.noble_t_1010)
            )
        )

        items.add(
            NobleItemViewVo(
                if (level>=3) true else false, getString(R.string.noble_t_11_),
                if (level>=3) R.mipmap.n11 else R.mipmap.nn11,getString(R.string.noble_t_1111)
            )
        )

        items.add(
            NobleItemViewVo(
                if (level>=3) true else false, getString(R.string.noble_t_12),
                if (level>=3) R.mipmap.n12 else R.mipmap.nn12, getString(R.string.noble_t_1212)
            )
        )
        // The thousand-message row shows a per-tier count before the server answers: tier 3 gives
        // "5", tier 4 "10", tier 5 "20", and any other tier the plain text; loadNobleData later
        // replaces it with the real quantity.
        items.add(
            NobleItemViewVo(
                if (level>=3) true else false, getString(R.string.str_thousand_msg),
                if (level>=3) R.mipmap.n17 else R.mipmap.nn17, when (level) {
                    3 -> {
                        getString(R.string.noble_t_1717_2,"5")
                    }
                    4 -> {
                        getString(R.string.noble_t_1717_2,"10")
                    }
                    5 -> {
                        getString(R.string.noble_t_1717_2,"20")
                    }
                    else -> getString(R.string.noble_t_1717_1)
                }
            )
        )
        items.add(
            NobleItemViewVo(
                if (level>=4) true else false, getString(R.string.str_hide_person),
                if (level>=4) R.mipmap.n18 else R.mipmap.nn18,
                getString(R.string.str_switch_low_mode)
            )
        )

        items.add(
            NobleItemViewVo(
                if (level>=4) true else false, getString(R.string.noble_t_13),
                if (level>=4) R.mipmap.n13 else R.mipmap.nn13, getString(R.string.noble_t_1313)
            )
        )

        items.add(
            NobleItemViewVo(
                if (level>=4) true else false, getString(R.string.noble_t_15),
                if (level>=4) R.mipmap.n15 else R.mipmap.nn15, getString(R.string.noble_t_1515)
            )
        )

        // Last row, index 17; it unlocks only at tier 5.
        items.add(
            NobleItemViewVo(
                if (level>=5) true else false, getString(R.string.noble_t_14),
                if (level>=5) R.mipmap.n14 else R.mipmap.nn14, getString(R.string.noble_t_1414)
            )
        )

        // Two cells per row, so the 18 entries fill nine rows.
        this.requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 2)
        adapter = NobleAdapter()
        // Clicks are forwarded with their adapter position, which onItemClick matches against the
        // row order above.
        adapter?.setOnItemClickListener { quickAdapter, itemView, position ->
            onItemClick(quickAdapter, itemView, position)
        }
        this.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Shows the level-based defaults at once; the response later reapplies the list with
        // server data.
        adapter?.setList(items)
    }

    private fun loadNobleData() {
        // Requests this tier's data, passing the stream through RxLifecycleUtils.autoDisposeFor
        // bound to this fragment.
        NobleCenterApi.getInstance().noble(level).`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<NobleType?>() {
                override fun onSuccess(data: NobleType?) {
                    // Stored before updateRenewUi runs, because that method reads nobleType and
                    // returns early while it is null.
                    nobleType = data
                    // Reset so a second response does not add to the previous count.
                    activeCount = 0
                    // Runs before the rows are rewritten; its updateTip call updates row 6 on its
                    // own, and the later setList refreshes everything.
                    updateRenewUi(extra)
                    // With a null body the rows keep their level-based defaults, the animation
                    // panel is hidden and the count stays 0.
                    if (data != null) {
                        // Each status of 1 lights the row's n icon and any other value shows nn,
                        // overriding the level-based icon; index order matches loadNobleItems.
                        items[0].icon = if (data.medalStatus == 1) R.mipmap.n1 else R.mipmap.nn1
                        items[1].icon =
                            if (data.approachStatus == 1) R.mipmap.n2 else R.mipmap.nn2
                        items[2].icon = if (data.vipStatus == 1) R.mipmap.n3 else R.mipmap.nn3
                        items[3].icon =
                            if (data.empiricStatus == 1) R.mipmap.n4 else R.mipmap.nn4
                        items[4].icon =
                            if (data.bubbleStatus == 1) R.mipmap.n5 else R.mipmap.nn5
                        items[5].icon =
                            if (data.headimgStatus == 1) R.mipmap.n6 else R.mipmap.nn6
                        items[6].icon =
                            if (data.promotionNoticeStatus == 1) R.mipmap.n7 else R.mipmap.nn7
                        items[7].icon =
                            if (data.rebateStatus == 1) R.mipmap.n8 else R.mipmap.nn8

                        items[8].icon =
                            if (data.backdropStatus == 1) R.mipmap.n16 else R.mipmap.nn16

                        items[9].icon =
                            if (data.cardStatus == 1) R.mipmap.n9 else R.mipmap.nn9

                        items[10].icon =
                            if (data.defenseMuteStatus == 1) R.mipmap.n10 else R.mipmap.nn10

                        items[11].icon =
                            if (data.defenseKickStatus == 1) R.mipmap.n11 else R.mipmap.nn11

                        items[12].icon =
                            if (data.chatSpecialStatus == 1) R.mipmap.n12 else R.mipmap.nn12

                        // Row 13 uses the quantity instead of a status flag: any value above zero
                        // counts as granted.
                        items[13].icon =
                            if (data.quantity>0) R.mipmap.n17 else R.mipmap.nn17

                        items[14].icon =
                            if (data.mysteryManStatus == 1) R.mipmap.n18 else R.mipmap.nn18
                        items[15].icon =
                            if (data.carStatus == 1) R.mipmap.n13 else R.mipmap.nn13
                        items[16].icon =
                            if (data.customizeLiangStatus == 1) R.mipmap.n15 else R.mipmap.nn15
                        items[17].icon =
                            if (data.personalSeneschalStatus == 1) R.mipmap.n14 else R.mipmap.nn14
                        // Counts the 17 status flags equal to 1 plus a positive quantity, 18
                        // checks in all, one per row. For example medal, approach and vip at 1
                        // with quantity 3 gives 4.
                        if (data.medalStatus == 1) {
                            activeCount++
                        }
                        if (data.approachStatus == 1) {
                            activeCount++
                        }
                        if (data.vipStatus == 1) {
                            activeCount++
                        }
                        if (data.empiricStatus == 1) {
                            activeCount++
                        }
                        if (data.bubbleStatus == 1) {
                            activeCount++
                        }
                        if (data.headimgStatus == 1) {
                            activeCount++
                        }
                        if (data.backdropStatus == 1) {
                            activeCount++
                        }
                        if (data.promotionNoticeStatus == 1) {
                            activeCount++
                        }
                        if (data.rebateStatus == 1) {
                            activeCount++
                        }
                        if (data.cardStatus == 1) {
                            activeCount++
                        }
                        if (data.defenseMuteStatus == 1) {
                            activeCount++
                        }
                        if (data.defenseKickStatus == 1) {
                            activeCount++
                        }
                        if (data.chatSpecialStatus == 1) {
                            activeCount++
                        }

                        if (data.mysteryManStatus == 1) {
                            activeCount++
                        }
                        if (data.carStatus == 1) {
                            activeCount++
                        }
                        if (data.personalSeneschalStatus == 1) {
                            activeCount++
                        }
                        if (data.customizeLiangStatus == 1) {
                            activeCount++
                        }
                        // A positive quantity is shown in the row text, so 7 becomes the
                        // noble_t_1717_2 text filled with "7"; zero or less falls back to the
                        // plain text.
                        items[13].desc = if (data.quantity>0) {
                            activeCount++
                            getString(R.string.noble_t_1717_2,data.quantity.toString())
                        }else{
                            getString(R.string.noble_t_1717_1)
                        }
                        // The experience row shows empiricRadio times 100, so 0.25 gives 25 before
                        // FormatUtils formatting. In right-to-left locales format_hundred goes
                        // before the number with a space, otherwise after it.
                        val empiricDesc = StringBuilder()
                        if(FormatUtil.isRtlLocale()){
                            empiricDesc.append(getString(R.string.noble_t_44))
                            empiricDesc.append(" ")
                            empiricDesc.append(getString(R.string.format_hundred))
                            empiricDesc.append(
                                FormatUtils.formatDecimal(
                                    (data.empiricRadio * 100)
                                )
                            )
                        }else{
                            empiricDesc.append(getString(R.string.noble_t_44))
                            empiricDesc.append(
                                FormatUtils.formatDecimal(
                                    (data.empiricRadio * 100)
                                )
                            )
                            empiricDesc.append(getString(R.string.format_hundred))
                        }
                        items[3].desc =empiricDesc.toString()
                        // Plays the car animation only when a path is present; the panel holding
                        // it is shown or hidden after this block with the same test.
                        if (!TextUtils.isEmpty(data.carAnimation)) {
                            this@NobleNewFragment.requireView().findViewById<Mp4AlphaPlayView>(R.id.mp4AlphaPlayView)
                                .playAlphaMp4Anim(data.carAnimation, Integer.MAX_VALUE, false)
                        }
                        // Row 7 text fills noble_t_88 with the formatted renewPrice, then adds
                        // "100" and format_hundred, ordered by the locale direction as for the
                        // experience row.
                        val personalDesc = StringBuilder()
                        if(FormatUtil.isRtlLocale()){
                            personalDesc.append(
                                String.format(
                                    getString(R.string.noble_t_88),
                                    FormatUtils.formatDecimal(data.renewPrice)
                                )
                            )
                            personalDesc.append(" ")
                            personalDesc.append(getString(R.string.format_hundred))
                            personalDesc.append("100")
                        }else{
                            personalDesc.append(
                                String.format(
                                    getString(R.string.noble_t_88),
                                    FormatUtils.formatDecimal(data.renewPrice)
                                )
                            )
                            personalDesc.append("100")
                            personalDesc.append(getString(R.string.format_hundred))
                        }
                        items[7].desc =personalDesc.toString()
                        // Pushes the rewritten rows to the adapter so icons and descriptions
                        // refresh together.
                        adapter?.setList(items)

                    }
                    // Runs even when data is null; the safe call then yields an empty path and the
                    // panel is hidden.
                    this@NobleNewFragment.requireView().findViewById<ConstraintLayout>(R.id.cl_ani_root).visibility =
                        if (!TextUtils.isEmpty(data?.carAnimation)) View.VISIBLE else View.GONE
                    // Shows granted privileges against the total row count, for example 4 and 18.
                    this@NobleNewFragment.requireView().findViewById<AppCompatTextView>(R.id.tv_levels)
                        .text =
                        this@NobleNewFragment.getString(
                            R.string.noble_txt_1,
                            activeCount,
                            items.size
                        )
                }

                // A null exception and error code 1 are ignored silently; every other error shows
                // its message as a toast.
                override fun onError(e: HttpErrorException?) {
                    if (e != null) {
                        if (e.code == 1) {
                            return
                        }
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    /**
     * Chooses between the purchase block, the already-owned block and a hidden block by comparing
     * the user's session tier with the tier on this page; extra is the due-date timestamp.
     */
    fun updateRenewUi(extra: Long) {
        // Without a response there is nothing to price, so the view is left as the header set it.
        val v0 = nobleType ?: return
        val userNobleType = UserSession.nobleType
        val vType = v0.type
        // The open button is made visible in every branch, including for users above this tier.
        this.requireView().findViewById<HTextView>(R.id.tv_open).visibility = View.VISIBLE

        // Purchase pricing is shown when the user is below this tier, or at this tier with
        // nobleOpenType 3; the equal-tier case must be tested here first or the owned branch below
        // would take it.
        if (userNobleType < vType || (userNobleType == vType && UserSession.nobleOpenType == 3)) {
            this.requireView().findViewById<TextView>(R.id.tv_price).setTextColor(Color.WHITE)
            // The prices are inserted into an HTML string resource and parsed, so markup in the
            // resource styles the numbers; the renew price and its rebate go in the due-date line.
            this.requireView().findViewById<TextView>(R.id.tv_price).text =  HtmlCompat.fromHtml(
                getString(
                    R.string.noble_tt_1,
                    FormatUtils.formatDecimal(v0.moneyPrice),
                    v0.rebateDiamond
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            this.requireView().findViewById<TextView>(R.id.tv_due_date).text =  HtmlCompat.fromHtml(getString(
                R.string.noble_tt_2,
                FormatUtils.formatDecimal(v0.renewPrice),
                v0.renewRebateDiamond
            ),
                HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Relabels the button from the server's tier; types outside 1 to 5 keep the label from
            // updateHeader.
            when (vType) {
                1 -> {
                    this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_1)
                }

                2 -> {
                    this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_2)
                }

                3 -> {
                    this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_3)
                }

                4 -> {
                    this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_4)
                }

                5 -> {
                    this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_open2)+getString(R.string.noble_5)
                }
            }

            // The order tip is only for owners, so it is hidden while the page acts as a sales
            // page.
            this.requireView().findViewById<AppCompatTextView>(R.id.tv_order_tip).visibility =
                View.GONE
            this.requireView().findViewById<ConstraintLayout>(R.id.cl_due_date).visibility =
                View.VISIBLE

        } else if (userNobleType == vType) {
            // Owned tier: the price line becomes a fixed label in a fixed ARGB color, the due date
            // is formatted from extra, and the button switches to the renew label.
            this.requireView().findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FFE8B881"))
            this.requireView().findViewById<TextView>(R.id.tv_price).text =getString(R.string.i_am_noble)
            val formattedDate: String =
                FormatUtils.formatTimestamp(extra,true)
            this.requireView().findViewById<TextView>(R.id.tv_due_date).text =getString(R.string.due_today, formattedDate)
            this.requireView().findViewById<HTextView>(R.id.tv_open).text = getString(R.string.noble_tab_renew)
            this.requireView().findViewById<AppCompatTextView>(R.id.tv_order_tip).visibility =
                View.VISIBLE
            this.requireView().findViewById<ConstraintLayout>(R.id.cl_due_date).visibility =
                View.VISIBLE
            // Owners see the renewal notice text; returning here skips the open-tier tip below.
            updateTip(true)
            return
        } else {
            // User is above this tier: neither due date nor order tip applies, but the open-tier
            // tip is still written.
            this.requireView().findViewById<ConstraintLayout>(R.id.cl_due_date).visibility =
                View.GONE
            this.requireView().findViewById<AppCompatTextView>(R.id.tv_order_tip).visibility =
                View.GONE
        }

        // Reached by the purchase and higher-tier branches only.
        updateTip(false)
    }
    /**
     * Chooses the promotion-notice text for row 6: renewal codes when isRenew, open codes
     * otherwise. Codes 0 to 4 map to strings; any other code, or a null nobleType, yields an empty
     * string.
     */
    private fun updateTip(isRenew: Boolean) {
        val tip = if (isRenew) run {
            val type = nobleType?.promotionNoticeRenewType
            when (type) {
                1 -> {
                    getString(R.string.noble_renew_tip1)
                }
                2 -> {
                    getString(R.string.noble_renew_tip2)
                }
                3 -> {
                    getString(R.string.noble_renew_tip3)
                }
                4 -> {
                    getString(R.string.noble_renew_tip4)
                }
                0 -> {
                    getString(R.string.noble_renew_tip0)
                }
                else -> {
                    ""
                }
            }
        } else {
            val type = nobleType?.promotionNoticeType
            when (type) {
                1 -> {
                    getString(R.string.noble_open_tip1)
                }
                2 -> {
                    getString(R.string.noble_open_tip2)
                }
                3 -> {
                    getString(R.string.noble_open_tip3)
                }
                4 -> {
                    getString(R.string.noble_open_tip4)
                }
                0 -> {
                    getString(R.string.noble_open_tip0)
                }
                else -> {
                    ""
                }
            }
        }

        // Writes the text through both items and the adapter's data, so the row matches whichever
        // list the adapter holds, then redraws only that position.
        items[6].desc = tip
        val vo = adapter?.data?.get(6)
        vo?.desc = tip
        adapter?.notifyItemChanged(6)
    }

    /**
     * Opens the shared preview dialog with a feature id chosen by onItemClick and the current
     * tier.
     */
    private fun showFeaturePreview(id:Int) {
        NobleFeaturePreviewDialog.show(
            childFragmentManager,id,level
        )
    }
}
