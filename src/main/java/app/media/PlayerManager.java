package app.media;

import android.app.Activity;

/**
 * Keeps the one video player that is active in the app (list position and tag of what it plays)
 * and forwards pause, resume, release and full-screen back handling to it.
 */
public final class PlayerManager {

    /** The active player, set by the player view while it plays. */
    public interface Player {
        void pause();

        void resume();

        void release();

        /** True when the player shows full screen in this activity. */
        boolean isFullScreen(Activity activity);

        /** Leaves full screen; true when it was full screen. */
        boolean exitFullScreen(Activity activity);
    }

    private static final PlayerManager INSTANCE = new PlayerManager();

    private Player player;
    private int playPosition = -1;
    private String playTag = "";

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /** List position of the playing item; -1 when nothing plays. */
    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public static void pauseAll() {
        Player p = INSTANCE.player;
        if (p != null) {
            p.pause();
        }
    }

    public static void resumeAll() {
        Player p = INSTANCE.player;
        if (p != null) {
            p.resume();
        }
    }

    public static void releaseAll() {
        Player p = INSTANCE.player;
        INSTANCE.player = null;
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
        if (p != null) {
            p.release();
        }
    }

    public static boolean isPlayingIn(Activity activity) {
        Player p = INSTANCE.player;
        return p != null && p.isFullScreen(activity);
    }

    /** Back from full screen: true when the press was used for that. */
    public static boolean exitFullScreen(Activity activity) {
        Player p = INSTANCE.player;
        return p != null && p.exitFullScreen(activity);
    }

    public static boolean backFromFullScreen(Activity activity) {
        return exitFullScreen(activity);
    }

    public static boolean handleBack(Activity activity) {
        return exitFullScreen(activity);
    }

    public static boolean handleBackPressed(Activity activity) {
        return exitFullScreen(activity);
    }
}
