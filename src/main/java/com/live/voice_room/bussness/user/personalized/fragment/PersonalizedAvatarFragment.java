/*
 * Runs the avatar-frame tab of the personalization screen on top of PersonalizedBaseFragment,
 * which supplies the lists, the selection helpers and the type. When the owned list arrives, it
 * marks the worn item, prepends a default entry and shows the worn frame in the header. Taps on
 * owned items select them and set up the action button, while taps on unowned items only preview
 * them. The action button calls PersonalizedApi.save to wear or remove, and local wear and
 * selection state change only when the reply succeeds.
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
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.ClickGuard;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 个性化 - 头像框Fragment
 */
public final class PersonalizedAvatarFragment extends PersonalizedBaseFragment<HMvpPresenter<?>> {

    @Override
    public void initViews(View view) {
        // Set before super.initViews, and read back through getType() when wearItem and removeItem
        // call save.
        setType(1); // avatar frames
        super.initViews(view);
    }

    @Override
    public void onOwnedLoaded(List<PersonalizedBean> list) {
        // Find currently worn avatar
        PersonalizedBean wornAvatar = null;
        // Only the first worn item is taken and selected; the break leaves any later item with
        // wearMark 1 unselected.
        for (PersonalizedBean personalizedBean : list) {
            if (personalizedBean.isWear()) {
                wornAvatar = personalizedBean;
                personalizedBean.setSelect(true);
                break;
            }
        }

        // Add default头像
        PersonalizedBean defaultAvatar = new PersonalizedBean();
        // The default entry keeps id 0, which updateActionButton reads as the default and wearItem
        // sends as a null id.
        defaultAvatar.setType(1);
        // The default is worn and selected only when no owned item is worn, so the list never
        // starts out with no worn entry.
        defaultAvatar.setWearMark(wornAvatar == null ? 1 : 0);
        defaultAvatar.setSelect(wornAvatar == null);
        defaultAvatar.setLableType(0);
        String defaultName = getString(R.string.defaults);
        Intrinsics.checkNotNullExpressionValue(defaultName, "getString(R.string.defaults)");
        defaultAvatar.setName(defaultName);
        // Placed at index 0; removeItem later reads index 0 of the owned adapter's data to find
        // this entry again.
        list.add(0, defaultAvatar);

        // 更新 header (using PersonalizedHeaderView for avatar)
        ((PersonalizedHeaderView) this.getView().findViewById(R.id.headerView))
                .setAvatarData(wornAvatar, UserSession.INSTANCE.getHeadimgUrl());

        // Update action button
        updateActionButton(wornAvatar != null ? wornAvatar : defaultAvatar);
    }

    /**
     * A tap on the item that is already selected does nothing. Owned items get the normal header
     * and a wear or remove button. Unowned items get a preview header and the button is hidden,
     * since updateActionButton is not called for them.
     */
    @Override
    public void onItemClick(PersonalizedBean personalizedAvatar, boolean owned) {
        Intrinsics.checkNotNullParameter(personalizedAvatar, "item");

        if (owned) {
            if (!personalizedAvatar.isSelect()) {
                clearSelection();
                personalizedAvatar.setSelect(true);
                refreshAdapters();
                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setAvatarData(personalizedAvatar, UserSession.INSTANCE.getHeadimgUrl());
                updateActionButton(personalizedAvatar);
            }
        } else {
            if (!personalizedAvatar.isSelect()) {
                ((HTextView) getView().findViewById(R.id.actionButton)).setVisibility(View.GONE);
                clearSelection();
                personalizedAvatar.setSelect(true);
                refreshAdapters();
                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setPreviewAvatarData(personalizedAvatar, UserSession.INSTANCE.getHeadimgUrl());
            }
        }
    }

