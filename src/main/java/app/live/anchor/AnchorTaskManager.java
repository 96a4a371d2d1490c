package app.live.anchor;

/**
 * Counts the anchor's live time for his tasks: each entry into his room starts a new session.
 */
public final class AnchorTaskManager {
    private static final AnchorTaskManager INSTANCE = new AnchorTaskManager();

    private long sessionStart;
    private int sessions;

    public static AnchorTaskManager getInstance() {
        return INSTANCE;
    }

    /** The anchor entered his room: a new live session starts now. */
    public void onAnchorEnter() {
        sessionStart = System.currentTimeMillis();
        sessions++;
    }
}
