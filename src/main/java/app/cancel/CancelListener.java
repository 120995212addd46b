/*
 * Single-method callback; onCancel takes no arguments and returns nothing.
 */
package app.cancel;

public interface CancelListener {
    void onCancel();
}
