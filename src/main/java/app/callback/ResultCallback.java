/*
 * Callback contract for an integer result with a message, or for a loaded list of strings.
 */
package app.callback;

import java.util.List;

public interface ResultCallback {

	void onResult(int result, String message);

	void onListLoaded(List<String> list);
}
