/*
 * Shows a paged, searchable list of the users blacklisted in the current live room and lets each
 * one be removed from that list. Submitting a search, or clearing the search field, resets the
 * list and reloads the first page. The refresh layout's load listener calls requestBlackList for
 * both pull-to-refresh and load-more, with pageIndex tracking the next page to fetch. Each new
 * total count is stored in totalCount and passed on through onResult. A successful removal
 * decrements that count, drops the row and updates the empty view.
 */
package com.live.voice_room.bussness.live.view.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import app.device.ToastUtils
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.live.control.BlacklistControl
import app.network.http.ResultObserver
import app.rtc.events.RequestCallback
import app.ui.badge.SpanFactory
import app.user.session.FormatUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.BlackListList
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog

class LiveBlackListFragment : HFragment<HMvpPresenter<*>>() {
    /**
     * Last total reported to onResult; removals lower it by one but never below zero.
     */
    var totalCount=0
    val pageSize=15
    /**
     * Next page to request on load-more; a refresh loads page 1 and then sets this to 2.
     */
    var pageIndex=1
    /**
     * Search filter sent with every request; it is reset to empty when the field is cleared.
     */
    var keyword=""
    /**
     * No-op until setOnResultListener replaces it; it is called with every new total.
     */
    var onResult: (Int) -> Unit = {}

    override fun initViews(layoutView: View) {
        view!!.findViewById<HEditText>(ViewIds.searchEdit)
            .setOnEditorActionListener(object :TextView.OnEditorActionListener{
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the keyboard's search action is handled; returning false for other
                    // actions leaves them to default handling.
                    if(actionId== EditorInfo.IME_ACTION_SEARCH){
                        keyword=view!!.findViewById<HEditText>(ViewIds.searchEdit).getText().toString().trim()
                        // The old rows are cleared before the layout refresh starts, so results
                        // for the previous keyword are not shown during the new load.
                        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.setList(null)
                        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).autoRefreshLayout()
                        return true
                    }
                    return false
                }
            })
        view!!.findViewById<HEditText>(ViewIds.searchEdit)
            .addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Typing alone never searches; only when the field becomes empty does the list
                    // reset and page 1 reload with no filter.
                    if(s!!.length==0){
                        keyword=""
                        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.setList(null)
                        requestBlackList(true)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout)
            .setTDataManager(object : HRefreshRecyclerLayout.DataManager<BlackListList.BlackList>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_live_black_list
                }

                // Binds one blacklisted user: name, avatar from the first part of headimgUrl, and
                // wealth level. Tapping the avatar opens that user's info dialog.
                override fun convert(holder: BaseViewHolder, item: BlackListList.BlackList) {
                    holder.setText(R.id.userNameTv, item.nickname)
                    ImageLoader2.loadImage(context, holder.getView<ImageView>(R.id.userHeaderImg), FormatUtils.getFirstPart(item.headimgUrl))
                    val userLevelView=holder.getView<AppCompatTextView>(R.id.userLevelView)
                    SpanFactory.instance.applyWealthLevel(userLevelView,context,item.wealthLevel)
                    holder.getView<View>(R.id.userHeaderImg).setOnClickListener {
                        UserInfoNewDialog.show(context,
                            item.userId,
                            false)
                    }

                    holder.setText(R.id.removeBtn,R.string.str_open_shut_up)
                    // The row's button removes this exact item, so the adapter can drop it after
                    // the server call succeeds.
                    holder.getView<View>(R.id.removeBtn).setOnClickListener {
                        removeFromBlackList(item)
                    }

                }
            })
        // The flag from the layout is passed through as isRefresh, choosing between replacing and
        // appending data.
        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout)
            .setOnLoadDataListener { newData -> requestBlackList(newData) }
        requestBlackList(true)
    }

    override fun loadData() {

    }

    fun requestBlackList(isRefresh:Boolean){
        // Example: a refresh requests page 1 and sets pageIndex to 2; the next load-more requests
        // page 2 and leaves pageIndex at 3.
        val pageNum = if (isRefresh) 1 else pageIndex
        // autoDispose ties the subscription to the lifecycle; the null-safe chain sends no request
        // if blackListList returns null.
        LiveApi.instance.blackListList(LiveRoomManager.getInstance().roomId,keyword, pageNum,pageSize)?.`as`(RxLifecycleUtils.autoDispose<BlackListList>())?.subscribe(object :ResultObserver<BlackListList>(){
            override fun onSuccess(list: BlackListList?) {
                notifyTotalCount(list?.totalCount ?: 0)
                view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                if(isRefresh){
                    // The empty view is updated only on refresh, when the result is null or has no
                    // entries; appended pages leave it unchanged.
                    showEmptyView((list?.result == null || list.result!!.size==0))
                    pageIndex=2
                    view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).replaceData(list?.result)
                }else{
                    pageIndex += 1
                    view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).addData(list?.result)
                }
                // Load-more stays on only for a full page: with pageSize 15, a page of 15 keeps it
                // on and a page of 14 turns it off.
                view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).enableLoadMore((list?.result?.size ?: 0) >= pageSize)
            }

            override fun onError(e: HttpErrorException?) {
                view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                // Error code 2 resets the count to zero, clears any rows and shows the empty view.
                // Code 3 only stops load-more. Any other error shows its message as a toast.
                if(e?.code==2){
                    notifyTotalCount(0)
                    if((view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter?.itemCount ?: 0) >0) {
                        view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.setList(null)
                    }
                    showEmptyView(true)

                }else if(e?.code==3){
                    view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).enableLoadMore(false)
                }else{
                    ToastUtils.show(e?.message)
                }
            }
        })
    }

    fun setOnResultListener(onResult: (Int) -> Unit){
this.onResult=onResult
    }

    fun removeFromBlackList(item:BlackListList.BlackList){
        BlacklistControl.instance.removeFromBlacklist(item!!.userId, object: RequestCallback {
            override fun onSuccess(result: Any?) {
                // The guard keeps the count from going negative if it was already zero.
                if (totalCount > 0) {
                    notifyTotalCount(totalCount - 1)
                }
                view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.remove(item)
                // The empty view appears once the last row has been removed.
                showEmptyView(view!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.data.size==0)
            }

            override fun onError(code: Int, msg: String?) {
                ToastUtils.show(msg)
            }
        })
    }
    /**
     * The stored value is what the removal path decrements, so both paths share one count.
     */
    fun notifyTotalCount(totalCount: Int) {
        this.totalCount=totalCount
        onResult.invoke(totalCount)
    }

    fun showEmptyView(show:Boolean){
        // GONE rather than INVISIBLE, so the hidden empty view takes up no layout space.
        view!!.findViewById<ViewState>(ViewIds.emptyStateView).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_black_shut_up_list
    }
}
