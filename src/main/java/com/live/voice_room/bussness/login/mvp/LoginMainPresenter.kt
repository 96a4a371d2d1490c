/*
 * Runs the login screen's account flows: each request goes through LoginApi or the user update
 * APIs and is disposed with the login activity, and a server error code 530 opens the maintenance
 * dialog. A user whose sex is 0 is stored with the register-login state set to false and sent to
 * SelectSexFragment without an IM login; any other user goes straight to loginIm. checkAccount,
 * loginWithSocial and updateUserProfile submit profile data, rebuild the UserInfo from preferences
 * and then call loginIm with updateUser set. LoginCallback finishes every successful IM login: it
 * marks the session as logged in, opens MainActivity if needed, closes the login activity and
 * posts UserLoginBus.
 */
package com.live.voice_room.bussness.login.mvp

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import app.activity.ActivityStack
import app.device.DateUtil
import app.device.PrefsStore
import app.device.ToastUtils
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.loading.LoadingHelper
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.login.activity.LoginMainActivity
import com.live.voice_room.bussness.login.data.api.LoginApi
import com.live.voice_room.bussness.user.userInfo.data.UserUpdateApi
import com.live.voice_room.bussness.user.userInfo.data.UserUploadPhotoApi
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.common.dialog.MaintainDialog
import com.live.voice_room.event.UserLoginBus
import com.live.voice_room.main.view.activity.MainActivity
import app.network.chat.ApiCallback
import app.chat.userid.ImManager
import app.user.session.UserSession
import io.reactivex.Observer
import org.greenrobot.eventbus.EventBus

/**
 * Keeps no fields of its own; every view access goes through the nullable getView(), so a view
 * that has gone away turns most screen updates into no-ops.
 */
class LoginMainPresenter : LoginMainControl.ILoginMainPresenter(){

    /**
     * The intent extras and saved state are not read.
     */
    override fun onIntentReceived(params: Intent?, state: Bundle?) {
    }