    public final void updateActionButton(PersonalizedBean personalizedAvatar) {
        if (!personalizedAvatar.isWear()) {
            // Not worn - show "Commit" / "Use" button
            getView().findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
            ((HTextView) getView().findViewById(R.id.actionButton)).setSelected(true);
            ((HTextView) getView().findViewById(R.id.actionButton))
                    .setText(requireContext().getString(R.string.commit_used));
            // Each call replaces the listener, so the button always acts on the item last passed
            // in.
            getView().findViewById(R.id.actionButton).setOnClickListener(v -> onWearClick(this, personalizedAvatar, v));
        } else {
            if (personalizedAvatar.getId() == 0L) {
                // Default avatar - hide button
                ((HTextView) getView().findViewById(R.id.actionButton)).setVisibility(View.GONE);
            } else {
                // Worn - show "Remove" button
                getView().findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
                ((HTextView) getView().findViewById(R.id.actionButton)).setSelected(false);
                ((HTextView) getView().findViewById(R.id.actionButton))
                        .setText(requireContext().getString(R.string.remove2));
                getView().findViewById(R.id.actionButton).setOnClickListener(v -> onRemoveClick(this, personalizedAvatar, v));
            }
        }
    }

    /**
     * Static bridge used by the button lambda; ClickGuard.isFastClick drops rapid repeat taps
     * before any request is sent.
     */
    public static final void onWearClick(PersonalizedAvatarFragment personalizedAvatarFragment, PersonalizedBean personalizedAvatar, View view) {
        Intrinsics.checkNotNullParameter(personalizedAvatarFragment, "this$0");
        Intrinsics.checkNotNullParameter(personalizedAvatar, "$item");
        if (ClickGuard.isFastClick()) return;

        personalizedAvatarFragment.wearItem(personalizedAvatar);
    }

    public static final void onRemoveClick(PersonalizedAvatarFragment personalizedAvatarFragment, PersonalizedBean personalizedAvatar, View view) {
        Intrinsics.checkNotNullParameter(personalizedAvatarFragment, "this$0");
        Intrinsics.checkNotNullParameter(personalizedAvatar, "$item");
        if (ClickGuard.isFastClick()) return;

        personalizedAvatarFragment.removeItem(personalizedAvatar);
    }

    /**
     * Sends action 1 with the item's id, or null for the default entry whose id is 0; for example,
     * id 42 is sent as "42".
     */
    public final void wearItem(final PersonalizedBean item) {
        ObservableSubscribeProxy proxy = PersonalizedApi.Companion.getInstance()
                .save(getType(), item.getId() != 0L ? String.valueOf(item.getId()) : null, 1)
                .as(RxLifecycleUtils.autoDisposeFor(this));

        ResultObserver<Object> observer = new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
            @Override
            public void onError(HttpErrorException httpErrorException) {
            }

            @Override
            public void onSuccess(Object value) {
                // Wear marks are cleared before this item is marked worn. The button is then
                // rebuilt from its new worn state: Remove, or hidden for the default entry with id
                // 0.
                clearWearMarks();
                item.setWearMark(1);
                item.setSelect(true);
                refreshAdapters();
                refreshActionButton(PersonalizedAvatarFragment.this, item);
            }
        };

        proxy.subscribe(observer);
    }

    /**
     * Sends action 2 with the item's id; on success, the default entry at index 0 becomes worn and
     * selected and is shown as a preview in the header.
     */
    public final void removeItem(final PersonalizedBean itemBean) {
        ObservableSubscribeProxy proxy = PersonalizedApi.Companion.getInstance()
                .save(getType(), String.valueOf(itemBean.getId()), 2)
                .as(RxLifecycleUtils.autoDisposeFor(this));

        ResultObserver<Object> observer = new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
            @Override
            public void onError(HttpErrorException httpErrorException) {
            }

            @Override
            public void onSuccess(Object value) {
                clearSelection();
                clearWearMarks();
                // Hidden because the default entry, now worn with id 0, has no action to offer.
                getView().findViewById(R.id.actionButton).setVisibility(View.GONE);

                PersonalizedBean defaultAvatar = getOwnedAdapter().getData().get(0);
                defaultAvatar.setWearMark(1);
                defaultAvatar.setSelect(true);

                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setPreviewAvatarData(defaultAvatar, UserSession.INSTANCE.getHeadimgUrl());
                refreshAdapters();
            }
        };

        proxy.subscribe(observer);
    }

    /**
     * Static helper that lets the anonymous observer in wearItem call updateActionButton.
     */
    public static final void refreshActionButton(PersonalizedAvatarFragment personalizedAvatarFragment, PersonalizedBean bean) {
        personalizedAvatarFragment.updateActionButton(bean);
    }
}
