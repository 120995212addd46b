/*
 * One comparator serves many unrelated lists, and sortKey picks the type both arguments are cast
 * to and the field that decides order. A caller must pass elements that match its key, or the cast
 * throws ClassCastException. Keys 0 and 9 order names or titles case-insensitively, ascending.
 * Keys 2 to 8 and the fallback put true flags first. Keys 10 to 12 and 15 to 16 order by createdAt
 * ascending. Key 13 applies a multi-step ordering to RecyclerEntry.
 */
package app.ui.contacts

import androidx.recyclerview.widget.RecyclerView
import app.api.AvatarFrame
import app.api.DeviceSession
import app.api.FeedStory
import app.api.GiftCatalogItem
import app.api.ProfileGift
import app.api.StoryHighlight
import app.chat.ChatPreview
import app.chat.MessengerContact
import app.chat.OutboxItem
import app.session.TypingPeer
import app.ui.chat.ChatTextSpan
import app.ui.stories.GalleryAlbum
import java.util.Comparator
import java.util.Locale

class ContactSortComparator(
    val sortKey: Int,
) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        when (sortKey) {
            0 -> {
                left as MessengerContact
                right as MessengerContact
                // Lowercasing with Locale.ROOT makes "Anna" and "anna" compare equal, whatever the
                // device locale.
                return compareValues(left.name.lowercase(Locale.ROOT), right.name.lowercase(Locale.ROOT))
            }

            1 -> {
                left as GiftCatalogItem
                right as GiftCatalogItem
                // In-stock maps to 0 and out-of-stock to 1, so in-stock items sort first and items
                // within each group compare equal.
                return compareValues(
                    if (left.inStock) 0 else 1,
                    if (right.inStock) 0 else 1,
                )
            }

            2 -> {
                left as ProfileGift
                right as ProfileGift
                // The arguments are swapped: since false is less than true, comparing right to
                // left puts pinned items before unpinned ones.
                return compareValues(right.isPinned, left.isPinned)
            }

            3 -> {
                left as StoryHighlight
                right as StoryHighlight
                return compareValues(right.isPinned, left.isPinned)
            }

            4 -> {
                left as StoryHighlight
                right as StoryHighlight
                return compareValues(right.isPinned, left.isPinned)
            }

            5 -> {
                left as StoryHighlight
                right as StoryHighlight
                return compareValues(right.isPinned, left.isPinned)
            }

            6 -> {
                left as StoryHighlight
                right as StoryHighlight
                return compareValues(right.isPinned, left.isPinned)
            }

            7 -> {
                left as DeviceSession
                right as DeviceSession
                // Swapped like the pinned keys, so the current session sorts ahead of the others.
                return compareValues(right.isCurrent, left.isCurrent)
            }

            8 -> {
                left as DeviceSession
                right as DeviceSession
                return compareValues(right.isCurrent, left.isCurrent)
            }

            9 -> {
                left as GalleryAlbum
                right as GalleryAlbum
                return compareValues(left.title.lowercase(Locale.ROOT), right.title.lowercase(Locale.ROOT))
            }

            10 -> {
                left as FeedStory
                right as FeedStory
                return compareValues(left.createdAt, right.createdAt)
            }

            11 -> {
                left as FeedStory
                right as FeedStory
                return compareValues(left.createdAt, right.createdAt)
            }

            12 -> {
                left as FeedStory
                right as FeedStory
                return compareValues(left.createdAt, right.createdAt)
            }

            13 -> {
                val a = left as RecyclerEntry
                val b = right as RecyclerEntry
                // Entries with a RecyclerView come first, then flagged ones, then by position and offset
                if ((a.recyclerView == null) != (b.recyclerView == null)) {
                    if (a.recyclerView == null) {
                        return 1
                    }
                    return -1
                }
                return if (a.flag != b.flag) {
                    if (a.flag) -1 else 1
                } else {
                    // Position is subtracted in reverse, so higher positions come first:
                    // a.position 2 against b.position 5 gives 3, which places b ahead.
                    val dx = b.position - a.position
                    if (dx != 0) {
                        dx
                    } else {
                        // Ties on position fall to offset, ascending: a.offset 10 against b.offset
                        // 4 gives 6, so b comes first, and equal offsets give 0.
                        val dy = a.offset - b.offset
                        if (dy != 0) dy else 0
                    }
                }
            }

            14 -> {
                left as SortableItem
                right as SortableItem
                return compareValues(left.key, right.key)
            }

            15 -> {
                left as OutboxItem
                right as OutboxItem
                return compareValues(left.createdAt, right.createdAt)
            }

            16 -> {
                left as OutboxItem
                right as OutboxItem
                return compareValues(left.createdAt, right.createdAt)
            }

            17 -> {
                left as TypingPeer
                right as TypingPeer
                // userId is cast to Comparable at runtime, so its actual type must implement
                // Comparable or the comparison throws.
                return compareValues(left.userId as Comparable<Any?>, right.userId as Any?)
            }

            18 -> {
                left as AvatarFrame
                right as AvatarFrame
                return compareValues(left.sortOrder, right.sortOrder)
            }

            19 -> {
                left as ChatTextSpan
                right as ChatTextSpan
                // Same runtime Comparable cast as the userId keys, here ordering spans by start.
                return compareValues(left.start as Comparable<Any?>, right.start as Any?)
            }

            20 -> {
                left as Pair<*, *>
                right as Pair<*, *>
                // Both Pairs must hold a String in x, or the cast throws.
                return compareValues(left.x as String, right.x as String)
            }

            21 -> {
                left as TypingPeer
                right as TypingPeer
                return compareValues(left.userId as Comparable<Any?>, right.userId as Any?)
            }

            else -> {
                // Any sortKey not matched above, including negative ones, lands here. Favorites
                // come first because the arguments are swapped.
                left as ChatPreview
                right as ChatPreview
                return compareValues(right.isFavorites, left.isFavorites)
            }
        }
    }
}
