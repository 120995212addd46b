/*
 * Renders a full-screen picker for choosing users from existing conversations and reports the
 * chosen peer user IDs through onConfirm. The visible list is derived from the conversations, the
 * exclusion set and the search text. The chosen IDs sit in one remembered set that the header, the
 * confirm action and every row read. Tapping a row toggles that set. The header subtitle and the
 * confirm action's enabled state both follow its size.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPreview
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * Callers own navigation: onBack and onConfirm only invoke the given lambdas, and the selection is
 * not cleared after confirming.
 */
@Composable
fun GroupPickMembersScreen(
    title: String,
    subtitle: String,
    conversations: List<ChatPreview>,
    excludeUserIds: Set<Int>,
    confirmText: String = "Добавить",
    onBack: () -> Unit,
    onConfirm: (Set<Int>) -> Unit,
) {
    // Search text lives only in this composition, so it starts empty each time the screen enters
    // composition.
    var search by remember { mutableStateOf("") }
    // The set is immutable and replaced on every toggle, so each assignment changes the state
    // value and triggers recomposition.
    val selected = remember { mutableStateOf(setOf<Int>()) }
    // Recomputed only when conversations, excludeUserIds or search change. Saved-messages chats,
    // non-positive peer IDs and excluded IDs are dropped, then titles are sorted
    // case-insensitively before the search filter. For titles "bob" and "Alice", the order is
    // Alice then bob, and search "AL" keeps only Alice. Two conversations with the same peerUserId
    // both appear and toggle together.
    val candidates = remember(conversations, excludeUserIds, search) {
        conversations
            .asSequence()
            .filter { !it.isSavedMessages }
            .filter { it.peerUserId > 0 }
            .filterNot { it.peerUserId in excludeUserIds }
            .sortedBy { it.title.lowercase() }
            .filter { search.isBlank() || it.title.contains(search, ignoreCase = true) }
            .toList()
    }
    // Selections hidden by the current search are kept, so confirming can return IDs that are not
    // on screen.
    val hasSelection = selected.value.isNotEmpty()

    Column(
        Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 4.dp, top = 4.dp, end = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = tgText) }
            Column(Modifier.weight(1f).padding(start = 4.dp)) {
                Text(title, color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                // Once anything is picked, the caller's subtitle is replaced by a count of the
                // selected users.
                Text(
                    text = if (selected.value.isEmpty()) subtitle else "Выбрано: ${selected.value.size}",
                    color = tgSecondary,
                    fontSize = 13.sp,
                )
            }
            // The click is disabled while the set is empty, so this button never sends an empty
            // set, and its colour mirrors that state.
            Text(
                text = confirmText,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(enabled = hasSelection) { onConfirm(selected.value) }
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                color = if (hasSelection) brandColor else tgSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Every keystroke updates search, which re-keys the candidate list above. The placeholder
        // is drawn only while the text is empty.
        BasicTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(tgElevated)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            textStyle = TextStyle(color = tgText, fontSize = 15.sp),
            singleLine = true,
            cursorBrush = SolidColor(brandColor),
            decorationBox = { inner -> Box { if (search.isEmpty()) Text("Поиск", color = tgSecondary, fontSize = 15.sp); inner() } },
        )
        Spacer(Modifier.height(8.dp))
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by chatId so they keep their identity as filtering reorders the list.
            // LazyColumn rejects duplicate keys, so chatId must be unique among candidates.
            items(candidates, key = { it.chatId }) { p ->
                val isOn = p.peerUserId in selected.value
                // isOn is captured when the row composes, and the click builds a new set from it.
                // With {5}, tapping peer 7 gives {5, 7}, and tapping peer 5 afterwards gives {7}.
                val row = Modifier.fillMaxWidth().clickable {
                    selected.value = if (isOn) selected.value - p.peerUserId else selected.value + p.peerUserId
                }.padding(horizontal = 14.dp, vertical = 10.dp)
                Row(row, verticalAlignment = Alignment.CenterVertically) {
                    // The circle acts as the checkbox: its border switches to the brand colour and
                    // a check icon appears only for selected peers.
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(tgElevated)
                            .border(
                                width = 1.5.dp,
                                color = if (isOn) brandColor else tgSecondary.copy(alpha = 0.45f),
                                shape = CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (isOn) {
                            Icon(Icons.Default.Check, contentDescription = null, tint = brandColor, modifier = Modifier.size(20.dp))
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(p.title, color = tgText, fontSize = 15.sp, maxLines = 1)
                }
            }
        }
    }
}
