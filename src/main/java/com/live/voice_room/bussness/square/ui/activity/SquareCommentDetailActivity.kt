/*
 * Shows one main comment of a square post as a list header, with its paged replies below it, and
 * lets the user like, reply to, delete or report comments. The parent comment arrives either as a
 * serialized extra or through a detail request keyed by squareId and parentTextId. Reply pages are
 * only requested once parentText is set. Each network call goes through SquareApi, and its
 * observer updates the header, the adapter or the shared fields page, replyCount and replyText.
 * The shared fields decide which page loads next and whether a submission targets the main comment
 * or one reply.
 */
package com.live.voice_room.bussness.square.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HTextView
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.square.data.SquareApi
import com.live.voice_room.bussness.square.data.bean.SquareItem
import com.live.voice_room.bussness.square.data.bean.Text
import com.live.voice_room.bussness.square.data.bean.Texts
import com.live.voice_room.bussness.square.ui.dialog.SquareCommentDialog
import com.live.voice_room.common.widget.ItemDialog
import app.device.ClickGuard
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.media.NumberFormatter
import app.gift.display.TimeFormatter
import app.network.http.ResultObserver
import app.user.session.UserSession
import org.greenrobot.eventbus.EventBus

class SquareCommentDetailActivity : HActivity<HMvpPresenter<*>>() {
    /**
     * Read from the intent with a default of 0, and narrowed to Int for most API calls.
     */
    private var squareId: Long = 0
    /**
     * Used only by the detail request when no parentText extra was passed.
     */
    private var parentTextId: Long = 0
    /**
     * Stays null until the extra is read or the detail request succeeds; many later calls
     * dereference it with !!, so they must not run before then.
     */
    private var parentText: Text? = null
    /**
     * Null means the next submission replies to the main comment; non-null means it replies to
     * this list item.
     */
    private var replyText: Text? = null
    /**
     * Kept so a successful submission can dismiss the dialog that produced it.
     */
    private var commentDialog: SquareCommentDialog? = null
    private var headerView: View? = null
    /**
     * Holds the next page to request: a refresh sets it to 2 and each successful load-more adds
     * one.
     */
    private var page: Int = 1
    /**
     * Mirrors the count shown in the header so a deletion can decrement it.
     */
    private var replyCount: Int = 0

