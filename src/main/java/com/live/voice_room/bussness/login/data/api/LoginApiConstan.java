/*
 * Holds the relative endpoint paths of the login service, the same strings LoginApi passes to its
 * HTTP client.
 */
package com.live.voice_room.bussness.login.data.api;

public final class LoginApiConstan {
    public static final String loginVisitor = "login/visitor";
    public static final String loginForCode = "login/code";
    public static final String loginGetCode = "login/send/code";
    public static final String loginEmailGetCode = "login/send/emailCode";
    public static final String loginEmail = "login/email";
    public static final String code = "country/code/get";
    public static final String login = "login/pwd";
    public static final String loginOther = "login/other";
    public static final String logout = "login/logout";
    /**
     * The private constructor and the INSTANCE field make this a single holder object for the
     * constants.
     */
    public static final LoginApiConstan INSTANCE = new LoginApiConstan();

    private LoginApiConstan() {}
}
