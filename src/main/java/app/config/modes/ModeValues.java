/*
 * Names two integer mode values, default 0 and secondary 1, with a getter for each.
 */
package app.config.modes;

public final class ModeValues {
    public static final int DEFAULT_MODE = 0;
    public static final int SECONDARY_MODE = 1;

    public static final ModeValues INSTANCE = new ModeValues();

    public final int getDefaultMode() {
        return DEFAULT_MODE;
    }

    public final int getSecondaryMode() {
        return SECONDARY_MODE;
    }
}
