/*
 * Defines the callbacks the login fragments use to ask their host for logins, code requests,
 * profile updates and fragment navigation. LoginMainActivity implements them by delegating to its
 * presenter or its fragment manager.
 */
package com.live.voice_room.bussness.login.data;

import io.reactivex.Observer;

import java.util.Map;

public interface LoginFragmentListener {
    public void loginCode(
            String phone, String area, String code
    );

    public void loginEmail(String email, String code);

    public void loginEmailGetCode(String email, Observer<Object> observer);

    public void loginGetCode(
            String phoneNumber,
            String areaCode,
            Observer<Object> observer
    );

    public void loginOther(String otherId, int type, String nickname);

    public void loginPassword(
            String phoneNumber,
            String areaCode,
            String password
    );

    public void updateUserInfo(
            String headImgUrl,
            String sex,
            String birthday,
            String age,
            String country
    );

    public void updateUserInfoSex(String sex);


    /**
     * tag is the tag the fragment was added under; the host decides whether closing it pops the
     * back stack or finishes.
     */
    public void closeFragment(String tag);


    /**
     * tag picks the fragment to add, and map carries its arguments.
     */
    public void switchFragment(String tag,
                               Map<String, String> map);
}
