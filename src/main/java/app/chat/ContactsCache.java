package app.chat;

import kotlin.collections.EmptyList;

import java.util.List;

/**
 * Shared cached items with a version counter. Both fields are volatile, but they are written
 * separately, not as one unit.
 */
public abstract class ContactsCache {
    public static volatile List<app.api.TwintyCall> cachedItems = (List) EmptyList.INSTANCE;
    public static volatile int version = 0;

    /** Drops the shared items (the call history was cleared). */
    public static void invalidate() {
        cachedItems = (List) EmptyList.INSTANCE;
        version = 0;
    }
}
