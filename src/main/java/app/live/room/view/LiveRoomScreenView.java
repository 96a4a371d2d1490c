/*
 * Contract for a live room screen. Implementations expose the gift animation, public screen and
 * media player widgets. They also receive room-level events: room info changes, an audience member
 * entering, seat changes, messages, follow state, the host leaving, a countdown, stop and video
 * stop.
 */
package app.live.room.view;

import android.content.Context;

import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.live.data.imresult.RoomInfoNotice;
import com.live.voice_room.bussness.live.view.widget.GiftAnimationView;
import com.live.voice_room.bussness.live.view.widget.player.MediaPlayerView;
import com.live.voice_room.bussness.live.view.widget.publicscreen.LivePublicScreenView;

import app.ui.marker.Tagged;

public interface LiveRoomScreenView extends Tagged {

    GiftAnimationView getGiftAnimation();

    LivePublicScreenView getPublicScreen();

    MediaPlayerView getMediaPlayer();

    Context getContext();

      void onRoomInfoChanged(RoomInfoNotice notice);

    /**
     * 有观众进入
     */
    void onAudienceEnter(AudienceEnterNotice notice);

    void onSeatChanged(int firstMicUnlock, int seatNum);

    /**
     * 消息
     */
     void onMessage(String publicScreen) ;

    void setFollowed(boolean followed);

    void onHostLeft();

   /**
    * countDownTime is passed as a plain int; nothing here fixes its unit.
    */
   void onCountdown(int countDownTime);

   void onStop();

   void onVideoStopped();

}
