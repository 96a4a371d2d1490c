/*
 * Popup with two actions for leaving a live room: minimize or exit. initView inflates the layout
 * and wires each label to a static handler. Each handler notifies the CloseListener if one is set
 * and then dismisses the popup. The exit label reads finish_live for the anchor and exit_room2 for
 * anyone else, based on LiveRoomManager at construction time.
 */
package app.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import kotlin.jvm.internal.Intrinsics;

public final class ClosePopup extends PopupWindow {
    /**
     * Set from the constructor, which rejects null.
     */
    public CloseListener closeListener;

    public ClosePopup(Context context, CloseListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(listener, "onCloseListener");
        closeListener = listener;
        initView(context);
    }

    public static void onMinimizeClick(final ClosePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        CloseListener closeListener = popup.closeListener;
        if (closeListener != null) {
            closeListener.onMinimize();
        }
        // Dismisses even when no listener is set, so the popup never stays open after a tap.
        popup.dismiss();
    }

    public static void onExitClick(final ClosePopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        CloseListener closeListener = popup.closeListener;
        if (closeListener != null) {
            closeListener.onExit();
        }
        popup.dismiss();
    }

    public final void initView(Context context) {
        // Taps outside the popup dismiss it, and focus lets it take key events such as back.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        View view = View.inflate(context, R.layout.dialog_live_close, null);
        ((TextView) view.findViewById(R.id.minSizeTv)).setOnClickListener(v -> onMinimizeClick(this, v));
        TextView exitTv = view.findViewById(R.id.exitTv);
        // The role is read once, so a role change after construction does not update the label; a
        // null context leaves the text null.
        exitTv.setText(LiveRoomManager.Companion.getInstance().isAnchor() ? (context == null ? null : context.getString(R.string.finish_live)) : (context == null ? null : context.getString(R.string.exit_room2)));
        exitTv.setOnClickListener(v -> onExitClick(this, v));

        setContentView(view);
    }

    public interface CloseListener {
        void onMinimize();

        void onExit();
    }
}
