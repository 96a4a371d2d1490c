package app.live.anchor;

/**
 * Whether the anchor is in his own room, and since when (System.currentTimeMillis()).
 */
public final class AnchorStatusManager {
    private static final AnchorStatusManager INSTANCE = new AnchorStatusManager();

    private boolean inRoom;
    private long enterTime;

    public static AnchorStatusManager getInstance() {
        return INSTANCE;
    }

    /** The anchor entered his room. */
    public void onAnchorEnter() {
        inRoom = true;
        enterTime = System.currentTimeMillis();
    }
}
