/*
 * Shows a sex-selection screen whose two choices send "1" or "2" to the LoginFragmentListener
 * taken from the host context in onAttach. Its close control asks that listener to close this
 * fragment by tag. The listener is set to null in onDestroy, and each handled click checks it for
 * null before use.
 */
package com.live.voice_room.bussness.login.fragment;

import android.content.Context;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.login.data.LoginFragmentListener;

import app.ui.widget.ViewExtensions;

public final class SelectSexFragment extends HFragment<HMvpPresenter<?>> implements View.OnClickListener {
    /**
     * The host context must implement LoginFragmentListener, or onAttach throws
     * ClassCastException.
     */
    public LoginFragmentListener loginListener;

    @Override
    public int getLayoutId2() {
        return R.layout.login_activity_select_sex_new;
    }

    @Override
    public void initViews(View rootView) {
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.tv_man), this);
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.tv_lady), this);
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.tv_close), this);
        // The root layout also gets this listener, but onClick has no case for it, so its clicks
        // have no effect.
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.layout_select_sex), this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginListener = (LoginFragmentListener) context;
    }


    @Override
    public void onDestroy() {
        loginListener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                LoginFragmentListener listener = loginListener;
                if (listener == null) {
                    return;
                }
                // Tapping tv_man sends "1", and tapping tv_lady below sends "2".
                listener.updateUserInfoSex("1");
                break;
            case R.id.tv_lady:
                listener = loginListener;
                if (listener == null) {
                    return;
                }
                listener.updateUserInfoSex("2");
                break;
            case R.id.tv_close:
                if (loginListener != null) {
                    // getTag() + "" turns a null tag into the string "null".
                    loginListener.closeFragment(getTag() + "");
                }
        }
    }
}
