/*
 * Replaces emoticon names such as "[ee_3]" in text with image spans. One shared parser compiles a
 * single pattern of every name; applyEmoticons scans text with it and findResourceId maps each
 * match back to its image resource.
 */
package g.r.a.d.a.h.emoticon.parse;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import g.r.a.d.a.h.emoticon.Emoticons;
import g.r.a.d.a.h.emoticon.EmoticonSpan;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonParser {
    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built parser to
     * another thread.
     */
    public static volatile EmoticonParser instance;
    public final Context context;
    public List<Emoticons.Emoticon> emoticons;
    public final Pattern pattern;

    public EmoticonParser(Context paramContext) {
        context = paramContext;
        emoticons = Emoticons.instance.getEmoticons();
        // Must run after emoticons is assigned, because buildPattern reads that list.
        pattern = buildPattern();
    }

    /**
     * Only the context of the first call is kept; later contexts are ignored once the instance
     * exists.
     */
    public static EmoticonParser getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (EmoticonParser.class) {
                if (instance == null) {
                    instance = new EmoticonParser(paramContext);
                }
            }
        }
        return instance;
    }

    
    public CharSequence applyEmoticons(CharSequence paramCharSequence, boolean paramBoolean) {
        // Null or empty input yields an empty string, not a spannable.
        if (TextUtils.isEmpty(paramCharSequence)) {
            return "";
        }
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(paramCharSequence);
        Matcher localMatcher = pattern.matcher(paramCharSequence);
        while (localMatcher.find()) {
            // Each match is a listed name, so the lookup normally finds it; -1 means no entry and
            // the match stays plain text.
            int i = findResourceId(localMatcher.group());
            if ((i != -1) && (localMatcher.start() >= 0) && (localMatcher.end() >= 0)) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the name out of the
                // image span.
                localSpannableStringBuilder.setSpan(new EmoticonSpan(context, i), localMatcher.start(), localMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return localSpannableStringBuilder;
    }

    // Builds an alternation "(name1|name2|...)" of all quoted emoticon names
    public final Pattern buildPattern() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append('(');
        Iterator<Emoticons.Emoticon> it = emoticons.iterator();
        while (it.hasNext()) {
            Emoticons.Emoticon current = it.next();
            // Pattern.quote makes the square brackets literal instead of a character class.
            localStringBuilder.append(Pattern.quote(current.getName()));
            localStringBuilder.append('|');
        }
        // Swaps the trailing bar for the closing parenthesis, so "(a|b|" becomes "(a|b)"; this
        // assumes at least one emoticon.
        localStringBuilder.replace(localStringBuilder.length() - 1, localStringBuilder.length(), ")");
        return Pattern.compile(localStringBuilder.toString());
    }
    
    public int findResourceId(String paramString) {
        int i = -1;
        Iterator<Emoticons.Emoticon> it = emoticons.iterator();
        while (it.hasNext()) {
            Emoticons.Emoticon current = it.next();
            if (current.getName().equals(paramString)) {
                return current.getResourceId();
            }
        }
        return i;
    }
}
