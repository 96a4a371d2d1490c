/*
 * A bottom-sheet dialog that lists the user's friends page by page, filters them by a search
 * keyword, lets the user tick up to 50 of them, and on confirm sends the ticked ids to an invite
 * request. The ids and the returned key go back through a callback. show() seeds the selection and
 * the callback before the view exists. onViewCreated then wires the list and starts the first
 * load. Refresh, load-more and every search edit all go through loadFriendList. selectedUserIds is
 * shared by row binding, the click handler, the title count and the invite call.
 */
package com.live.voice_room.bussness.live.view.dialog.charge_room

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.live.voice_room.bussness.chat.data.bean.FriendBean
import com.live.voice_room.bussness.chat.data.bean.FriendListResult
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.common.widget.redname.RedNameTextView
import app.network.friend.FriendApi
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.device.ToastUtils
import app.device.DensityUtil
import app.ui.widget.ViewExtensions
import app.ui.widget.SimpleTextWatcher
import io.reactivex.disposables.Disposable
import android.widget.EditText
import android.widget.TextView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.bussness.live.view.ViewFinder

class FreeFriendListDialog : BaseDialogFragment() {


    private val pageSize = 15
    /**
     * Subscription of the latest friend-list request, stored in onSubscribe so disposeRequest can
     * cancel it. It is never reset when a request completes, and the invite request is not tracked
     * here.
     */
    private var disposable: Disposable? = null
    /**
     * Next page to fetch on load-more. It is set to 2 after each refresh and incremented after
     * each successful load-more.
     */
    private var pageIndex = 1
    private var searchKeyword: String = ""
    /**
     * Ticked friend ids. Only onItemClick limits the count to 50, and ids seeded by show() are not
     * capped.
     */
    private val selectedUserIds: MutableList<Long> = mutableListOf()
    /**
     * Receives the ticked ids and the key from the invite response, or 0 when nothing was ticked.
     * The default does nothing.
     */
    private var onResult: (List<Long>, Long) -> Unit = { _, _ -> }

    // Views of dialog_free_friend_list, looked up by id.
    private val tvTitle get() = ViewFinder.find<TextView>(view, ViewIds.tvTitle)
    private val et_search get() = ViewFinder.find<EditText>(view, ViewIds.et_search)
    private val rv get() = ViewFinder.find<HRefreshRecyclerLayout>(view, ViewIds.rv)
    private val tv_sure get() = ViewFinder.find<TextView>(view, ViewIds.tv_sure)
    private val tvEmptyText get() = ViewFinder.find<TextView>(view, ViewIds.tvEmptyText)

    override fun applyWindowLayout() {
        // Full width and a fixed height of 390dp, converted to pixels.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(390f))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_friend_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val attributes = dialog?.window?.attributes
        attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        // The data manager and listeners are installed before initData triggers the first load
        // into the list.
        setupRecyclerView()
        initData()
    }

