/*
 * Single-method contract for supplying a value on demand, typed only as Object.
 */
package app.providers;

public interface ValueProvider {
    Object provide();
}
