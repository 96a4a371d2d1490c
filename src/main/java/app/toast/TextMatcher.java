/*
 * Declares one predicate that reports whether a piece of text matches.
 */
package app.toast;

public interface TextMatcher {

    boolean matches(CharSequence text);

}
