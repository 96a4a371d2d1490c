/*
 * Shows a user's personalized items of one kind in two grids: owned items, held in a header, above
 * a paged list of items not yet owned. A refresh first fetches the owned list, then restarts the
 * not-owned list at page 1; load-more only fetches the next not-owned page. The owned grid lives
 * inside the header of the not-owned adapter, so the section show/hide helpers do nothing until
 * that header exists. Subclasses react through onOwnedLoaded and onItemClick, and after changing
 * item flags with the clear helpers they call refreshAdapters to redraw.
 */
package com.live.voice_room.bussness.user.personalized.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.device.FormatUtil
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshLayout
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedPage
import com.live.voice_room.bussness.user.personalized.widget.PersonalizedHeaderView
import com.live.voice_room.bussness.user.personalized.widget.TopShadowRecyclerView

open class PersonalizedBaseFragment<T : HMvpPresenter<*>> : HFragment<T>() {
    /**
     * pageSize is the number of items requested per not-owned page; pageNo is the page the next
     * load-more fetches, and every refresh resets it to 2.
     */
    protected val pageSize = 30
    protected var pageNo = 1
    /**
     * Item kind sent with every API call and to the header view; read from the "type" argument,
     * and kept at 1 when there are no arguments.
     */
    protected var type = 1//3.勋章

    /**
     * Assigned in addHeaderView, so it is only usable after initViews has run.
     */
    protected lateinit var ownedAdapter: BaseQuickAdapter<PersonalizedBean, BaseViewHolder>
    /**
     * Drives the main recycler and also carries the header that holds the owned grid.
     */
    lateinit var notOwnedAdapter: BaseQuickAdapter<PersonalizedBean, BaseViewHolder>

    override fun getLayoutId2(): Int {
        return R.layout.user_fragment_common_personalized_dress
    }

    /**
     * type must be settled before the header's initView(type) runs, which is why subclasses set it
     * before calling super.
     */
    override fun initViews(view: View) {
        if ((arguments != null)) type = arguments?.getInt("type") ?: 1
        this.view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).initView(type)

