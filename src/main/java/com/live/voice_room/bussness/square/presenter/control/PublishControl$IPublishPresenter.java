/*
 * Abstract MVP presenter bound to PublishView; subclasses decide whether publishing is currently
 * allowed and carry out the publish itself.
 */
package com.live.voice_room.bussness.square.presenter.control;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.square.publish.PublishView;

public abstract class PublishControl$IPublishPresenter extends HMvpPresenter<PublishView> {

    // ======================== 子类实现 =========================
    public abstract boolean canPublish();
    public abstract void publish();
}
