/*
 * Receives a request's outcome: a result on success, or an error code and message.
 */
package app.rtc.events;

public interface RequestCallback {
    void onSuccess(Object result);

    void onError(int errCode, String message);
}
