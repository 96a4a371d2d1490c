/*
 * Link-handling movement method for TextViews. A tap that lands on plain text instead of a link is
 * forwarded as a click to the TextView's parent ViewGroup.
 */
package app.ui.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
        public static LinkTouchMovementMethod INSTANCE;

        /**
         * Created lazily on first use and shared by every TextView that is given this instance.
         */
        public static LinkTouchMovementMethod getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new LinkTouchMovementMethod();
            }
            return INSTANCE;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            try{
                boolean result = super.onTouchEvent(widget, buffer, event);
                // Only an ACTION_UP that link handling did not consume is forwarded, so taps on
                // links still open the link and do not also click the parent.
                if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                    ViewParent parent = widget.getParent();
                    if (parent instanceof ViewGroup) {
                        return ((ViewGroup) parent).performClick();
                    }
                }
                return result;
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception; it reports the event as consumed so that the
            // TextView does not process it further.
            return true;
        }
    }
