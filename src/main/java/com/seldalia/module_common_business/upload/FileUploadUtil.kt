/*
 * Chooses the storage backend for an upload from the kind of token the server returns. OSS tokens
 * go to OssUploader and COS tokens to CosUploader. A missing token or an unsupported server type
 * reports code 0 to the listener. fetchToken keeps the token in this object across calls and
 * requests a new one when the cached one is close to expiry, so most uploads skip the token
 * request.
 */
package com.seldalia.module_common_business.upload

import app.device.Logger
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.callback.ResultCallback
import app.upload.cos.CosUploader
import app.image.path.OssUploader
import app.upload.token.TokenApi
import com.privador.library.util.http.HttpErrorException
import com.seldalia.module_common_business.upload.data.bean.TokenBean

object FileUploadUtil {

    private var tokenBean: TokenBean? = null

    fun updateFile(
        localPath: MutableList<String>?,
        filesName: String,
        userId: Long,
        listener: ResultCallback?
    ) {
        // The callback runs at once when the cache is used, and only after the request completes
        // otherwise.
        fetchToken {
            if (it == null) {
                listener?.onResult(0, "")
                Logger.debug("fileUpload", "failure: token == null")
            } else if (it.isOssServer) {
                OssUploader.getInstance().setToken(it)
                OssUploader.getInstance().upload(localPath, filesName, userId, listener)
            } else if (it.isCosServer) {
                // The token is handed over first, so CosUploader's own expiry check sees it and
                // does not request another.
                CosUploader.uploader.setTokenBean(it)
                CosUploader.uploader.updateFile(localPath, filesName, userId, listener)
            } else {
                listener?.onResult(0, "")
                Logger.debug("fileUpload", "failure: 不支持的上传类型type=${it.serverType}")
            }
        }
    }

    private fun fetchToken(callback: (TokenBean?) -> Unit) {
        // reuse the cached token only while it stays valid for at least two more minutes
        if ((tokenBean != null) && ((tokenBean?.timeOut ?: 0) - 2 * 60 * 1000 > System.currentTimeMillis())) {
            callback.invoke(tokenBean)
            return
        }
        TokenApi.getInstance()
            .uploadToken
            .compose(RxLifecycleUtils.observableSchedulers())
            .subscribe(object : ResultObserver<TokenBean?>() {
                override fun onSuccess(t: TokenBean?) {
                    // A null response is also cached, but the null check above makes the next call
                    // fetch again.
                    tokenBean = t
                    callback.invoke(tokenBean)
                }

                override fun onError(e: HttpErrorException?) {
                    // Any request error becomes a null token, which updateFile reports as code 0.
                    callback.invoke(null)
                }
            })
    }
}
