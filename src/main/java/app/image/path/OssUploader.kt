/*
 * Uploads a list of local files to an OSS bucket with temporary STS credentials and reports back
 * through a ResultCallback. upload checks whether the cached token has expired, fetches a new one
 * if needed, and setToken drops the client so that uploadToBucket rebuilds it with the new keys.
 * uploadFiles then starts one async put per path, collecting the public URLs in input order. Code
 * 0 means an empty list, 1 a token failure and 2 a put failure. onListLoaded fires only once every
 * put in the batch has succeeded.
 */
package app.image.path

import app.activity.AppInitializer as LibraryConfig
import app.device.DateUtil
import app.device.Logger
import app.device.PrefsStore
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.ResString
import app.callback.ResultCallback
import app.upload.token.TokenApi
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.privador.library.util.http.HttpErrorException
import com.seldalia.module_common_business.upload.data.bean.TokenBean
import java.text.MessageFormat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Process-wide single instance. Token, client and start time are shared, so a new upload call
 * replaces the start time of any upload still running; each batch keeps its own listener.
 */
class OssUploader {

    companion object {
        fun getInstance() = InstanceHolder.instance
    }

    private var tokenBean: TokenBean? = null
    private var startTime: Long = 0
    private var ossClient: OSS? = null
    private var listener: ResultCallback? = null

    private object InstanceHolder {
        val instance = OssUploader()
    }

    /**
     * Reads tokenBean at call time, so it must run after setToken; null token fields are passed
     * straight to the SDK.
     */
    private fun initClient() {
        val credentialProvider = OSSStsTokenCredentialProvider(
            tokenBean?.keyId,
            tokenBean?.keySecret,
            tokenBean?.sToken
        )

        val conf = ClientConfiguration()
        conf.setConnectionTimeout(15 * 1000) // 连接超时15秒
        conf.setSocketTimeout(15 * 1000) // socket超时15秒
        conf.setMaxConcurrentRequest(5) // 最大请求数5个
        conf.setMaxErrorRetry(2) // 失败后最大重试次数2次

        ossClient =
            OSSClient(LibraryConfig.appContext, tokenBean?.endpoint, credentialProvider, conf)
    }

    private fun uploadToBucket(
        localPath: List<String>,
        filesName: String,
        startTime: Long,
        listener: ResultCallback?
    ) {
        if (ossClient == null) {
            initClient()
        }
        this.listener = listener
        uploadFiles(localPath, filesName, tokenBean?.bucket ?: "")
    }

    fun setToken(tokenBean: TokenBean?) {
        this.tokenBean = tokenBean
        // Clearing the client forces the next uploadToBucket to build a new one, so old
        // credentials are never reused after a token change.
        ossClient = null
    }

    fun upload(
        localPath: List<String>?,
        filesName: String,
        startTime: Long,
        listener: ResultCallback?
    ) {
        // The listener is told (0, "") before the exception reaches the caller, so callers see
        // both.
        if (localPath.isNullOrEmpty()) {
            listener?.onResult(0, "")
            throw IllegalArgumentException("localPath is null or empty!!")
        }

        this.startTime = startTime
        this.listener = listener
        // Elvis binds tighter than <=, so this is (timeOut ?: 0) <= now. timeOut is an absolute
        // time in ms: a null or 0 timeOut, or any value already past, triggers a refresh.
        if (tokenBean == null || tokenBean?.timeOut ?: 0 <= System.currentTimeMillis()) {
            TokenApi.getInstance().getUploadToken()
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(object : ResultObserver<TokenBean?>() {
                    override fun onSuccess(data: TokenBean?) {
                        setToken(data)
                        uploadToBucket(localPath, filesName, startTime, listener)
                    }

                    override fun onError(e: HttpErrorException?) {
                        // With a message the callback gets (1, message); without one it gets the
                        // server-error text plus the code, e.g. code 500 gives "...(500)".
                        e?.message?.let { listener?.onResult(1, it) }
                            ?: listener?.onResult(
                                1,
                                TopActivityResources.getString(ResString.serverError) + '(' + e?.code + ')'
                            )
                    }
                })
        } else {
            uploadToBucket(localPath, filesName, startTime, listener)
        }
    }

