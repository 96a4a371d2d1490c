/*
 * Pull-to-refresh recycler layout that fetches paged JSON lists from a URL. initHttpInfo must be
 * called before any getData call, or getData throws. Refresh calls getData(true) and load-more
 * calls getData(false). Each call writes page parameters into the shared params map, fetches
 * through PageCache, parses the result into T objects, and then replaces or appends the list. It
 * also advances pageNo and notifies the PageListener. The active subscription is disposed when the
 * view leaves the window.
 */
package com.privador.library.widget.refresh.page

import android.content.Context
import android.util.AttributeSet
import app.page.cache.PageCache
import app.device.ToastUtils
import app.network.http.ResultObserver
import com.alibaba.fastjson.JSON
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import io.reactivex.disposables.Disposable

/**
 * 带分页请求的下拉刷新控件
 *
 * */
class HPageRefreshRecyclerLayout<T> constructor(context: Context,
                                                attrs: AttributeSet) : HRefreshRecyclerLayout(context,
    attrs) {


    /**
     * Next page to request on load-more. A successful refresh sets it to 2, and each successful
     * load-more adds 1. For example, refresh sets 2, load-more requests page 2 and then sets 3.
     */
    var pageNo = 1
    var pageSize = 20
    /**
     * Set from the result's totalCount, or 0 when the count is missing or the server reports no
     * data.
     */
    private var mTotalSize = 0
    fun getTotalSize() = mTotalSize
    //资源
    private var mUrl = ""
    private var mClazz: Class<T>? = null
    /**
     * The same map object passed to initHttpInfo. getData writes page keys into it, so the
     * caller's map changes too.
     */
    private var paramsMap: HashMap<String, String>? = null

    private var listener: PageListener<T>? = null

    interface PageListener<T> {
        fun onDataLoaded(list: List<T>?, isRefresh: Boolean)
        fun onEmptyChanged(isEmpty: Boolean)
    }

    fun setOnPageListener(listener: PageListener<T>) {
        this.listener = listener
    }


    init {
        setOnRefreshListener(object : HRefreshLayout.RefreshListener {
            override fun onRefresh() {
                getData(true)
            }

            override fun onLoadMore() {
                getData(false)
            }
        })

    }


    /**
     * Parses a JSON array into instances of mClazz, which initHttpInfo sets.
     */
    private fun parseList(json: String): MutableList<T> = JSON.parseArray(json, mClazz) as MutableList<T>


    /**
     * 获取数据（默认刷新）
     * 若要加载更多，请执行 getData(false)
     *
     * @param isRefresh 是否是获取新数据（用于刷新）
     * */
    fun getData(isRefresh: Boolean = true) {
        if (mUrl.isEmpty() || paramsMap == null)
            throw  NullPointerException("please invoke initHttpInfo() ")
        // A refresh always asks for page 1, whatever pageNo currently holds.
        paramsMap!!.put("pageNo",
            if (isRefresh) {
                "1"
            } else {
                pageNo.toString()
            }
        )
        paramsMap!!.put("pageSize", pageSize.toString())
        // Sends the same page and size values again under a second pair of key names.
        paramsMap!!.put("page",
            if (isRefresh) {
                "1"
            } else {
                pageNo.toString()
            }
        )
        paramsMap!!.put("Size", pageSize.toString())
        //发起请求
        PageCache.Holder.pageCache.fetchPage(mUrl, paramsMap!!)
            .subscribe(object : ResultObserver<PageResult>() {

                override fun onSuccess(result: PageResult?) {
                    finishRefreshLayout()
                    mTotalSize = result?.totalCount ?: 0
                    pageNo = if (isRefresh) {
                        2
                    } else {
                        pageNo + 1
                    }
                    val list = parseList(result!!.result)
                    listener?.onDataLoaded(list, isRefresh)
                    // Reports empty only for an empty refresh; an empty load-more reports false.
                    listener?.onEmptyChanged(list.isEmpty() && isRefresh)

                    if (isRefresh) {
                        replaceData(list)
                    } else {
                        addData(list)
                    }
                    // Load-more stays on while the returned page is before the last one. For
                    // example, page 3 of 3 turns it off.
                    enableLoadMore(result.pageNo < result.totalPage)
                }

                override fun onError(e: HttpErrorException?) {
                    finishRefreshLayout()
                    // Code 2 clears the list and reports empty, code 3 only turns off load-more,
                    // and any other error shows its message.
                    when (e?.code) {
                        // 无数据
                        2 -> {
                            mTotalSize = 0
                            replaceData(null)
                            listener?.onDataLoaded(null, true)
                            listener?.onEmptyChanged(true)
                        }
                        // 没有更多数据
                        3 -> {
                            enableLoadMore(false)
                        }
                        else -> {
                            ToastUtils.show(e?.message)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so that onDetachedFromWindow can cancel a request still in flight.
                    disposable = d
                }
            })
    }

    fun initHttpInfo(url: String,
                     clazz: Class<T>,
                     params: HashMap<String, String> = HashMap()) {
        mUrl = url
        mClazz = clazz
        paramsMap = params
    }

    var disposable: Disposable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
