/*
 * Lays out a panel for choosing a gift recipient: a title, a search field, and below them one of
 * four states chosen from the shared search state. All three state holders are passed in, so
 * whoever creates the panel runs the search and fills isLoading and searchResults. This class only
 * writes searchQuery as the user types. Tapping a result row passes that UserHit to
 * onFriendSelected.
 */
package app.ui.premium

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.UserHit
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

class GiftFriendPickerSheet(
    val searchQuery: MutableState<String>,
    val isLoading: MutableState<Boolean>,
    val searchResults: MutableState<List<UserHit>>,
    val onFriendSelected: (UserHit) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "\u041A\u043E\u043C\u0443 \u043F\u043E\u0434\u0430\u0440\u0438\u0442\u044C",
                color = tgText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Each keystroke only replaces searchQuery.value and starts no search here, so results
            // change only when other code reacts to that state and updates isLoading and
            // searchResults.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("\u041F\u043E\u0438\u0441\u043A") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = tgText,
                    unfocusedTextColor = tgText,
                    cursorColor = brandColor,
                    focusedBorderColor = brandColor,
                    unfocusedBorderColor = tgSecondary.copy(alpha = 0.4f),
                    focusedPlaceholderColor = tgSecondary,
                    unfocusedPlaceholderColor = tgSecondary
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The branches are checked in order, so loading wins over everything: while isLoading
            // is true the spinner shows even for a short query. Next, a query whose trimmed length
            // is under 2 shows the hint, even if old results are still stored; for example "  a "
            // trims to "a", length 1. Only a query of 2 or more trimmed characters with an empty
            // list shows the empty-state text. Otherwise the rows appear, each clipped to a 12 dp
            // rounded shape before clickable, so the tap feedback follows the rounded corners.
            if (isLoading.value) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = brandColor,
                        strokeWidth = 2.dp
                    )
                }
            } else if (searchQuery.value.trim().length < 2) {
                Text(
                    text = "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043C\u0438\u043D\u0438\u043C\u0443\u043C 2 \u0441\u0438\u043C\u0432\u043E\u043B\u0430",
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = tgSecondary,
                    fontSize = 13.sp
                )
            } else if (searchResults.value.isEmpty()) {
                Text(
                    text = "\u041D\u0438\u043A\u043E\u0433\u043E \u043D\u0435 \u043D\u0430\u0448\u043B\u0438",
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = tgSecondary,
                    fontSize = 13.sp
                )
            } else {
                // Only the first 12 results are shown
                searchResults.value.take(12).forEach { friend ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                onClick = { onFriendSelected(friend) }
                            )
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Falls back to the username when the full name is blank
                        val displayName = friend.fullName.takeIf { !it.isBlank() } ?: friend.username
                        // The avatar gets the fallback name as its title and the hit's avatar
                        // value, at a fixed 40 dp.
                        AvatarBubble(
                            title = displayName,
                            avatarColor = brandColor,
                            size = 40.dp,
                            avatarUrl = friend.avatar
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Repeats the displayName fallback, so the avatar title and this line
                            // always match. If fullName and username are both blank, both get the
                            // blank username.
                            Text(
                                text = friend.fullName.takeIf { !it.isBlank() } ?: friend.username,
                                color = tgText,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // The handle line is skipped for a blank username. removePrefix strips
                            // one leading @ before one is added back, so "bob" and "@bob" both
                            // display as "@bob".
                            if (!friend.username.isBlank()) {
                                Text(
                                    text = "@" + friend.username.removePrefix("@"),
                                    color = tgSecondary,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
