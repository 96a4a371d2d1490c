/*
 * Builds AutoDispose converters that tie Rx subscriptions to an Android lifecycle, and supplies
 * thread-switching transformers for Observable, Flowable and Single. autoDispose prefers the
 * activity on top of ActivityStack, and autoDisposeFor prefers a caller-given owner and falls back
 * to autoDispose when that owner is null. Every failure while building a scope is logged and
 * replaced by one of the two singleton owners instead of being thrown.
 */
package app.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.activity.ActivityStack;
import app.device.Logger;

import com.privador.library.ui.base.HActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定LifeCycle生命周期Util
 */
public class RxLifecycleUtils {
    /**
     * Scope choice happens once, when the converter is created, so a stream composed later stays
     * bound to whichever activity was on top at that moment.
     */
    public static <T> AutoDisposeConverter<T> autoDispose() {
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        if(currentActivity!=null) {
            try{
                // The cast requires the top activity to be an HActivity; a ClassCastException or
                // any error from the scope provider is caught below and control falls through to
                // the fallback owner.
                return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((HActivity) currentActivity));
            }catch (Exception e) {
                Logger.d(e.getMessage());
                e.printStackTrace();
            }
        }
        // Reached when the stack is empty or the scope above could not be built.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(FallbackLifecycleOwner.INSTANCE));
    }

    public static Lifecycle getDefaultLifecycle() {
        return null;
    }

    public static Lifecycle getActivityLifecycle() {
        return null;
    }

    /**
     * A null owner is delegated entirely to autoDispose, so the result then depends on the
     * activity stack rather than on the caller.
     */
    public static <T> AutoDisposeConverter<T> autoDisposeFor(LifecycleOwner lifecycleOwner) {
        if(lifecycleOwner == null) {
            return autoDispose();
        }
        try {
           return  AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
        }catch (Exception e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
        // Unlike autoDispose, this path falls back to DefaultLifecycleOwner, not
        // FallbackLifecycleOwner.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(DefaultLifecycleOwner.INSTANCE));
    }

    /**
     * subscribeOn affects the upstream subscription wherever it sits in the chain, so the work
     * runs on the io scheduler and results are delivered on the main thread despite observeOn
     * coming first; disposal also happens on io.
     */
    public static <T> ObservableTransformer<T, T> observableSchedulers() {
        return upstream -> upstream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Same threading as observableSchedulers, applied to backpressured Flowable streams.
     */
    public static <T> FlowableTransformer<T, T> flowableSchedulers() {
        return upstream -> upstream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    // Single 调度器（compose）
    public static <T> SingleTransformer<T, T> singleSchedulers() {
        // Same threading as observableSchedulers; a Single delivers its one value or error on the
        // main thread.
        return upstream -> upstream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }


}
