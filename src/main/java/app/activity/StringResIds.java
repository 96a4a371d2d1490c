/*
 * Holds one integer string resource identifier for the app name.
 */
package app.activity;

@SuppressWarnings("all")
public final class StringResIds {

    public static final int stringAppName            = 2131820814;

}
