package com.live.voice_room.bussness.user.safeCenter.data;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Holds the safe-center endpoints and posts each request as a form map through one shared
 * HttpClient.
 */
public class SafeCenterApi {

	private static volatile SafeCenterApi safeCenterApi;

	private String checkCode = "login/check/code";//校验验证码
	private String updatePwd = "user/update/pwd";//修改用户密码
	private String updatePwd2 = "login/update/pwd";//通过验证码修改密码

	private HttpClient apiRealCall;



	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two racing
	 * threads from each building one.
	 */
	public static SafeCenterApi getInstance() {
		if (safeCenterApi == null) {
			synchronized (SafeCenterApi.class) {
				if (safeCenterApi == null) {
					safeCenterApi = new SafeCenterApi();
				}
			}
		}
		return safeCenterApi;
	}

	private SafeCenterApi() {
		apiRealCall = new HttpClient();
	}

	/**
	 * 校验验证码
	 * @param phone 手机号码
	 * @param isoNum 国家编号
	 * @param code 验证码
	 */
	public Observable<Object> check_code(String phone, String isoNum,  String code) {
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("isoNum", isoNum);
		params.put("code", code);
		return apiRealCall.postObject(checkCode, params, Object.class);
	}

	/**
	 * 修改密码
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @param type 类型
	 */
	public Observable<Object> updatePwd(String oldPwd, String newPwd, String type) {
		HashMap<String, String> params = new HashMap<>();
		// A null old password leaves the key out entirely rather than sending it empty.
		if(oldPwd != null) {
			params.put("oldPwd", oldPwd);
		}
		params.put("newPwd", newPwd);
		params.put("type", type);
		return apiRealCall.postObject(updatePwd, params, Object.class);
	}

	/**
	 * 通过验证码修改密码
	 * @param phone 手机号码
	 * @param isoNum 国家编号
	 * @param code 验证码
	 * @param newPwd 新密码
	 */
	public Observable<Object> updatePwd(String phone, String isoNum,  String code, String newPwd) {
		// Uses a different endpoint from the other overload and sends phone, country code and
		// verification code instead of an old password.
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("isoNum", isoNum);
		params.put("code", code);
		params.put("newPwd", newPwd);
		return apiRealCall.postObject(updatePwd2, params, Object.class);
	}



}
