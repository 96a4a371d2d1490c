/*
 * Holds an icon file name and an animation scale rate. The defaults are an empty string and 1.0,
 * so readers get usable values before any setter runs.
 */
package com.live.voice_room.bussness.personalized.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalizedMadel {
    private String iconFile = "";
    private float animScaleRate = 1.0F;

    public final float getAnimScaleRate() {
        return this.animScaleRate;
    }

    public final String getIconFile() {
        return this.iconFile;
    }

    public final void setAnimScaleRate(float animScaleRate) {
        this.animScaleRate = animScaleRate;
    }

    public final void setIconFile(String iconFile) {
        // Throws on null, so iconFile is never null.
        Intrinsics.checkNotNullParameter(iconFile, "<set-?>");
        this.iconFile = iconFile;
    }
}
