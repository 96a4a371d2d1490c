/*
 * Declares the operations a toast object needs: setting its view, text, duration, placement and
 * margins, then showing or cancelling it.
 */
package app.toast;

import android.view.View;
import android.widget.TextView;

public interface Toaster {

    void setView(View view);

    void setText(CharSequence text);

    // 在容器 View 中查找显示文字的 TextView
    TextView findTextView(View container);

    void setDuration(int duration);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setMargin(float horizontalMargin, float verticalMargin);

    void show();

    void cancel();

}
