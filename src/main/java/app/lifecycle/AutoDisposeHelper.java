/*
 * Keeps one CompositeDisposable and one optional LifecycleOwner per helper instance, reached only
 * through static accessors that take the helper as their argument. The owner stays null until
 * bindLifecycleOwner sets it.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

/**
 * auto disposable 帮助类
 */
public class AutoDisposeHelper<T> implements ObservableConverter<T, Observable<T>> {
    /**
     * Created together with the helper, so getDisposable returns a usable container for any
     * non-null helper, even before an owner is bound.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private LifecycleOwner lifecycleOwner;

    public static LifecycleOwner getLifecycleOwner(AutoDisposeHelper helper) {
        return helper.lifecycleOwner;
    }

    public static void bindLifecycleOwner(AutoDisposeHelper helper, LifecycleOwner owner) {
        helper.lifecycleOwner = owner;
    }

    public static CompositeDisposable getDisposable(AutoDisposeHelper helper) {
        return helper.disposable;
    }

    @Override
    public Observable<T> apply(Observable<T> upstream) {
        return null;
    }
}
