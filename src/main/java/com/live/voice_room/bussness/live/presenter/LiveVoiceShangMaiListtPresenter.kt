/*
 * Manages the paged mic-queue list of the current voice room and the actions taken on it.
 * setLoading pulls pages from LiveApi into the view's refresh list and sets the empty view and the
 * count title. The other actions call LianMaiApi or LianMaiRequest with callbacks, then refresh
 * the list, remove one entry through removeSort, or clear the adapter. totalCount and page are
 * shared: a first-page load resets page to 2, each load-more advances it, and every local removal
 * lowers totalCount.
 */
package com.live.voice_room.bussness.live.presenter

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveMicroSortList
import com.live.voice_room.bussness.live.manager.LiveAudienceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.presenter.control.`ILiveVoiceShangMaiListControl$ILiveVoiceShangMaiListPresenter` as ILiveVoiceShangMaiListPresenter
import com.live.voice_room.bussness.user.userInfo.activity.CertificationEditorActivity

import app.activity.ActivityStack
import app.device.TopActivityResources
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.live.control.LiveTipsDialogs
import app.live.control.LianMaiRequest
import app.live.control.LianMaiApi
import app.rtc.events.RequestCallback
import app.user.session.UserSession

import org.greenrobot.eventbus.EventBus

class LiveVoiceShangMaiListtPresenter : ILiveVoiceShangMaiListPresenter() {

    /**
     * Total taken from the server on each success, set to 0 on error code 2, and lowered by one in
     * removeSort.
     */
    private var totalCount: Int = 0
    private val pageSize = 15
    /**
     * Number of the next page that load-more asks for; a first-page load sets it to 2.
     */
    private var page = 1

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun setLoading(loading: Boolean) {
        // A first-page load always asks for page 1; load-more asks for page. Example: after a
        // refresh page is 2, a load-more asks for page 2, and on success page becomes 3.
        val pageIndex = if(loading) 1 else page
        LiveApi.instance
                .voiceShangMaiList(LiveRoomManager.instance.roomId.toString(),pageIndex,pageSize)
                ?.`as`(RxLifecycleUtils.autoDispose<LiveMicroSortList>())
                ?.subscribe(object : ResultObserver<LiveMicroSortList>() {
                    override fun onSuccess(result: LiveMicroSortList) {
                        view?.refreshView?.finishRefreshLayout()
                        totalCount = result.totalCount
                        view?.titleTv?.text = TopActivityResources.getFormattedString(R.string.linker_sort_num, totalCount)
                        // A first-page load replaces the adapter data and shows the empty view
                        // when the result is null or has no items; load-more appends instead.
                        if (loading) {
                            view?.showEmptyView(result.result == null || result.result!!.size == 0)
                            page = 2
                            view?.refreshView?.replaceData(result.result)
                        } else {
                            page++
                            view?.refreshView?.addData(result.result)
                        }
                        // Load-more stays on only when this page came back full. Example: 15 items
                        // keep it on, 9 turn it off, and a null result counts as 0.
                        view?.refreshView?.enableLoadMore((result.result?.size ?: 0) >= pageSize)
                    }

                    override fun onError(exception: HttpErrorException) {
                        view?.refreshView?.finishRefreshLayout()
                        // Error code 2 empties the list, the count and the title. Code 3 only
                        // stops load-more. Any other code shows its message as a toast.
                        when(exception.code) {
                            2 -> {
                                totalCount = 0
                                if (view?.refreshView?.adapter?.itemCount!! > 0) {
                                    view?.refreshView?.adapter?.data?.clear()
                                    view?.refreshView?.adapter?.notifyDataSetChanged()
                                }
                                view?.showEmptyView(true)
                                view?.titleTv?.text = TopActivityResources.getFormattedString(R.string.linker_sort_num, 0)
                            }
                            3 -> view?.refreshView?.enableLoadMore(false)
                            else -> ToastUtils.show(exception.message)
                        }
                    }
                })
    }

    //申请排序列表
    override fun applyMicroSort(item: LiveMicroSortList.LiveMicroSort) {
        // Calls joinLianMai with the entry's user id and 0. On success the entry is removed
        // locally without reloading the list; errors are ignored.
        LianMaiApi.instance.joinLianMai(item.userId.toString(), 0, object : RequestCallback {
            override fun onSuccess(param: Any?) {
                removeSort(item)
            }

            override fun onError(errno: Int, errmsg: String?) {

            }
        })
    }

    /**
     * Cancels the current user's own application and dismisses the dialog whether the call
     * succeeds or fails.
     */
    override fun loadMicroSortList() {
        //取消申请
        LianMaiApi.instance.cancelApplyLianMai(UserSession.userId.toString(), object : RequestCallback{
            override fun onError(errno: Int, errmsg: String?) {
                view?.onDismissDialog()
            }

            override fun onSuccess(param: Any?) {
                view?.onDismissDialog()
            }
        })
    }

