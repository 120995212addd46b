package app.chat;

import kotlin.collections.EmptyList;

import java.util.List;

/**
 * Shared cached items with a version counter. Both fields are volatile, but they are written
 * separately, not as one unit.
 */
public abstract class ContactsCache {
    public static volatile List cachedItems = EmptyList.INSTANCE;
    public static volatile int version = 0;
}
