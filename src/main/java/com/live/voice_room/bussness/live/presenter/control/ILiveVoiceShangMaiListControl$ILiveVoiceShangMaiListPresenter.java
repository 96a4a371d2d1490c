/*
 * Abstract presenter contract for a ListPageView showing microphone sort entries. It covers
 * loading, refreshing and clearing the list, applying or removing a single LiveMicroSort, and
 * driving the loading and empty states. It holds no state and no implementation of its own.
 */
package com.live.voice_room.bussness.live.presenter.control;

import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.live.data.bean.LiveMicroSortList;

import app.live.room.view.ListPageView;

public abstract class ILiveVoiceShangMaiListControl$ILiveVoiceShangMaiListPresenter extends HMvpPresenter<ListPageView> {
    public abstract void loadMicroSortList();

    public abstract void applyMicroSort(LiveMicroSortList.LiveMicroSort liveMicroSort);

    public abstract void removeMicroSort(LiveMicroSortList.LiveMicroSort liveMicroSort);

    public abstract void refreshMicroSorts();

    public abstract void clearMicroSorts();

    public abstract void setLoading(boolean loading);

    public abstract void showEmptyState();
}
