package com.live.voice_room.bussness.login.mvp

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerificationCodePresenter : VerificationCodeControl.IVerificationCodePresenter() {

    private var countdown: Disposable? = null
    private var ticking: Disposable? = null

    override fun startCountdown() {
        countdown?.dispose()
        // Steps 60, 59 ... 1, then 0 unlocks resend.
        countdown = Observable.intervalRange(0, COUNTDOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passed -> view?.setStep((COUNTDOWN_SECONDS - passed).toInt()) }
    }

    override fun startTicking() {
        ticking?.dispose()
        ticking = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view?.resetState() }
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        countdown?.dispose()
        ticking?.dispose()
        super.onDestroy(owner)
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 60L
    }
}