        // Pull-to-refresh reloads both lists; load-more only appends the next not-owned page.
        this.view!!.findViewById<HRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object :
            HRefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })

        //关闭item变化动画
        this.view!!.findViewById<TopShadowRecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()
        (this.view!!.findViewById<TopShadowRecyclerView>(ViewIds.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Three columns, the same as the owned grid.
        this.view!!.findViewById<TopShadowRecyclerView>(ViewIds.recyclerView).layoutManager =
            GridLayoutManager(hostContext, 3)
        // Must exist before addHeaderView, which reads its header count and attaches the owned
        // grid to it.
        notOwnedAdapter = PersonalizedAdapter(false)
        this.view!!.findViewById<TopShadowRecyclerView>(ViewIds.recyclerView).adapter = notOwnedAdapter

        addHeaderView()
    }

    /**
     * The first load is a full refresh.
     */
    override fun loadData() {
        loadData(true)
    }

    protected lateinit var ownedRv: RecyclerView
    /**
     * Inflates the owned-items header with its own 3-column grid and attaches it to
     * notOwnedAdapter only if no header is there yet.
     */
    private fun addHeaderView() {
        val headerView = View.inflate(context, R.layout.user_view_common_personalized_dress_list_header, null)
        ownedRv = headerView.findViewById(R.id.ownedRv)
        ownedRv.itemAnimator = DefaultItemAnimator()
        (ownedRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        ownedRv.layoutManager = GridLayoutManager(hostContext, 3)
        ownedAdapter = PersonalizedAdapter(true)
        ownedRv.adapter = ownedAdapter
        if (notOwnedAdapter.headerLayoutCount <= 0)
            notOwnedAdapter.addHeaderView(headerView)
    }

    /**
     * Called on item taps; selectMode is true for the owned grid and false for the not-owned grid,
     * and the base does nothing.
     */
    public open fun onItemClick(item: PersonalizedBean, selectMode: Boolean) {

    }

    /**
     * A refresh goes owned list first, then not-owned page 1; otherwise only the next not-owned
     * page is fetched.
     */
    private fun loadData(refresh: Boolean) {
        if (refresh)
            loadOwnedList()
        else
            loadNotOwnedList(false)
    }

    /**
     * On success or error code 2 the request chains to not-owned page 1, which finishes the
     * refresh indicator; any other error finishes it here and clears both grids.
     */
    private fun loadOwnedList() {
        PersonalizedApi
            .getInstance()
            .getHaveList(type)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<PersonalizedBean>>() {
                override fun onSuccess(result: List<PersonalizedBean>) {
                    // The subclass hook runs before the owned grid gets the new list.
                    onOwnedLoaded(result as MutableList<PersonalizedBean>)
                    if (result.isNotEmpty())
                        // This only shows the section; an empty result leaves its visibility as it
                        // was unless onOwnedLoaded hides it.
                        showOwnedSection()
                    showEmptyView(false)
                    ownedAdapter.setList(result)
                    loadNotOwnedList(true)
                }

                override fun onError(e: HttpErrorException) {
                    // Code 2 is handled like an empty owned list; the empty view shown here is
                    // switched off again if the not-owned page then loads.
                    if (e.code == 2) {
                        showEmptyView(true)
                        ownedAdapter.setList(null)
                        loadNotOwnedList(true)
                    } else {//出错
                        view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout)?.apply { finishRefreshLayout() }
                        showEmptyView(true)
                        ownedAdapter.setList(null)
                        notOwnedAdapter.setList(null)
                    }
                }

            })
    }

    protected open fun onOwnedLoaded(result: MutableList<PersonalizedBean>) {}

    /**
     * The main grid and the empty text always get opposite visibility.
     */
    private fun showEmptyView(empty: Boolean) {
        view!!.findViewById<TopShadowRecyclerView>(ViewIds.recyclerView).visibility = if (empty) View.GONE else View.VISIBLE
        view!!.findViewById<AppCompatTextView>(ViewIds.emptyTv).visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * true means a refresh: page 1 is fetched and the list replaced; false fetches this.pageNo and
     * appends. The local pageNo shadows the field.
     */
    private fun loadNotOwnedList(loadOwnedListAfter: Boolean) {
        val pageNo = if (loadOwnedListAfter) 1 else this.pageNo
        PersonalizedApi
            .getInstance()
            .getNotHaveList(type, pageNo, pageSize)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PersonalizedPage>() {
                override fun onSuccess(result: PersonalizedPage) {
                    // Stops when the fragment view is gone, since the following lines dereference
                    // view!!.
                    view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout) ?: return
                    setNotHaveVisible(true)
                    showEmptyView(false)
                    view!!.findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                    if (loadOwnedListAfter) {
                        // Page 1 has just loaded, so the next load-more asks for page 2.
                        this@PersonalizedBaseFragment.pageNo = 2
                        notOwnedAdapter.setList(result.result)
                    } else {
                        this@PersonalizedBaseFragment.pageNo++
                        notOwnedAdapter.addData(result.result!!)
                    }
                    // Load-more stays on while the next page does not exceed the total: with 3
                    // pages, pageNo is 2 after refresh (on), 3 after one load (on), then 4, and 3
                    // >= 4 fails, so it turns off.
                    view!!.findViewById<HRefreshLayout>(ViewIds.refreshLayout).enableLoadMore(result.getTotalPage() >= this@PersonalizedBaseFragment.pageNo)
                }

                override fun onError(e: HttpErrorException) {
                    view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout) ?: return
                    view!!.findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                    // Code 2 hides the not-owned title and clears the list, and code 3 changes
                    // nothing more; both then disable load-more. Other codes show the message and
                    // return first, leaving load-more as it was.
                    when (e.code) {
                        2 -> {
                            setNotHaveVisible(false)
                            notOwnedAdapter.setList(null)
                        }
                        3 -> {

                        }
                        else -> {
                            ToastUtils.show(e.message)
                            return
                        }
                    }

                    view!!.findViewById<HRefreshLayout>(ViewIds.refreshLayout).enableLoadMore(false)
                }
            })
    }

    /**
     * Only the flags in the data change; refreshAdapters must follow to redraw.
     */
    protected fun clearSelection() {
        ownedAdapter.data.forEachIndexed { index, bean ->
            bean.isSelect = false
        }
        notOwnedAdapter.data.forEachIndexed { index, bean ->
            bean.isSelect = false
        }
    }

    /**
     * wearMark 1 is what makes convert show selectImg, so clearing it hides every owned wear mark
     * after a redraw.
     */
    protected fun clearWearMarks() {
        ownedAdapter.data.forEachIndexed { index, bean ->
            bean.wearMark = 0
        }
    }

    /**
     * The layout comes from the item's view type, 1 to 4, as registered in init; selectMode is
     * handed on to onItemClick.
     */
    inner class PersonalizedAdapter(private val selectMode: Boolean) :
        BaseMultiItemQuickAdapter<PersonalizedBean, BaseViewHolder>() {
        init {
            addItemType(1,R.layout.user_item_personalized_dress_header)
            addItemType(2,R.layout.user_item_personalized_dress)
            addItemType(3,R.layout.user_item_personalized_medal)
            addItemType(4,R.layout.user_item_personalized_dress_bubble)
        }
        override fun convert(holder: BaseViewHolder, item: PersonalizedBean) {
            holder.setText(R.id.nameTv, item.name)
            val labelName = item.labelName
            val tagTv = holder.getView<TextView>(R.id.tagTv)
            // The tag is hidden when labelName is empty.
            if (labelName.isNotEmpty()) {
                tagTv.visibility = View.VISIBLE
                tagTv.text = item.labelName
            } else {
                tagTv.visibility = View.GONE
            }
            holder.getView<View>(R.id.selectLayout).isSelected = item.isSelect
            holder.getView<ImageView>(R.id.selectImg).visibility = if (item.wearMark == 1) View.VISIBLE else View.GONE
            if (FormatUtil.isRtlLocale()) {
                FormatUtil.setBackgroundMirrored(context, tagTv, R.drawable.ic_personalized_tag_bg)
            }
            val imgView = holder.getView<ImageView>(R.id.img)
            // Type 4 items without an icon get a bundled mipmap set directly, while other types
            // without an icon load the default avatar through ImageLoader2; URL loads use
            // ic_default_square as placeholder.
            if (item.type == 4) {
                if (item.iconFile.isEmpty()) {
                    imgView.setImageResource(R.mipmap.ic_bubble_default)
                } else {
                    ImageLoader2.loadUrl(
                        context,
                        imgView,
                        item.iconFile,
                        R.mipmap.ic_default_square
                    )
                }
            } else {
                if (item.iconFile.isEmpty()) {
                    ImageLoader2.loadResource(
                        hostContext,
                        imgView,
                        R.mipmap.ic_personalized_default_avater
                    )
                } else {
                    ImageLoader2.loadUrl(
                        hostContext,
                        imgView,
                        item.iconFile,
                        R.mipmap.ic_default_square
                    )
                }
            }
            // Set again on every bind, so the listener always refers to the item currently shown
            // in this holder.
            holder.getView<View>(R.id.rootView).setOnClickListener {
                onItemClick(item, selectMode)
            }
        }
    }

    /**
     * Hides the owned grid and its title together; does nothing until the header is attached.
     */
    fun hideOwnedSection() {
        if (notOwnedAdapter.headerLayoutCount <= 0) return
        val headerView = notOwnedAdapter.headerLayout
        ownedRv.visibility = View.GONE
        headerView?.findViewById<View>(R.id.haveTv)!!.visibility = View.GONE
    }

    /**
     * Shows the owned grid and its title together, with the same header guard.
     */
    protected fun showOwnedSection() {
        if (notOwnedAdapter.headerLayoutCount <= 0) return
        val headerView = notOwnedAdapter.headerLayout
        ownedRv.visibility = View.VISIBLE
        headerView?.findViewById<View>(R.id.haveTv)!!.visibility = View.VISIBLE
    }

    /**
     * Shows or hides the not-owned title inside the header.
     */
    private fun setNotHaveVisible(visible: Boolean) {
        if (notOwnedAdapter.headerLayoutCount <= 0) return
        val headerView = notOwnedAdapter.headerLayout
        headerView?.findViewById<View>(R.id.notHaveTv)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Full redraw of both grids after item flags change.
     */
    protected fun refreshAdapters() {
        ownedAdapter.notifyDataSetChanged()
        notOwnedAdapter.notifyDataSetChanged()
    }
}
