/*
 * Runs the login screen. It places a mode fragment as the base content and stacks password,
 * sex-selection and verification fragments above it. The fragments call back through
 * LoginFragmentListener, and the activity forwards each request to its presenter. The backAllowed
 * flag comes from the starting intent and can be lowered by an EventBus event; it decides whether
 * back presses, and closing the mode fragment, may leave the screen. Phone verification runs as a
 * separate activity, and its result picks between asking for sex, saving login info or a
 * third-party login. Leaving without a completed login clears the stored user data in finish.
 */
package com.live.voice_room.bussness.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.live.voice_room.bussness.live.data.bean.EventBusVo;
import com.live.voice_room.bussness.login.activity.LoginMainActivity.Companion.VerifyType;
import com.live.voice_room.bussness.login.data.LoginFragmentListener;
import com.live.voice_room.bussness.login.fragment.LoginModeFragment;
import com.live.voice_room.bussness.login.fragment.LoginPasswordFragment;
import com.live.voice_room.bussness.login.fragment.SelectSexFragment;
import com.live.voice_room.bussness.login.fragment.VerificationCodeFragment;
import com.live.voice_room.bussness.login.mvp.LoginMainControl;
import com.live.voice_room.bussness.login.mvp.LoginMainPresenter;

import app.device.KeyboardUtils;
import app.device.ToastUtils;
import app.login.contract.LoginMainView;
import app.user.session.UserSession;

import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the login fragments.
 */
