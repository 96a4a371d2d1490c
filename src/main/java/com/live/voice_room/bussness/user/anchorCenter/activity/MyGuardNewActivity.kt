/*
 * Lists the current user's guardians under a title built from the user's nickname. initViews sets
 * the title and calls loadGuardList. loadGuardList points the paged refresh layout at
 * guardian/my/list with no extra parameters, binds each row through an inline DataManager and then
 * calls getData to start loading. The page listener only drives the empty-text view; loaded pages
 * get no further handling here.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.image.transform.ImageLoader2
import app.device.FormatUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.live.voice_room.bussness.live.data.bean.MyListGuard

class MyGuardNewActivity : HActivity<HMvpPresenter<*>>() {

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_my_guard
    }

    override fun initViews() {
        // The guards string is appended directly to the nickname, so any separator has to come
        // from the string resource.
        findViewById<AppCompatTextView>(ViewIds.tvTitle).text =
            UserSession.nickname + this.getString(R.string.guards)
        loadGuardList()
    }

    private fun loadGuardList() {
        findViewById<HPageRefreshRecyclerLayout<MyListGuard.Result>>(ViewIds.refreshLayout).apply {
            initHttpInfo("guardian/my/list", MyListGuard.Result::class.java)
            setTDataManager(object :
                HRefreshRecyclerLayout.DataManager<MyListGuard.Result>() {
                override fun getLayoutId(): Int {
                    return R.layout.user_item_guard_list
                }

                override fun convert(holder: BaseViewHolder, item: MyListGuard.Result) {
                    ImageLoader2.loadUrl(
                        this@MyGuardNewActivity,
                        holder.getView<ImageView>(R.id.iv_head),
                        item.headimgUrl
                    )
                    holder.setText(R.id.tv_name, item.nickname)
                    // The expiry time is formatted with the RTL-locale flag from FormatUtil passed
                    // along to FormatUtils.formatDate.
                    holder.setText(
                        R.id.tv_end_time,
                        FormatUtils.formatDate(
                            item.expireTime,
                            FormatUtil.instance.isRtlLocale()
                        )
                    )
                }
            })

            setOnPageListener(object : HPageRefreshRecyclerLayout.PageListener<MyListGuard.Result> {
                override fun onEmptyChanged(isEmpty: Boolean) {
                    showEmptyView(isEmpty)
                }

                // Nothing is done with loaded pages here; this screen reacts only to empty-state
                // changes.
                override fun onDataLoaded(
                    datas: List<MyListGuard.Result>?,
                    isLoadMore: Boolean
                ) {

                }
            })

            getData()

        }
    }

    /**
     * Shows tvEmpty when the list is empty and sets it to GONE otherwise, so it takes no layout
     * space.
     */
    fun showEmptyView(show: Boolean) {
        val viewEmpty = findViewById<AppCompatTextView>(ViewIds.tvEmpty)
        viewEmpty.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored silently, so callers need not check it before starting the
            // screen.
            if (context == null) return
            val intent = Intent(context, MyGuardNewActivity::class.java)
            context.startActivity(intent)
        }
    }
}
