package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import i.b.a0;
import i.b.z;

/**
 * auto disposable 帮助类
 */
public class AutoDisposeHelper<T> implements a0<T, z<T>> {
    private i.b.r0.a disposable = new i.b.r0.a();
    private LifecycleOwner lifecycleOwner;

    @Override
    public z<T> a(z<T> upstream) {
        return null;
    }
}
