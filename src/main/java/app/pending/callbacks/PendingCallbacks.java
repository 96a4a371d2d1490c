package app.pending.callbacks;

import android.os.Bundle;

import app.sdk.identifier.core.log.ErrorLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Pending callback helper. */
public final class PendingCallbacks {

	/**
	 * A concurrent map, so callbacks can be registered and dispatched from different threads.
	 */
	public static final Map<String, BundleCallback> callbacks = new ConcurrentHashMap<>();

	public static long pendingId = -1L;

	// Each callback is removed before it runs, so it gets at most one result.
	public static void dispatchResult(String key, int code, String message, Bundle data) {

		BundleCallback callback = callbacks.remove(key);
		if (callback != null) {
			// A throwing callback is logged, not propagated, so the caller dispatching the result
			// keeps running.
			try {
				callback.onResult(code, message, data);
			} catch (Throwable tr) {
				ErrorLogger.log(tr);
			}
		}
	}

	public interface BundleCallback {

		void onResult(int code, String message, Bundle data);
	}
}
