/*
 * Runs the car tab of the dress-up screen. When the owned list loads, it selects the car being
 * worn, plays that car's animation in the header and sets up one action button. Tapping a car
 * moves the selection and previews it. The button switches between wearing and removing the
 * selected car; each choice sends a save request with this tab's type and flag 1 or 2, and the
 * local flags change only after the request succeeds. The shared state is the select and wear
 * flags on the beans, plus a header and button that are looked up from the root view on every
 * access.
 */
package com.live.voice_room.bussness.user.personalized.fragment;

import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi;
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean;
import com.live.voice_room.bussness.user.personalized.widget.PersonalizedHeaderView;

import app.device.ClickGuard;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;

import java.util.List;

/**
 * 个性化装扮 - 座驾 tab。
 *
 * <p>"使用/卸下" 按钮只在 selected 时显示；已佩戴的那条默认 select=true，按钮变"卸下"。
 */
public final class PersonalizedCarFragment extends PersonalizedBaseFragment<HMvpPresenter<?>> {
    /**
     * The type is stored before the base setup runs; getType() sends this same value, 2, with
     * every save request below.
     */
    @Override public void initViews(android.view.View view){ setType(2); super.initViews(view); }

    /**
     * An empty list clears the preview and hides the owned section. Otherwise the loop keeps only
     * the first car marked as worn, selects it and previews it. If no car is worn, the button is
     * built from the first entry, which hides it unless that entry is already selected.
     */
    @Override public void onOwnedLoaded(java.util.List<PersonalizedBean> list) {
        if (list.isEmpty()) { getHeaderView().setCarData(null); hideOwnedSection(); return; }
        PersonalizedBean wearing = null;
        for (PersonalizedBean b : list) if (b.isWear()) { wearing = b; break; }
        if (wearing != null) {
            wearing.setSelect(true);
            updateActionButton(wearing);
            getHeaderView().setCarData(wearing.getAnimationFile());
        } else {
            updateActionButton(list.get(0));
            getHeaderView().setCarData(null);
        }
    }

    /**
     * Owned cars ignore a tap on the car already selected. Otherwise selection moves to the tapped
     * car, the lists redraw and the header previews it. For cars that are not owned, the button is
     * hidden before the reselect check, so every such tap hides it.
     */
    @Override public void onItemClick(PersonalizedBean item, boolean isOwned) {
        if (isOwned) {
            if (item.isSelect()) return;
            clearSelection();
            item.setSelect(true);
            refreshAdapters();
            getHeaderView().setCarData(item.getAnimationFile());
            updateActionButton(item);
        } else {
            getActionButton().setVisibility(android.view.View.GONE);
            if (item.isSelect()) return;
            clearSelection();
            item.setSelect(true);
            refreshAdapters();
            getHeaderView().setCarData(item.getAnimationFile());
        }
    }

    /**
     * Looks the header up again on each call and returns null while the fragment has no view.
     */
    private PersonalizedHeaderView getHeaderView() {
        View root = getView();
        return (PersonalizedHeaderView) (root == null ? null : root.findViewById(R.id.headerView));
    }

    /**
     * Like getHeaderView, this returns null while the fragment has no view.
     */
    private HTextView getActionButton() {
        View root = getView();
        return (HTextView) (root == null ? null : root.findViewById(R.id.actionButton));
    }

    /**
     * The button has three states. An unselected item hides it. A selected item that is not worn
     * shows the button in its selected look with the use text, and a click wears the item. A worn
     * item shows the remove text, and a click removes it. The listener is replaced on each call,
     * so it always acts on the item passed last.
     */
    public final void updateActionButton(PersonalizedBean item) {
        if (!item.isSelect()) { getActionButton().setVisibility(android.view.View.GONE); return; }
        if (!item.isWear()) {
            getActionButton().setVisibility(android.view.View.VISIBLE);
            getActionButton().setSelected(true);
            getActionButton().setText(requireContext().getString(R.string.commit_used));
            getActionButton().setOnClickListener(v -> onWearClicked(item));
        } else {
            getActionButton().setVisibility(android.view.View.VISIBLE);
            getActionButton().setSelected(false);
            getActionButton().setText(requireContext().getString(R.string.remove2));
            getActionButton().setOnClickListener(v -> onRemoveClicked(item));
        }
    }

    /**
     * isFastClick filters rapid repeat taps, so a double tap sends only one request.
     */
    private void onWearClicked(PersonalizedBean c) { if (!ClickGuard.isFastClick()) wearItem(c); }
    private void onRemoveClicked(PersonalizedBean c) { if (!ClickGuard.isFastClick()) unwearItem(c); }

    /**
     * Sends flag 1 for this car. On success, every wear mark is cleared before this car is marked,
     * so at most one car shows as worn, and the button turns into remove. On error nothing changes
     * locally. The subscription is disposed with the fragment's lifecycle.
     */
    public final void wearItem(PersonalizedBean c) {
        PersonalizedApi.Companion.getInstance()
                .save(getType(), String.valueOf(c.getId()), 1)
                .as(RxLifecycleUtils.autoDisposeFor(this))
                .subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                    @Override public void onError(HttpErrorException e) { }
                    @Override public void onSuccess(Object o) {
                        clearWearMarks();
                        c.setSelect(true);
                        c.setWearMark(1);
                        refreshAdapters();
                        updateActionButton(c);
                    }
                });
    }

    /**
     * Sends flag 2. On success, the selection and all wear marks are cleared and this car is also
     * unselected, so updateActionButton hides the button and the header preview is emptied.
     */
    public final void unwearItem(PersonalizedBean c) {
        PersonalizedApi.Companion.getInstance()
                .save(getType(), String.valueOf(c.getId()), 2)
                .as(RxLifecycleUtils.autoDisposeFor(this))
                .subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                    @Override public void onError(HttpErrorException e) { }
                    @Override public void onSuccess(Object o) {
                        clearSelection();
                        clearWearMarks();
                        c.setWearMark(0);
                        c.setSelect(false);
                        refreshAdapters();
                        updateActionButton(c);
                        getHeaderView().setCarData(null);
                    }
                });
    }
}
