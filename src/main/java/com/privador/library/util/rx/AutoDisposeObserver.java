/*
 * Disposes a holder's subscription when the lifecycle owner bound to that holder is destroyed. On
 * ON_DESTROY it detaches itself from that owner's lifecycle, clears the binding and disposes the
 * holder's disposable if there is one.
 */
package com.privador.library.util.rx;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.AutoDisposeHelper;

public class AutoDisposeObserver implements LifecycleEventObserver {
    public AutoDisposeHelper holder;

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            //解注册自己
            Log.d("AutoDisposable", "do ON_DESTROY");
            // The owner is looked up through the holder here, so this has to run before the
            // binding is cleared on the next call.
            AutoDisposeHelper.getLifecycleOwner(holder).getLifecycle().removeObserver(this);
            //解除绑定持有者
            AutoDisposeHelper.bindLifecycleOwner(holder, null);
            if (AutoDisposeHelper.getDisposable(holder) != null) {
                AutoDisposeHelper.getDisposable(holder).dispose();
            }
        }
    }
}
