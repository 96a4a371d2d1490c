/*
 * An empty class with no fields or methods beyond the implicit constructor.
 */
package app.web.bridge;

public class BridgeMarker {
}
