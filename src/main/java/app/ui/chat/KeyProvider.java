/*
 * Contract for objects that supply a string key through getKey.
 */
package app.ui.chat;

public interface KeyProvider {
    String getKey();
}
