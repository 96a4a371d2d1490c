package com.live.voice_room.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.activity.AppInitializer
import app.chat.userid.ImManager
import app.config.AppContext
import app.net.interceptor.ErrorCodeInterceptor
import app.net.interceptor.RequestLoggingInterceptor
import app.net.interceptor.UserAgentInterceptor
import app.network.http.RetrofitManager
import unnamed.ApiConfig

/**
 * The app's Application (named in SophixStubApplication's @SophixEntry). It makes the
 * application context reachable to the rest of the app (mContext, AppContext, AppInitializer) and
 * installs the crash handler.
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
        AppContext.appContext = this
        // The HTTP client reads its base URL from the config (ApiConfig: the app's server or the
        // one named by the api.baseUrl property).
        AppInitializer.initWithConfig(this, AppInitializer.Config().setBaseUrl(ApiConfig.getBaseUrl()))
        // Every request carries the session's token and device id, is logged, and has its error
        // codes (token invalid, maintenance, bans) handled.
        RetrofitManager.getInstance().setInterceptors(
            listOf(UserAgentInterceptor(), RequestLoggingInterceptor(), ErrorCodeInterceptor()))
        // IM starts with the app, so that messages reach the app's listeners from the first login.
        ImManager.initSdk(this)
        CrashHandler.getInstance().init(this)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var mContext: Context
    }
}