    override fun loginWithPhoneCode(phone: String, area: String, code: String) {
        // Along with the phone, area and code, the request sends the device id held by
        // UserSession.
        LoginApi.getInstance().loginForCode(phone,area,code,UserSession.deviceId)
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<UserInfo>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(t: UserInfo) {
                    // A sex of 0 holds back the IM login: the session is saved with the
                    // register-login state set to false, and the flow resumes from the sex screen.
                    if (t.sex == 0){
                        UserSession.setRegisterLoginProcessState(false)
                        UserSession.onLoginSuccess(t)
                        getView()?.loginActivity?.switchFragment("SelectSexFragment", null)
                    }else{
                        onLoginSucceeded(t)
                    }
                }
                // ResultObserver already shows the message and closes the loading; code 530 also
                // shows the maintenance dialog, as the other logins do.
                override fun onError(e: HttpErrorException?) {
                    // Here the error is nullable, so a null exception simply skips the dialog.
                    if (e?.code == 530) {
                        MaintainDialog.show(
                            this@LoginMainPresenter.getView()?.loginActivity!!,
                            TopActivityResources.getString(R.string.system_maintain),
                            null
                        )
                    }
                }
            })
    }

    /**
     * Despite the name, this signs in with an email and a code through loginEmail, which is the
     * flow whose code sendVerificationCode requests. Its outcome matches loginWithPhoneCode.
     */
    override fun loginWithPassword(email: String, code: String) {
        LoginApi.getInstance().loginEmail(email,code)
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<UserInfo>(ResultObserver.ResultObserverOptions("")) {
                override fun onError(e: HttpErrorException) {
                    if (e.code == 530) {
                        MaintainDialog.show(
                            this@LoginMainPresenter.getView()?.loginActivity!!,
                            TopActivityResources.getString(R.string.system_maintain),
                            null
                        )
                    }
                }
                override fun onSuccess(userInfo: UserInfo?) {
                    if (userInfo!!.sex == 0){
                        UserSession.setRegisterLoginProcessState(false)
                        UserSession.onLoginSuccess(userInfo)
                        getView()?.loginActivity?.switchFragment("SelectSexFragment", null)
                    }else{
                        onLoginSucceeded(userInfo)
                    }
                }
            })
    }

    /**
     * With a caller's observer, that observer gets the raw result, and there is no navigation and
     * no 530 dialog. Without one, a success moves on to the code-entry screen.
     */
    override fun sendVerificationCode(email: String, observer: Observer<Any>?) {
        if (observer != null){
            LoginApi.getInstance().loginEmailGetCode(email)
                .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
                .subscribe(observer)
        }else{
            LoginApi.getInstance().loginEmailGetCode(email)
                .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
                .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                    override fun onError(e: HttpErrorException) {
                        if (e.code == 530) {
                            MaintainDialog.show(
                                getView()?.loginActivity!!,
                                TopActivityResources.getString(R.string.system_maintain),
                                null
                            )
                        }
                    }

                    override fun onSuccess(t: Any?) {
                        // The fragment gets the EMAIL verify type plus the address, so it knows
                        // which channel the code was sent on.
                        getView()?.loginActivity?.switchFragment("VerificationCodeFragment", mapOf(
                            Pair("verifyType", LoginMainActivity.Companion.VerifyType.EMAIL.type),
                            Pair("email", email)
                        ))
                    }
                })
        }

    }

    /**
     * Despite the name, this only asks for an SMS code. It uses the same two modes as
     * sendVerificationCode.
     */
    override fun registerWithPhone(phoneNumber: String, areaCode: String, observer: Observer<Any>?) {
        if (observer != null){
            LoginApi.getInstance().loginGetCode(phoneNumber,areaCode)
                .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
                .subscribe(observer)
        }else{
            LoginApi.getInstance().loginGetCode(phoneNumber,areaCode)
                .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
                .subscribe(object: ResultObserver<Any>(ResultObserver.ResultObserverOptions("")){
                    override fun onError(e: HttpErrorException) {
                        if (e.code == 530) {
                            MaintainDialog.show(
                                getView()?.loginActivity!!,
                                TopActivityResources.getString(R.string.system_maintain),
                                null
                            )
                        }
                    }

                    override fun onSuccess(t: Any?) {
                        // The area code is passed on without its plus sign
                        val replace = areaCode.replace("+", "")
                        // For example, "+86 " becomes "86 " after the replace and "86" after the
                        // trim.
                        val trim = replace.trim()
                        getView()?.loginActivity?.switchFragment("VerificationCodeFragment", mapOf(
                            Pair("verifyType", LoginMainActivity.Companion.VerifyType.PHONE.type),
                            Pair("phone", phoneNumber),
                            Pair("area", trim)
                        ))
                    }
                })
        }
    }

    /**
     * Passes ordType through as the other type that LoginCallback stores; updateUser is false, so
     * the IM profile is not refreshed.
     */
    override fun saveLoginInfo(t: UserInfo, ordType: Int) {
        loginIm(t, ordType, false)
    }

    override fun loginThirdParty(otherId: String, otherType: Int, otherToken: String?) {
        // The token may be null; otherId and otherType identify the external account.
        LoginApi.getInstance().loginOther(otherId,otherType,otherToken)
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<UserInfo>(ResultObserver.ResultObserverOptions("")) {
                override fun onError(e: HttpErrorException) {
                    if (e.code == 530) {
                        MaintainDialog.show(
                            this@LoginMainPresenter.getView()?.loginActivity!!,
                            TopActivityResources.getString(R.string.system_maintain),
                            null
                        )
                    }
                }
                override fun onSuccess(userInfo: UserInfo?) {
                    // A third-party account with no phone bound (phone 0) is stored with its type,
                    // and showLoading opens the phone binding (request 104). There is no IM login
                    // here: the binding's result goes on with the login.
                    if (userInfo!!.phone == 0L){
                        UserSession.setRegisterLoginProcessState(false)
                        // The other type is stored on both unfinished branches, so a later step
                        // can still read which provider was used.
                        UserSession.setOtherType(otherType)
                        UserSession.onLoginSuccess(userInfo)
                        getView()?.showLoading()
                    }else{
                        if (userInfo.sex == 0){
                            UserSession.setRegisterLoginProcessState(false)
                            UserSession.setOtherType(otherType)
                            UserSession.onLoginSuccess(userInfo)
                            getView()?.loginActivity?.switchFragment("SelectSexFragment", null)
                        }else{
                            // Unlike onLoginSucceeded, this passes the real otherType rather than
                            // 0.
                            saveLoginInfo(userInfo,otherType)
                        }
                    }
                }
            })
    }

    /**
     * Signs in with phone, area code and password through loginPassword. A success is handled
     * exactly like the phone-code login.
     */
    override fun bindAccount(phoneNumber: String, areaCode: String, password: String) {
        LoginApi.getInstance().loginPassword(phoneNumber,areaCode,password)
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object :ResultObserver<UserInfo>(ResultObserver.ResultObserverOptions("")){
                override fun onError(e: HttpErrorException) {
                    if (e.code == 530) {
                        MaintainDialog.show(
                            this@LoginMainPresenter.getView()?.loginActivity!!,
                            TopActivityResources.getString(R.string.system_maintain),
                            null
                        )
                    }
                }

                override fun onSuccess(t: UserInfo?) {
                    if (t!!.sex == 0){
                        UserSession.setRegisterLoginProcessState(false)
                        UserSession.onLoginSuccess(t)
                        getView()?.loginActivity?.switchFragment("SelectSexFragment", null)
                    }else{
                        onLoginSucceeded(t)
                    }
                }
            })
    }

    /**
     * Despite the name, this submits only the chosen sex, then finishes the login that was held
     * back for a user whose sex was 0.
     */
    override fun checkAccount(sex: String) {
        //提交性别
        UserUpdateApi.getInstance()
            .updateUserInfoSex(
                UserSession.userId,
                hashMapOf(
                    Pair("sex", sex)
                )
            )
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(obj: Any) {
                    //保存头像
                    val userInfo = UserSession.buildUserInfoFromPrefs()
                    try {
                        val headImgUrl =
                            JSON.parseObject(obj.toString()).getString("headimgUrl")
                        if (!TextUtils.isEmpty(headImgUrl)) {
                            userInfo.headimgUrl = headImgUrl
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Other type 0 and updateUser true: after the IM login, the IM self profile is
                    // refreshed with the new data.
                    loginIm(userInfo, 0, true)
                }

                override fun onError(e: HttpErrorException) {
                    // A failure only closes the loading, so the user stays on the sex screen and
                    // can retry.
                    LoadingHelper.getInstance().dismissLoading()
                }
            })
    }

    override fun loginWithSocial(headImgUrl: String, sex: String, birthday: String, age: String, country: String) {
        // An empty image path skips the upload and sends the profile with an empty headimgUrl.
        if(headImgUrl.length == 0){
            updateUserProfile(headImgUrl, sex, birthday, age, country)
            return
        }
        UserUploadPhotoApi.getInstance()
            .uploadPhoto(headImgUrl.replace("file:/",""))
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<String>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(avatarUrl: String) {
                    // The URL returned by the server replaces the local path in the profile
                    // update.
                    updateUserProfile(avatarUrl,sex,birthday,age,country)
                }
                // A failed upload shows the message but still updates the profile, with an empty
                // headimgUrl.
                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                    updateUserProfile("",sex,birthday,age,country)
                }
            })
    }

    /**
     * Ordinary logins store other type 0.
     */
    fun onLoginSucceeded(userInfo: UserInfo) {
        saveLoginInfo(userInfo, 0)
    }

    fun loginIm(userInfo: UserInfo, ordType: Int, updateUser: Boolean) {
        // The IM account is the numeric user id as a string with the server-issued imPassword. The
        // callback carries the user and flags so the login can be finished once IM answers.
        ImManager.login(userInfo.id.toString(),userInfo.imPassword,LoginCallback(userInfo, this,ordType,updateUser))
    }

    // Finishes the login once the IM login has completed.
    private class LoginCallback(private val userInfo: UserInfo, private val loginMainPresenter: LoginMainPresenter, private val otherType: Int, private val updateUser: Boolean) :
        ApiCallback {
        /**
         * The loading closes first, then the session is saved with the register-login state true.
         * This also overwrites any state that was stored earlier as false, before submit is
         * re-enabled and the other type is saved.
         */
        override fun onSuccess(o: Any?) {
            LoadingHelper.getInstance().dismissLoading()
            UserSession.setRegisterLoginProcessState(true)
            UserSession.onLoginSuccess(userInfo)
            loginMainPresenter.getView()?.setSubmitEnabled(true)
            UserSession.setOtherType(otherType)
            // MainActivity is started only when none is on the activity stack and a view exists;
            // otherwise the existing one is reused and the login activity just closes.
            if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java) && loginMainPresenter.getView() != null) {
                MainActivity.start(loginMainPresenter.getView()?.loginActivity!!)
            }
            if (updateUser) {
                // Only the profile-update paths pass true here.
                ImManager.updateSelfProfile()
            }
            if (loginMainPresenter.getView() != null) {
                loginMainPresenter.getView()?.loginActivity?.finish()
            }
            // Posted last, after the session is saved, so listeners see the new login state.
            EventBus.getDefault().post(UserLoginBus(true))
        }

        override fun onError(i: Int, errMsg: String) {
            // The toast text is fixed and errMsg is not shown. An empty string is written under
            // the "token" key, and the loading closes.
            ToastUtils.show(TopActivityResources.getString(R.string.login_failure))
            PrefsStore.getInstance().putString("token", "")
            LoadingHelper.getInstance().dismissLoading()
        }
    }

    /**
     * The birthday string goes through DateUtil.toMillis and is sent as a millisecond string with
     * the four other fields, in one call to updateUserInfoSex.
     */
    fun updateUserProfile(headImgUrl: String, sex: String, birthday: String, age: String, country: String) {
        val millisecond = DateUtil.toMillis(birthday).toString()
        UserUpdateApi.getInstance()
            .updateUserInfoSex(
                UserSession.userId,
                hashMapOf(
                    Pair("headimgUrl", headImgUrl),
                    Pair("sex", sex),
                    Pair("birthdayLong", millisecond),
                    Pair("age", age),
                    Pair("callCountry", country)
                )
            )
            .`as`(RxLifecycleUtils.autoDisposeFor(getView()?.loginActivity))
            .subscribe(object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {
                override fun onSuccess(obj: Any) {
                    val userInfo = UserSession.buildUserInfoFromPrefs()
                    try {
                        // The response is parsed twice, once for each field.
                        val headImgUrl = JSON.parseObject(obj.toString()).getString("headimgUrl")
                        val promoterBindStatus = JSON.parseObject(obj.toString()).getInteger("promoterBindStatus")
                        // An empty headimgUrl keeps the avatar already in preferences, while
                        // promoterBindStatus is always set from the reply.
                        if (!TextUtils.isEmpty(headImgUrl)) {
                            userInfo.headimgUrl = headImgUrl
                        }
                        userInfo.promoterBindStatus = promoterBindStatus
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Like checkAccount, this finishes with other type 0 and refreshes the IM
                    // profile.
                    loginIm(userInfo, 0, true)
                }

                override fun onError(e: HttpErrorException) {
                    // On failure only the loading closes; there is no IM login and no navigation.
                    LoadingHelper.getInstance().dismissLoading()
                }
            })
    }
}
