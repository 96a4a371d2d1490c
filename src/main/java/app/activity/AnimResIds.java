/*
 * Holds integer resource identifiers for fade and slide, in and out, animations as named constants
 * for other code.
 */
package app.activity;

@SuppressWarnings("all")
public final class AnimResIds {

    public static final int animFadeIn            = 2130771998;

    public static final int animFadeOut            = 2130771999;

    public static final int animSlideIn            = 2130772014;

    public static final int animSlideOut            = 2130772015;

}
