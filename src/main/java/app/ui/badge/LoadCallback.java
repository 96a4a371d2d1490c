/*
 * Callback for a finished image load; AvatarSpan passes true.
 */
package app.ui.badge;

public interface LoadCallback {
    void onLoaded(boolean loaded);
}
