/*
 * One callable whose kind picks its job. Kinds 0 and 1 add rows to a lazy list, and kinds above 3
 * or below 0 add cells to a lazy grid, all built from the captured items. Kinds 2 and 3 handle a
 * removed URI or a picked sticker and pass the outcome to the callback.
 */
package app.ui.premium

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.PremiumPlan
import app.api.Sticker
import app.chat.RecentSticker
import app.compose.ItemAccessor
import app.ui.chat.ChatListItemContent
import app.ui.chat.ModifierLambda
import app.ui.chats.IndexedCallback
import app.ui.chats.ItemLookupFunction
import app.ui.components.PremiumBadge
import app.ui.contacts.ListItemMapper
import app.ui.gifts.GiftMarketplaceUi
import app.ui.profile.IndexedInvoker
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

class LazyListBuilder(
    private val kind: Int,
    private val callback: Function1<Any?, Unit>,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {

    /**
     * Defaults to kind 2, the URI filter, for callers that pass only a callback and a list.
     */
    constructor(callback: Function1<Any?, Unit>, items: List<Any?>) : this(2, callback, items)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                // Adds one row per plan. Key and content type come from helpers built over the
                // same list, so that list must match count.
                scope.items(
                    count = items.size,
                    key = IndexedCallback(20, ListItemMapper(28), items),
                    contentType = ItemLookupFunction(items, 12),
                ) { index ->
                    val plan = items[index] as PremiumPlan
                    // A tap anywhere on the row passes this row's plan to the callback.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { callback.invoke(plan) }
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 40 dp circle with a two-stop gradient, with the 22 dp badge centred in
                        // it.
                        Box(
                            modifier = Modifier.size(40.dp)
                                .clip(CircleShape)
                                .background(Brush.linearGradient(listOf(gradientStart, gradientEnd))),
                            contentAlignment = Alignment.Center,
                        ) {
                            PremiumBadge(size = 22.dp)
                        }
                        Spacer(Modifier.width(14.dp))
                        // weight(1f) gives the text column all the width left over, which pushes
                        // the price to the row's end.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Falls back to the month count when the plan has no label
                            val l = if (plan.label.isBlank()) {
                                "${plan.months} мес."
                            } else {
                                plan.label
                            }
                            // A label of only spaces also counts as blank, so a plan with label "
                            // " and months 12 shows "12 мес.".
                            Text(
                                text = l,
                                color = TgText,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // The subtitle always shows the day count, even when the title already
                            // falls back to months.
                            val s = "${plan.days} дней"
                            Text(
                                text = s,
                                color = TgSecondary,
                                fontSize = 12.sp,
                            )
                        }
                        // The price is formatted by GiftMarketplaceUi.formatRubles and sits at the
                        // right edge because of the weighted column.
                        Text(
                            text = GiftMarketplaceUi.formatRubles(plan.priceRub),
                            color = TgSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // Row content here comes from FriendPickerRow, which gets the same callback and
                // list as the key and type helpers.
                val scope = p1 as LazyListScope
                scope.items(
                    count = items.size,
                    key = IndexedCallback(21, ListItemMapper(29), items),
                    contentType = ItemLookupFunction(items, 13),
                    itemContent = FriendPickerRow(callback, items),
                )
                return Unit
            }
            2 -> {
                // Kind 2 rebuilds the list without the URI it is given.
                val uri = p1 as Uri
                // Passes on every URI except the removed one
                val filtered = ArrayList<Any?>()
                for (item in items) {
                    // The comparison uses equals, so every entry equal to the URI is dropped, not
                    // only the first one. For example, [a, b, a] with a removed becomes [b].
                    if ((item as Uri?) != uri) {
                        filtered.add(item)
                    }
                }
                // The callback always runs, even when nothing matched (it then gets a full copy)
                // or when the result is empty.
                callback.invoke(filtered)
                return Unit
            }
            3 -> {
                val sticker = p1 as Sticker
                // Kind 3 looks for the first recent sticker whose stickerId matches the picked
                // sticker.
                var found: RecentSticker? = null
                val iter = items.iterator()
                while (iter.hasNext()) {
                    val recentSticker = iter.next() as RecentSticker
                    if (recentSticker.stickerId == sticker.stickerId) {
                        found = recentSticker
                        break
                    }
                }
                // When no recent sticker matches, the callback is never called.
                if (found != null) {
                    callback.invoke(found)
                }
                return Unit
            }
            else -> {
                // Every other kind fills a lazy grid with no custom span, so each cell takes the
                // grid's default span.
                val scope = p1 as LazyGridScope
                scope.items(
                    count = items.size,
                    key = IndexedInvoker(25, ModifierLambda(11), items),
                    span = null,
                    contentType = ItemAccessor(items, 15),
                    itemContent = ChatListItemContent(callback, items),
                )
                return Unit
            }
        }
    }
}
