/*
 * Reports a call's outcome: onSuccess carries the data object, and onError carries a numeric code
 * and a message.
 */
package app.network.chat;

public interface ApiCallback {
   void onSuccess(Object data);

   void onError(int code, String message);
}
