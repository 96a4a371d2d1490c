// Stand-in for Fresco: what a drawee view shows.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    /** The image to show, or null. */
    Uri getUri();

    /** Decode size asked for, or 0 for the view's own size. */
    int getWidth();

    int getHeight();
}
