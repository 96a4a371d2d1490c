/*
 * Adds onResult for a boolean outcome; implementers must still provide onSuccess and onError.
 */
package app.network.chat;

public interface BooleanCallback extends ApiCallback {
   void onResult(boolean result);
}
