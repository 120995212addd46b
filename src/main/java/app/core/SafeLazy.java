/*
 * Lazy value that computes itself on first read: getValue runs the initializer and publishes its
 * result into y through a compare-and-set on UPDATER, and later reads return the stored value.
 * Threads that read it for the first time at the same moment may each run the initializer, but
 * only one result is kept and the others return it.
 */
package app.core;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;
import kotlin.UNINITIALIZED_VALUE;

/**
 * While y holds kotlin.UNINITIALIZED_VALUE.INSTANCE the value has not been computed yet.
 */
public final class SafeLazy implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "y");
    public volatile Function0 initializer;
    // Holds the computed value; UPDATER finds this field by its name.
    public volatile Object y;

    @Override
    public Object getValue() {
        Object obj = this.y;
        UNINITIALIZED_VALUE stateCallbackTwo = UNINITIALIZED_VALUE.INSTANCE;
        if (obj != stateCallbackTwo) {
            return obj;
        }
        Function0 calbackBlock = this.initializer;
        if (calbackBlock != null) {
            // The initializer runs with no lock, so two threads can both get here; the
            // compare-and-set below decides whose result is kept.
            Object invoke = calbackBlock.invoke();
            do {
                if (UPDATER.compareAndSet(this, stateCallbackTwo, invoke)) {
                    // Dropping the initializer after a win lets it be collected; later readers
                    // find y set and stop at the first check.
                    this.initializer = null;
                    return invoke;
                }
            } while (UPDATER.get(this) == stateCallbackTwo);
        }
        // Reached when another thread won the compare-and-set or had already cleared the
        // initializer, so y holds that thread's result.
        return this.y;
    }

    @Override
    public boolean isInitialized() {
        return this.y != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        // isInitialized is checked first, so toString never starts the computation.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
