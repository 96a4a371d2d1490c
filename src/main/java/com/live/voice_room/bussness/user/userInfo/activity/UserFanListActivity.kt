package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.AttentionListResult
import com.live.voice_room.bussness.user.userInfo.data.bean.AttentionListResult.AttentionBean
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException

/**
 * Lists the users who follow me, 15 per page; scrolling to the end loads the next page.
 */
class UserFanListActivity : HActivity<HMvpPresenter<*>>() {
    private val pageSize = 15
    private var pageIndex = 1
    private var loading = false
    private var hasMore = true

    private val adapter = object : BaseQuickAdapter<AttentionBean, BaseViewHolder>(R.layout.user_item_attention) {
        override fun convert(holder: BaseViewHolder, item: AttentionBean) {
            holder.setGone(R.id.liveTypeIv, true)
            holder.setText(R.id.userNameTv, item.nickname)
            holder.setText(R.id.userSignTv, item.personalSign)
            val head = holder.getView<ImageView>(R.id.userHeaderImg)
            // Several comma separated urls: show only the first one
            Glide.with(head).load(item.headimgUrl.split(",")[0]).into(head)
            holder.getView<View>(R.id.rootView).setOnClickListener {
                UserMainActivity.start(this@UserFanListActivity, item.userId)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.user_activity_fan_list

    override fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadFans(false)
            }
        })
        loadFans(true)
    }

    private fun loadFans(refresh: Boolean) {
        if (loading || (!refresh && !hasMore)) return
        loading = true
        val page = if (refresh) 1 else pageIndex
        UserApi.instance.getUserFanList(page, pageSize)
            .`as`(RxLifecycleUtils.autoDisposeFor<AttentionListResult>(this))
            .subscribe(object : ResultObserver<AttentionListResult>() {
                override fun onSuccess(value: AttentionListResult) {
                    loading = false
                    pageIndex = page + 1
                    hasMore = value.result.size >= pageSize
                    if (refresh) adapter.setList(value.result) else adapter.addData(value.result)
                }

                override fun onError(exception: HttpErrorException) {
                    loading = false
                    // Code 2: no fans at all; code 3: no more pages.
                    when (exception.code) {
                        2 -> adapter.setList(null)
                        3 -> hasMore = false
                        else -> ToastUtils.showMessage(exception.message)
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserFanListActivity::class.java))
        }
    }
}
