/*
 * Sends key/value logs through the Aliyun SLS producer client, which is built only after a
 * short-lived access token is fetched from the server. addLog checks readiness through
 * checkIsInit; when the manager is not ready it calls initConfig and drops that log. initConfig
 * either requests a token or builds the config and client. A successful token request calls
 * initConfig again, and the shared instance holds the token and request flag across these paths.
 */
package com.privador.library.util.log.oss;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.privador.library.util.http.HttpErrorException;

import app.activity.AppInitializer;
import app.device.FileUtils;
import app.device.Logger;
import app.device.PrefsStore;
import app.network.http.HttpClient;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

//日志管理
public final class SlsLogManager {
    public static final Companion Companion = new Companion();

    public static SlsLogManager getInstance() {
        return Companion.getInstance();
    }

    private LogProducerConfig config;
    private LogProducerClient client;

    private OssLogTokenBean tokenBean;
    /**
     * True while a token request is in flight. It keeps getConfigInfo from starting a second
     * request and is cleared on success, error or completion.
     */
    private boolean isReqToken;

    private SlsLogManager() {
    }

    /**
     * Example: with a client, a token whose timeOut is 1000 and a clock at 2000, it logs the
     * expiry, starts a refresh and still returns true, so the log goes out with the old
     * credentials. Without a client it returns false.
     */
    private boolean checkIsInit() {
        if (client != null) {
            if (tokenBean != null) {
                long currentTime = System.currentTimeMillis();
                long timeout = 0L;
                if (tokenBean != null) {
                    timeout = tokenBean.getTimeOut();
                } else {
                    timeout = -30000L;
                }

                if (currentTime >= timeout) {
                    Long tokenTimeOut = null;
                    if (tokenBean != null) {
                        tokenTimeOut = tokenBean.getTimeOut();
                    }

                    String logStr = "tokenTimeOut=：null或者过期(tokenTimeOut=" + tokenTimeOut
                            + ", sysTime=" + System.currentTimeMillis() + ')';

                    Logger.log(logStr);
                    getConfigInfo();
                    return true;
                }
            }
            return tokenBean != null;
        }

        return false;
    }

    private void getConfigInfo() {
        if (!isReqToken) {
            CharSequence deviceId = PrefsStore.getInstance().getString("deviceId");
            boolean isDeviceIdEmpty;
            // Until a device id is stored, every call returns without fetching a token.
            if (deviceId.length() == 0) {
                isDeviceIdEmpty = true;
            } else {
                isDeviceIdEmpty = false;
            }

            if (!isDeviceIdEmpty) {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("stsType", "2");
                isReqToken = true;
                HolderInstance.INSTANCE.getApiReadCall().postObject("recourse/upload/aliyunToken", params, OssLogTokenBean.class).compose(RxLifecycleUtils.observableSchedulers()).subscribe(new ResultObserver<OssLogTokenBean>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isReqToken = false;
                    }

                    @Override
                    public void onError(HttpErrorException exception) {
                        isReqToken = false;
                    }

                    @Override
                    public void onSuccess(OssLogTokenBean result) {
                        tokenBean = result;
                        // tokenBean is assigned first, so initConfig builds the client the first
                        // time and afterwards only resets the credentials.
                        initConfig();
                        isReqToken = false;
                    }
                });
            }

        }
    }

    private String getLocalFilesDir() {
        return FileUtils.getStorageRootPath() + "/vLive/slsLog.dat";
    }

    public final void addLog(Map<String, String> map) {
        // When the manager is not ready, this map is not queued; initConfig only prepares the
        // client for later calls.
        if (!checkIsInit()) {
            initConfig();
        } else {
            Log log = new Log();
            log.putContents(map);
            LogProducerClient logProducerClient = client;
            if (logProducerClient != null) {
                logProducerClient.addLog(log, 0);
            }
        }

    }

    public final void initConfig() {
        try {
            OssLogTokenBean token = tokenBean;
            if (token == null) {
                getConfigInfo();
                return;
            }

            // When both the client and the config exist, a refreshed token only resets the
            // credentials and the client is not rebuilt.
            LogProducerClient currentClient = client;
            if (currentClient != null) {
                LogProducerConfig currentConfig = config;
                if (currentConfig != null) {
                    currentConfig.resetSecurityToken(token.getKeyId(), token.getKeySecret(), token.getSToken());
                    return;
                }
            }

            String bucket = token.getBucket();
            if (bucket == null) {
                bucket = "";
            }

            LogProducerConfig newConfig = new LogProducerConfig(AppInitializer.appContext, token.getEndpoint(), bucket,
                    "app-logs-prod", token.getKeyId(), token.getKeySecret(), token.getSToken());
            newConfig.setTopic("Android");
            newConfig.addTag("Tag", AppInitializer.tag);
            // Packet limits are 2,097,152 bytes (2 MiB) or 1024 logs, with a packet timeout of
            // 6000, a buffer limit of 67,108,864 bytes (64 MiB) and a single send thread.
            newConfig.setPacketLogBytes(2097152);
            newConfig.setPacketLogCount(1024);
            newConfig.setPacketTimeout(6000);
            newConfig.setMaxBufferLimit(67108864);
            newConfig.setSendThreadCount(1);
            // Persistence is on with forced flushing. Logs are written under the storage root at
            // vLive/slsLog.dat, capped at 10 files of 2 MiB each and 65,536 logs.
            newConfig.setPersistent(1);
            newConfig.setPersistentFilePath(getLocalFilesDir());
            newConfig.setPersistentForceFlush(1);
            newConfig.setPersistentMaxFileCount(10);
            newConfig.setPersistentMaxFileSize(2097152);
            newConfig.setPersistentMaxLogCount(65536);

            config = newConfig;
            // The send callback does nothing with its result code or error message.
            client = new LogProducerClient(newConfig, (resultCode, reqId, errorMessage, logBytes, compressedBytes) -> {
            });
        } catch (Throwable throwable) {
            // rethrow never returns. The throw keyword only lets this catch block end the method
            // under Java's flow rules, and the original throwable propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public final SlsLogManager getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    public static final class HolderInstance {
        public static final HolderInstance INSTANCE = new HolderInstance();
        /**
         * Created eagerly when HolderInstance is first loaded, together with the HttpClient used
         * for token requests.
         */
        private static SlsLogManager instance = new SlsLogManager();
        private static final HttpClient apiReadCall;

        static {
            apiReadCall = new HttpClient();
        }

        private HolderInstance() {
        }

        public final HttpClient getApiReadCall() {
            return apiReadCall;
        }

        public final SlsLogManager getInstance() {
            return instance;
        }

        /**
         * Replaces the shared manager that every later getInstance call returns.
         */
        public final void setInstance(SlsLogManager instance) {
            HolderInstance.instance = instance;
        }
    }
}