    override fun removeMicroSort(item: LiveMicroSortList.LiveMicroSort) {
        //取消申请
        LianMaiApi.instance.cancelApplyLianMai(item.userId.toString(), SelfDownLinkCallback(item,this))
    }

    /**
     * Keeps the entry and the presenter so the success path can remove that exact entry. If the
     * entry is the current user, it first resets LiveVoiceLinkerManager's linkerState to 0.
     */
    class SelfDownLinkCallback(val sort : LiveMicroSortList.LiveMicroSort,
                               val presenter :LiveVoiceShangMaiListtPresenter) : RequestCallback{

        override fun onError(errno: Int, errmsg: String?) {

        }

        override fun onSuccess(param: Any?) {
            if (sort?.userId == UserSession.userId) {
                LiveVoiceLinkerManager.instance.linkerState = 0
            }
            presenter.removeSort(sort)
        }

    }

    override fun clearMicroSorts() {
        // Applies for the current user with 0 and 0 and reloads the first page on success. Errno 4
        // shows the auth-needed dialog, and choosing type 1 there opens the certification editor
        // from the top activity.
        LianMaiApi.instance.applyLianMai(UserSession.userId.toString(),0,0,object :
            RequestCallback {
            override fun onSuccess(param: Any?) {
                //重新加载列表
                setLoading(true)
            }

            override fun onError(errno: Int, errmsg: String?) {
                if (errno == 4) {
                    LiveTipsDialogs.instance.showAuthNeededDialog(
                            (ActivityStack.getInstance().topActivity as AppCompatActivity).supportFragmentManager
                    ) { type -> openCertification(type) }
                }
            }

            fun openCertification(type: Int) {
                if (type == 1) {
                    CertificationEditorActivity.start(ActivityStack.getInstance().topActivity)
                }
            }
        })


        // Runs right away, without waiting for the apply callback, so a successful apply fetches
        // the first page twice.
        setLoading(true)
    }

    override fun refreshMicroSorts() {
        // Asks the user to confirm leaving the mic. The choice goes to onDownLinkConfirmed.
        TipsDialog.Builder()
                .setTitle(TopActivityResources.getString(R.string.prompt))
                .setContent(TopActivityResources.getString(R.string.are_you_sure_down_linker))
                .addButton(TopActivityResources.getString(R.string.cancel))
                .addButton(TopActivityResources.getString(R.string.ok))
                .show((view?.context as AppCompatActivity).supportFragmentManager)
                .setOnButtonClickListener { type -> onDownLinkConfirmed(type)}
    }

    fun onDownLinkConfirmed(type: Int) {
        if (type == 1) {
            // Only type 1 goes on. On success it tears down the audience linker, sets its
            // linkerState to 0 and closes the dialog; errors are ignored.
            LianMaiRequest.INSTANCE.audienceDown(UserSession.userId.toString(), 1, object : RequestCallback {
                override fun onError(errno: Int, errmsg: String?) {
                }

                override fun onSuccess(param: Any?) {
                    LiveAudienceLinkerManager.instance.downLinker()
                    LiveAudienceLinkerManager.instance.linkerState = 0
                    view?.onDismissDialog()
                }
            })
        }
    }
    override fun showEmptyState() {
        // Returns early when the adapter holds no entries, so the clear-list dialog appears only
        // when there is something to clear.
        if (view?.refreshView!!.adapter.data.size <= 0) return
        LiveTipsDialogs.instance.showClearListDialog(
            (view?.context as AppCompatActivity).supportFragmentManager
        ) { type -> onClearConfirmed(type) }
    }

    fun onClearConfirmed(type: Int) {
        if (type == 1) {
            // 清除所有出现排序列表
            LianMaiApi.instance.clearApplyLianMai(object : RequestCallback {
                override fun onError(errno: Int, errmsg: String?) {

                }

                override fun onSuccess(param: Any?) {
                    view?.refreshView!!.adapter.data.clear()
                    view?.refreshView!!.adapter.notifyDataSetChanged()
                    view?.showEmptyView(true)
                    view?.onDismissDialog()
                }

            })
        }
    }

    /**
     * Updates the list by removing one entry, showing the empty view when no items are left, and
     * clamping the title at 0. Example: if totalCount is 0, it drops to -1 and the title shows 0.
     */
    private fun removeSort(sort: LiveMicroSortList.LiveMicroSort) {

        view?.refreshView?.adapter?.remove(sort)

        val itemCount = view?.refreshView?.adapter?.itemCount ?: 0
        view?.showEmptyView(itemCount == 0)

        totalCount--
        view?.titleTv?.text = TopActivityResources.getFormattedString(
                R.string.linker_sort_num, if(totalCount > 0) totalCount else 0)
    }

}
