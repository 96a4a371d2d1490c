/*
 * Process-wide LifecycleOwner whose lifecycle is fetched again from
 * RxLifecycleUtils.getDefaultLifecycle on every call; autoDispose uses it when no top activity
 * scope can be built.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 默认的fallback LifecycleOwner
 */
public final class FallbackLifecycleOwner implements LifecycleOwner {
    public final static FallbackLifecycleOwner INSTANCE = new FallbackLifecycleOwner();

    @Override
    public final Lifecycle getLifecycle() {
        return RxLifecycleUtils.getDefaultLifecycle();
    }
}