public final class LoginMainActivity extends HActivity<LoginMainControl.ILoginMainPresenter>
        implements LoginMainView, LoginFragmentListener {
    /**
     * Holds the start helpers and the VerifyType enum, so Kotlin code can reach them as
     * LoginMainActivity.Companion.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Kept so the event handler can push backAllowed into it and other activity results can be
     * forwarded to it; set to null in onDestroy.
     */
    public LoginModeFragment modeFragment;
    /**
     * Controls whether back or closing the mode fragment may leave login. After initViews, only
     * the SHOW_UN_BACK_LOGIN_DIALOG event changes it, and only to false.
     */
    public boolean backAllowed = true;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_main;
    }

    @Override
    public void initViews() {
        setTransparentStatusBar(false);
        // Registered here and unregistered in onDestroy, so onUnBackAct only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // A missing intent or a missing extra both fall back to true, the same default that start
        // uses.
        backAllowed = intent != null ? intent.getBooleanExtra("key_data", true) : true;
        // Add the login mode fragment as the initial content.
        modeFragment = LoginModeFragment.Factory.newInstance(backAllowed);
        // This uses replace with no back stack entry, so the mode fragment is the base layer:
        // onBackPressed treats a back stack count of 0 as showing only this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fm_login_main, modeFragment, "LoginModeFragment")
                .commit();

        // Asks for SMS read and receive permissions under request code 1234. Both callbacks are
        // empty, so the outcome changes nothing on this screen.
        requestPermissions(1234, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, new HActivity.ActivityPermissionListener() {
            @Override
            public void onPermissionGranted(int requestCode) {

            }

            @Override
            public void onPermissionDenied(int requestCode, boolean isDenied) {

            }
        });
    }


    /**
     * Opens phone verification; the result arrives with request code 104.
     */
    @Override
    public void showLoading() {
        VerifyPhoneCodeActivity.Launcher.startForResult(this, 104);
    }

    /**
     * Set by setSubmitEnabled and read by finish to decide whether the stored user data is wiped.
     */
    public boolean loggedIn;//Login complete?

    @Override
    public void setSubmitEnabled(boolean enable) {
        this.loggedIn = enable;
    }

    @Override
    public void closeFragment(String tag) {
        // The four stacked fragments close through onBackPressed, which pops their back stack
        // entry. The base mode fragment closes the activity only when backAllowed is true;
        // otherwise, and for unknown tags, nothing happens.
        switch (tag) {
            case "SpainSetUserInfoFragment":
            case "SelectSexFragment":
            case "LoginPasswordFragment":
            case "VerificationCodeFragment":
                onBackPressed();
                return;
            case "LoginModeFragment":
                if (backAllowed) {
                    finish();
                }
                return;
            default:
                return;

        }
    }

    @Override
    public void finish() {
        // If setSubmitEnabled(true) was never called before the activity finishes, the session
        // data is dropped.
        if (!loggedIn) {
            UserSession.INSTANCE.clearUserData();
        }
        super.finish();
    }

    @Override
    public LoginMainPresenter createPresenter() {
        return new LoginMainPresenter();
    }

    @Override
    public LoginMainActivity getLoginActivity() {
        return this;
    }

    @Override
    public void loginCode(String phone, String area, String code) {
        // Each listener callback from here on hands its arguments to one presenter method and does
        // nothing when there is no presenter.
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loginWithPhoneCode(phone, area, code);
        }
    }

    @Override
    public void loginEmail(String email, String code) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loginWithPassword(email, code);
        }
    }

    @Override
    public void loginEmailGetCode(String email, Observer<Object> observer) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.sendVerificationCode(email, observer);
        }
    }

    @Override
    public void loginGetCode(
            String phoneNumber,
            String areaCode,
            Observer<Object> observer
    ) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.registerWithPhone(phoneNumber, areaCode, observer);
        }
    }

    @Override
    public void loginOther(String otherId, int other, String bindType) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loginThirdParty(otherId, other, bindType);
        }
    }

    @Override
    public void loginPassword(String phoneNumber, String areaCode, String password) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            // The listener's password login goes to the presenter's bindAccount with the same
            // three arguments.
            presenter.bindAccount(phoneNumber, areaCode, password);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 104 is the phone-verification activity that showLoading launches. A result other
        // than RESULT_OK, or one without data, is ignored.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                int bindType = data.getIntExtra("bindType", 0);
                String otherId = data.getStringExtra("otherId");
                int otherType = data.getIntExtra("otherType", 0);
                // With bindType 1, if the user built from prefs has sex 0, the sex-selection
                // fragment is shown first; otherwise the login info is saved with otherType. With
                // bindType 2, a third-party login is made with otherId, which must be non-empty.
                // Any other value, including 0 when the extra is absent, does nothing.
                switch (bindType) {
                    case 1:
                        if (UserSession.INSTANCE.buildUserInfoFromPrefs().sex == 0) {
                            switchFragment("SelectSexFragment", null);
                        } else {
                            LoginMainControl.ILoginMainPresenter presenter = getPresenter();
                            if (presenter != null) {
                                presenter.saveLoginInfo(UserSession.INSTANCE.buildUserInfoFromPrefs(), otherType);
                            }
                        }
                        break;
                    case 2:
                        if (otherId == null || otherId.isEmpty()) {
                            ToastUtils.show(getString(R.string.login_failure));
                            return;
                        }
                        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
                        if (presenter != null) {
                            presenter.loginThirdParty(otherId, otherType, null);
                        }
                        break;
                }
            }
        } else if (resultCode != 1004) {
            LoginModeFragment modeFragment = this.modeFragment;
            if (modeFragment != null) {
                modeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A count of 0 means only the base mode fragment is showing, so back leaves only when
        // backAllowed is true; otherwise the top stacked fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (backAllowed) {
                super.onBackPressed();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        modeFragment = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Disables back navigation when an event of type SHOW_UN_BACK_LOGIN_DIALOG arrives.
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUnBackAct(EventBusVo busVo) {
        // getType is a plain int, so only busVo itself is checked for null.
        if (busVo != null &&
                busVo.getType() == EventBusVo.SHOW_UN_BACK_LOGIN_DIALOG
        ) {
            // The mode fragment is updated as well, so it keeps the same flag as the activity. No
            // path in this class sets the flag back to true.
            this.backAllowed = false;
            if (modeFragment != null) {
                modeFragment.setBackAllowed(false);
            }
        }
    }

    @Override
    public void updateUserInfo(
            String headImgUrl,
            String sex,
            String birthday,
            String age,
            String country
    ) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loginWithSocial(headImgUrl, sex, birthday, age, country);
        }
    }

    @Override
    public void updateUserInfoSex(String sex) {
        LoginMainControl.ILoginMainPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.checkAccount(sex);
        }
    }

    @Override
    public void switchFragment(String tag, Map<String, String> map) {
        Fragment fragment;
        FragmentTransaction transaction;
        switch (tag) {
            case "LoginPasswordFragment":
                transaction = getSupportFragmentManager().beginTransaction();
                String PW = "LoginPasswordFragment";
                fragment = new LoginPasswordFragment();
                // Without a map the fragment gets null arguments; with a map, only the isPassword
                // entry is copied.
                if (map == null) {
                    fragment.setArguments(null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("isPassword", map.get("isPassword"));
                    fragment.setArguments(bundle);
                }
                transaction.add(R.id.fm_login_main, fragment, PW);
                transaction.addToBackStack(PW);
                break;
            case "SelectSexFragment":
                // The keyboard is hidden before the sex-selection fragment is added on top.
                KeyboardUtils.hideKeyboard(this);
                transaction = getSupportFragmentManager().beginTransaction();
                String SEX = "SelectSexFragment";
                fragment = new SelectSexFragment();
                transaction.add(R.id.fm_login_main, fragment, SEX);
                transaction.addToBackStack(SEX);
                break;
            case "VerificationCodeFragment":
                // A verification fragment needs a map; without one, no transaction is started.
                if (map == null)
                    return;
                String VERIFY = "VerificationCodeFragment";
                transaction = getSupportFragmentManager().beginTransaction();
                fragment = new VerificationCodeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("verifyType", map.get("verifyType"));
                String contactKey;
                // areEqual is null-safe, so a missing verifyType is handled as phone. Example:
                // {verifyType=email, email=x} copies verifyType and email, while
                // {verifyType=phone, phone=123, area=1} copies verifyType, phone and area.
                if (Intrinsics.areEqual(map.get("verifyType"), VerifyType.EMAIL.getType())) {
                    contactKey = "email";
                } else {
                    bundle.putString("phone", map.get("phone"));
                    contactKey = "area";
                }
                bundle.putString(contactKey, map.get(contactKey));
                fragment.setArguments(bundle);
                transaction.add(R.id.fm_login_main, fragment, VERIFY);
                transaction.addToBackStack(VERIFY);
                break;
            default:
                return;

        }
        // Each case that reaches here added its fragment with addToBackStack under its own tag.
        // That is what lets onBackPressed and closeFragment pop it again.
        transaction.commit();
    }

    /**
     * Kotlin callers: LoginMainActivity.Companion names the nested class there, so this starts the
     * screen with the default arguments (no clear, back allowed).
     */
    public static void start(Context context) {
        Companion.start(context, false, true);
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void start$default(Companion companion, Context context, boolean isClear, boolean allowBack,
                int mask, Object marker) {
            // Bit 2 of mask selects the default isClear=false and bit 4 the default
            // allowBack=true. For example, mask 6 calls start(context, false, true) whatever
            // values were passed.
            companion.start(context, (mask & 2) != 0 ? false : isClear, (mask & 4) != 0 ? true : allowBack);
        }

        /**
         * Starts this activity; allowBack is passed as "key_data".
         **/
        public final void start(Context context, boolean isClear, boolean allowBack) {
            Intent intent = new Intent(context, LoginMainActivity.class);
            intent.putExtra("key_data", allowBack);
            // isClear only adds FLAG_ACTIVITY_NEW_TASK; no flag that clears existing activities is
            // set.
            if (isClear) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * switchFragment compares the verifyType map entry against getType to choose between the
         * email and phone arguments.
         */
        public static enum VerifyType {
            PHONE("phone"),
            EMAIL("email");

            private final String type;

            private VerifyType(String type) {
                this.type = type;
            }

            public final String getType() {
                return this.type;
            }
        }
    }
}
