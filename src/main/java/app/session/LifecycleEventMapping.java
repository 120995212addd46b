/*
 * Fills a lookup array that maps a lifecycle event's ordinal to a small case number. ON_START maps
 * to 1 and ON_STOP to 2.
 */
package app.session;

import androidx.lifecycle.Lifecycle;

// Switch table from lifecycle events to case numbers.
public abstract class LifecycleEventMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // The array is sized to the enum, so every other event keeps the default 0.
        int[] iArr = new int[Lifecycle.Event.values().length];
        // If the constant is missing at runtime, the caught NoSuchFieldError leaves its slot at 0
        // instead of failing class initialisation.
        try {
            iArr[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
    }
}
