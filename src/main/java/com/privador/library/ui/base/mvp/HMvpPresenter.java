package com.privador.library.ui.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds its view weakly, takes the screen's intent/arguments through parseParams,
 * and follows the screen's lifecycle once added as an observer. The view is dropped on destroy.
 */
public class HMvpPresenter<V> implements LifecycleEventObserver {

    private WeakReference<V> viewRef;

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        viewRef = new WeakReference<>((V) view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public V view() {
        return getView();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * Called by the screen right after the presenter is created: intent for activities, arguments
     * for fragments.
     */
    public void parseParams(Intent intent, Bundle savedInstanceState) {
        onCreate(intent, savedInstanceState);
    }

    public void onCreate(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                source.getLifecycle().removeObserver(this);
                onDestroy(source);
                break;
            default:
                break;
        }
    }

    public void onCreate(LifecycleOwner owner) {
    }

    public void onStart(LifecycleOwner owner) {
    }

    public void onResume(LifecycleOwner owner) {
    }

    public void onPause(LifecycleOwner owner) {
    }

    public void onStop(LifecycleOwner owner) {
    }

    public void onDestroy(LifecycleOwner owner) {
        detachView();
    }
}
