/*
 * Lazy whose value is supplied up front, so it always reports itself initialized and returns the
 * stored object.
 */
package app.core;

import java.io.Serializable;

public final class ReadyValue implements Lazy, Serializable {
    public final Object value;
    public ReadyValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        // A null value prints as the text null.
        return String.valueOf(this.value);
    }
}
