/*
 * Declares the abstract presenter for the main screen, bound to a LiveCenterContract view, with
 * refresh, load and AppData-handling hooks.
 */
package com.live.voice_room.main.presenter.control;

import cn.net.shoot.sharetracesdk.AppData;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.main.livecenter.LiveCenterContract;

public abstract class MainControl$IMainPresenter extends HMvpPresenter<LiveCenterContract> {
    public abstract void refresh();

    public abstract void loadData();

    public abstract void handleAppData(AppData data);
}
