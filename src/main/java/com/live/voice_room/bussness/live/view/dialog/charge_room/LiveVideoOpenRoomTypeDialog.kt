/*
 * A bottom popup where the host picks who can enter a room (public, or password with at least 4
 * characters) and how it charges (free, a diamond ticket price, or a timed price with a deduction
 * interval). setData must run before the popup is shown, because onCreate reads isLiving,
 * openRoomTypeVo and onResult to fill the mutable m* fields, and watchers and setters then keep
 * those fields and the views in step. On confirm, updateValue copies the fields into a new
 * OpenRoomTypeVo. Before a live session the result goes to onResult. During a live session it goes
 * to the server through convertPaidRoom or updatePaymentConfigPrice, and their callbacks write
 * LiveRoomState's roomType and close the popup.
 */
package com.live.voice_room.bussness.live.view.dialog.charge_room

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.language.SupportLanguageUtil
import com.privador.library.widget.shape.widget.HConstraintLayout
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.OpenRoomTypeVo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.lxj.xpopup.core.BottomPopupView
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.live.room.LiveRoomState
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils

/**
 * The popup is its own click listener, so every control wired in initClick is routed through the
 * single when in onClick.
 */
class LiveVideoOpenRoomTypeDialog(context: Context) : BottomPopupView(context),
    View.OnClickListener {

    companion object {
        /**
         * Writes straight into the popup's private fields and returns the same instance for
         * chaining. Only initData reads these values, at onCreate, so calling this after the popup
         * has been created does not refresh what is shown.
         */
        fun setData(
            dialog: LiveVideoOpenRoomTypeDialog,
            isLiving: Boolean,
            openRoomTypeVo: OpenRoomTypeVo?,
            onResult: (OpenRoomTypeVo) -> Unit = {},
        ): LiveVideoOpenRoomTypeDialog {
            // Must be set before onCreate, because initData and setRoomType use it to choose
            // between the editable layout and the locked layout for a live room.
            dialog.isLiving = isLiving
            dialog.openRoomTypeVo = openRoomTypeVo
            dialog.onResult = onResult
            return dialog
        }
    }

    /**
     * The configuration handed in by setData. This class only reads it, to seed the fields and to
     * compare old against new on confirm; the result is always a freshly built OpenRoomTypeVo.
     */
    private var openRoomTypeVo: OpenRoomTypeVo? = null

    //钻石模式下的免费好友
    private var mTicketsFreePersonList = mutableListOf<Long>()

    //计时模式下的免费好友
    private var mTimeFreePersonList = mutableListOf<Long>()

    //房间类型 1=公开房
    private var mRoomType: Int = 1

    //计费模式，0=房间免费,1=按钻石,2=按计时
    private var mChargeMode: Int = 0

    //计费模式-钻石相关
    private var mTicketsDiamond: Long = 10

    //计费模式-计时相关
    private var mTimeDiamond: Long = 10
    /**
     * Starts at the 15 default, and tapping tv_charge_time toggles it between the 15 and 30
     * defaults. initData may replace it with the deductTime from the incoming configuration.
     */
    private var mChargeTime: Int = OpenRoomTypeVo.getDefTimeModeData15()
    private var onResult: (OpenRoomTypeVo) -> Unit = {}


    //免费的好友Id
    private var mFreeUserKey: Long = 0

    /**
     * True when the popup edits a room that is already live. It hides the free-friend controls,
     * can lock the charge-mode tabs, and makes confirm call the server instead of onResult.
     */
    private var isLiving = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_video_open_room_type
    }

    /**
     * initView runs before initData so the text watchers are already attached when initData writes
     * the diamond fields. Those setText calls therefore go through the watchers, which clamp the
     * values, fill the value labels and set the +/- icons.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initClick()
        initData()
    }

    /**
     * The add, reduce, mode-tab and charge-time controls use plain click listeners, so rapid taps
     * all count. Controls that open popups or dialogs, or that confirm, use the debounced variant.
     */
    private fun initClick() {
        findViewById<HTextView>(R.id.tv_change_type).setDebouncedClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_free_mode).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_tickets_mode).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_record_time_mode).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_add_diamond).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_add_diamond_time).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_reduce_diamond).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_reduce_diamond_time).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_friend_limit_free_text)
            .setDebouncedClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_friend_limit_free_text_time)
            .setDebouncedClickListener(this)
        findViewById<HTextView>(R.id.tv_free_person_num).setDebouncedClickListener(this)
        findViewById<HTextView>(R.id.tv_free_person_num_time).setDebouncedClickListener(this)
        findViewById<HTextView>(R.id.tv_charge_time).setOnClickListener(this)
        findViewById<HTextView>(R.id.tv_sure).setDebouncedClickListener(this)
    }

    private fun initView() {
        // Styles the password field by content: empty text shows the hint at 10sp with the default
        // typeface and no letter spacing. Typed text switches to the custom font, 0.4 letter
        // spacing and 16sp.
        findViewById<HEditText>(R.id.et_password).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isEmpty = s.isNullOrEmpty()
                findViewById<HEditText>(R.id.et_password).apply {
                    if (isEmpty) {
                        typeface = null
                    } else {
                        setCustomFont(this@LiveVideoOpenRoomTypeDialog.context?.assets)
                    }
                }
                findViewById<HEditText>(R.id.et_password).letterSpacing = if (isEmpty) 0f else 0.4f
                findViewById<HEditText>(R.id.et_password).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (isEmpty) 10f else 16f
                )
                // The confirm button is gated only in password mode. For example, "abc" has 3
                // characters, so the button goes to alpha 0.3 and is disabled; a fourth character
                // enables it again.
                if (mRoomType == 2) {
                    findViewById<HTextView>(R.id.tv_sure).alpha =
                        if (isEmpty || s!!.length < 4) 0.3f else 1f
                    findViewById<HTextView>(R.id.tv_sure).isEnabled = !isEmpty && s!!.length >= 4
                }
            }
        })

        // Mirrors the ticket-price input into mTicketsDiamond and tv_tickets_value. An empty field
        // sets the price to 0, which updateValue and the confirm path later reject with a toast.
        findViewById<HEditText>(R.id.et_tickets_diamond).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    mTicketsDiamond = 0
                    findViewById<AppCompatTextView>(R.id.tv_tickets_value).apply {
                        setText("")
                        setTextColor(
                            ContextCompat.getColor(
                                this@LiveVideoOpenRoomTypeDialog.context,
                                R.color.live_pay_dialog_color3
                            )
                        )
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 10f
                        )
                    }
                    findViewById<AppCompatImageView>(R.id.iv_reduce_diamond).setImageResource(
                        R.mipmap.ic_reduce_disable
                    )
                    return
                }
                // Only non-empty text reaches this parse, because the empty case returned above.
                val diamond = s.toString().toLong()
                // Out-of-range input is wiped rather than clamped. For example, typing "0" or
                // "600000" calls setEditDiamondText(""), which fires this watcher again with empty
                // text and leaves the price at 0.
                if (diamond in 1..520000) {
                    findViewById<AppCompatTextView>(R.id.tv_tickets_value).apply {
                        setText(diamond.toString())
                        setTextColor(
                            ContextCompat.getColor(
                                this@LiveVideoOpenRoomTypeDialog.context,
                                R.color.live_pay_dialog_color4
                            )
                        )
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 14f
                        )
                    }
                    // The value is already within 1..520000 here, so setTicketsDiamond only
                    // changes the +/- icons at the bounds.
                    setTicketsDiamond(diamond)
                } else {
                    setEditDiamondText("")
                }
            }

        })

        // Same flow as the ticket watcher, but for the timed price: it writes mTimeDiamond and
        // tv_time_value and uses the time-mode reduce icon.
        findViewById<HEditText>(R.id.et_time_diamond).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    mTimeDiamond = 0
                    findViewById<AppCompatTextView>(R.id.tv_time_value).apply {
                        setText("")
                        setTextColor(
                            ContextCompat.getColor(
                                this@LiveVideoOpenRoomTypeDialog.context,
                                R.color.live_pay_dialog_color3
                            )
                        )
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 10f
                        )
                    }
                    findViewById<AppCompatImageView>(R.id.iv_reduce_diamond_time).setImageResource(
                        R.mipmap.ic_reduce_disable
                    )
                    return
                }
                // Only non-empty text reaches this parse, because the empty case returned above.
                val diamond = s.toString().toLong()
                if (diamond in 1..520000) {
                    findViewById<AppCompatTextView>(R.id.tv_time_value).apply {
                        setText(diamond.toString())
                        setTextColor(
                            ContextCompat.getColor(
                                this@LiveVideoOpenRoomTypeDialog.context,
                                R.color.live_pay_dialog_color4
                            )
                        )
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 14f
                        )
                    }
                    setTimeDiamond(diamond)
                } else {
                    // Wiping the field fires this watcher again with empty text, which resets
                    // mTimeDiamond to 0.
                    setEditDiamondTimeText("")
                }
            }
        })
    }

    /**
     * Seeds the fields from the incoming configuration, then pushes every field into the views.
     * Without a configuration the field defaults are used: public, free, price 10 and the 15
     * interval.
     */
    private fun initData() {
        openRoomTypeVo?.also { vo ->
            mRoomType = vo.run { roomMode }
            mChargeMode = vo.run { paymentMode }
            mFreeUserKey = vo.run { freeUserKey }
            // The password is restored only for a password room that has a non-empty stored
            // password. Otherwise the field keeps the hint styling and confirm stays blocked in
            // password mode.
            if (vo.roomMode == 2 && vo.run { password }.isNotEmpty()) {
                findViewById<HEditText>(R.id.et_password).setText(vo.run { password })
            }
            // Only the active mode's price and friend list come from the configuration. The other
            // mode keeps its default price of 10 and an empty list, so switching modes shows those
            // defaults.
            when (vo.run { paymentMode }) {
                1 -> {
                    mTicketsDiamond = vo.run { ticketPrice }
                    mTicketsFreePersonList = vo.run { freeFriendList }
                }

                2 -> {
                    mTimeDiamond = vo.run { ticketPrice }
                    mTimeFreePersonList = vo.run { freeFriendList }
                    mChargeTime = vo.run { deductTime }
                }
            }
            // For a live room the title is built as room kind, then " | ", then mode name when the
            // room charges. The mode tabs are hidden so the charge mode can't be changed. In timed
            // mode the price editors are also replaced by a read-only formatted price, and the
            // interval is shown as text only.
            if (isLiving) {
                val builder =
                    StringBuilder(context.getString(if (vo.roomMode == 2) R.string.str_psd_room else R.string.str_open_room))
                if (vo.run { paymentMode } != 0) {
                    findViewById<HTextView>(R.id.tv_change_type).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_tickets_hint).visibility = View.GONE
                    findViewById<HTextView>(R.id.tv_free_hint).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_free_mode).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_tickets_mode).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_record_time_mode).visibility = View.GONE
                    builder.append(" | ")
                }
                when (vo.run { paymentMode }) {
                    1 -> builder.append(context.getString(R.string.str_tickets_mode))
                    2 -> {
                        builder.append(context.getString(R.string.str_time_mode))
                        findViewById<HTextView>(R.id.tv_charge_time).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tv_time_hint).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tv_time_charge_desc).text =
                            String.format(
                                context.getString(R.string.str_num_time_charge),
                                vo.run { deductTime }.toString()
                            )
                        findViewById<AppCompatImageView>(R.id.iv_reduce_diamond_time).visibility =
                            View.GONE
                        findViewById<HEditText>(R.id.et_time_diamond).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tv_time_value).visibility = View.GONE
                        findViewById<AppCompatImageView>(R.id.iv_add_diamond_time).visibility =
                            View.GONE
                        findViewById<AppCompatTextView>(R.id.tv_time_price).apply {
                            visibility = View.VISIBLE
                            text = FormatUtils.addThousandsSeparators(
                                vo.run { ticketPrice }.toString()
                            )
                        }
                    }
                }
                findViewById<AppCompatTextView>(R.id.tv_room_mode_title).text = builder.toString()
            }
        }
        // Whenever the room is live, the free-friend controls are hidden, whatever its mode.
        findViewById<AppCompatTextView>(R.id.tv_friend_limit_free_text).visibility =
            if (isLiving) View.GONE else View.VISIBLE
        findViewById<HTextView>(R.id.tv_free_person_num).visibility =
            if (isLiving) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_friend_limit_free_text_time).visibility =
            if (isLiving) View.GONE else View.VISIBLE
        findViewById<HTextView>(R.id.tv_free_person_num_time).visibility =
            if (isLiving) View.GONE else View.VISIBLE
        // setRoomType overwrites the title only when the room is not live, or when it is live and
        // free. A charged live room therefore keeps the combined title built above.
        setRoomType(mRoomType)
        setChargeMode(mChargeMode)
        findViewById<HTextView>(R.id.tv_free_person_num).text =
            "${mTicketsFreePersonList.size}${context.getString(R.string.people)}"
        findViewById<HTextView>(R.id.tv_free_person_num_time).text =
            "${mTimeFreePersonList.size}${context.getString(R.string.people)}"
        setChargeTime(mChargeTime)
        // Writing the fields triggers the watchers. A stored price of, for example, 250 shows as
        // 250 with both icons enabled. A stored 0 is out of range, so the field is cleared and the
        // price becomes 0.
        findViewById<HEditText>(R.id.et_tickets_diamond).setText(mTicketsDiamond.toString())
        findViewById<HEditText>(R.id.et_time_diamond).setText(mTimeDiamond.toString())
    }


    /**
     * 设置计费方式
     */
    private fun setChargeMode(value: Int) {
        // Shows only the panel for the chosen mode, and mode 0 hides both panels. The chosen tab
        // gets the highlight background and white text; the other tabs get no background (resource
        // 0) and color8 text.
        mChargeMode = value
        findViewById<HConstraintLayout>(R.id.layout_tickets_mode).visibility = if (value == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<HConstraintLayout>(R.id.layout_time_mode).visibility = if (value == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }

        findViewById<AppCompatTextView>(R.id.tv_free_mode).apply {
            setBackgroundResource(if (value == 0) R.drawable.shape_room_type_bg else 0)
            setTextColor(
                ContextCompat.getColor(
                    this@LiveVideoOpenRoomTypeDialog.context,
                    if (value == 0) R.color.white else R.color.live_pay_dialog_color8
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_tickets_mode).apply {
            setBackgroundResource(if (value == 1) R.drawable.shape_room_type_bg else 0)
            setTextColor(
                ContextCompat.getColor(
                    this@LiveVideoOpenRoomTypeDialog.context,
                    if (value == 1) R.color.white else R.color.live_pay_dialog_color8
                )
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_record_time_mode).apply {
            setBackgroundResource(if (value == 2) R.drawable.shape_room_type_bg else 0)
            setTextColor(
                ContextCompat.getColor(
                    this@LiveVideoOpenRoomTypeDialog.context,
                    if (value == 2) R.color.white else R.color.live_pay_dialog_color8
                )
            )
        }

    }

    /**
     * 设置计费的时间单位
     */
    private fun setChargeTime(value: Int) {
        // Stores the interval and shows it through the str_num_time format, with the number passed
        // as a string.
        mChargeTime = value
        findViewById<HTextView>(R.id.tv_charge_time).text =
            context.getString(R.string.str_num_time, mChargeTime.toString())
    }

    /**
     * 显示免费的规则提示
     * @param view android.view.View?
     */
    private fun showFreeDescPop(view: View?) {
        // Shows the free-rule hint above the tapped label. The popup is 280dp wide for English and
        // 180dp otherwise, and 98dp tall. The y offset of -105dp lifts it from the drop-down
        // position by a little more than its own height, and tapping its content closes it.
        if (view == null) return
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_free_room_desc, null, false)
        val popupWindow = PopupWindow(
            contentView,
            if (SupportLanguageUtil.isEnglish(context)) DensityUtil.dp(280f) else DensityUtil.dp(180f),
            DensityUtil.dp(98f)
        )
        contentView.setDebouncedClickListener {
            popupWindow.dismiss()
        }
        popupWindow.isTouchable = true
        // Focusable lets the popup take focus, so the back key closes it before it reaches the
        // bottom popup.
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(
            view,
            DensityUtil.dp(5f),
            -DensityUtil.dp(105f),
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        )
    }

    /**
     * 设置计费钻石值
     */
    private fun setTicketsDiamond(value: Long) {
        // Clamps to 1..520000 and sets the icons at the bounds. For example, 520000 disables add
        // and keeps reduce enabled, and 1 does the opposite. The input text is left alone; only
        // the watcher calls this, and only with in-range values.
        mTicketsDiamond = value
        if (mTicketsDiamond >= 520000) {
            mTicketsDiamond = 520000
            findViewById<AppCompatImageView>(R.id.iv_add_diamond).setImageResource(R.mipmap.ic_add_disable)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_add_diamond).setImageResource(R.mipmap.ic_add)
        }
        if (mTicketsDiamond <= 1) {
            mTicketsDiamond = 1
            findViewById<AppCompatImageView>(R.id.iv_reduce_diamond).setImageResource(R.mipmap.ic_reduce_disable)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_reduce_diamond).setImageResource(R.mipmap.ic_reduce)
        }
    }

    /**
     * 设置计费钻石值
     */
    private fun setTimeDiamond(value: Long) {
        // Same clamping and icon logic as setTicketsDiamond, applied to the timed price and the
        // time-mode icons.
        mTimeDiamond = value
        if (mTimeDiamond >= 520000) {
            mTimeDiamond = 520000
            findViewById<AppCompatImageView>(R.id.iv_add_diamond_time).setImageResource(R.mipmap.ic_add_disable)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_add_diamond_time).setImageResource(R.mipmap.ic_add)
        }
        if (mTimeDiamond <= 1) {
            mTimeDiamond = 1
            findViewById<AppCompatImageView>(R.id.iv_reduce_diamond_time).setImageResource(R.mipmap.ic_reduce_disable)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_reduce_diamond_time).setImageResource(R.mipmap.ic_reduce)
        }
    }

    /**
     * 设置计费钻石值
     */
    private fun setEditDiamondText(value: String) {
        // setText fires the ticket watcher, which does the parsing, range check and label update.
        // The selection then puts the cursor after the last digit.
        findViewById<HEditText>(R.id.et_tickets_diamond).setText(value)
        findViewById<HEditText>(R.id.et_tickets_diamond).setSelection(value.length)
    }

    /**
     * 设置计费钻石值
     */
    private fun setEditDiamondTimeText(value: String) {
        // setText fires the time watcher, which does the parsing and range check. The cursor is
        // then moved to the end of the text.
        findViewById<HEditText>(R.id.et_time_diamond).setText(value)
        findViewById<HEditText>(R.id.et_time_diamond).setSelection(value.length)
    }


    /**
     * Applies a room type to the title, toggle label, description, password input and confirm
     * button. isDefPsdOpen marks a live room that was already password-protected.
     */
    private fun setRoomType(value: Int) {
        mRoomType = value
        val isDefPsdOpen = isLiving && openRoomTypeVo?.run { roomMode } == 2
        val isPsdOpen = mRoomType == 2
        // For a charged live room the title is skipped, so the combined title from initData is
        // kept.
        if (isLiving) {
            if (openRoomTypeVo == null || openRoomTypeVo?.run { paymentMode } == 0) {
                findViewById<AppCompatTextView>(R.id.tv_room_mode_title).text =
                    context.getString(if (isPsdOpen) R.string.str_psd_room else R.string.str_open_room)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tv_room_mode_title).text =
                context.getString(if (isPsdOpen) R.string.str_psd_room else R.string.str_open_room)
        }
        // Example: a live room stored as password room shows str_click_unlock while still in
        // password mode, and str_change_psd_room after switching to public. Otherwise the label
        // offers whichever type is not current.
        findViewById<HTextView>(R.id.tv_change_type).text = context.getString(
            if (isDefPsdOpen) {
                if (isPsdOpen) R.string.str_click_unlock else R.string.str_change_psd_room
            } else {
                if (isPsdOpen) R.string.str_change_open_room else R.string.str_change_psd_room
            }
        )
        findViewById<AppCompatTextView>(R.id.tv_room_desc).apply {
            visibility = View.VISIBLE
            text = this@LiveVideoOpenRoomTypeDialog.context.getString(
                if (isPsdOpen) R.string.str_psd_enter_room else R.string.str_all_person_look
            )
        }
        // A charged live room hides the password input, so its password can't be edited here even
        // in password mode.
        val isChargeMode =
            isLiving && openRoomTypeVo != null && openRoomTypeVo?.run { paymentMode } != 0
        //密码相关界面
        findViewById<AppCompatTextView>(R.id.tv_password_label).visibility =
            if (isPsdOpen && !isChargeMode) View.VISIBLE else View.GONE
        findViewById<HEditText>(R.id.et_password).visibility =
            if (isPsdOpen && !isChargeMode) View.VISIBLE else View.GONE
        // Public mode always enables confirm. Password mode only disables it when the trimmed
        // password is shorter than 4, and otherwise leaves the state the password watcher set.
        if (mRoomType == 1) {
            findViewById<HTextView>(R.id.tv_sure).alpha = 1f
            findViewById<HTextView>(R.id.tv_sure).isEnabled = true
        } else {
            val psd = findViewById<HEditText>(R.id.et_password).text.toString().trim()
            if (psd.isEmpty() || psd.length < 4) {
                findViewById<HTextView>(R.id.tv_sure).alpha = 0.3f
                findViewById<HTextView>(R.id.tv_sure).isEnabled = false
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // 点击修改开放类型
            R.id.tv_change_type -> {
                // Toggles between public (1) and password (2). Leaving password mode hides the
                // soft keyboard, since the password field is hidden by setRoomType.
                if (mRoomType == 1) {
                    setRoomType(2)
                } else {
                    setRoomType(1)
                    KeyboardUtils.hideKeyboard(
                        context,
                        findViewById<HEditText>(R.id.et_password)
                    )
                }

            }

            //点击设置免费模式
            R.id.tv_free_mode -> {
                // Tapping the tab that is already selected does nothing, so the views are not
                // restyled. When switching to free in a public room, the keyboard is hidden
                // through the password field.
                if (mChargeMode == 0) return
                setChargeMode(0)
                if (mRoomType == 1) {
                    KeyboardUtils.hideKeyboard(
                        context,
                        findViewById<HEditText>(R.id.et_password)
                    )
                }
            }
            //点击设置钻石模式
            R.id.tv_tickets_mode -> {
                if (mChargeMode == 1) return
                setChargeMode(1)
            }
            //点击设置时间模式
            R.id.tv_record_time_mode -> {
                if (mChargeMode == 2) return
                setChargeMode(2)
            }
            //点击免费的达成条件规则说明
            R.id.tv_friend_limit_free_text, R.id.tv_friend_limit_free_text_time -> {
                showFreeDescPop(v)
            }
            //时长模式-设置优惠的好友
            R.id.tv_free_person_num_time -> {
                // Opens the friend picker with the current time-mode list. The result replaces the
                // list's contents in place and updates the count label. mFreeUserKey is a single
                // field shared by both modes, so the last pick in either mode wins.
                FreeFriendListDialog.show(context, mTimeFreePersonList) { list, freeUserKey ->
                    mFreeUserKey = freeUserKey
                    mTimeFreePersonList.clear()
                    mTimeFreePersonList.addAll(list)
                    findViewById<HTextView>(R.id.tv_free_person_num_time).text =
                        "${list.size}${context.getString(R.string.people)}"
                }
            }

            //钻石模式-设置优惠的好友
            R.id.tv_free_person_num -> {
                // Same as the time-mode picker, but it fills the ticket-mode list and its count
                // label. It also overwrites the shared mFreeUserKey.
                FreeFriendListDialog.show(context, mTicketsFreePersonList) { list, freeUserKey ->
                    mFreeUserKey = freeUserKey
                    mTicketsFreePersonList.clear()
                    mTicketsFreePersonList.addAll(list)
                    findViewById<HTextView>(R.id.tv_free_person_num).text =
                        "${list.size}${context.getString(R.string.people)}"
                }
            }

            R.id.iv_add_diamond -> {
                // Steps up by 10 and stops at 520000. For example, 519995 goes to 520005 and is
                // clamped to 520000. The new text then goes back through the watcher, which
                // refreshes the label and icons.
                if (mTicketsDiamond >= 520000) return
                mTicketsDiamond += 10
                if (mTicketsDiamond >= 520000) mTicketsDiamond = 520000
                setEditDiamondText(mTicketsDiamond.toString())
            }

            R.id.iv_reduce_diamond -> {
                // Steps down by 10 and stops at 1. For example, 10 or 11 become 0 or 1 and end at
                // 1, and the next tap returns at once.
                if (mTicketsDiamond <= 1) return
                mTicketsDiamond -= 10
                if (mTicketsDiamond < 1) mTicketsDiamond = 1
                setEditDiamondText(mTicketsDiamond.toString())
            }

            //点击修改计费时间
            R.id.tv_charge_time -> {
                // Any interval other than the 15 default, including an unusual deductTime loaded
                // from the configuration, switches to the 15 default. Only the 15 default switches
                // to 30.
                setChargeTime(
                    if (mChargeTime == OpenRoomTypeVo.getDefTimeModeData15()) {
                        OpenRoomTypeVo.getDefTimeModeData30()
                    } else {
                        OpenRoomTypeVo.getDefTimeModeData15()
                    }
                )
            }

            R.id.iv_add_diamond_time -> {
                // Same upward step and 520000 cap as the ticket price, applied to the timed price.
                if (mTimeDiamond >= 520000) return
                mTimeDiamond += 10
                if (mTimeDiamond >= 520000) mTimeDiamond = 520000
                setEditDiamondTimeText(mTimeDiamond.toString())
            }

            R.id.iv_reduce_diamond_time -> {
                // Same downward step and floor of 1 as the ticket price, applied to the timed
                // price.
                if (mTimeDiamond <= 1) return
                mTimeDiamond -= 10
                if (mTimeDiamond < 1) mTimeDiamond = 1
                setEditDiamondTimeText(mTimeDiamond.toString())
            }

            R.id.tv_sure -> {
                // A password shorter than 4 characters after trimming blocks confirm in password
                // mode before any path runs.
                val psd = findViewById<HEditText>(R.id.et_password).text.toString().trim()
                if (mRoomType == 2) {
                    if (psd.isEmpty() || psd.length < 4) return
                }
                val vo = OpenRoomTypeVo()
                // For a live room with a stored configuration, the outcome depends on the stored
                // payment mode, because initData hid the mode tabs for charged rooms.
                if (isLiving && openRoomTypeVo != null) {
                    when (openRoomTypeVo?.run { paymentMode }) {
                        1 -> {
                            // Only the ticket price can change here. An empty field (price 0)
                            // shows a toast, a changed price is sent to the server, and an
                            // unchanged price just closes the popup.
                            if (mTicketsDiamond < 1) {
                                ToastUtils.showShort(R.string.str_please_edit_ticket_price)
                            } else if (openRoomTypeVo!!.ticketPrice != mTicketsDiamond) {
                                updatePaymentConfigPrice(mTicketsDiamond)
                            } else dismiss()
                        }

                        2 -> {
                            // In a timed live room nothing is editable, so confirm only closes the
                            // popup.
                            dismiss()
                        }

                        else -> {
                            //如果前后都相同则不能修改
                            val oldRoomMode = openRoomTypeVo!!.roomMode
                            // If the room type and mode are unchanged, a public room, or a
                            // password room with the same password, closes without a request. Any
                            // other combination builds a new configuration and converts the room.
                            if (oldRoomMode == mRoomType && openRoomTypeVo?.run { paymentMode } == mChargeMode) {
                                if (mRoomType == 2) {
                                    if (psd == openRoomTypeVo?.run { password }) {
                                        dismiss()
                                        return
                                    }
                                } else {
                                    dismiss()
                                    return
                                }
                            }
                            // A false result from updateValue keeps the popup open so the user can
                            // correct the input.
                            if (!updateValue(vo)) return
                            convertPaidRoom(vo)
                        }
                    }
                } else if (!updateValue(vo)) return
                else {
                    // Outside a live session nothing is sent to the server; the caller gets the
                    // configuration and the popup closes.
                    onResult.invoke(vo)
                    dismiss()
                }

            }
        }
    }

    /**
     * Builds the result from the fields and returns false to keep the popup open. The password is
     * written only in password mode. Free mode (0) leaves price, friend list and interval at the
     * OpenRoomTypeVo defaults. Example: ticket mode with a cleared field gives price 0, so a toast
     * is shown and false is returned.
     */
    private fun updateValue(vo: OpenRoomTypeVo): Boolean {
        if (mRoomType == 2) {
            val psd = findViewById<HEditText>(R.id.et_password).text.toString().trim()
            if (psd.isEmpty() || psd.length < 4) {
                return false
            } else vo.password = psd
        }
        vo.roomMode = mRoomType//房间类型
        vo.paymentMode = mChargeMode//计费方式
        vo.freeUserKey = mFreeUserKey
        when (mChargeMode) {
            1 -> {
                vo.ticketPrice = mTicketsDiamond
                vo.freeFriendList = mTicketsFreePersonList
            }

            2 -> {
                vo.ticketPrice = mTimeDiamond
                vo.freeFriendList = mTimeFreePersonList
                vo.deductTime = mChargeTime
            }
        }
        if (mChargeMode != 0) {
            if (vo.ticketPrice < 1) {
                ToastUtils.showShort(R.string.str_please_edit_ticket_price)
                return false
            }
        }
        return true
    }


    /**
     * Nested rather than inner, so it holds the popup through an explicit reference to close it.
     */
    class UpdatePriceCallback(
        private val price: Long,
        private val dialog: LiveVideoOpenRoomTypeDialog,
    ) : ResultObserver<Any>() {
        /**
         * On failure only a toast is shown, and the popup stays open so the user can retry.
         */
        override fun onError(e: HttpErrorException?) {
            ToastUtils.showError(e?.message)
        }

        override fun onSuccess(t: Any?) {
            ToastUtils.showShort(R.string.str_ticket_price_modify)
            // On success the new price goes into the shared live-room state, if a room type is set
            // there, before the popup closes.
            LiveRoomState.SingletonHolder.instance.roomType?.ticketPrice = price
            dialog.dismiss()
        }
    }

    /**
     * Nested rather than inner; it receives the submitted configuration and the popup explicitly.
     */
    class ConvertPaidRoomCallback(
        private val vo: OpenRoomTypeVo,
        private val dialog: LiveVideoOpenRoomTypeDialog
    ) : ResultObserver<Any>() {
        override fun onError(e: HttpErrorException?) {
            ToastUtils.showError(e?.message)
        }

        /**
         * Shows at most one toast, chosen in this order: payment-mode change, then room-type
         * change, then a password change in a password room. Example: free public to free password
         * shows str_room_encrypted. Without a stored room type no toast appears, but the new
         * configuration is still stored.
         */
        override fun onSuccess(t: Any?) {
            val newOpenRoomType = vo
            val oldOpenRoomType = LiveRoomState.SingletonHolder.instance.roomType
            oldOpenRoomType?.also {
                when {
                    it.paymentMode != newOpenRoomType.paymentMode -> {
                        ToastUtils.showShort(R.string.str_room_mode_modify)
                    }

                    it.roomMode != newOpenRoomType.roomMode -> {
                        ToastUtils.showShort(
                            if (newOpenRoomType.roomMode == 2) R.string.str_room_encrypted
                            else R.string.str_room_unlocked
                        )
                    }

                    else -> {
                        if (it.roomMode == 2) {
                            if (it.password != newOpenRoomType.password) {
                                ToastUtils.showShort(R.string.str_psd_modify_suc)
                            }
                        }
                    }
                }
            }
            // Replaces the shared room type with the submitted object, so later popups are seeded
            // from it.
            LiveRoomState.SingletonHolder.instance.roomType = vo
            dialog.dismiss()
        }
    }

    /**
     * 持钻开播
     */
    private fun convertPaidRoom(vo: OpenRoomTypeVo) {
        // Uses the current room id from LiveRoomManager. The subscription is bound to this popup
        // through RxLifecycleUtils.autoDisposeFor. The safe calls mean a null observable sends
        // nothing and leaves the popup open.
        val roomId = LiveRoomManager.getInstance().roomId1
        LiveApi.getInstance()
            .convertPaidRoom(roomId, vo)
            ?.`as`(RxLifecycleUtils.autoDisposeFor(this))
            ?.subscribe(ConvertPaidRoomCallback(vo, this))
    }

    /**
     * 修改持钻开播的钻石数
     */
    private fun updatePaymentConfigPrice(price: Long) {
        // Sends only the new price for the current room, bound to this popup the same way.
        // UpdatePriceCallback applies the result and closes the popup.
        val roomId = LiveRoomManager.getInstance().roomId1
        LiveApi.getInstance().updatePaymentConfigPrice(roomId, price)
            ?.`as`(RxLifecycleUtils.autoDisposeFor(this))
            ?.subscribe(UpdatePriceCallback(price, this))

    }

}
