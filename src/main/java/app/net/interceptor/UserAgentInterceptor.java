/*
 * Adds common headers to every outgoing request: token and deviceId from UserSession when they are
 * non-empty, rd with the current time in milliseconds, and a User-Agent built once in the
 * constructor.
 */
package app.net.interceptor;

import app.device.DeviceIdUtils;
import app.device.EmulatorChecker;
import app.config.AppContext;
import app.user.session.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 公共请求头拦截器。
 */
public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor() {
        super();

        // Built once per instance from the device model, the OS version, a fixed timestamp literal
        // and the emulator check result, in the form model; Android version; stamp; Emulator=true
        // or false.
        userAgent = DeviceIdUtils.getDeviceModel() + "; Android " + DeviceIdUtils.getOsVersion() + "; 2022-09-21 15:20:31" +
                "; Emulator=" + EmulatorChecker.INSTANCE.isRunningOnEmulator(AppContext.Companion.getContext());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        UserSession session = UserSession.INSTANCE;
        String token = session.getToken();
        if (token.length() > 0) {
            builder.addHeader("token", token);
        }
        String deviceId = session.getDeviceId();
        if (deviceId.length() > 0) {
            builder.addHeader("deviceId", deviceId);
        }
        builder.addHeader("rd", String.valueOf(System.currentTimeMillis()));

        // 重置 User-Agent
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", userAgent);

        Response response = chain.proceed(builder.build());

        return response;
    }
}
