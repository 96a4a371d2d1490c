/*
 * Turns a string into text with emoticon images by delegating to the shared parser built with the
 * application context.
 */
package g.r.a.d.a.h.emoticon.parse;

import app.config.AppContext;

public class EmoticonFormatter {

    public static CharSequence formatEmoticons(String paramString, boolean paramBoolean) {
        return EmoticonParser.getInstance(AppContext.Companion.getContext()).applyEmoticons(paramString, paramBoolean);
    }
}
