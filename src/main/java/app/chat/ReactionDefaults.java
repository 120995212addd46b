/*
 * Five fixed quick reaction strings, held in a read-only list in the given order.
 */
package app.chat;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class ReactionDefaults {
    public static final List quickReactions = CollectionsKt.listOf(new String[]{"\u2764\ufe0f", "\ud83d\udc4d", "\ud83d\udd25", "\ud83d\ude02", "\ud83d\udca9"});
}
