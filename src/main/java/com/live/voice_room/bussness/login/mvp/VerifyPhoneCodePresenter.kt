package com.live.voice_room.bussness.login.mvp

import androidx.lifecycle.LifecycleOwner
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.alibaba.fastjson.JSON
import com.live.voice_room.bussness.login.data.api.LoginApi
import com.live.voice_room.bussness.user.safeCenter.data.SafeCenterApi
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.privador.library.util.http.HttpErrorException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerifyPhoneCodePresenter : VerifyPhoneCodeControl.IVerifyPhoneCodePresenter() {

    private var countdown: Disposable? = null

    override fun sendCode(phone: String, area: String) {
        LoginApi.getInstance().loginGetCode(phone, area)
            .`as`(RxLifecycleUtils.autoDisposeFor(view?.verifyActivity))
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(value: Any?) {
                    startCountdown()
                }

                override fun onError(exception: HttpErrorException) {
                    ToastUtils.show(exception.message)
                }
            })
    }

    override fun bindPhone(phone: String, area: String, code: String) {
        UserApi.instance.bingPhone(phone, area, code)
            .`as`(RxLifecycleUtils.autoDisposeFor(view?.verifyActivity))
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(value: Any?) {
                    // The reply (bindType, otherId, otherType) is handed on as JSON text.
                    view?.submitVerify(phone, area, if (value == null) "{}" else JSON.toJSONString(value))
                }

                override fun onError(exception: HttpErrorException) {
                    ToastUtils.show(exception.message)
                }
            })
    }

    override fun verifyCode(phone: String, area: String, code: String) {
        SafeCenterApi.getInstance().check_code(phone, area, code)
            .`as`(RxLifecycleUtils.autoDisposeFor(view?.verifyActivity))
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(value: Any?) {
                    view?.clearInput()
                }

                override fun onError(exception: HttpErrorException) {
                    ToastUtils.show(exception.message)
                }
            })
    }

    private fun startCountdown() {
        countdown?.dispose()
        countdown = Observable.intervalRange(0, COUNTDOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passed -> view?.showCountdown((COUNTDOWN_SECONDS - passed).toInt()) }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        countdown?.dispose()
        super.onDestroy(owner)
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 60L
    }
}
