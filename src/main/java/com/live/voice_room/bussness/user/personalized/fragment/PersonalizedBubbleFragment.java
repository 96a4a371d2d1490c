/*
 * Runs the chat-bubble tab of the personalization screen on PersonalizedBaseFragment, using type 4
 * for every save call. After the owned list loads, the first worn bubble is selected and a default
 * entry with id 0 is put at the front. The header and action button then follow whichever entry is
 * worn. Selecting an owned bubble shows it with a wear or remove button, while selecting an
 * unowned one shows it in the header with the button hidden. Wear and remove go through
 * PersonalizedApi.save, and local state changes only when the call succeeds.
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

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 个性化 - 气泡Fragment
 */
public final class PersonalizedBubbleFragment extends PersonalizedBaseFragment<HMvpPresenter<?>> {

    @Override
    public void initViews(View view) {
        // Set ahead of super.initViews; getType() returns it later in wearItem and removeItem.
        setType(4); // chat bubbles
        super.initViews(view);
    }

    @Override
    public void onOwnedLoaded(List<PersonalizedBean> list) {
        // Find currently worn bubble
        PersonalizedBean wornBubble = null;
        // Stops at the first bubble with wearMark 1, and only that bubble is marked selected.
        for (PersonalizedBean personalizedBean : list) {
            if (personalizedBean.isWear()) {
                wornBubble = personalizedBean;
                personalizedBean.setSelect(true);
                break;
            }
        }

        // Add default气泡
        PersonalizedBean defaultBubble = new PersonalizedBean();
        // Uses the same type as the bubble items, so getItemType and getLabelName treat it alike;
        // lableType 0 gives it an empty label.
        defaultBubble.setType(4);
        // The default is worn and selected only if no owned bubble is worn, so the header always
        // has a bubble to show.
        defaultBubble.setWearMark(wornBubble == null ? 1 : 0);
        defaultBubble.setSelect(wornBubble == null);
        defaultBubble.setLableType(0);
        String defaultName = getString(R.string.defaults);
        Intrinsics.checkNotNullExpressionValue(defaultName, "getString(R.string.defaults)");
        defaultBubble.setName(defaultName);
        // Prepended so it sits at index 0, where removeItem looks it up after a successful
        // removal.
        list.add(0, defaultBubble);

        // 更新 header (using PersonalizedHeaderView for bubble)
        if (wornBubble == null) {
            ((PersonalizedHeaderView) this.getView().findViewById(R.id.headerView))
                    .setBubble(defaultBubble);
            // Nothing is worn: the default bubble is worn with id 0, so updateActionButton hides
            // the button.
            updateActionButton(defaultBubble);
        } else {
            ((PersonalizedHeaderView) this.getView().findViewById(R.id.headerView))
                    .setBubble(wornBubble);
            // For a worn bubble with a nonzero id, this shows the Remove button.
            updateActionButton(wornBubble);
        }
    }

    /**
     * Ignores taps on the bubble that is already selected. Unlike the avatar tab, owned and
     * unowned bubbles use the same setBubble header call; only owned bubbles get an action button,
     * and unowned ones hide it.
     */
    @Override
    public void onItemClick(PersonalizedBean personalizedBubble, boolean owned) {
        Intrinsics.checkNotNullParameter(personalizedBubble, "item");

        if (owned) {
            if (!personalizedBubble.isSelect()) {
                clearSelection();
                personalizedBubble.setSelect(true);
                refreshAdapters();
                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setBubble(personalizedBubble);
                updateActionButton(personalizedBubble);
            }
        } else {
            if (!personalizedBubble.isSelect()) {
                ((HTextView) getView().findViewById(R.id.actionButton)).setVisibility(View.GONE);
                clearSelection();
                personalizedBubble.setSelect(true);
                refreshAdapters();
                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setBubble(personalizedBubble);
            }
        }
    }

