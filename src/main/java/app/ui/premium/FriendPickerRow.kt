/*
 * Renders one tappable row for a GiftRecipient option, with a quantity badge, a label built from
 * the quantity, and the formatted price at the end of the row. The class holds the recipient list
 * and the click callback. invoke is an extension on LazyItemScope, so it runs inside lazy list
 * item content, looks up the entry by index and passes that entry to onFriendClick on tap.
 */
package app.ui.premium

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.GiftRecipient
import app.ui.gifts.formatRubles
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

class FriendPickerRow(
    val onFriendClick: (GiftRecipient) -> Unit,
    val friends: List<GiftRecipient>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // get throws IndexOutOfBoundsException for any index outside 0 until friends.size, so the
        // item count the caller gives the list must match this list.
        val friend = friends.get(index)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { onFriendClick(friend) }
                )
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            QuantityBadge(friend.quantity)
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives this label all the width left after the badge and spacer, which
            // pushes the price text to the end of the row.
            Text(
                text = quantityNumber(friend.quantity) + " " + quantityWord(friend.quantity),
                modifier = Modifier.weight(1f),
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = formatRubles(friend.price),
                color = tgSecondary,
                fontSize = 15.sp
            )
        }
    }
}