    override fun initViews() {
        squareId = intent.getLongExtra("squareId", 0)
        parentTextId = intent.getLongExtra("parentTextId", 0)
        // 带parentText过来的直接使用，否则详情的数据靠parentTextId拿。

        // 点击标题栏右侧
        titleBar.setOnClickRightListener { _, _ ->
            if (ClickGuard.isFastClick()) {
                return@setOnClickRightListener
            }
            if (parentText != null) {
                buildAndShowMenu(parentText!!, false)
            }
        }

        // 监听输入框，改变提交按钮状态
        findViewById<HEditText>(ViewIds.commentEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The send button is selected while the trimmed text is empty, so all spaces counts as
            // empty.
            override fun afterTextChanged(s: Editable?) {
                val content = findViewById<HEditText>(ViewIds.commentEt).text.toString().trim()
                findViewById<HTextView>(ViewIds.sendTv).isSelected = content.isEmpty()
            }
        })

        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).setTDataManager(object :
            HRefreshRecyclerLayout.DataManager<Text>() {
            override fun getLayoutId(): Int = R.layout.square_item_text
            // Binds one reply row; row clicks and like clicks call back into the activity with the
            // bound Text.
            override fun convert(holder: BaseViewHolder, t: Text) {
                // 赋值：头像、用户名、发布时间、点赞状态、点赞数、内容
                ImageLoader2.loadImage(
                    this@SquareCommentDetailActivity,
                    holder.getView(R.id.iv_head),
                    t.userHeadImg
                )
                holder.setText(R.id.tv_name, t.userNickName)
                holder.setText(
                    R.id.tv_time,
                    TimeFormatter.instance.formatTimeAgo(t.createTime, System.currentTimeMillis())
                )

                val ivHeart = holder.getView<ImageView>(R.id.iv_heart)
                ivHeart.isSelected = (t.goodstatus != null && t.goodstatus == "")

                holder.setText(R.id.tv_like, t.goodNum.toString())
                val llLike = holder.getView<View>(R.id.ll_like)
                llLike.setOnClickListener {
                    // fromList true makes the like result redraw the whole adapter rather than the
                    // header.
                    sendLikeRequest(t, true)
                }

                val tvText = holder.getView<TextView>(R.id.tv_text)
                // Type 2 shows the content as is; type 3 formats the receiver's nickname into the
                // reply template; any other type falls back to the plain content.
                val showText = when (t.type.toInt()) {
                    2 -> {
                        t.content
                    }
                    3 -> {
                        val finalText = SpannableString(getString(R.string.reply_content_format, t.receiveUserNickName, t.content))
                        kotlin.run {
                            // The span covers characters 2 through 2 plus the nickname length of
                            // the formatted text, so for a nickname of 4 characters it colors
                            // indices 2 to 5.
                            finalText.setSpan(
                                ForegroundColorSpan(Color.parseColor("")),
                                2, 2 + t.receiveUserNickName.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        finalText
                    }
                    else -> {
                        t.content
                    }
                }
                tvText.text = showText

                val rootView = holder.getView<View>(R.id.rootView)
                // Returning true consumes the long press, so no click follows it.
                rootView.setOnLongClickListener {
                    buildAndShowMenu(t, true)
                    true
                }

                // Tapping another user's reply sets replyText before updateInputHint(1), which
                // reads it with !!; tapping your own reply does nothing.
                tvText.setOnClickListener {
                    if (t.userId != UserSession.userId) {
                        replyText = t
                        updateInputHint(1)
                        // Opening the dialog goes through the same click handler as the bottom
                        // bar, so the dialog picks up the hint just set.
                        findViewById<View>(ViewIds.commentLayout).performClick()
                    }
                }

                // The reply layout hides these three row views on every bind.
                holder.getView<View>(R.id.pointView).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_repay).visibility = View.GONE
                holder.getView<View>(R.id.backImg).visibility = View.GONE
            }
        })

        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).setOnLoadDataListener { refresh ->
            onRefreshData(refresh)
        }

        // Starts selected to match the empty input, as the text watcher would set it.
        findViewById<HTextView>(ViewIds.sendTv).isSelected = true
        findViewById<View>(ViewIds.commentLayout).setOnClickListener {
            onCommentButtonClick(it)
        }

        // Reading the extra twice is needed because only a non-null result can be cast to Text.
        if (intent.getSerializableExtra("parentText") != null) {
            parentText = intent.getSerializableExtra("parentText") as Text
            inflateHeader(parentText!!)
        }

        // With a parent already known the list refreshes at once; otherwise the refresh waits for
        // loadParentComment to build the header.
        if (parentText != null) {
            findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).autoRefreshLayout()
        } else {
            loadParentComment()
        }
    }

    override fun getLayoutId(): Int = R.layout.square_activity_comment_detail

    /**
     * Builds the header from the parent comment and inserts it at position 0 of the adapter. The
     * reply count starts at 0 until loadComments reports the total.
     */
    private fun inflateHeader(parentText: Text) {
        headerView = View.inflate(this, R.layout.square_header_comment, null)
        headerView?.findViewById<TextView>(R.id.tv_name)?.text = parentText.userNickName
        headerView?.findViewById<TextView>(R.id.tv_time)?.text =
            TimeFormatter.instance.formatTimeAgo(parentText.createTime, System.currentTimeMillis())
        headerView?.findViewById<TextView>(R.id.tv_text)?.text = parentText.content
        headerView?.findViewById<TextView>(R.id.tv_text)?.setOnClickListener { onReplyClick(it) }
        updateReplyCount(0)
        // Must come after headerView is assigned, because bindHeaderLike dereferences it with !!.
        bindHeaderLike()
        ImageLoader2.loadImage(this, headerView!!.findViewById(R.id.iv_head), parentText.userHeadImg)

        val recyclerLayout = findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout)
        recyclerLayout.getAdapter().addHeaderView(headerView!!, 0)
    }

    private fun onReplyClick(view: View) {
        // Tapping the main text clears replyText, so the next submission targets the main comment.
        updateInputHint(0)
        findViewById<View>(ViewIds.commentLayout).performClick()
    }

    /**
     * Your own comment gets a single delete option; anyone else's gets four report options. The
     * same list goes to the listener so the chosen index maps back to its label.
     */
    private fun buildAndShowMenu(text: Text, fromList: Boolean) {
        val items: Array<ItemDialog.ItemOption>
        val own: Boolean = text.userId == UserSession.userId

        items = if (own) {
            // 自己的评论，只能删除
            arrayOf(
                ItemDialog.ItemOption(getString(R.string.delete), Color.parseColor(""))
            )
        } else {
            // 别人的评论，可以举报
            arrayOf(
                ItemDialog.ItemOption(getString(R.string.report_4), Color.parseColor("")),
                ItemDialog.ItemOption(getString(R.string.report_5), Color.parseColor("")),
                ItemDialog.ItemOption(getString(R.string.report_6), Color.parseColor("")),
                ItemDialog.ItemOption(getString(R.string.report_7), Color.parseColor(""))
            )
        }
        ItemDialog.Companion.show(
            this, items.toList(),
            ItemMenuListener(own, this, text, fromList, items.toList())
        )
    }

    /**
     * Calls the update endpoint with type 3 and the chosen report label as content. That endpoint
     * is also called with 1 for likes and 2 for deletion. An error with code 1 shows no toast.
     */
    private fun submitEdit(text: Text, content: String) {
        SquareApi.getInstance().squareCommentUpdate(
            text.id.toInt(),
            3,
            content
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                override fun onSuccess(o: Any?) {
                    ToastUtils.show(getString(R.string.report_success))
                }

                override fun onError(e: HttpErrorException) {
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    /**
     * Picks the request from replyText: null sends type 2 with the parent id in both id slots;
     * otherwise it sends type 3 with the reply's id and the parent id.
     */
    private fun submitComment(content: String) {
        KeyboardUtils.hide(this)
        if (replyText == null) {
            SquareApi.getInstance()
                .squareCommentAdd(
                    squareId.toInt(), 2,
                    content, 2,
                    0, parentText!!.id, parentText!!.id
                )
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                    override fun onSuccess(o: Any?) {
                        if (commentDialog != null) {
                            commentDialog!!.dismiss()
                        }
                        ToastUtils.showResource(R.string.comment_success)
                        updateInputHint(0)
                        // This is true only when page is 1 or 2, meaning at most the first page
                        // has loaded; the first page is then reloaded to show the new comment.
                        // After a load-more (page 3 or higher), the list is left as is.
                        if (!(page != 2 && page != 1)) {
                            // 是在第一页回复主评论,请求最新的评论
                            loadComments(true)
                        }
                    }

                    // Failures are ignored here, and the dialog stays open.
                    override fun onError(e: HttpErrorException) {}
                })
        } else {
            // 是回复某条评论
            SquareApi.getInstance()
                .squareCommentAdd(
                    squareId.toInt(), 3,
                    content, 2, 0,
                    replyText!!.id, parentText!!.id
                )
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                    override fun onSuccess(o: Any?) {
                        if (commentDialog != null) {
                            commentDialog!!.dismiss()
                        }
                        ToastUtils.showResource(R.string.comment_success)
                        // Resets replyText to null, so later submissions go back to the main
                        // comment.
                        updateInputHint(0)
                        if (page == 2 || page == 1) {
                            loadComments(true)
                        }
                    }

                    override fun onError(e: HttpErrorException) {}
                })
        }
    }

    /**
     * On success it hides the state view, builds the header and then starts the list refresh, in
     * that order, so onRefreshData sees a non-null parentText.
     */
    private fun loadParentComment() {
        SquareApi.getInstance().squareCommentDetail(squareId, parentTextId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<Text>() {
                override fun onSuccess(t: Text) {
                    findViewById<ViewState>(ViewIds.stateView).visibility = View.GONE
                    parentText = t
                    inflateHeader(parentText!!)
                    findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).autoRefreshLayout()
                }

                override fun onError(e: HttpErrorException) {
                    // Codes 2 and 3 close the page down to an empty state by hiding the input bar,
                    // removing the title bar actions and clearing the list. Other codes leave the
                    // screen unchanged.
                    if (e.code == 2 || e.code == 3) {
                        findViewById<RelativeLayout>(ViewIds.bottomLayout).visibility = View.GONE
                        titleBar.removeAllRightView()
                        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.setList(null)
                        findViewById<ViewState>(ViewIds.stateView).setState(ViewState.STATE_EMPTY)
                    }
                }
            })
    }

    private fun loadComments(refresh: Boolean) {
        // The local copy shadows the field, so a refresh requests page 1 without changing the
        // stored page until the response arrives.
        var page = page
        if (refresh) {
            page = 1
        }
        SquareApi.getInstance()
            .square_common(
                squareId.toInt(),
                0,
                parentText?.id?.toInt()!!,
                page
            )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<Texts>() {
                override fun onSuccess(t: Texts) {
                    val recyclerLayout =
                        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout) ?: return
                    updateHeaderEmpty(false)
                    updateReplyCount(t.getTotalCount())
                    recyclerLayout.finishRefreshLayout()
                    if (refresh) {
                        // Example: after a refresh the field becomes 2; a load-more then requests
                        // page 2, and on success the field becomes 3.
                        this@SquareCommentDetailActivity.page = 2
                        recyclerLayout.replaceData(t.getResult())
                    } else {
                        this@SquareCommentDetailActivity.page++
                        recyclerLayout.addData(t.getResult())
                    }
                    recyclerLayout.enableLoadMore(t.getPageNo() < t.getPageSize())
                }

                override fun onError(e: HttpErrorException) {
                    val recyclerLayout =
                        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout) ?: return
                    recyclerLayout.finishRefreshLayout()
                    when (e.code) {
                        // Code 2 shows the header's empty state, clears the list and turns off
                        // load-more; code 3 only turns off load-more; any other code shows the
                        // message.
                        2 -> {
                            updateHeaderEmpty(true)
                            recyclerLayout.adapter.setList(null)
                            recyclerLayout.enableLoadMore(false)
                        }
                        3 -> {
                            recyclerLayout.enableLoadMore(false)
                        }
                        else -> {
                            ToastUtils.show(e.message)
                        }
                    }
                }
            })
    }

    /**
     * Mode 0 targets the main comment; mode 1 needs replyText to be set already. Both clear the
     * input and mark the send button selected to match.
     */
    private fun updateInputHint(mode: Int) {
        when (mode) {
            0 -> {
                // Mode 0 replies to the main comment
                replyText = null
                findViewById<HTextView>(ViewIds.sendTv).isSelected = true
                findViewById<HEditText>(ViewIds.commentEt).setText("")
                findViewById<HEditText>(ViewIds.commentEt).hint = getString(R.string.say_something_2)
            }
            1 -> {
                findViewById<HTextView>(ViewIds.sendTv).isSelected = true
                findViewById<HEditText>(ViewIds.commentEt).setText("")
                // The hint names the user being replied to, and onCommentButtonClick passes it on
                // to the dialog.
                findViewById<HEditText>(ViewIds.commentEt).hint =
                    getString(R.string.reply_format, replyText!!.userNickName)
            }
        }
    }

    /**
     * Stores the count and clamps negatives to 0, so deleting while the count is 0 shows 0 instead
     * of -1. The header label is only updated if the header exists.
     */
    private fun updateReplyCount(replyCount: Int) {
        var replyCount = replyCount
        this.replyCount = replyCount
        if (replyCount < 0) {
            replyCount = 0
            this.replyCount = 0
        }
        if (headerView != null) {
            headerView!!.findViewById<TextView>(R.id.replyCountTv).text = getString(
                R.string.all_reply_format,
                NumberFormatter.INSTANCE.formatShortNumber(replyCount.toString())
            )
        }
    }

    /**
     * Does nothing before the header exists; otherwise it either shows the header's empty view or
     * hides it.
     */
    private fun updateHeaderEmpty(empty: Boolean) {
        if (headerView == null) {
            return
        }
        if (empty) {
            val viewState = headerView!!.findViewById<ViewState>(R.id.emptyView)
            viewState?.setState(ViewState.STATE_EMPTY)
        } else {
            headerView!!.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
        }
    }

    /**
     * Redraws the header's like state and count from parentText; the like result calls it again
     * after changing the Text.
     */
    private fun bindHeaderLike() {
        val header = headerView
        val ivHeart = header!!.findViewById<ImageView>(R.id.iv_heart)
        ivHeart.isSelected = (parentText!!.goodstatus != null && parentText!!.goodstatus == "")
        header.findViewById<TextView>(R.id.tv_like).text = parentText!!.goodNum.toString()
        header.findViewById<View>(R.id.ll_like).setOnClickListener { onLikeClick(it) }
    }

    private fun onLikeClick(v: View) {
        sendLikeRequest(parentText!!, false)
    }

    /**
     * @param text     更新点赞状态
     * @param fromList 是否来自list，如果是刷新所有
     */
    private fun sendLikeRequest(text: Text, fromList: Boolean) {
        // Type 1 on the update endpoint; the subscriber changes the Text in place and then
        // redraws.
        SquareApi.getInstance().squareCommentUpdate(text.id.toInt(), 1, null)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(LikeSubscriber(text, fromList, this))
    }

    /**
     * Holds the liked Text and a reference to the activity, so it can redraw either the list or
     * the header after success.
     */
    class LikeSubscriber(
        private val text: Text, private val fromList: Boolean,
        private val activity: SquareCommentDetailActivity
    ) :
        ResultObserver<Any?>() {
        /**
         * Changes goodNum by one on the same Text the row or header is bound to, so the redraw
         * below shows the new count.
         */
        override fun onSuccess(o: Any?) {
            if (text.goodstatus == "") {
                text.goodstatus = ""
                text.goodNum = text.goodNum - 1
            } else {
                text.goodstatus = ""
                text.goodNum = text.goodNum + 1
            }
            if (fromList) {
                // Redraws every row, since the row for this Text is not looked up.
                activity.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.notifyDataSetChanged()
            } else {
                activity.bindHeaderLike()
            }
        }

        override fun onError(e: HttpErrorException) {
            // Code 1 shows no toast; any other error code shows the message.
            if (e.code != 1) {
                ToastUtils.show(e.message)
            }
        }
    }

    private fun onRefreshData(refresh: Boolean) {
        // Before the parent is known, a pull or auto refresh is finished at once without a
        // request.
        if (parentText == null) {
            findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).finishRefreshLayout()
            return
        }
        loadComments(refresh)
    }

    private fun onCommentButtonClick(view: View) {
        // The dialog opens with the current input hint, and its submit goes to submitComment,
        // which reads replyText to pick its target.
        commentDialog = SquareCommentDialog.show30(this, false,
            findViewById<HEditText>(ViewIds.commentEt).hint.toString(),
            object : SquareCommentDialog.OnActionListener {
                override fun onSubmit(message: String) {
                    submitComment(message)
                }
            })
    }

    class ItemMenuListener internal constructor(
        private val own: Boolean,
        private val activity: SquareCommentDetailActivity,
        private val item: Text,
        private val fromList: Boolean,
        private val options: List<ItemDialog.ItemOption>
    ) :
        ItemDialog.OnItemSelectedListener {
        /**
         * For your own comment every option means delete; otherwise the chosen option's label is
         * sent as the report content.
         */
        override fun onItemSelected(which: Int) {
            if (own) {
                // 自己
                activity.requestDeleteComment(item, fromList)
            } else {
                // 别人
                activity.submitEdit(item, options[which].text)
            }
        }
    }

    private fun requestDeleteComment(item: Text, fromList: Boolean) {
        // Type 2 on the update endpoint; the subscriber then decides whether to drop one row or
        // close the page.
        SquareApi.getInstance().squareCommentUpdate(item.id.toInt(), 2, null)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(DeleteSubscriber(fromList, this, item, ResultObserver.ResultObserverOptions()))
    }

    class DeleteSubscriber internal constructor(
        private val fromList: Boolean,
        private val activity: SquareCommentDetailActivity,
        private val item: Text,
        options: ResultObserver.ResultObserverOptions?
    ) :
        ResultObserver<Any?>(options) {
        /**
         * A reply deletion decrements the count, removes the row and posts event type 2; deleting
         * the main comment posts event type 1 and finishes the activity. Both events carry the
         * parent id.
         */
        override fun onSuccess(o: Any?) {
            if (fromList) {
                activity.updateReplyCount(activity.replyCount - 1)
                // 删的是子评论，移除adapter里面的这条。
                activity.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.remove(item)
                activity.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.notifyDataSetChanged()

                // Posts event type 2 with the parent id, not the id of the removed reply.
                EventBus.getDefault().post(SquareItem.TextDelEvent(2, activity.parentText!!.id))
            } else {
                // 删的是主评论，应该通知square和评论列表，移除自己。关闭当前界面。
                EventBus.getDefault().post(SquareItem.TextDelEvent(1, activity.parentText!!.id))
                activity.finish()
            }
        }

        override fun onError(e: HttpErrorException) {
            if (e.code != 1) {
                ToastUtils.show(e.message)
            }
        }
    }

    companion object {
        /**
         * Starts the screen with only ids, so the parent comment is fetched before any replies
         * load.
         */
        fun startByTextId(context: Context, squareId: Long, parentTextId: Long) {
            context.startActivity(
                Intent(context, SquareCommentDetailActivity::class.java)
                    .putExtra("parentTextId", parentTextId)
                    .putExtra("squareId", squareId)
            )
        }

        /**
         * Passes the parent as a Serializable extra, so the header is built without a detail
         * request.
         */
        fun startWithParent(context: Context, squareId: Long, parentText: Text) {
            val bundle = Bundle()
            bundle.putSerializable("parentText", parentText)
            context.startActivity(
                Intent(context, SquareCommentDetailActivity::class.java)
                    .putExtras(bundle)
                    .putExtra("squareId", squareId)
            )
        }
    }
}
