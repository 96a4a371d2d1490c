// Stand-in for the app's API server: the login paths (LoginApi, the token check, the code checks of
// the password reset). It also stands in for the SMS gateway: each code it makes is kept with its
// number in `codes`, where a test reads it. The profile update of a first login is UserRoutes'.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes implements ApiServer.Routes {
    /** Codes sent by SMS, by "isoNum phone" (the area code without its plus sign). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ApiServer server;

    LoginRoutes(ApiServer server) {
        this.server = server;
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        String phone = params.get("phone");
        String number = phoneKey(params.get("isoNum"), phone);
        switch (path) {
            case "login/visitor": {
                JSONObject user = server.newUser("游客");
                JSONObject visitor = ApiServer.pick(user, "nickname", "imPassword");
                visitor.put("userId", user.get("id"));
                return ApiServer.ok(visitor);
            }
            case "login/token/verify":
                if (userId == null) return ApiServer.noSession();
                return ApiServer.ok(server.users.get(userId));
            case "login/send/code":
                if (phone == null || !phone.matches("\\d{5,15}")) return ApiServer.fail("手机号格式不正确");
                codes.put(number, String.format("%04d", random.nextInt(10000)));
                return ApiServer.ok(null);
            case "login/check/code":
                return codeMatches(number, params) ? ApiServer.ok(null) : ApiServer.fail("验证码错误");
            case "login/code": {
                if (!codeMatches(number, params)) return ApiServer.fail("验证码错误");
                codes.remove(number);
                JSONObject user = userByPhone(number);
                if (user == null) {
                    // A first login registers the number; the user then chooses a gender (sex 0).
                    user = server.newUser("用户");
                    user.put("phone", Long.parseLong(phone));
                    user.put("isoNum", Integer.parseInt(number.substring(0, number.indexOf(' '))));
                    user.put("sex", 0);
                    return ApiServer.ok(user);
                }
                return ApiServer.ok(server.startSession(user));
            }
            case "login/pwd": {
                JSONObject user = userByPhone(number);
                if (user == null || !params.get("pwd").equals(user.getString("password"))) {
                    return ApiServer.fail("手机号或密码错误");
                }
                return ApiServer.ok(server.startSession(user));
            }
            case "login/update/pwd": {
                if (!codeMatches(number, params)) return ApiServer.fail("验证码错误");
                JSONObject user = userByPhone(number);
                if (user == null) return ApiServer.fail("该手机号未注册");
                codes.remove(number);
                user.put("password", params.get("newPwd"));
                user.put("existPass", 1);
                return ApiServer.ok(null);
            }
            case "login/logout":
                server.tokens.values().remove(userId);
                return ApiServer.ok(new JSONObject());
            default:
                return null;
        }
    }

    /** "isoNum phone", whether the app sends the area code as "+86" or "86". */
    static String phoneKey(String isoNum, String phone) {
        return String.valueOf(isoNum).replace("+", "").trim() + " " + phone;
    }

    private boolean codeMatches(String number, Map<String, String> params) {
        String code = codes.get(number);
        return code != null && code.equals(params.get("code"));
    }

    private JSONObject userByPhone(String number) {
        for (JSONObject user : server.users.values()) {
            if (number.equals(phoneKey(user.getString("isoNum"), user.getString("phone")))) return user;
        }
        return null;
    }
}
