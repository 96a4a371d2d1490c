/*
 * Declares a single action with no arguments and no result, which callers run through invoke().
 */
package app.guide.callback;

public interface Callback {
    void invoke();
}
