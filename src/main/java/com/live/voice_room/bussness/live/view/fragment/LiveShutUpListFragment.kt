/*
 * Shows a paged, searchable list of the users muted in the current live room, and lets the viewer
 * lift each mute. The search box, the refresh layout's load callback and the first call at the end
 * of initViews all go through loadShutUpList. That method fetches one page for the room id and
 * keyword, then either replaces or appends rows. The search handlers and the loader share pageNum
 * and keyword. totalCount is kept current through updateTotalCount, which also passes the count to
 * the callback set by setOnResultListener.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.ShutUpVo
import com.live.voice_room.bussness.live.data.bean.ShutUpVo.ShutUpItemVo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.user.session.FormatUtils
import app.ui.badge.SpanFactory

class LiveShutUpListFragment : HFragment<HMvpPresenter<*>>() {

    /**
     * Last known number of muted users. A successful removal lowers it locally, so the listener
     * sees the new count without a reload.
     */
    private var totalCount = 0

    /**
     * Starts as a no-op, so updateTotalCount can run before any listener is set.
     */
    private var onResult: (Int) -> Unit = {}

    private val pageSize = 15

    /**
     * Page to request on the next load-more. A first-page load resets it to 2, and each appended
     * page increases it by one.
     */
    private var pageNum = 1

    /**
     * Trimmed search text sent with every request. It is set only by the search action and cleared
     * when the field becomes empty.
     */
    private var keyword = ""

    override fun getLayoutId2(): Int {
        return R.layout.fragment_black_shut_up_list
    }

    /**
     * Left empty. The first load runs at the end of initViews instead.
     */
    override fun loadData() {
    }

    override fun initViews(view: View) {
        getView()!!.findViewById<HEditText>(ViewIds.searchEdit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the search key commits the typed text as the keyword. Old rows are
                    // cleared before the refresh so results from the previous keyword don't stay
                    // visible.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        keyword = getView()!!.findViewById<HEditText>(ViewIds.searchEdit).text.toString().trim()
                        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter.setList(null)
                        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).autoRefreshLayout()
                        return true
                    }
                    return false
                }
            })
        getView()!!.findViewById<HEditText>(ViewIds.searchEdit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Clearing the field resets the keyword and reloads page 1, so the full list
                    // returns without pressing search. Non-empty edits trigger nothing until the
                    // search key is pressed.
                    if (sequence!!.isEmpty()) {
                        keyword = ""
                        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter.setList(null)
                        loadShutUpList(true)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })
        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).setTDataManager(object :
            HRefreshRecyclerLayout.DataManager<ShutUpItemVo>() {
            override fun getLayoutId(): Int {
                return R.layout.item_live_black_list
            }

            // Binds one row: name, avatar from the first part of headimgUrl, and a wealth-level
            // badge. Tapping the avatar opens the user info dialog, and the button lifts that
            // user's mute.
            override fun convert(baseViewHolder: BaseViewHolder, item: ShutUpItemVo) {
                baseViewHolder.setText(R.id.userNameTv, item.nickname)
                ImageLoader2.loadImage(
                    context,
                    baseViewHolder.getView<ImageView>(R.id.userHeaderImg),
                    FormatUtils.getFirstPart(item.headimgUrl)
                )
                baseViewHolder.setText(R.id.removeBtn, R.string.str_remove_shut_up)
                SpanFactory.instance.applyWealthLevel(
                    baseViewHolder.getView<AppCompatTextView>(R.id.userLevelView),
                    context,
                    item.wealthLevel
                )
                baseViewHolder.getView<View>(R.id.userHeaderImg).setOnClickListener {
                    UserInfoNewDialog.show(context, item.userId,false)
                }
                baseViewHolder.getView<View>(R.id.removeBtn).setOnClickListener {
                    removeShutUpItem(item)
                }

            }

        })
        // The layout passes isFirst, which makes loadShutUpList choose between page 1 and the
        // stored pageNum.
        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).setOnLoadDataListener { isFirst ->
            loadShutUpList(isFirst)
        }
        loadShutUpList(true)
    }

    /**
     * Example with pageSize 15: the first load returns 15 rows, so pageNum becomes 2 and load-more
     * stays on. The next load returns 15 rows and pageNum becomes 3. A load returning 7 rows
     * appends them, sets pageNum to 4 and turns load-more off because 7 is less than 15.
     */
    private fun loadShutUpList(isFirst: Boolean) {
        val page = if (isFirst) 1 else pageNum
        LiveApi.instance.getShutUpList(
            LiveRoomManager.instance.roomId,
            keyword, page, pageSize
        )?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(object : ResultObserver<ShutUpVo?>() {
                override fun onSuccess(vo: ShutUpVo?) {
                    getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).finishRefreshLayout()
                    // The refresh indicator is finished before the null check, so it stops even
                    // when the body is null.
                    vo ?: return
                    updateTotalCount(vo.totalCount)
                    if (isFirst) {
                        showEmptyView(vo.result.isNullOrEmpty())
                        // Page 1 has just been loaded, so the next load-more must ask for page 2.
                        pageNum = 2
                        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout)
                            .replaceData(vo.result)
                    } else {
                        pageNum++
                        getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).addData(vo.result)
                    }
                    // A full page may mean more rows exist. A short or null result turns load-more
                    // off.
                    getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout)
                        .enableLoadMore((vo.result?.size ?: 0) >= pageSize)

                }

                override fun onError(e1: HttpErrorException?) {
                    getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).finishRefreshLayout()
                    // Code 2 is handled as an empty result: the count goes to zero, existing rows
                    // are cleared and the empty state is shown. Code 3 only turns off load-more.
                    // Any other error shows its message.
                    when (e1?.code) {
                        2 -> {
                            updateTotalCount(0)
                            val dataSize =
                                getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter?.itemCount
                            if (dataSize!! > 0) {
                                getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter.setList(null)
                            }
                            showEmptyView(true)
                        }
                        3 -> {
                            getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout)
                                .enableLoadMore(false)
                        }
                        else -> {
                            ToastUtils.show(e1?.message)
                        }
                    }
                }

            })
    }

    fun setOnResultListener(onResult: (Int) -> Unit) {
        this.onResult = onResult
    }

    private fun removeShutUpItem(shutUpItemVo: ShutUpItemVo) {
        LiveApi.instance.shutUpRemove(
            LiveRoomManager.instance.roomId,
            shutUpItemVo.userId
        )?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                override fun onSuccess(result: Any?) {
                    // The guard keeps the count from dropping below zero if it is already 0.
                    if (totalCount > 0) {
                        updateTotalCount(totalCount - 1)
                    }
                    // The row is removed only after the server call succeeds. The empty state
                    // appears once the last row is gone.
                    getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter.remove(shutUpItemVo)
                    showEmptyView(getView()!!.findViewById<HRefreshRecyclerLayout>(ViewIds.refreshRecyclerLayout).adapter.data.size == 0)
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                }

            })
    }

    /**
     * Keeps the stored count and the listener in step. Every count change in this class goes
     * through here.
     */
    private fun updateTotalCount(totalCount: Int) {
        this.totalCount = totalCount
        onResult.invoke(totalCount)
    }

    /**
     * true switches the ViewState to its empty state. false hides the ViewState view completely
     * instead of setting another state.
     */
    private fun showEmptyView(show: Boolean) {
        if (show) {
            getView()!!.findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)
        } else {
            getView()!!.findViewById<ViewState>(ViewIds.viewState).visibility = View.GONE
        }
    }

}
