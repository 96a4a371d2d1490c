/*
 * Shows a paged list of the people in the current live room. initViews gives the
 * HRefreshRecyclerLayout a row binder and a load listener, then starts an automatic refresh, and
 * that refresh calls loadMembers. loadMembers asks LiveApi for one page, then either replaces or
 * appends rows, moves pageNum forward and reports the total through onResult. It also shows or
 * hides the empty message and turns load-more on or off. Tapping a row opens a different user
 * dialog depending on the viewer's role in the room and the member's flags.
 */
package com.live.voice_room.bussness.live.view.dialog.voice

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.badge.SpanFactory
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LivePersonList
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.UserHeaderClickDialog
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import com.live.voice_room.common.widget.NobleHeaderImageView
import com.live.voice_room.common.widget.redname.RedNameTextView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.bussness.live.view.ViewFinder

class LiveVoiceTabMemberFragment : HFragment<HMvpPresenter<*>>() {

    private val pageSize: Int = 15
    /**
     * Next page to request on load-more. A successful refresh sets it to 2 and each successful
     * append adds one, so a failed request leaves it unchanged and the same page is asked for
     * again.
     */
    private var pageNum: Int = 1
    /**
     * Called with the server's totalCount after every successful load, whether refresh or append;
     * the default does nothing.
     */
    var onResult: (total: Int) -> Unit = {}

    // Views of fragment_live_voice_tab_member, looked up by id.
    private val refreshRecyclerLayout get() = ViewFinder.find<HRefreshRecyclerLayout>(view, ViewIds.refreshRecyclerLayout)
    private val emptyMsgTv get() = ViewFinder.find<TextView>(view, ViewIds.emptyMsgTv)

    override fun getLayoutId2(): Int {
        return R.layout.fragment_live_voice_tab_member
    }

    /**
     * Left empty because loading starts from autoRefreshLayout in initViews.
     */
    override fun loadData() {

    }

    override fun initViews(view: View) {
        refreshRecyclerLayout
            .setTDataManager(object :
                HRefreshRecyclerLayout.DataManager<LivePersonList.LivePerson>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_live_voice_room_member_item
                }

                override fun convert(
                    baseViewHolder: BaseViewHolder,
                    it: LivePersonList.LivePerson
                ) {
                    val nameTv = baseViewHolder.getView<RedNameTextView>(R.id.userNameTv);
                    // The red-name flag is true only when numId is non-zero and differs from
                    // userId; for example userId 1001 with numId 8888 gives true, while numId 0
                    // gives false.
                    nameTv.setRedName(it.nickname, it.userId != it.numId && it.numId != 0L)

                    baseViewHolder.getView<NobleHeaderImageView>(R.id.nobleHeaderImg)
                        .setNobleType(it.headimgInfo, FormatUtils.getFirstPart(it.headimgUrl))

                    baseViewHolder.getView<View>(R.id.rootView).setOnClickListener { view ->
                        if (UserSession.ensureLoggedInWithDialog()) {
                            // Anchors and managers who tap a non-anchor member (anchor == 0) get
                            // the header-click dialog, except that a manager tapping a member with
                            // role 1 gets the info dialog instead; any other viewer, or a tap on
                            // the anchor, goes to the info dialog.
                            if (LiveRoomManager.getInstance().isAnchorOrManager && it.anchor == 0) {
                                if (LiveRoomManager.getInstance().isManager && it.role == 1) {
                                    // Only this branch checks that the hosting activity is still
                                    // alive before showing the dialog.
                                    if (!FormatUtils.isActivityDestroyed(context as Activity?)) {
                                        UserInfoNewDialog.show(context, it.userId, false);
                                    }
                                } else {
                                    UserHeaderClickDialog.show(
                                        hostContext,
                                        it.userId,
                                        null
                                    );
                                }
                            } else {
                                UserInfoNewDialog.show(context, it.userId, false);
                            }
                        }
                    }

                    // Builds the text the medal spans sit on: one "*" is put in front for each
                    // span, so three spans give "*** " and the trailing space stays unstyled.
                    val sb = StringBuffer(" ")
                    val spanList = SpanFactory.instance.createMedalSpans(
                        hostContext,
                        it.userMedal,
                        it.wealthLevel,
                        0,
                        true,
                        true,
                        true, 0,
                    )

                    spanList.forEach { _ ->
                        sb.insert(0, "*")
                    }

                    val levelTv = baseViewHolder.getView<TextView>(R.id.levelTv);
                    val spannableString = SpannableString(sb)
                    val size = spanList.size
                    if (size > 0) {
                        for (i in 0 until size) {
                            // Each span covers exactly one placeholder character, from i to i + 1,
                            // so span order matches the list order from left to right.
                            spannableString.setSpan(spanList[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    levelTv.text = spannableString

                }
            })
        refreshRecyclerLayout
            .setOnLoadDataListener { isLoadNew -> loadMembers(isLoadNew) }
        refreshRecyclerLayout.autoRefreshLayout()

    }


    private fun setEmptyVisible(isVisible: Boolean) {
        emptyMsgTv.visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    private fun loadMembers(refresh: Boolean) {
        // This local shadows the field, so a refresh always asks for page 1 whatever pageNum
        // holds.
        val pageNum = if (refresh) 1 else pageNum;
        LiveApi.instance
            .livePresonList(LiveRoomManager.getInstance().roomId, 0, null, pageNum, pageSize)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<LivePersonList>() {
                override fun onSuccess(data: LivePersonList) {
                    // Skips every UI update when the layout lookup returns null.
                    if (refreshRecyclerLayout == null) {
                        return
                    }
                    onResult.invoke(data.totalCount);
                    setEmptyVisible(false)
                    refreshRecyclerLayout.finishRefreshLayout();
                    // On refresh the list is replaced and the next page becomes 2; otherwise the
                    // rows are appended and the counter moves on by one.
                    if (refresh) {
                        this@LiveVoiceTabMemberFragment.pageNum = 2;
                        refreshRecyclerLayout.replaceData(
                            data.result
                        );
                    } else {
                        this@LiveVoiceTabMemberFragment.pageNum++;
                        refreshRecyclerLayout.addData(
                            data.result
                        );
                    }
                    // Load-more stays on only when a full page came back: 15 rows gives true, 9
                    // gives false. The !! throws if result is null.
                    refreshRecyclerLayout.enableLoadMore(
                        if (data.result!!.size >= pageSize) true else false
                    );
                }

                override fun onError(e: HttpErrorException) {
                    if (refreshRecyclerLayout == null) {
                        return
                    }
                    refreshRecyclerLayout.finishRefreshLayout();
                    // Code 2 clears the list and shows the empty message, code 3 only turns off
                    // load-more, and any other code shows the error message as a toast.
                    when (e.code) {
                        2 -> {
                            refreshRecyclerLayout.adapter.setList(
                                null
                            );
                            setEmptyVisible(true)
                        }

                        3 -> refreshRecyclerLayout.enableLoadMore(
                            false
                        );
                        else -> ToastUtils.show(e.message);
                    }
                }
            });
    }
}
