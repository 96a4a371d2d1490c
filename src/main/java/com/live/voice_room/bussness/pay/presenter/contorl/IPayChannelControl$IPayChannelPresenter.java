/*
 * Declares the presenter contract bound to a CountrySelectView. Through it the view requests
 * payment channels, picks a country, passes back a returned Intent, and starts an order, a direct
 * payment or a password-guarded payment. Subclasses supply every step.
 */
package com.live.voice_room.bussness.pay.presenter.contorl;

import android.app.Activity;
import android.content.Intent;

import app.pay.country.CountrySelectView;

import com.live.voice_room.bussness.pay.data.bean.CountryBean;

import com.privador.library.ui.base.mvp.HMvpPresenter;

public abstract class IPayChannelControl$IPayChannelPresenter
extends HMvpPresenter<CountrySelectView> {
    public abstract void requestPayChannels();

    public abstract void selectCountry(CountryBean country);

    public abstract void handleResult(Intent data);

    public abstract void payOrder(int payType, long productId, long targetId, Activity activity, double amount);

    public abstract void payDirect(Activity activity, double amount);

    public abstract void payWithPassword(Activity activity, double amount, String password);
}
