/*
 * Holds one static, raw-typed ConcurrentHashMap that is shared across the whole process.
 */
package app.ui.chat;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCache {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();
}
