/*
 * Declares how toasts are set up for an application, then shown by style or as timed text.
 */
package app.toast;

import android.app.Application;

public interface ToastDispatcher {

    void init(Application app);

    void show(ToastStyle<?> style);

    void showText(CharSequence text, long duration);

}
