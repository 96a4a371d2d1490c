/*
 * A purchase row for one prop: it shows the prop's animation or icon, name, discount, current and
 * original prices and today's remaining count, and lets the user pick a quantity with plus and
 * minus buttons or by typing. maxNum, minNum and editNum are shared by every handler.
 * setEditNumText is the one place that clamps editNum and swaps the button icons, and
 * handleEditNum runs on every text change to clamp typed input. initData sets the upper bound
 * through setMaxNum, and the buy button reports to the listener only after both initData and
 * setListener have been called.
 */
package com.live.voice_room.bussness.live.features.box.view.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.user.session.DiscountUtil
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.CustomEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.features.box.data.bean.PropVo
import com.live.voice_room.bussness.live.view.widget.AnimPlayView

class PropItemView : ConstraintLayout {

    /**
     * Bounds for the quantity; setMaxNum resets them to 0 and 0 when nothing is left, otherwise to
     * count and 1.
     */
    private var maxNum = 100
    private var minNum = 1
    /**
     * Current quantity, kept within minNum..maxNum by setEditNumText.
     */
    private var editNum = 1

    private var mPropVo: PropVo? = null
    private var mPropListener: PropBuyListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.widget_prop_item_view, this)
        initView()
        // Applies the default bound of 100 so the length filter and the today label are set before
        // initData supplies the real count.
        setMaxNum(maxNum)
    }

    /**
     * Empty text returns early and leaves editNum at its old value; text that is not a number or
     * overflows Int makes toInt throw, and runCatching swallows that. Example with maxNum 5:
     * typing "9" rewrites the text to "5". Typing "05" gives 5, and because "5" differs from "05"
     * the text is rewritten. The rewrite fires the watcher again with "5", which now matches, so
     * the loop stops. Negative input such as "-3" falls below minNum and is reset to minNum.
     */
    private fun handleEditNum(s: String?) {
        if (s.isNullOrEmpty()) return
        runCatching {
            val currentNum = s.toInt()
            if (currentNum < minNum) {
                setEditNumText(minNum)
            } else if (currentNum > maxNum) {
                setEditNumText(maxNum)
            } else {
                // Only rewrite the input when its text differs from the normalized number
                val originStr = findViewById<CustomEditText>(ViewIds.et_buy_num).text.toString()
                setEditNumText(currentNum, s != originStr || currentNum.toString() != s)
            }
        }
    }

    private fun initView() {
        val tvCost = findViewById<AppCompatTextView>(ViewIds.tv_prop_now_price)
        tvCost.setCustomFont(context.assets)
        findViewById<CustomEditText>(ViewIds.et_buy_num).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                handleEditNum(s?.toString())
            }
        })
        // At the upper bound nothing happens. If the field was cleared, editNum still holds the
        // old value, so the count restarts at minNum instead of incrementing.
        findViewById<AppCompatImageView>(ViewIds.iv_add).setOnClickListener {
            if (editNum >= maxNum) return@setOnClickListener
            if (findViewById<CustomEditText>(ViewIds.et_buy_num).text.toString().isEmpty()) {
                setEditNumText(minNum)
            } else {
                editNum++
                setEditNumText(editNum)
            }
        }
        findViewById<AppCompatImageView>(ViewIds.iv_reduce).setOnClickListener {
            if (editNum <= minNum) return@setOnClickListener
            if (findViewById<CustomEditText>(ViewIds.et_buy_num).text.toString().isEmpty()) {
                setEditNumText(minNum)
            } else {
                editNum--
                setEditNumText(editNum)
            }
        }
        val tvBuy = findViewById<AppCompatTextView>(ViewIds.tv_pay_prop)
        // Checks run in order: juvenile mode, nothing left to buy, then empty input. Only after
        // all three pass is the current quantity reported with the bound item.
        tvBuy.setDebouncedClickListener {
            if(UserSession.isJuvenileModeOpen){
                ToastUtils.showToast(context.getString(R.string.str_juvenile_use_restrict))
                return@setDebouncedClickListener
            }

            if(maxNum <= 0){
                ToastUtils.showToast(R.string.str_prop_shop_empty_pay_hint)
                return@setDebouncedClickListener
            }

            if(findViewById<CustomEditText>(ViewIds.et_buy_num).text?.trim()?.isEmpty() == true){
                ToastUtils.showToast(R.string.str_please_buy_num)
                return@setDebouncedClickListener
            }

            // Excludes the sold-out state, where setMaxNum has set both bounds and editNum to 0.
            if (editNum > 0) {
                mPropVo?.let { mPropListener?.onBuy(editNum, it) }
            }
        }
    }

    /**
     * When flag is false, only state and icons are updated and the text is left as typed. setText
     * fires the watcher again, and the normalized text then ends the loop. The cursor is moved to
     * the end of the new text.
     */
    private fun setEditNumText(editNum: Int, flag: Boolean = true) {
        if (flag) {
            findViewById<CustomEditText>(ViewIds.et_buy_num).setText(editNum.toString())
            findViewById<CustomEditText>(ViewIds.et_buy_num).setSelection(editNum.toString().length)
        }
        this.editNum = editNum

        // Example: with maxNum 5 and editNum 5, the add icon is disabled. When both bounds are 0,
        // both branches hit, editNum stays 0 and both icons are disabled.
        if (editNum >= maxNum) {
            this.editNum = maxNum
            findViewById<AppCompatImageView>(ViewIds.iv_add).setImageResource(R.mipmap.ic_prop_add_disable)
        } else {
            findViewById<AppCompatImageView>(ViewIds.iv_add).setImageResource(R.mipmap.ic_prop_add)
        }
        if (editNum <= minNum) {
            this.editNum = minNum
            findViewById<AppCompatImageView>(ViewIds.iv_reduce).setImageResource(R.mipmap.ic_prop_reduce_disable)
        } else {
            findViewById<AppCompatImageView>(ViewIds.iv_reduce).setImageResource(R.mipmap.ic_prop_reduce)
        }
    }

    fun initData(item: PropVo?) {
        this.mPropVo = item
        item?.let {
            // Plays animationFile when present, otherwise iconFile.
            findViewById<AnimPlayView>(ViewIds.animPlayView).playAnim(
                if (item.animationFile.isNullOrEmpty()) item.iconFile else item.animationFile,
                Integer.MAX_VALUE,
                false,
                -1
            )
            findViewById<AppCompatTextView>(ViewIds.tv_prop_name).text = item.goodsName
            findViewById<HTextView>(ViewIds.tv_discount).text = String.format(
                context.getString(R.string.str_discount_num),
                DiscountUtil.formatDiscount(DiscountUtil.divideDiscount(item.discount.toString(), "10"))
            )
            findViewById<AppCompatTextView>(ViewIds.tv_prop_now_price).text = item.diamond.toString()
            findViewById<AppCompatTextView>(ViewIds.tv_original_price).text =
                String.format(context.getString(R.string.str_original_price_num), item.orgDiamond.toString())
            // The item's surplusNum becomes the upper bound, and the current input is clamped
            // against it.
            setMaxNum(item.surplusNum)
        }
    }

    fun setListener(propListener: PropBuyListener) {
        mPropListener = propListener
    }

    /**
     * A count of 0 or less disables the input and sets the quantity to 0.
     */
    fun setMaxNum(count: Int) {
        if (count <= 0) {
            this.maxNum = 0
            this.minNum = 0
            findViewById<AppCompatTextView>(ViewIds.tv_today_purchase_num).text = String.format(context.getString(R.string.str_today_rush_purchase_num), maxNum.toString())
            setEditNumText(minNum)
            findViewById<CustomEditText>(ViewIds.et_buy_num).isEnabled = false
            findViewById<CustomEditText>(ViewIds.et_buy_num).isFocusable = false
        } else {
            findViewById<CustomEditText>(ViewIds.et_buy_num).isEnabled = true
            findViewById<CustomEditText>(ViewIds.et_buy_num).isFocusable = true
            this.maxNum = count
            this.minNum = 1
            // Allows one digit more than maxNum has, so with maxNum 100 up to 4 characters fit. An
            // entry like "1000" can be typed and is then clamped back to 100 by handleEditNum.
            findViewById<CustomEditText>(ViewIds.et_buy_num).filters = arrayOf(InputFilter.LengthFilter(maxNum.toString().length + 1))
            findViewById<AppCompatTextView>(ViewIds.tv_today_purchase_num).text =
                String.format(context.getString(R.string.str_today_rush_purchase_num), maxNum.toString())
            // Re-clamps the existing text against the new bounds; with empty text nothing changes.
            handleEditNum(findViewById<CustomEditText>(ViewIds.et_buy_num).text.toString())
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface PropBuyListener{
        fun onBuy(buyNum:Int, vo: PropVo)
    }
}