    /**
     * Cancels the pending list request so a response for an old keyword cannot land after a new
     * search starts. It also ends the refresh animation, because the cancelled observer will not
     * reach onSuccess or onError.
     */
    private fun disposeRequest() {
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
            rv.finishRefreshLayout()
        }
    }

    private fun loadFriendList(isRefresh: Boolean) {
        // Shadows the field: a refresh always asks for page 1, and load-more asks for the stored
        // page.
        val pageIndex = if (isRefresh) 1 else pageIndex
        FriendApi.getService()
            .getFriendList(searchKeyword, pageIndex, pageSize)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<FriendListResult>() {
                override fun onSuccess(friendListRestult: FriendListResult) {
                    rv.finishRefreshLayout()
                    // Uses the requested page. With totalPage 3, a response to page 3 turns
                    // load-more off.
                    rv.enableLoadMore(pageIndex < friendListRestult.totalPage)
                    if (isRefresh) {
                        this@FreeFriendListDialog.pageIndex = 2
                        // The empty view is updated only on refresh. The search-specific text is
                        // used whenever a keyword is set.
                        updateEmptyView(
                            friendListRestult.result.isNullOrEmpty(),
                            searchKeyword.isNotEmpty()
                        )
                        rv.replaceData(friendListRestult.result)
                    } else {
                        this@FreeFriendListDialog.pageIndex++
                        rv.addData(friendListRestult.result)
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    rv.finishRefreshLayout()
                    when (e?.code) {
                        // no data: clear the list and show the empty view
                        2 -> {
                            // When the keyword's first page comes back empty, rows left from an
                            // earlier result are removed by hand.
                            val currentSize = rv.adapter?.itemCount!!
                            if (currentSize > 0) {
                                rv.adapter?.data?.clear()
                                rv.adapter?.notifyDataSetChanged()
                            }
                            updateEmptyView(true, searchKeyword.isNotEmpty())
                        }
                        // no more pages
                        3 -> {
                            rv.enableLoadMore(false)
                        }
                        else -> {
                            // Any other code, or a null exception, shows the error message as a
                            // toast.
                            ToastUtils.showToast(e?.message)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

    private fun initData() {
        // The count includes ids preselected through show().
        tvTitle.text =
            getString(R.string.str_assign_num_friend_free_look_room, selectedUserIds.size)
        rv.apply {
            // Both pull-to-refresh and load-more route here with the refresh flag, and
            // autoRefreshLayout starts the first load.
            setOnLoadDataListener { isRefresh -> loadFriendList(isRefresh) }
            autoRefreshLayout()
        }
    }

    private fun setupRecyclerView() {
        rv.apply {
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setTDataManager(object : HRefreshRecyclerLayout.DataManager<FriendBean>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_free_friend
                }

                override fun convert(baseViewHolder: BaseViewHolder, item: FriendBean) {
                    ImageLoader2.load(
                        this@FreeFriendListDialog.context,
                        baseViewHolder.getView<ImageView>(R.id.iv_head),
                        item.headimgUrl
                    )
                    baseViewHolder.getView<RedNameTextView>(R.id.tv_nickname)
                        .setRedName(item.nickname, item.userId != item.numId)
                    // The tick comes from the shared id list, so it survives view recycling,
                    // reloads and new searches.
                    baseViewHolder.setVisible(R.id.iv_sel, selectedUserIds.contains(item.userId))
                }
            })
            adapter.setOnItemClickListener { adapter, view, position ->
                onItemClick(
                    adapter,
                    view,
                    position
                )
            }
        }
        // Every text change reloads page 1 with no delay. The previous request is cancelled first,
        // and clearing the box empties the list before the unfiltered reload.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    searchKeyword = ""
                    disposeRequest()
                    rv.adapter.data.clear()
                    rv.adapter.notifyDataSetChanged()
                } else {
                    searchKeyword = s.toString()
                    disposeRequest()
                }
                loadFriendList(true)
            }
        })
        // The confirm button uses a debounced listener, which limits repeated taps.
        ViewExtensions.setDebouncedClickListener(tv_sure) { inviteFreeUsers() }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes the adapter holds FriendBean items, as set by the data manager above.
        val friendInfo = adapter.data[position] as FriendBean
        if (selectedUserIds.contains(friendInfo.userId)) {
            selectedUserIds.remove(friendInfo.userId)
        } else {
            // Once 50 ids are ticked, further taps on unticked rows are ignored without feedback,
            // but unticking still works.
            if (selectedUserIds.size >= 50) {
                return
            }
            selectedUserIds.add(friendInfo.userId)
        }
        // Only the tapped row is rebound to show or hide its tick.
        adapter.notifyItemChanged(position)
        tvTitle.text =
            getString(R.string.str_assign_num_friend_free_look_room, selectedUserIds.size)
    }

    private fun inviteFreeUsers() {
        // With nothing ticked, no request is made: the callback gets an empty list and key 0.
        if (selectedUserIds.isEmpty()) {
            onResult(selectedUserIds, 0)
            dismiss()
            return
        }
        // Ids are sent as one comma-joined string, for example [12, 34] becomes "12,34".
        val userIds = selectedUserIds.joinToString(",") { it.toString() }
        LiveApi.getInstance()
            .inviteFreeUser(userIds)
            ?.`as`(RxLifecycleUtils.autoDisposeFor(this))
            ?.subscribe(object : ResultObserver<Any>() {
                override fun onError(e: HttpErrorException?) {
                    ToastUtils.showToast(e?.message)
                }

                override fun onSuccess(o: Any?) {
                    // A null body leaves the dialog open and skips the callback.
                    if (o == null) {
                        return
                    }
                    // The response is turned back into text and parsed as JSON to read
                    // freeUserKey.
                    val jsonObject = JSON.parseObject(o.toString())
                    val freeUserKey = jsonObject.getLong("freeUserKey")
                    onResult(selectedUserIds, freeUserKey)
                    // The dialog is dismissed only on success. On error it stays open with a
                    // toast, so the user can retry.
                    dismiss()
                }
            })
    }

    private fun updateEmptyView(isVisible: Boolean, isSearching: Boolean) {
        // Explicit bounds are set because setCompoundDrawablesRelative draws the drawable at the
        // bounds it already has.
        val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_default_not_result)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        tvEmptyText.setCompoundDrawablesRelative(null, drawable, null, null)
        tvEmptyText.text = getString(
            if (isSearching) R.string.search_friend_empty else R.string.str_empty_friend
        )
        tvEmptyText.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * A null context returns without showing anything. Preselected ids are copied into the new
         * dialog before it is shown under its class name tag.
         */
        fun show(
            context: Context?,
            defSelPersonList: List<Long>,
            onResult: (List<Long>, Long) -> Unit
        ) {
            if (context == null) {
                return
            }
            val freeFriendListDialog = FreeFriendListDialog()
            if (defSelPersonList.isNotEmpty()) {
                freeFriendListDialog.selectedUserIds.addAll(defSelPersonList)
            }
            freeFriendListDialog.onResult = onResult
            freeFriendListDialog.showIfAvailable(
                context,
                FreeFriendListDialog::class.java.simpleName
            )
        }
    }
}