    /**
     * There are three outcomes. A bubble that is not worn shows commit_used and is worn on click.
     * A worn bubble with id 0 (the default) hides the button. A worn bubble with any other id
     * shows remove2 and is removed on click. For example, a bubble with id 9 and wearMark 0 gets
     * the wear button.
     */
    public final void updateActionButton(PersonalizedBean personalizedBubble) {
        if (!personalizedBubble.isWear()) {
            // Not worn - show "Commit" / "Use" button
            getView().findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
            ((HTextView) getView().findViewById(R.id.actionButton)).setSelected(true);
            ((HTextView) getView().findViewById(R.id.actionButton))
                    .setText(requireContext().getString(R.string.commit_used));
            getView().findViewById(R.id.actionButton).setOnClickListener(v -> onWearClick(this, personalizedBubble, v));
        } else {
            if (personalizedBubble.getId() == 0L) {
                // Default bubble - hide button
                ((HTextView) getView().findViewById(R.id.actionButton)).setVisibility(View.GONE);
            } else {
                // Worn - show "Remove" button
                getView().findViewById(R.id.actionButton).setVisibility(View.VISIBLE);
                ((HTextView) getView().findViewById(R.id.actionButton)).setSelected(false);
                ((HTextView) getView().findViewById(R.id.actionButton))
                        .setText(requireContext().getString(R.string.remove2));
                getView().findViewById(R.id.actionButton).setOnClickListener(v -> onRemoveClick(this, personalizedBubble, v));
            }
        }
    }

    /**
     * Static target of the wear listener; the fast-click check stops a double tap from sending two
     * save requests.
     */
    public static final void onWearClick(PersonalizedBubbleFragment personalizedBubbleFragment, PersonalizedBean personalizedBubble, View view) {
        Intrinsics.checkNotNullParameter(personalizedBubbleFragment, "this$0");
        Intrinsics.checkNotNullParameter(personalizedBubble, "$item");
        if (ClickGuard.isFastClick()) return;

        personalizedBubbleFragment.wearItem(personalizedBubble);
    }

    public static final void onRemoveClick(PersonalizedBubbleFragment personalizedBubbleFragment, PersonalizedBean personalizedBubble, View view) {
        Intrinsics.checkNotNullParameter(personalizedBubbleFragment, "this$0");
        Intrinsics.checkNotNullParameter(personalizedBubble, "$item");
        if (ClickGuard.isFastClick()) return;

        personalizedBubbleFragment.removeItem(personalizedBubble);
    }

    /**
     * Action 1 carries the bubble's id as text, or null for the default entry, so an id of 0 is
     * never sent as "0".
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
                // Wear marks are reset before the tapped bubble is marked worn; then the adapters
                // redraw and the button is rebuilt for the new state.
                clearWearMarks();
                item.setWearMark(1);
                item.setSelect(true);
                refreshAdapters();
                refreshActionButton(PersonalizedBubbleFragment.this, item);
            }
        };

        proxy.subscribe(observer);
    }

    /**
     * Action 2 sends the id as text even for the default entry, although the button never offers
     * Remove for id 0.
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
                getView().findViewById(R.id.actionButton).setVisibility(View.GONE);

                // Index 0 holds the default bubble inserted by onOwnedLoaded; it becomes the worn
                // and selected entry shown in the header.
                PersonalizedBean defaultBubble = getOwnedAdapter().getData().get(0);
                defaultBubble.setWearMark(1);
                defaultBubble.setSelect(true);

                ((PersonalizedHeaderView) getView().findViewById(R.id.headerView))
                        .setBubble(defaultBubble);
                refreshAdapters();
            }
        };

        proxy.subscribe(observer);
    }

    /**
     * Lets the anonymous observer in wearItem reach updateActionButton on the enclosing fragment.
     */
    public static final void refreshActionButton(PersonalizedBubbleFragment personalizedBubbleFragment, PersonalizedBean bean) {
        personalizedBubbleFragment.updateActionButton(bean);
    }
}
