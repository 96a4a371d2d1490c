/*
 * Abstract base presenter bound to LiveRoomView; it adds no members or behaviour of its own.
 */
package com.live.voice_room.bussness.live.presenter.control;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.live.room.view.LiveRoomView;

public abstract class ILiveControl$ILivePresenter extends HMvpPresenter<LiveRoomView> {
}
