/*
 * Maps a noble level number to display text taken from string resources through
 * TopActivityResources. Two lookups cover levels 1 to 5: one reads the noble_11 to noble_55
 * strings and the other reads noble_1 to noble_5. Any other level yields an empty string.
 */
package app.live.control;

import com.ganyu.jp.haihai.shg.R;

import app.device.TopActivityResources;

public final class NobleLevelText {
    /**
     * Shared instance created by the static initializer; no state is kept.
     */
    public static final NobleLevelText instance;

    static {
        NobleLevelText text = new NobleLevelText();
        instance = text;
    }

    /**
     * Strings are fetched on every call rather than cached, so the text follows whatever
     * TopActivityResources resolves at that moment.
     */
    public final String getNobleLevelName(int level) {
        String name;
        switch (level) {
            case 1:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_11);
                break;
            case 2:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_22);
                break;
            case 3:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_33);
                break;
            case 4:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_44);
                break;
            case 5:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_55);
                break;
            // Level 0, negative levels and anything above 5 land here and return an empty string,
            // never null.
            default:
                name = "";
        }

        return name;
    }

    public final String getNobleLevelShortName(int level) {
        String name;
        switch (level) {
            case 1:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_1);
                break;
            case 2:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_2);
                break;
            case 3:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_3);
                break;
            case 4:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_4);
                break;
            case 5:
                name = TopActivityResources.INSTANCE.getString(R.string.noble_5);
                break;
            // Same range as getNobleLevelName; for example, level 6 also gives an empty string
            // here.
            default:
                name = "";
        }

        return name;
    }
}
