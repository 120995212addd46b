/*
 * Orders CommentOutboxItem values by ascending createdAt; both arguments must be CommentOutboxItem
 * or the casts throw.
 */
package app.chat;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ContactSortComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        CommentOutboxItem commentOutboxItem = (CommentOutboxItem) first;
        CommentOutboxItem commentOutboxItem2 = (CommentOutboxItem) second;
        // compareValues puts a null createdAt before any non-null one.
        return ComparisonsKt.compareValues(commentOutboxItem.getCreatedAt(), commentOutboxItem2.getCreatedAt());
    }
}
