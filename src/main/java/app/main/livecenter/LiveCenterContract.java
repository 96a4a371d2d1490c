/*
 * Lets other code reach the live-center view, reload it, pick a tab by position and obtain a
 * Context.
 */
package app.main.livecenter;

import android.content.Context;

import app.ui.marker.Tagged;

import com.live.voice_room.main.widget.LiveCenterView;

public interface LiveCenterContract extends Tagged {
    LiveCenterView getLiveCenter();
    void reload();
    void selectTab(int position);
    Context getContext();
}