    /**
     * The key uses the startTime field, not the parameter passed to uploadToBucket.
     */
    private fun uploadFiles(uris: List<String>, filesName: String, bucket: String) {
        val urls = ArrayList<String>()
        // Captured once so that a later upload call, which replaces the shared listener field,
        // cannot redirect this batch's callbacks.
        val listener = this.listener
        // Atomic because the SDK calls onSuccess for different puts from its own threads.
        val count = AtomicInteger(0)
        // A list of its own per batch: tasks from an earlier call are not cancelled and keep
        // running.
        val batchTasks = ArrayList<OSSAsyncTask<PutObjectResult>>()
        // Default key is prefix + startTime + now + index + the text from the last dot. For
        // example, "img/" with startTime 100, now 250, index 1 and "a/b.jpg" gives
        // "img/1002501.jpg". A path without a dot throws StringIndexOutOfBoundsException.
        // Duplicate paths get the same index, because indexOf returns the first match.
        uris.forEach { localPath ->

            var fileName = filesName + startTime + System.currentTimeMillis() +
                    uris.indexOf(localPath) + localPath.substring(localPath.lastIndexOf("."))
            // Log uploads replace the default key with a date-based folder.
            if (filesName == "logs/app/") {

                fileName = if (localPath.contains("agorasdk")) {
                    //声网日志文件名格式为 android{文件名}{日期}{设备id}.log
                    val startIndex = localPath.lastIndexOf("/")
                    val lastIndex = localPath.lastIndexOf(".")
                    // Text between the last "/" and the last ".", e.g. "x/sdk_1.log" gives
                    // "sdk_1".
                    val version = localPath.substring(startIndex + 1, lastIndex)
                    // Builds "android" + version + the date with dashes removed + the saved
                    // deviceId + ".log", placed under "logs/app/<date string>/".
                    val YMD = MessageFormat.format(
                        "android{0}{1}{2}.log", version,
                        DateUtil.getYMD(System.currentTimeMillis()).replace(Regex("-"), ""),
                        PrefsStore.getInstance().getString("deviceId")
                    )

                    "logs/app/" + DateUtil.getDateString(
                        System.currentTimeMillis(),
                        false
                    ) + "/" + YMD
                } else {
                    //按日期存储
                    val date = DateUtil.getDateString(System.currentTimeMillis(), false)
                    "logs/app/" + date + localPath.substring(localPath.indexOf("/"))
                }
            }
            // Added before the put starts. Completion needs every put to have been issued, so the
            // list is full when it is handed out.
            urls.add("${tokenBean?.prefixUrl}$fileName")

            Logger.log("oss 上传文件名", "${tokenBean?.prefixUrl}$fileName")
            // 构造上传请求
            val put = PutObjectRequest(bucket, fileName, localPath)
            val asyncPutTask =
                ossClient?.putObjectAsync(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // If the SDK passes both exceptions, the listener gets two code-2 calls
                        // for one failure.
                        clientExcepion?.let {
                            listener?.onResult(2, TopActivityResources.getString(ResString.clientError))
                            Logger.log("oss onFailure", clientExcepion.localizedMessage)
                        }

                        serviceException?.let {
                            listener?.onResult(2, TopActivityResources.getString(ResString.serverError))
                            Logger.log(
                                "oss onFailure",
                                "${serviceException.errorCode}${serviceException.requestId}${serviceException.hostId}${serviceException.rawMessage}"
                            )
                        }
                        // The list is copied under the lock and the tasks are cancelled outside
                        // it. Every failing put repeats this, and it also cancels tasks that have
                        // already finished.
                        synchronized(batchTasks) { batchTasks.toList() }.forEach {
                            it.cancel()
                        }
                    }

                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        val done = count.incrementAndGet()
                        val d =
                            "UploadSuccess:$localPath, eTag:${result?.eTag}, requestId:${result?.requestId}"
                        Logger.log("oss onSuccess", d)
                        // A single failure keeps done below the list size, so onListLoaded is
                        // never called for that batch.
                        if (done == uris.size) {
                            listener?.onListLoaded(urls)
                        }

                    }

                })
            // Locked because onFailure may read batchTasks on another thread while this loop is
            // still adding to it.
            synchronized(batchTasks) { batchTasks.add(asyncPutTask!!) }

        }
    }

}
