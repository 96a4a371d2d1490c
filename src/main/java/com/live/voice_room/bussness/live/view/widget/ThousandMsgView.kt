/*
 * Shows ThousandMsgVo messages one at a time as rich text (medal icons, nickname, content and, for
 * non-anchors, a trailing "go look" label) over an alpha MP4 chosen by how many lines the text
 * takes. addThousandMsg shows a message right away, or queues it while isShowAnim or isDelayWait
 * is set. Showing a message reports onAnimVisibilityChange(true) and, 8 s later, false, but it
 * never clears isShowAnim itself. The caller must call startNextAnim to stop the MP4 and, after
 * 500 ms, show the head of the queue. Tapping the view enters the message's room, and tapping the
 * nickname opens that user's info dialog.
 */
package com.live.voice_room.bussness.live.view.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.FormatUtil
import app.ui.widget.LinkTouchMovementMethod
import app.ui.widget.setDebouncedClickListener
import app.ui.widget.setForegroundColorSpan
import app.ui.widget.setSpan
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.badge.SpanFactory
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.ThousandMsgVo
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import com.live.voice_room.common.widget.Mp4AlphaPlayView

class ThousandMsgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The queue is served from index 0: addThousandMsg appends to the end, and a busy showViewInfo
     * inserts at the front so that message comes next.
     */
    private val thousandMsgList = ArrayList<ThousandMsgVo>()
    /**
     * Set by showViewInfo and cleared only by startNextAnim; while it is true, new messages wait
     * in the queue.
     */
    private var isShowAnim = false
    /**
     * The message last shown, kept after its animation ends until the next one replaces it; both
     * the view click and getNowMsgVo read it.
     */
    private var msgVo: ThousandMsgVo? = null
    private val animTime = 8000L //动画播放时间
    /**
     * Text laid out on this many lines or more is ellipsized to fit roughly three lines' width.
     */
    private val maxLine = 3
    private var onListener: MsgAnimListener? = null

    init {
        inflate(context, R.layout.view_thousand_msg, this)

        // Nothing happens when no message has been shown yet, when the login check fails, or when
        // the current user is the room's anchor. Otherwise the room with vo.roomId is entered.
        setDebouncedClickListener {
            msgVo?.let { vo ->
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return@setDebouncedClickListener
                }

                if (LiveRoomManager.getInstance().isAnchor) {
                    return@setDebouncedClickListener
                }
                val builder = LiveStartConfigBuilder()
                builder.roomId = vo.roomId
                LiveStartHelperNew.enterLiveRoom(context, builder)
            }
        }
        val formatUtil = FormatUtil
        // Mirroring is applied once, at construction, to the MP4 view only; the text is not
        // mirrored.
        if (formatUtil.isRtlLocale()) {
            val mp4View = findViewById<Mp4AlphaPlayView>(ViewIds.mp4ThousandView)
            formatUtil.mirrorHorizontally(mp4View)
        }

    }

    /**
     * 显示信息
     */
    private fun showViewInfo(msg: ThousandMsgVo) {
        // The callers here only reach this method when isShowAnim is false, so this branch only
        // guards other callers by putting the message first in line.
        if (isShowAnim) {
            thousandMsgList.add(0, msg)
            return
        }
        msgVo = msg
        setAnimState(true)

        // The four leading spaces put the first medal placeholder at index 4 (lastPos0).
        val desc = StringBuffer("    ")

        val lastPos0 = desc.length
        //添加勋章
        val spans = SpanFactory.instance.createMedalSpans(
            context, null, msg.wealthLevel, 0, false, false, false, 0
        )
        // Adds one "*" per medal span; each is later covered by its image span at lastPos0 + i.
        repeat(spans.size) {
            desc.insert(lastPos0, "*")
        }

        //昵称
        val lastPos1 = desc.length
        // The nickname starts at lastPos1; with two medals that is 4 + 2 = 6.
        desc.append(msg.nickname + "")

        //泡泡文字
        var content = msg.content
        if (content.contains("\n")) {
            content = content.filterTo(StringBuilder()) {
                !it.toString().equals("")
            }.toString()
        }
        desc.append(content)

        //观看
        val isAnchor = LiveRoomManager.getInstance().isAnchor
        // For non-anchors, a row of "*" as long as the label stands in for it during the first
        // layout, so the measured length matches the final text. For example, a 4-character label
        // becomes "  ****".
        val goLook: String = context.getString(R.string.str_go_look)
        val goLookLen = goLook.length
        var symbol = ""
        if (!isAnchor) {
            repeat(goLookLen) {
                symbol = "$symbol*"
            }
            desc.append("  $symbol")
        }

        // The plain text is set first so the TextView lays it out; the real spans are built from
        // its line count in the layout callback.
        findViewById<AppCompatTextView>(ViewIds.thousandMsgText).text = desc

        val msgTextViewTree = findViewById<AppCompatTextView>(ViewIds.thousandMsgText).viewTreeObserver
        msgTextViewTree.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val msgTextView = findViewById<AppCompatTextView>(ViewIds.thousandMsgText)
                // Removing the listener at once makes the callback run only once per message.
                msgTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val spanSize = spans.size
                val lineCount = msgTextView.lineCount
                // Below maxLine the text needs no shortening, and only the placeholder is swapped
                // for the real label.
                val spannableStr: SpannableString = if (lineCount < maxLine) { //未超过最大行
                    val tempDesc = desc.toString()
                    val s = if (!isAnchor && symbol.isNotEmpty() && tempDesc.contains(symbol)) {
                        tempDesc.replace(symbol, goLook)
                    } else {
                        tempDesc
                    }
                    SpannableString(s)
                } else {
                    val textPaint = msgTextView.paint
                    val leftPadding = msgTextView.paddingStart
                    val rightPadding = msgTextView.paddingEnd
                    //观看占位
                    val jiaZiSize = DensityUtil.dp2px(if (spanSize > 0) 105f else 65f)

                    val maxWidth = (msgTextView.width - leftPadding - rightPadding) * maxLine - jiaZiSize
                    //防止展示不完隐藏
                    //防止转行
                    var ellipsize: CharSequence = TextUtils.ellipsize(
                        desc,
                        textPaint,
                        maxWidth.toFloat(),
                        TextUtils.TruncateAt.END
                    )
                    // Strips leftover placeholder stars at the end, or just before the ellipsis,
                    // so the label is added exactly once after the cut text.
                    if (!isAnchor && ellipsize.contains("*")) {
                        if (ellipsize.endsWith("*")) {
                            while (ellipsize.endsWith("*")) {
                                ellipsize =
                                    ellipsize.subSequence(0, ellipsize.length - 1).toString()
                            }
                        } else if (ellipsize.endsWith("*...")) {
                            while (ellipsize.endsWith("*...")) {
                                ellipsize =
                                    ellipsize.subSequence(0, ellipsize.length - 4).toString() + "..."
                            }
                        }
                    }
                    if (!isAnchor) {
                        SpannableString(ellipsize.toString() + goLook)
                    } else {
                        SpannableString(ellipsize)
                    }
                }

                // END truncation keeps the start of the text, so the medal positions lastPos0 + i
                // still point at their "*" characters.
                if (spanSize > 0) { //勋章
                    for (i in 0 until spanSize) {
                        val ele = spans[i]
                        val pos = i + lastPos0
                        spannableStr.setSpan(
                            ele, pos, pos + 1
                        )
                    }
                }

                //名字颜色
                var nameColor =
                    ContextCompat.getColor(context, R.color.common_screen_main_color)
                // Uses color_feature_2 when numId differs from userId, otherwise the main screen
                // color. The color span covers the nickname plus one character, while the click
                // span below covers the nickname only.
                if (msg.numId != msg.userId) {
                    nameColor = ContextCompat.getColor(context, R.color.color_feature_2)
                }

                spannableStr.setForegroundColorSpan(
                    nameColor, lastPos1, lastPos1 + msg.nickname.length + 1
                )
                //用户昵称点击事件
                val clickUserName = object : ClickableSpan() {

                    // Fast repeat taps, a failed login check, the viewer's own user id and user id
                    // 0 are all ignored.
                    override fun onClick(widget: View) {
                        if (ClickGuard.isFastClick()) {
                            return
                        }
                        if (!UserSession.ensureLoggedInWithDialog()) {
                            return
                        }
                        if (msg.userId != UserSession.userId && msg.userId != 0L) {
                            UserInfoNewDialog.show(context, msg.userId, false)
                        }
                    }

                    // Left empty so the nickname keeps its foreground-span color instead of the
                    // default link underline and color.
                    override fun updateDrawState(ds: TextPaint) {

                    }
                }
                //用户昵称点击事件
                spannableStr.setSpan(
                    clickUserName, lastPos1, lastPos1 + msg.nickname.length
                )
                // The last goLookLen characters are the label in both branches, because it always
                // ends the text.
                if (!isAnchor) { //观看
                    spannableStr.setForegroundColorSpan(
                        Color.parseColor(""),
                        spannableStr.length - goLookLen,
                        spannableStr.length
                    )
                }

                findViewById<AppCompatTextView>(ViewIds.thousandMsgText).text = spannableStr
                findViewById<AppCompatTextView>(ViewIds.thousandMsgText).movementMethod =
                    LinkTouchMovementMethod.getInstance()

                //动画展示
                var tempLineCount = if (lineCount > maxLine) 3 else lineCount
                startMp4(tempLineCount)
            }
        })

        // Only reports visibility; isShowAnim stays true until startNextAnim runs.
        onListener?.onAnimVisibilityChange(true)
        postDelayed({
            //结束当前动画
            onListener?.onAnimVisibilityChange(false)
        }, animTime)
    }

    /**
     * 开启动画
     */
    private fun startMp4(i: Int) {
        // Waits 30 ms so the count can be read again after the spanned text replaced the plain
        // one.
        findViewById<AppCompatTextView>(ViewIds.thousandMsgText).postDelayed({
            if (findViewById<AppCompatTextView>(ViewIds.thousandMsgText) == null) return@postDelayed
            val lineCount = findViewById<AppCompatTextView>(ViewIds.thousandMsgText).lineCount
            // Uses the fresh line count when it is positive, otherwise the count passed in; for
            // example, 0 with i = 2 gives 2. Any value of 3 or more selects the last URL.
            val lineNum = if (lineCount <= 0) i else if (lineCount != i) lineCount else i
            val animUrl = when (lineNum) {
                1 -> "https://img.media-cdn.example/himg/gift/qlcy/qianlichuanyin-1.mp4.zip"
                2 -> "https://img.media-cdn.example/himg/gift/qlcy/qianlichuanyin-2.mp4.zip"
                else -> "https://img.media-cdn.example/himg/gift/qlcy/qianlichuanyin-3.mp4.zip"
            }
            findViewById<Mp4AlphaPlayView>(ViewIds.mp4ThousandView).playAlphaMp4Anim(
                animUrl, 15, false
            )
        }, 30)
    }

    fun getNowMsgVo(): ThousandMsgVo? {
        return msgVo
    }

    fun setAnimState(isShowAnim: Boolean) {
        this.isShowAnim = isShowAnim
    }

    fun setListener(onListener: MsgAnimListener) {
        this.onListener = onListener
    }

    /**
     * A null message is ignored. A message is shown at once only when nothing is playing and no
     * delayed start is pending; otherwise it joins the end of the queue.
     */
    @kotlin.jvm.Synchronized
    fun addThousandMsg(vo: ThousandMsgVo?) {
        if (vo == null) return
        if (!isShowAnim && !isDelayWait) {
            showViewInfo(vo)
        } else {
            thousandMsgList.add(vo)
        }
    }

    /**
     * True during the 500 ms gap in startNextAnim, so a message arriving then is queued behind the
     * waiting head instead of jumping ahead of it.
     */
    private var isDelayWait = false

    /**
     * 开启下一个动画
     */
    fun startNextAnim() {
        // The flag is cleared and the MP4 stopped even when the queue is empty, so the next
        // addThousandMsg will show its message immediately.
        setAnimState(false)
        findViewById<Mp4AlphaPlayView>(ViewIds.mp4ThousandView).stopPlay()
        if (thousandMsgList.isEmpty()) {
            return
        }
        isDelayWait = true
        postDelayed({
            isDelayWait = false
            // If another message started showing during the wait, this callback leaves the queue
            // untouched.
            if (isShowAnim || thousandMsgList.isEmpty()) {
                return@postDelayed
            }
            val ele = thousandMsgList[0]
            thousandMsgList.removeAt(0)
            showViewInfo(ele)
        }, 500)
    }

    interface MsgAnimListener {
        //当前动画是否正在执行
        fun onAnimVisibilityChange(isShow: Boolean)
    }
}
