/*
 * Two process-wide mutable boolean switches, both false until assigned.
 */
package app.openid.ipc;

public class OpenIdFlags {

    public static boolean flagOne = false;

    public static boolean flagTwo = false;
}
