/*
 * Inspects each HTTP response after it returns and reacts to the business code in its JSON body,
 * without changing the response passed back up the chain. parseResponse reads the body into an
 * HttpResult from a cloned buffer, and a null result skips all handling. A code of 200 triggers a
 * clock-skew check, and 401 or 422 clear the session through logoutAndRedirect. Codes 530, 541 and
 * 540 show maintenance or ban dialogs. Two flag fields, checked and set under synchronized (this),
 * keep concurrent 530 or 540 responses from scheduling the same dialog twice.
 */
package app.net.interceptor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.basebean.HttpResult;
import com.live.voice_room.bussness.login.activity.LoginMainActivity;
import com.live.voice_room.bussness.risk.BannedManager;
import com.live.voice_room.common.dialog.MaintainDialog;
import com.live.voice_room.event.MaintainBus;
import com.live.voice_room.event.PhoneTimeWrongBus;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.activity.SplashActivity;

import app.activity.ActivityStack;
import app.device.TopActivityResources;
import app.lifecycle.RxLifecycleUtils;
import app.config.AppContext;
import app.asset.download.LoginManager;
import app.user.session.UserSession;

import io.reactivex.Observable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * HTTP 请求错误码拦截器。
 */
public class ErrorCodeInterceptor implements Interceptor {

    /**
     * UTF-8
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 维护弹框是否显示
     */
    public volatile boolean maintainDialogShown = false;

    /**
     * Set under the same lock as maintainDialogShown once a 540 response schedules the IP ban
     * dialog; while it is true, further 540 responses are ignored.
     */
    public boolean bannedHandling = false;

    /**
     * Shows the maintenance dialog over the top activity. Its action clears maintainDialogShown so
     * that a later 530 can show the dialog again, and posts MaintainBus. It then logs out and
     * opens the login page only if that page is not already in the stack, and finally finishes
     * every activity except the login page.
     */
    private void showMaintenanceDialog(Long onLong) throws Exception {
        MaintainDialog.Companion.show(ActivityStack.getInstance().getTopActivity(), TopActivityResources.INSTANCE.getString(R.string.system_maintain), new MaintainDialog.OnActionListener() {
            @Override
            public void onAction() {
                maintainDialogShown = false;
                MaintainBus bus = new MaintainBus();
                org.greenrobot.eventbus.EventBus.getDefault().post(bus);

                if (!ActivityStack.getInstance().hasActivity(LoginMainActivity.class)) {
                    logoutAndRedirect(true);
                }
                ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);

            }
        });
    }

    /**
     * Returns null when the body cannot be fully buffered, is empty, or does not parse as
     * HttpResult; intercept then passes the response through untouched.
     */
    public final HttpResult<Object> parseResponse(Response onResponse) {
        // 读取响应体
        ResponseBody body = onResponse.body();
        BufferedSource source = body.source();
        try {
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            return null;
        }

        Buffer buffer = source.buffer();
        Charset charset = UTF8;

        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        try {
            // Reading from a clone leaves the original buffer intact, so the caller can still
            // consume the whole body.
            String resp = buffer.clone().readString(charset);
            if (TextUtils.isEmpty(resp)) {
                return null;
            }
            HttpResult<Object> result = JSON.parseObject(resp, new TypeReference<HttpResult<Object>>(Object.class) {
            });
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only a logged-in session is cleared. Only in that case, and only with MainActivity in the
     * stack, is loginIfNeeded called, with a listener that ignores both outcomes. The flag decides
     * separately whether the login page is opened, so passing true opens it even when nobody was
     * logged in.
     */
    public final void logoutAndRedirect(boolean onOfOnLong) {

        UserSession session = UserSession.INSTANCE;
        if (session.isLoggedIn()) {
            session.clearUserData();
            if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
                LoginManager.Companion.getInstance().loginIfNeeded(new LoginManager.OnLoginActionListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int onErrorCode, String onErrorMsg) {
                    }
                });
            }
        }
        if (onOfOnLong) {
            LoginMainActivity.Companion.start(AppContext.appContext, true, true);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public Response intercept(Interceptor.Chain onChain) throws IOException {
        Request request = onChain.request();
        Response response = onChain.proceed(request);

        // 解析响应体
        HttpResult<Object> result;
        if ((result = parseResponse(response)) == null) {
            return response;
        }

        // Clock check: with a local time of 1,000,000 ms and a server ms of 960,000, the delta is
        // 40,000, which is over the 30,000 limit, so PhoneTimeWrongBus is posted. Math.abs makes a
        // clock running ahead count the same as one running behind.
        if (result.code == 200) {
            long timestampLocal = System.currentTimeMillis();
            long timestampServer = result.ms;
            long timestampDelta = Math.abs(timestampLocal - timestampServer);

            // 请求正常，如果本地时间与服务器时间相差超过 30s，则发送时间异常事件
            if (timestampDelta > 30000) {
                PhoneTimeWrongBus bus = new PhoneTimeWrongBus();
                org.greenrobot.eventbus.EventBus.getDefault().post(bus);
            }
        }

        switch (result.code) {
            case 401:
            case 422:
                if (ActivityStack.getInstance().getTopActivity() instanceof SplashActivity) {
                    // 启动页面不打开登录页面
                    logoutAndRedirect(false);
                } else {
                    logoutAndRedirect(true);
                }
                break;

            case 530:
                // 系统维护
                synchronized (this) {
                // The check and the set happen under one lock, so of several 530 responses on
                // different threads only the first schedules a dialog. A break here leaves the
                // switch as well as the synchronized block.
                if (maintainDialogShown) {
                    break;
                }

                if (ActivityStack.getInstance().getTopActivity().getClass() == LoginMainActivity.class) {
                    break;
                }

                maintainDialogShown = true;
                }
                // The dialog is shown after a 100 ms timer, delivered through the schedulers
                // composed by RxLifecycleUtils.observableSchedulers().
                Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxLifecycleUtils.observableSchedulers())
                        .subscribe((Long onLong) -> showMaintenanceDialog(onLong));
                break;
            case 541:
                // Device bans have no flag, so each 541 response calls showDeviceBanned.
                BannedManager.Companion.getInstance().showDeviceBanned();
                break;
            case 540:
                synchronized (this) {
                if (bannedHandling) {
                    break;
                }
                bannedHandling = true;
                }
                Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxLifecycleUtils.observableSchedulers())
                        .subscribe((Long onLong) -> BannedManager.Companion.getInstance().showIpBanned());
                break;
        }

        return response;
    }
}
