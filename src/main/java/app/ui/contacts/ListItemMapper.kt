/*
 * Turns one argument into a small result chosen by kind. Each kind casts its argument first, so
 * passing the wrong type throws ClassCastException, and kinds that only cast return Unit. Results
 * depend only on kind and the argument, not on any other state.
 */
package app.ui.contacts

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.api.AuthResult
import app.api.CallPeer
import app.api.GiftRecipient
import app.api.PremiumPlan
import app.api.TwintyGiftCatalogItem
import app.chat.CacheEntries
import app.chat.ChatPalette
import app.chat.Language
import app.chat.MessengerContact
import app.chat.ThemeMode
import app.ui.main.Tab
import app.ui.profile.contentTransform

// Small callbacks picked by [kind]: lazy-list keys and content types, full-width grid spans,
// index mappings and handlers that only accept their argument.
class ListItemMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0 to 28 are matched explicitly; any other value, including a negative one, falls
     * through to the GiftRecipient id.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            value as MessengerContact
            "row"
        }
        1 -> {
            val c = value as MessengerContact
            "i-${c.id}-${c.phone ?: ""}"
        }
        2 -> {
            value as Int
            Unit
        }
        3 -> {
            value as MessengerContact
            "row"
        }
        4 -> {
            value as List<*>
            Unit
        }
        5 -> {
            value as LazyGridItemSpanScope
            // Spans three columns, the same span as kinds 6 and 8.
            GridItemSpan(3)
        }
        6 -> {
            value as LazyGridItemSpanScope
            GridItemSpan(3)
        }
        7 -> (value as TwintyGiftCatalogItem).id
        8 -> {
            value as LazyGridItemSpanScope
            GridItemSpan(3)
        }
        9 -> {
            value as AuthResult
            Unit
        }
        10 -> {
            value as Int
            Unit
        }
        11 -> {
            value as ThemeMode
            Unit
        }
        12 -> {
            value as ChatPalette
            Unit
        }
        13 -> {
            value as Float
            Unit
        }
        14 -> {
            value as Language
            Unit
        }
        15 -> {
            value as CacheEntries
            Unit
        }
        16 -> {
            value as CallPeer
            Unit
        }
        17 -> {
            value as String
            Unit
        }
        18 -> {
            value as List<*>
            Unit
        }
        19 -> {
            value as String
            Unit
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val scope = value as AnimatedContentTransitionScope<Tab>
            // Passes true when the target tab has a higher index than the current one, for example
            // when moving from tab 0 to tab 2.
            contentTransform(scope.targetState.tabIndex() > scope.initialState.tabIndex())
        }
        // Integer division drops the remainder: 7 gives 2, and 2 gives 0.
        21 -> value as Int / 3
        22 -> value as Int / 3
        23 -> {
            value as String
            Unit
        }
        24 -> {
            value as String
            Unit
        }
        25 -> {
            value as String
            Unit
        }
        26 -> {
            value as String
            Unit
        }
        27 -> {
            value as String
            Unit
        }
        28 -> {
            val p = value as PremiumPlan
            val id = p.id
            // A blank id, including a whitespace-only one, falls back to the day count: id " "
            // with days 30 gives "30".
            if (id.isBlank()) p.days.toString() else id
        }
        else -> (value as GiftRecipient).id
    }
}
