/*
 * Shows a full-screen topic picker: with an empty search box it lists the recommended labels, and
 * after a search action it swaps to a paged server search whose first row is always the typed
 * text. Picking any row passes a LabelBean to the TopicSelectListener and dismisses the popup.
 * searchData owns paging through the page field and decides which rows the adapter built in
 * initSearch shows, while toggleUI chooses which of the two panels is visible. The listener and
 * recommended list are assigned by show before the popup is created.
 */
package com.live.voice_room.bussness.square.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.shape.widget.HEditText
import com.live.voice_room.bussness.square.data.SquareApi
import com.live.voice_room.bussness.square.data.bean.LabelBean
import com.live.voice_room.bussness.square.data.bean.LabelBeanResult
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Publish select topic dialog
 *
 */
class PublishTopicDialog(context: Context) : FullScreenPopupView(context) {
    companion object {
        /**
         * Launch dialog
         */
        fun show(
            context: Context,
            listener: TopicSelectListener,
            recommendLabelList: List<LabelBean>
        ) {
            // Both fields are set before show, because onCreate builds the recommended list from
            // recommendLabelList and clicks call listener.
            val dialog = PublishTopicDialog(context)
            dialog.listener = listener
            dialog.recommendLabelList = recommendLabelList
            XPopup.Builder(context)
                .enableDrag(false)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * Topic select listener
     */
    private lateinit var listener: TopicSelectListener

    /**
     * Recommend Label List
     */
    private var recommendLabelList: List<LabelBean> = ArrayList()

    /**
     * 常用标签列表
     */
    private val hostTopic: MutableList<LabelBean> = ArrayList()
    private lateinit var searchTopicAdapter: BaseQuickAdapter<LabelBean, BaseViewHolder>
    private val size = 15
    private var page = 1

    /**
     * A repeated pick is not re-added; hostTopic lives only as long as this dialog instance and is
     * not read elsewhere in this class.
     */
    private fun addTopic(data: LabelBean) {
        if (!hostTopic.contains(data))
            hostTopic.add(0, data)
        listener.onTopicSelected(data)
        dismiss()
    }

    /**
     * Both readers return the trimmed search text; search requests and the typed-text row use
     * getKeyEdit, panel switching uses getInputValue.
     */
    private fun getInputValue() = findViewById<HEditText>(R.id.searchEd).text.toString().trim()

    private fun getKeyEdit() =
        findViewById<HEditText>(R.id.searchEd).text?.trim().toString()

    private fun initRecommendTag() {
        val adapter = RecommendTagAdapter()
        // Recommended picks go straight to the listener without passing through addTopic.
        adapter.setOnItemClickListener { adapter, view, position ->
            listener.onTopicSelected(recommendLabelList[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.commonTagRecyclerView).adapter = adapter
        adapter.setList(recommendLabelList)

    }

    private fun initSearch() {
        findViewById<RecyclerView>(R.id.searchRecyclerView).layoutManager =
            LinearLayoutManager(context)
        searchTopicAdapter =
            object : BaseQuickAdapter<LabelBean, BaseViewHolder>(
                R.layout.square_item_publish_topic_search
            ) {
                // Row 0 is the typed-text entry: it is highlighted, its row click does nothing and
                // only the add button picks it; every other row picks on a click anywhere.
                override fun convert(holder: BaseViewHolder, o: LabelBean) {
                    val tv = holder.getView<TextView>(R.id.topicTv)
                    tv.text = o.labelName
                    val tvAdd = holder.getView<TextView>(R.id.topicAddTv)
                    if (data.indexOf(o) == 0) {
                        tv.isSelected = true
                        tvAdd.visibility = View.VISIBLE
                        holder.getView<View>(R.id.rootView).setOnClickListener { }
                        tvAdd.setOnClickListener { addTopic(o) }

                    } else {
                        holder.getView<View>(R.id.rootView).setOnClickListener { addTopic(o) }
                        tv.isSelected = false
                        tvAdd.visibility = View.GONE
                    }
                }
            }
        findViewById<RecyclerView>(R.id.searchRecyclerView).adapter = searchTopicAdapter
        // Pull-to-refresh restarts at page 1 and load-more continues from the stored page.
        findViewById<HRefreshLayout>(R.id.recyclerView)
            .setOnRefreshListener(object : HRefreshLayout.RefreshListener {
                override fun onRefresh() {
                    searchData(true)
                }

                override fun onLoadMore() {
                    searchData(false)
                }

            })
    }

    private fun searchData(isRefresh: Boolean) {
        val searchData: MutableList<LabelBean> = ArrayList()

        // Example: refresh asks for page 1 and on success sets page to 2; each load-more then asks
        // for page and increments it, giving 2, 3, and so on.
        val currPage = if (isRefresh) 1 else page
        SquareApi.getInstance()
            .getLabels(0, getKeyEdit(), currPage, size)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<LabelBeanResult>() {
                override fun onError(e: HttpErrorException) {
                    findViewById<HRefreshLayout>(R.id.recyclerView).finishRefreshLayout()
                    // Code 2 shows only the typed-text row, code 3 disables load-more, and other
                    // codes show the server message.
                    when (e.code) {
                        2 -> {
                            val data = LabelBean()
                            data.labelName = getKeyEdit()
                            searchData.add(0, data)
                            searchTopicAdapter.setList(searchData)
                        }
                        3 -> findViewById<HRefreshLayout>(R.id.recyclerView).enableLoadMore(false)
                        else -> ToastUtils.show(e.message)
                    }
                }

                override fun onSuccess(t: LabelBeanResult) {

                    findViewById<HRefreshLayout>(R.id.recyclerView).finishRefreshLayout()

                    if (isRefresh) {
                        searchData.clear()
                        searchData.addAll(t.result!!)
                        // The server copy of the typed name is removed, at most once, so it does
                        // not repeat below the typed-text row inserted at index 0.
                        for (data in searchData) {
                            if (data.labelName == getKeyEdit()) {
                                searchData.remove(data)
                                break;
                            }
                        }
                        val data = LabelBean()
                        data.labelName = getKeyEdit()
                        searchData.add(0, data)
                        searchTopicAdapter.setList(searchData)
                        page = 2
                    } else {
                        // Load-more results are appended, keeping the typed-text row at the top.
                        page++
                        searchTopicAdapter.addData(t.result!!)
                    }
                    // Fewer than 15 results means the last page; on refresh this counts server
                    // results, not the added typed row.
                    findViewById<HRefreshLayout>(R.id.recyclerView)
                        .enableLoadMore(
                            t.result!!.size >= size
                        )
                }
            })
    }

    /**
     * The recommended panel shows only while the box is empty; this runs only on search and on the
     * clear button, not while typing.
     */
    private fun toggleUI() {
        if (getInputValue().isEmpty()) {
            findViewById<ScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<HRefreshLayout>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
            findViewById<HRefreshLayout>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        // The context is cast to Activity, so the dialog must be shown with an Activity context.
        KeyboardUtils.hideSoftInput((context as Activity))
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.square_dialog_publish_topic
    }

    override fun onCreate() {
        super.onCreate()
        // Top padding of the status-bar height keeps the full-screen content below the status bar.
        rootView.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0)
        findViewById<ImageView>(R.id.closeImg)
            .setOnClickListener { dismiss() }

        initRecommendTag()

        initSearch()

        findViewById<HEditText>(R.id.searchEd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            // Typing only toggles the clear icon; the panels switch on search or clear.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.deleteIv)
                    .visibility =
                    if (getInputValue().isEmpty()) View.GONE else View.VISIBLE
            }
        })
        findViewById<ImageView>(R.id.deleteIv).setOnClickListener {
            findViewById<HEditText>(R.id.searchEd).setText("")
            toggleUI()
        }
        // Only the IME search action is consumed, returning true even for blank input, which is
        // ignored; other actions return false for default handling.
        findViewById<HEditText>(R.id.searchEd).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (getInputValue().isNotEmpty()) {
                    toggleUI()
                    searchData(true)
                }
                true
            } else {
                false
            }
        }
    }

    interface TopicSelectListener {
        fun onTopicSelected(data: LabelBean)
    }
}
