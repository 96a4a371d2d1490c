/*
 * Process-wide LifecycleOwner whose lifecycle is fetched again from
 * RxLifecycleUtils.getActivityLifecycle on every call; autoDisposeFor falls back to it when
 * building a scope for a given owner fails.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 默认的LifecycleProvider
 */
public final class DefaultLifecycleOwner implements LifecycleOwner {
    public final static DefaultLifecycleOwner INSTANCE = new DefaultLifecycleOwner();
    @Override
    public final Lifecycle getLifecycle() {
        return RxLifecycleUtils.getActivityLifecycle();
    }
}
