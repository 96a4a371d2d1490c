/*
 * Holds one integer resource identifier named for a message view.
 */
package app.activity;

@SuppressWarnings("all")
public final class IdResIds {

    public static final int idMessage            = 2131165266;
}
