/*
 * Immutable record of storage sizes in bytes, a total plus messages, stickers, media and
 * conversations figures, compared by value.
 */
package app.chat;

public final class StorageBreakdown {
    public final long totalBytes;
    public final long messagesBytes;
    public final long stickersBytes;
    public final long mediaBytes;
    public final long conversationsBytes;

    /**
     * Values are stored as given: nothing checks that they are non-negative or that totalBytes
     * equals the sum of the other four.
     */
    public StorageBreakdown(long totalBytes, long messagesBytes, long stickersBytes, long mediaBytes, long conversationsBytes) {
        this.totalBytes = totalBytes;
        this.messagesBytes = messagesBytes;
        this.stickersBytes = stickersBytes;
        this.mediaBytes = mediaBytes;
        this.conversationsBytes = conversationsBytes;
    }

    /**
     * Two breakdowns are equal only when all five sizes match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageBreakdown)) {
            return false;
        }
        StorageBreakdown storageBreakdown = (StorageBreakdown) obj;
        if (this.totalBytes != storageBreakdown.totalBytes) {
            return false;
        }
        if (this.messagesBytes != storageBreakdown.messagesBytes) {
            return false;
        }
        if (this.stickersBytes != storageBreakdown.stickersBytes) {
            return false;
        }
        if (this.mediaBytes != storageBreakdown.mediaBytes) {
            return false;
        }
        return this.conversationsBytes == storageBreakdown.conversationsBytes;
    }

    /**
     * Folds the five Long hashes in field order with multiplier 31, so equal breakdowns hash
     * alike; int overflow just wraps.
     */
    public final int hashCode() {
        int m = (Long.hashCode(this.totalBytes) * 31) + Long.hashCode(this.messagesBytes);
        return (((((m * 31) + Long.hashCode(this.stickersBytes)) * 31) + Long.hashCode(this.mediaBytes)) * 31) + Long.hashCode(this.conversationsBytes);
    }

    /**
     * For sizes 10, 4, 1, 3 and 2 this gives StorageBreakdown(totalBytes=10, messagesBytes=4,
     * stickersBytes=1, mediaBytes=3, conversationsBytes=2).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("StorageBreakdown(totalBytes=");
        sb.append(this.totalBytes);
        sb.append(", messagesBytes=");
        sb.append(this.messagesBytes);
        sb.append(", stickersBytes=");
        sb.append(this.stickersBytes);
        sb.append(", mediaBytes=");
        sb.append(this.mediaBytes);
        sb.append(", conversationsBytes=");
        sb.append(this.conversationsBytes);
        sb.append(")");
        return sb.toString();
    }
}
