/*
 * Shows a poll's results in a modal bottom sheet: the question, the total vote count, then each
 * option with its count, percentage and one row per voter. An optional full-width button can end
 * the poll. Data flows one way, from a ChatPoll2 (as toChatPoll builds it from the server's Poll)
 * into the composables. The only outward effects are onBack when the sheet is dismissed and
 * onVoteChoice when the button is tapped.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat.ChatPoll2
import app.chat.ChatPollVoter

/**
 * Who voted for what: each answer of the poll with its count and voters. currentIdx is the poll's
 * message; canClose shows the button that ends the poll (onVoteChoice).
 */
@Composable
fun PollVotersSheet(poll: ChatPoll2, currentIdx: Int, canClose: Boolean, onBack: () -> Unit, onVoteChoice: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onBack) {
        // verticalScroll comes before padding, so the 16dp inset scrolls with the content. A poll
        // with many voters grows past the screen and scrolls inside the sheet.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(poll.question, fontWeight = FontWeight.SemiBold)
            Text("Проголосовало: ${poll.totalVotes}", modifier = Modifier.padding(bottom = 8.dp))
            // Options keep the order of poll.options. An option with an empty voters list shows
            // only its header line.
            poll.options.forEach { option ->
                Text("${option.text} — ${option.votesCount} (${option.percent}%)", fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(top = 8.dp))
                option.voters.forEachIndexed { index, voter -> showVoterRow(voter, index) }
            }
            // Colours are passed by position: white text on the given background.
            if (canClose) showFinishPollButton(Color.White, Color(0xFFE53935), onVoteChoice)
        }
    }
}

@Composable
fun showVoterRow(voter: ChatPollVoter, index: Int) {
    // A blank fullName (empty or only spaces) falls back to the handle. For example, fullName ""
    // with username "anna" shows "@anna".
    Text(voter.fullName.ifBlank { "@" + voter.username }, modifier = Modifier.padding(vertical = 4.dp))
}

@JvmName("showFinishPollButton")
@Composable
fun showFinishPollButton(textColor: Color, background: Color, onClick: () -> Unit) {
    // Modifier order matters here: padding comes first, so the 12dp gap lies outside the coloured
    // area. clip comes before background, so the fill is drawn with the rounded corners.
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(top = 12.dp).clip(RoundedCornerShape(12.dp)).background(background)) {
        Text("Завершить опрос", color = textColor)
    }
}

/** The same button with its first colour given as packed Color bits. */
@Composable
fun showFinishPollButtonDefault(textColor: Long, background: Color, onClick: () -> Unit) =
    showFinishPollButton(Color(textColor.toULong()), background, onClick)

/** The server's poll as the chat's poll (CancelVoteCoroutine, PollVotersSheet). */
fun app.api.Poll.toChatPoll() = ChatPoll2(question, options.map { o ->
    app.chat.ChatPoll(o.id, o.text, o.votesCount, o.percent, o.voters.map { ChatPollVoter(it.userId, it.username, it.fullName, it.avatarUrl, it.votedAt) })
}, totalVotes, myOptionIds, allowVoteCancel, allowMultiple, voted, isClosed)
