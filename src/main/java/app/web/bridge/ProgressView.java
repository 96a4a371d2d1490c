/*
 * Contract for a progress indicator that can be shown, hidden, reset, given a value and asked for
 * layout parameters.
 */
package app.web.bridge;

import android.view.ViewGroup;

public interface ProgressView {

    void show();

    void hide();

    void reset();

    void setProgress(int progress);

    abstract class ProgressCallback {
        public abstract void onProgress(int progress);
    }

    ViewGroup.LayoutParams layoutParams();
}
