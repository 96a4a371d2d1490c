/*
 * Holds a single integer identifier for a style attribute resource.
 */
package app.activity;

@SuppressWarnings("all")
public final class AttrResIds {

    public static final int attrStyle = 2130969413;
}
