/*
 * Holds integer resource identifiers named for a toast's text, root and icon.
 */
package app.activity;

@SuppressWarnings("all")
public final class ColorResIds {

    public static final int idToastText            = 2131230975;


    public static final int idToastRoot            = 2131230979;


    public static final int idToastIcon            = 2131230982;
}
