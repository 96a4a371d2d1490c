/*
 * Holds one integer layout resource identifier named for a toast.
 */
package app.activity;

@SuppressWarnings("all")
public final class LayoutResIds {

    public static final int layoutToast            = 2130903042;
}
