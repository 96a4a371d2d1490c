/*
 * Specializes the personalized lists for medals: it forces type 3, mirrors the worn medals into
 * the header view, and lets the user wear or take off owned medals. Each change sends the complete
 * worn-id list to the save API, taking the header's medal list as the current worn set.
 */
package com.live.voice_room.bussness.user.personalized.fragment

import android.view.View
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean
import com.live.voice_room.bussness.user.personalized.widget.PersonalizedHeaderView
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class PersonalizedMedalFragment : PersonalizedBaseFragment<HMvpPresenter<*>>() {

    override fun initViews(view: View) {
        // Set before super so the header and every list request use type 3.
        type = 3
        super.initViews(view)
        // Tapping a medal in the header takes it off.
        this.view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).listener = object : PersonalizedHeaderView.OnMedalClickListener { override fun onMedalClick(bean: PersonalizedBean) = saveMedals(bean, false) }
    }

    override fun onOwnedLoaded(result: MutableList<PersonalizedBean>) {
        // With no owned medals the header is cleared and the owned section hidden; otherwise the
        // header gets only the worn ones.
        if (result.isEmpty()) {
            view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).setMedalData(result)
            hideOwnedSection()
        } else {
            val ownedList = ArrayList<PersonalizedBean>()
            result.forEach {
                if (it.isWear) ownedList.add(it)
            }
            view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).setMedalData(ownedList)
        }
    }

    override fun onItemClick(item: PersonalizedBean, selectMode: Boolean) {
        // Only owned-grid taps act; wearing another medal while the header already holds 3 is
        // refused with a toast.
        if (selectMode) {
            val wear = !item.isWear
            if(wear && view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).medalData.size >= 3) {
                ToastUtils.show(hostContext.getString(R.string.max_personalized_num))
            }else {
                saveMedals(item,wear)
            }
        }
    }

    private fun saveMedals(item:PersonalizedBean,wear:Boolean) {
        val ownedList = view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).medalData
        val ids = ArrayList<Long>()
        ownedList.forEachIndexed { index, bean -> ids.add(bean.id) }
        val medalId = item.id
        if (wear) {
            ids.add(medalId)
        } else {
            ids.remove(medalId)
        }
        // Example: header ids [5, 9] plus 12 give "[5, 9, 12]", trimmed to "5,9,12"; no ids leave
        // the empty string.
        var medal = ""
        if (ids.size > 0) {
            var idStr = ids.toString()
            idStr = idStr.substring(1, idStr.length - 1)
            medal = idStr.replace(" ", "")
        }
        // Disposes the previous save so only the latest request's callback applies.
        disposable?.dispose()
        PersonalizedApi
            .getInstance()
            .save(type, medal, 1)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onSuccess(result: Any?) {
                    // On success the item's mark and the header are updated, then both grids
                    // redraw.
                    item.wearMark = if (wear) 1 else 0
                    view!!.findViewById<PersonalizedHeaderView>(ViewIds.headerView).setMedalData(item,wear)
                    refreshAdapters()
                }

                override fun onError(e: HttpErrorException) {

                }
            })
    }

    /**
     * Subscription of the latest save, captured in onSubscribe.
     */
    private var disposable: Disposable? = null
}
