/*
 * Uploads local files to Tencent COS with a temporary session token and reports the outcome
 * through a ResultCallback. updateFile checks the cached token's expiry and either uploads at once
 * or first fetches a new token from TokenApi. uploadFiles builds the TransferManager on first use,
 * and uploadAll starts one upload task per path. The token, transfer manager, listener and
 * startTime are shared state on the single instance reached through the companion, and
 * SessionCredentialProvider reads the token that is current whenever the SDK asks for credentials.
 * The URL list is delivered only after every task succeeds. A failure cancels the batch's tasks
 * and, for a client or service exception, reports code 2.
 */
package app.upload.cos

import app.activity.AppInitializer
import app.device.DateUtil
import app.device.Logger
import app.device.PrefsStore
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.ResString
import app.callback.ResultCallback
import app.upload.token.TokenApi
import com.privador.library.util.http.HttpErrorException
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.seldalia.module_common_business.upload.data.bean.TokenBean
import java.text.MessageFormat
import java.util.concurrent.atomic.AtomicInteger

class CosUploader {

    /**
     * Set from the userId of the latest updateFile call and concatenated into every generated
     * object name.
     */
    private var startTime: Long = 0
    private var tokenBean: TokenBean? = null
    private var transferManager: TransferManager? = null

    private var listener: ResultCallback? = null

    /**
     * A Kotlin object is initialized on first access, so the shared instance is created the first
     * time the companion's uploader is read.
     */
    private object UploaderHolder {
        var uploader = CosUploader()
    }

    companion object UploaderCompanion {
        val uploader: CosUploader
            get() = UploaderHolder.uploader
    }

    fun setTokenBean(tokenBean: TokenBean?) {
        this.tokenBean = tokenBean
    }

    /**
     * Runs once per instance, so the region comes from whichever token is current at that moment;
     * later tokens do not change it.
     */
    private fun initTransferManager() {
        val credentialProvider = SessionCredentialProvider()
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion(tokenBean?.endpoint)
            .isHttps(true)
            .builder()

        val cosXmlService = CosXmlService(AppInitializer.appContext, serviceConfig, credentialProvider)
        val transferConfig = TransferConfig.Builder().build()
        transferManager = TransferManager(cosXmlService, transferConfig)
    }

    /**
     * Result codes used here: 0 for an empty path list, 1 for a failed token request, 2 for a
     * failed upload.
     */
    fun updateFile(
        localPath: MutableList<String>?,
        filesName: String,
        userId: Long,
        listener: ResultCallback?
    ) {
        // The listener is told first and the exception is thrown afterwards, so the caller gets
        // both the callback and the exception.
        if (localPath.isNullOrEmpty()) {
            listener?.onResult(0, "")
            throw IllegalArgumentException("localPath is null or empty!!")
        }
        startTime = userId
        this.listener = listener
        // timeOut is compared directly with System.currentTimeMillis(), so the token is reused
        // right up to its expiry, with no safety margin.
        if ((tokenBean != null) && ((tokenBean?.timeOut ?: 0) > System.currentTimeMillis())) {
            uploadFiles(localPath, filesName, userId, listener)
        } else {
            TokenApi.getInstance()
                .uploadToken
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(object : ResultObserver<TokenBean?>() {
                    override fun onSuccess(t: TokenBean?) {
                        setTokenBean(t)
                        uploadFiles(localPath, filesName, userId, listener)
                    }

                    // If the exception has no message, the text becomes the requestError string
                    // plus the code in parentheses, e.g. code 500 gives "<requestError>(500)".
                    override fun onError(e: HttpErrorException?) {
                        if (e?.message != null) {
                            listener?.onResult(1, e.message!!)
                        } else {
                            listener?.onResult(
                                1,
                                TopActivityResources.getString(ResString.requestError) + '(' + e?.code + ')'
                            )
                        }
                    }
                })
        }
    }

    private fun uploadFiles(
        localPath: MutableList<String>,
        filesName: String,
        userId: Long,
        listener: ResultCallback?
    ) {
        if (transferManager == null) {
            initTransferManager()
        }
        this.listener = listener
        uploadAll(localPath, filesName, tokenBean?.bucket ?: "")
    }

