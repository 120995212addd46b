/*
 * A single comparator class whose kind selects one of twelve orderings: kinds 0 to 10 each have
 * their own branch and every other value uses the last one. Most branches first ask the delegate
 * and fall back to a field of the compared objects only on a tie. The delegate's required type
 * depends on the kind: ContactSortComparator for kinds 0, 2 to 6 and 9, another OrderingComparator
 * for kinds 1, 8 and the fallback, Rational for kind 7 and String for kind 10. Chains can be
 * nested, so kind 1 wrapped around kind 0 sorts by the delegate, then by price, then by id.
 */
package app.ui.gifts

import android.util.Rational
import app.api.StoryHighlight
import app.api.TwintyGiftCatalogItem
import app.api.TwintyProfileGift
import app.chat.ChatPreview
import app.ui.chat.MentionCandidate
import app.ui.contacts.ContactSortComparator
import java.util.Locale

// Chained comparator: "kind" selects the tie-breaker applied after the delegate comparator
class OrderingComparator(delegate: Any, kind: Int) : Comparator<Any> {
    /**
     * If the delegate's type does not match the kind, or the compared objects are not of the type
     * that branch expects, compare throws ClassCastException.
     */
    val delegate: Any

    val kind: Int

    init {
        this.delegate = delegate
        this.kind = kind
    }

    override fun compare(first: Any, second: Any): Int {
        var result: Int
        when (this.kind) {
            0 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    // Ties are broken by priceTwins in ascending order.
                    result = compareValues((first as TwintyGiftCatalogItem).priceTwins, (second as TwintyGiftCatalogItem).priceTwins)
                }
            }
            1 -> {
                result = (this.delegate as OrderingComparator).compare(first, second)
                if (result == 0) {
                    // Ties are broken by id in ascending order.
                    result = compareValues((first as TwintyGiftCatalogItem).id, (second as TwintyGiftCatalogItem).id)
                }
            }
            2 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    // The arguments are swapped, so ties are ordered by id in the reverse of
                    // compareValues.
                    result = compareValues((second as TwintyProfileGift).id, (first as TwintyProfileGift).id)
                }
            }
            3 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    // The createdAt arguments are swapped, so ties are ordered in the reverse of
                    // compareValues.
                    result = compareValues((second as StoryHighlight).createdAt, (first as StoryHighlight).createdAt)
                }
            }
            // Kinds 4, 5 and 6 behave exactly like kind 3.
            4 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    result = compareValues((second as StoryHighlight).createdAt, (first as StoryHighlight).createdAt)
                }
            }
            5 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    result = compareValues((second as StoryHighlight).createdAt, (first as StoryHighlight).createdAt)
                }
            }
            6 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    result = compareValues((second as StoryHighlight).createdAt, (first as StoryHighlight).createdAt)
                }
            }
            7 -> {
                // Ratios closest to the target ratio come first
                val firstValue = (first as Rational).floatValue()
                val targetValue = (this.delegate as Rational).floatValue()
                // Closeness is the smaller of the two values divided by the larger, so it lies in
                // (0, 1] for positive values. For a target of 16/9 (about 1.778), 4/3 scores 0.75
                // and 2 scores about 0.889.
                val firstRatio = if (firstValue > targetValue) targetValue / firstValue else firstValue / targetValue
                val secondValue = (second as Rational).floatValue()
                val targetValueAgain = (this.delegate as Rational).floatValue()
                val secondRatio = if (secondValue > targetValueAgain) targetValueAgain / secondValue else secondValue / targetValueAgain
                // Comparing second against first sorts by descending closeness, so in the example
                // above 2 comes before 4/3.
                result = java.lang.Float.compare(secondRatio, firstRatio)
            }
            8 -> {
                // Ties are broken by title, compared in lower case under Locale.ROOT, in ascending
                // order.
                result = (this.delegate as OrderingComparator).compare(first, second)
                if (result == 0) {
                    result = compareValues(
                        (first as ChatPreview).title.lowercase(Locale.ROOT),
                        (second as ChatPreview).title.lowercase(Locale.ROOT)
                    )
                }
            }
            9 -> {
                result = (this.delegate as ContactSortComparator).compare(first, second)
                if (result == 0) {
                    // Swapping the arguments puts pinned chats first, since compareValues orders
                    // false before true.
                    result = compareValues(
                        (second as ChatPreview).isPinned,
                        (first as ChatPreview).isPinned
                    )
                }
            }
            10 -> {
                // No delegate comparator is used here; candidates whose lowercased username
                // contains the delegate string come first. The match is case-sensitive against the
                // lowercased username, so the delegate string is matched exactly as given.
                result = compareValues(
                    ((second as MentionCandidate).username.lowercase(Locale.ROOT)).contains(
                        this.delegate as String,
                        false
                    ),
                    ((first as MentionCandidate).username.lowercase(Locale.ROOT)).contains(
                        this.delegate as String,
                        false
                    )
                )
            }
            else -> {
                // Applies to every kind above 10 and to any negative kind; ties are broken by
                // display name, lowercased under Locale.ROOT, in ascending order.
                result = (this.delegate as OrderingComparator).compare(first, second)
                if (result == 0) {
                    result = compareValues(
                        (first as MentionCandidate).displayName.lowercase(Locale.ROOT),
                        (second as MentionCandidate).displayName.lowercase(Locale.ROOT)
                    )
                }
            }
        }
        return result
    }
}
