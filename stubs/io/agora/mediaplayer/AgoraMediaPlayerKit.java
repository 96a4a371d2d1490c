// Stand-in for Agora media player kit: a player with no decoder and no network; open() reports
// "open completed" to the observers at once, play/stop/destroy move the state and report it.
package io.agora.mediaplayer;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgoraMediaPlayerKit {
    private final Context context;
    private final List<MediaPlayerObserver> observers = new ArrayList<>();
    private final Map<String, Object> options = new HashMap<>();
    private Constants.MediaPlayerState state = Constants.MediaPlayerState.PLAYER_STATE_IDLE;
    private String url;
    private View view;
    private int renderMode;
    private boolean muted;
    private int playoutVolume = 100;
    private int logFilter;

    public AgoraMediaPlayerKit(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int registerPlayerObserver(MediaPlayerObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
        return 0;
    }

    public int unregisterPlayerObserver(MediaPlayerObserver observer) {
        observers.remove(observer);
        return 0;
    }

    public int setLogFilter(int filter) {
        logFilter = filter;
        return 0;
    }

    public int setPlayerOption(String key, int value) {
        options.put(key, value);
        return 0;
    }

    /** A null or empty url fails, anything else opens at once. */
    public int open(String url, long startPos) {
        this.url = url;
        if (url == null || url.isEmpty()) {
            changeState(Constants.MediaPlayerState.PLAYER_STATE_FAILED, Constants.MediaPlayerError.PLAYER_ERROR_INVALID_ARGUMENTS);
            return -2;
        }
        changeState(Constants.MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int play() {
        if (url == null) {
            return -1;
        }
        changeState(Constants.MediaPlayerState.PLAYER_STATE_PLAYING, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int pause() {
        changeState(Constants.MediaPlayerState.PLAYER_STATE_PAUSED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int stop() {
        changeState(Constants.MediaPlayerState.PLAYER_STATE_STOPPED, Constants.MediaPlayerError.PLAYER_ERROR_NONE);
        return 0;
    }

    public int destroy() {
        state = Constants.MediaPlayerState.PLAYER_STATE_IDLE;
        url = null;
        view = null;
        observers.clear();
        return 0;
    }

    public int getState() {
        return Constants.MediaPlayerState.getValue(state);
    }

    public int setView(View view) {
        this.view = view;
        return 0;
    }

    public View getView() {
        return view;
    }

    public int setRenderMode(int mode) {
        renderMode = mode;
        return 0;
    }

    public int mute(boolean muted) {
        this.muted = muted;
        return 0;
    }

    public boolean isMuted() {
        return muted;
    }

    public int adjustPlayoutVolume(int volume) {
        playoutVolume = volume;
        return 0;
    }

    public int getPlayoutVolume() {
        return playoutVolume;
    }

    private void changeState(Constants.MediaPlayerState newState, Constants.MediaPlayerError error) {
        state = newState;
        for (MediaPlayerObserver observer : new ArrayList<>(observers)) {
            observer.onPlayerStateChanged(newState, error);
        }
    }
}