    private fun uploadAll(localPath: MutableList<String>, filesName: String, bucket: String ) {
        val accessUrlList = mutableListOf<String>()
        // A list of its own per batch, so a failure cancels only tasks from its own call.
        val batchTasks = mutableListOf<COSXMLUploadTask>()
        // Captured per batch, so a later call that replaces this.listener does not redirect
        // callbacks from tasks already started.
        val listener = this.listener
        // Atomic because the success callbacks update it from SDK callbacks, outside the loop that
        // starts the tasks.
        val successCount = AtomicInteger(0)
        for (path in localPath) {
            // Every path needs a "." or substring(-1) throws. The suffix starts at the last dot
            // in the path. Duplicate paths share the index of their first occurrence.
            var fileNameOnCos = filesName + startTime + System.currentTimeMillis()+localPath.indexOf(path) + path.substring(path.lastIndexOf("."))
            // Log uploads replace the generated name with a name under logs/app/ and a date
            // directory.
            if (filesName == "logs/app/") {
                if (path.contains("agorasdk")) {
                    // The text between the last "/" and the last ".", e.g. "/x/agorasdk.log"
                    // gives "agorasdk".
                    val prefix = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
                    // Dashes are removed from the date, so the parts are joined into one unbroken
                    // string.
                    val ymd = DateUtil.getYMD(System.currentTimeMillis()).replace(Regex("-"), "")
                    val deviceId = PrefsStore.getInstance().getString("deviceId")
                    // The result is "android" + prefix + compact date + deviceId + ".log", so each
                    // device uploads one name per prefix and day.
                    val fileNameSubfix = MessageFormat.format(
                        "android{0}{1}{2}.log",
                        prefix,
                        ymd,
                        deviceId
                    )
                    val dateDir = DateUtil.getDateDir(System.currentTimeMillis(), false)
                    fileNameOnCos = "logs/app/" + dateDir + "/" + fileNameSubfix
                } else {
                    val dateDir = DateUtil.getDateDir(System.currentTimeMillis(), false)
                    // Everything from the first "/" in the path onward is appended, e.g.
                    // "/data/x/y.log" becomes "logs/app/<dateDir>/data/x/y.log".
                    fileNameOnCos = "logs/app/" + dateDir + path.substring(path.indexOf("/"))
                }
            }
            // URLs are added in path order as tasks are created, not in completion order.
            accessUrlList.add(tokenBean?.prefixUrl + fileNameOnCos)
            Logger.debug("cos 上传文件名", tokenBean?.prefixUrl + fileNameOnCos)
            val uploadTask = transferManager?.upload(bucket, fileNameOnCos, path, null)
            uploadTask?.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onFail(
                    cosXmlRequest: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // If both exceptions are non-null, the listener is called twice, first with
                    // uploadError and then with requestError.
                    clientException?.let {
                        listener?.onResult(2, TopActivityResources.getString(ResString.uploadError))
                        Logger.debug(
                            "oss onFailure",
                            "errorCode = ${it.errorCode}，" +
                                    " errorMessage = ${it.localizedMessage}"
                        )
                    }
                    serviceException?.let {
                        listener?.onResult(2, TopActivityResources.getString(ResString.requestError))
                        Logger.debug(
                            "oss onFailure",
                            "errorCode = ${it.errorCode}，" +
                                    "requestId = ${it.requestId}"
                        )
                    }

                    // Copies the list under the lock so the loop can keep adding tasks while it is
                    // iterated; tasks added after the copy are not cancelled.
                    for (uploadTask in synchronized(batchTasks) { batchTasks.toList() }) {
                        uploadTask.cancel()
                    }
                }

                override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                    val done = successCount.incrementAndGet()
                    Logger.debug("oss onSuccess", "UploadSuccess:$path, httpCode:${result?.httpCode}" +
                            ", accessUrl:${result?.accessUrl}")
                    // Compared with the number of paths, so duplicate paths count separately, and
                    // the list is delivered exactly once, when the last success arrives.
                    if (done == localPath.size) {
                        listener?.onListLoaded(accessUrlList)
                    }
                }
            })
            uploadTask!!.let {
                // Uses the same lock as the copy in onFail, so adds and copies never interleave.
                synchronized(batchTasks) { batchTasks.add(it) }
            }
        }
    }

    /**
     * An inner class, so every credential fetch reads the uploader's current tokenBean; timeOut in
     * milliseconds becomes the expiry in seconds, e.g. 3600000 gives 3600.
     */
    internal inner class SessionCredentialProvider : BasicLifecycleCredentialProvider() {
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            return SessionQCloudCredentials(tokenBean?.keyId,
                tokenBean?.keySecret, tokenBean?.sToken, 0,
                (tokenBean?.timeOut ?: 0) / 1000
            )
        }
    }
}
