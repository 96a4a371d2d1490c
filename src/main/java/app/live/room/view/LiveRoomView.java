/*
 * Contract for a live room page: it supplies a context and receives the room's info when it loads,
 * updates (general or video), is entered, and closes.
 */
package app.live.room.view;

import android.content.Context;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

import app.ui.marker.Tagged;

public interface LiveRoomView extends Tagged {

    Context getContext();

    void onRoomLoaded(LiveRoomInfo info);

    void onRoomUpdated(LiveRoomInfo info);

    void onVideoRoomUpdated(LiveRoomInfo info);

     void onClose();

   void onRoomEntered(LiveRoomInfo liveRoomInfo);
}
