/*
 * Contract for a value that may be computed on first read, plus a check for whether that has
 * already happened.
 */
package app.core;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}
