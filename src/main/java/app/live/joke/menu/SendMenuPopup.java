/*
 * A small popup with one send entry, placed above a touch point on an anchor view.
 * PopupShower.show reads the anchor's on-screen position and chooses a horizontal offset. The
 * popup is centred on the touch, but snaps to the anchor's left or right edge near those sides.
 * Tapping the send entry dismisses the popup and then runs the onSend callback, if there is one.
 */
package app.live.joke.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SendMenuPopup extends PopupWindow {

        /**
         * Shared entry point; callers show the popup through companion.show rather than building
         * it themselves.
         */
        public static final PopupShower companion =new PopupShower(null);

       /**
        * Read only when the send entry is tapped, so it may be null or be replaced after
        * construction.
        */
       public  Function0<Unit> onSend;

        public final void initView(Context context) {
            setOutsideTouchable(true);
            // The fixed 150dp by 72dp size is repeated in PopupShower.show's position maths, so
            // change both together.
            setWidth(DensityUtil.dpToPx(150.0f));
            setHeight(DensityUtil.dpToPx(72.0f));
            setBackgroundDrawable(null);
            View view = View.inflate(context, R.layout.live_joke_send_menu_dialog, null);
            view.findViewById(R.id.sendTv).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Dismissing first means the popup is already gone before the callback runs,
                    // even if the callback throws or opens other UI.
                    SendMenuPopup.this.dismiss();
                    Function0 callback = SendMenuPopup.this.onSend;
                    if (callback != null) {
                        callback.invoke();
                    }

                }
            }));
            this.setContentView(view);
        }

        public SendMenuPopup(Context context, Function0<Unit> onSend) {
            super(context);
            this.onSend = onSend;
            this.initView(context);
        }

        public static final class PopupShower {
            public PopupShower() {
            }

            public final void show(float x, float y, View anchorView, Context context, Function0<Unit> onSend) {
                Intrinsics.checkNotNullParameter(anchorView, "anchorView");
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                SendMenuPopup window = new SendMenuPopup(context, onSend);
                // x is compared with the anchor's screen position, so callers must pass screen
                // coordinates; diffX is the touch's distance from the anchor's left edge.
                float diffX = x - (float)location[0];
                // Despite its name, width is the popup's left x. In dp, for an anchor at 0 that is
                // 300 wide: a touch at 40 is below 52 (half of 104), so x = 0; a touch at 280 is
                // above 225 (300 − 75), so x = 150 (right-aligned); a touch at 150 gives 150 − 75
                // = 75 (centred).
                int width = diffX < DensityUtil.dpToPx(104.0f) / 2 ? location[0] : (diffX > anchorView.getWidth() - DensityUtil.dpToPx(150.0f) / 2 ? location[0] + anchorView.getWidth() - DensityUtil.dpToPx(150.0f) : (int)((float)location[0] + diffX - (float)(DensityUtil.dpToPx(150.0f) / 2)));
                // NO_GRAVITY makes x and y plain window offsets. The popup's bottom sits 30dp above
                // the touch point (30dp gap + 72dp height).
                window.showAtLocation(anchorView, Gravity.NO_GRAVITY, width, (int)y - DensityUtil.dpToPx(30.0f) - DensityUtil.dpToPx(72.0f));
            }

            /**
             * Delegates to the no-argument constructor; the companion field is built through this
             * overload with null.
             */
            public PopupShower(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }
