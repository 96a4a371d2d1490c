/*
 * Holds an asset manifest (a version string, a version number and three lists of file paths) and
 * splits those paths into two deduplicated lists by file ending. Both methods walk giftIcons, then
 * activityGiftIcons, then animations, skip any null list, and keep first-seen order. A path that
 * appears again later is not added twice. Paths ending in "mp4" pass both filters, so they appear
 * in both results.
 */
package com.live.voice_room.main.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AssetDownloadBean {

    public String version;
    public int versionNum;
    public List<String> giftIcons;
    public List<String> activityGiftIcons;
    public List<String> animations;

    /**
     * Builds a new list on each call and returns an empty list, not null, when all three lists are
     * null or empty. Example: giftIcons [a.png, b.zip] and animations [a.png, c.mp4] give [a.png,
     * c.mp4].
     */
    public List<String> marginImagePath(){
        List<String> paths = new ArrayList<>();

        if (giftIcons != null){
            for (String gift : giftIcons){
                // The ending test is on the bare text "zip" with no dot, and contains() keeps a
                // single copy even when the path appears in several lists.
                if (!gift.endsWith("zip") && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        if (activityGiftIcons != null){
            for (String gift : activityGiftIcons){
                if (!gift.endsWith("zip") && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        if (animations != null){
            for (String gift : animations){
                if (!gift.endsWith("zip") && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        return paths;
    }

    /**
     * With the same example input (giftIcons [a.png, b.zip], animations [a.png, c.mp4]) this
     * returns [b.zip, c.mp4].
     */
    public List<String> marginZipPath(){
        List<String> paths = new ArrayList<>();

        if (giftIcons != null){
            for (String gift : giftIcons){
                if ((gift.endsWith("zip") || gift.endsWith("mp4")) && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        if (activityGiftIcons != null){
            for (String gift : activityGiftIcons){
                if ((gift.endsWith("zip") || gift.endsWith("mp4")) && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        if (animations != null){
            for (String gift : animations){
                if ((gift.endsWith("zip") || gift.endsWith("mp4")) && !paths.contains(gift)){
                    paths.add(gift);
                }
            }
        }

        return paths;
    }

}
