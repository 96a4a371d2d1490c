/*
 * Panel that shows a horizontal strip of gifts loaded from JokeApi and can be closed by its back
 * button. showPlayerView makes the panel visible and starts a request; a non-empty result is bound
 * through a fresh JokeGiftAdapter, while an error or an empty or null result leaves the strip
 * unchanged. The back button hides the panel first and then calls the optional back listener,
 * which is the only state shared between the two paths.
 */
package com.live.voice_room.bussness.live.features.joke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.features.joke.data.JokeApi;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class JokePlayerView extends ConstraintLayout {

    /**
     * Optional callback fired after the panel hides itself; null means nothing is notified.
     */
    private Function0<Unit> backListener;

    public JokePlayerView(Context context) {
        this(context, null);
    }

    public JokePlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public JokePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Inflates the layout directly into this view, so findViewById below searches the panel's
        // own children.
        inflate(context, R.layout.live_joke_view_play, this);
        ImageView backBtn = findViewById(R.id.backBtn);
        // Scales the back button to 0.84 over 200 ms when pressed, as visual touch feedback.
        ViewExtensions.addClickScale(backBtn, 0.84f, 200);
        // Back hides the player and notifies the listener
        ((ImageView) findViewById(R.id.backBtn)).setOnClickListener(v -> {
            // Hiding comes before the callback, so the listener already sees the panel as GONE.
            setVisibility(GONE);
            Function0<Unit> listener = getBackListener();
            if (listener != null) {
                listener.invoke();
            }
        });
    }

    public final Function0<Unit> getBackListener() {
        return backListener;
    }

    public final void setBackListener(Function0<Unit> backListener) {
        this.backListener = backListener;
    }

    /**
     * Every call starts a new request, so showing the panel again reloads the list and rebuilds
     * the adapter.
     */
    public final void showPlayerView() {
        setVisibility(View.VISIBLE);
        getGiftList();
    }

    private void getGiftList() {
        // A null stream from the API ends the load quietly and nothing is shown.
        Observable<List<JokeGiftBean>> jokeGiftList = JokeApi.Companion.getInstance().jokeGiftList(null);
        if (jokeGiftList == null) return;
        // Wraps the stream with AutoDispose, so the subscription is released with the lifecycle
        // scope that RxLifecycleUtils supplies.
        ObservableSubscribeProxy<List<JokeGiftBean>> as = jokeGiftList.as(RxLifecycleUtils.autoDispose());
        if (as == null) return;
        as.subscribe(new ResultObserver<List<JokeGiftBean>>() {
            @Override
            public void onError(HttpErrorException e) {
            }

            @Override
            public void onSuccess(List<JokeGiftBean> jokeGiftBeans) {
                // True only for a non-null, non-empty list; null or empty results skip binding
                // entirely.
                if (Boolean.TRUE.equals(jokeGiftBeans == null ? null : Boolean.valueOf(!jokeGiftBeans.isEmpty()))) {
                    showImgList(jokeGiftBeans);
                }
            }
        });
    }

    private void showImgList(List<JokeGiftBean> jokeGiftList) {
        // A new adapter is created on every successful load, so any previous adapter and its
        // selection state are discarded.
        JokeGiftAdapter jokeGiftAdapter = new JokeGiftAdapter();
        ((RecyclerView) findViewById(R.id.giftRecyclerView)).setAdapter(jokeGiftAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the cells out side by side, matching the adapter's
        // quarter-screen cell widths.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) findViewById(R.id.giftRecyclerView)).setLayoutManager(linearLayoutManager);
        // Hand the gift list to the adapter
        jokeGiftAdapter.setList(jokeGiftList);
    }
}
