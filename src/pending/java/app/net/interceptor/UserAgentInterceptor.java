package app.net.interceptor;

import app.device.DeviceIdUtils;
import app.device.EmulatorChecker;
import app.config.AppContext;
import app.user.session.UserSession;

import java.io.IOException;

import n.b0;
import n.g0;
import n.i0;

/**
 * HTTP 公共请求头拦截器。
 */
public final class UserAgentInterceptor implements b0 {
    public final String userAgent;

    public UserAgentInterceptor() {
        super();

        // Built once per interceptor instance, so device model, OS version and the emulator check
        // are evaluated at construction, not per request.
        userAgent = DeviceIdUtils.getDeviceModel() + "; Android " + DeviceIdUtils.getOsVersion() + "; 2022-09-21 15:20:31" +
                "; Emulator=" + EmulatorChecker.INSTANCE.isRunningOnEmulator(AppContext.Companion.getContext());
    }

    @Override
    public i0 intercept(b0.a chain) throws IOException {
        g0.a builder = chain.request().h();

        UserSession session = UserSession.INSTANCE;
        String token = session.getToken();
        // Token and device id are skipped when empty.
        if (token.length() > 0) {
            builder.a("token", token);
        }
        String deviceId = session.getDeviceId();
        if (deviceId.length() > 0) {
            builder.a("deviceId", deviceId);
        }
        // rd carries the current time in milliseconds, so it differs per request.
        builder.a("rd", String.valueOf(System.currentTimeMillis()));

        // 重置 User-Agent
        builder.l("User-Agent");
        builder.a("User-Agent", userAgent);

        i0 response = chain.proceed(builder.b());

        return response;
    }
}
