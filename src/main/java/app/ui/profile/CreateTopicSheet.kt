/*
 * Builds the body of the topic-creation sheet: a single-line title field, a cancel button and a
 * publish button, with both the keyboard Done action and the publish button going through
 * submitTopic. The caller owns all state: topicText holds the raw typed title and isSending marks
 * a publish in progress. The sheet only reads them to render, while submitTopic sets isSending to
 * true before calling onPublish. Nothing here sets isSending back to false, so the buttons stay
 * disabled and the spinner stays up until onPublish's work clears it.
 */
package app.ui.profile

import android.widget.Toast
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as accentColor
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope

// Content of the bottom sheet used to create a new group topic.
@Composable
internal fun ColumnScope.CreateTopicSheetContent(
    model: CoroutineScope,
    onPublish: (CoroutineScope, String) -> Unit,
    appContext: Context,
    fieldBackground: Color,
    focusRequester: FocusRequester,
    topicText: MutableState<String>,
    isSending: MutableState<Boolean>,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 8.dp)
    ) {
        // Drag handle
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(tgSecondary.copy(alpha = 0.35f))
        )
        Spacer(Modifier.height(16.dp))
        Text(text = "Новая тема", color = tgText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        Text(
            text = "Участники смогут писать в этой теме отдельно",
            modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
            color = tgSecondary,
            fontSize = 14.sp
        )
        // The Done action is not gated by canPublish, but it still cannot double-send or send a
        // blank title, because submitTopic checks isSending and the trimmed title itself. Text is
        // stored untrimmed; trimming happens only on submit. focusRequester is attached last so
        // the caller can focus this field.
        BasicTextField(
            value = topicText.value,
            onValueChange = { topicText.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(fieldBackground)
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .focusRequester(focusRequester),
            textStyle = TextStyle(color = tgText, fontSize = 17.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = { submitTopic(model, topicText, isSending, onPublish, appContext) }
            ),
            singleLine = true,
            cursorBrush = SolidColor(accentColor),
            decorationBox = { innerTextField -> TopicTitleHint(topicText, innerTextField) }
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Disabled while sending, so this button cannot dismiss the sheet during a publish.
            TextButton(onClick = onCancel, enabled = !isSending.value) {
                Text("Отмена")
            }
            // The weighted spacer takes all the free width, pushing the publish button to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // Creating is only possible with a non-blank title and while nothing is being sent
            val canPublish = !isSending.value && topicText.value.trim().isNotEmpty()
            // Example: a title of "   " trims to empty, so canPublish is false, the box turns
            // faded grey and clicks are ignored.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (canPublish) accentColor else tgSecondary.copy(alpha = 0.25f))
                    .clickable(enabled = canPublish) {
                        submitTopic(model, topicText, isSending, onPublish, appContext)
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp)
            ) {
                // While sending, canPublish is false, so the spinner is drawn on the greyed,
                // unclickable box.
                if (isSending.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        text = "Создать",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}

/** Sends the typed title once: a blank title is refused, and the sheet stays busy until onPublish ends. */
internal fun submitTopic(
    scope: CoroutineScope,
    topicText: MutableState<String>,
    isSending: MutableState<Boolean>,
    onPublish: (CoroutineScope, String) -> Unit,
    context: Context,
) {
    // Example: "  Rules " is sent as "Rules".
    val title = topicText.value.trim()
    // The busy check comes first, so a repeated tap during a publish returns silently instead of
    // showing the empty-title toast.
    if (isSending.value) return
    if (title.isEmpty()) {
        Toast.makeText(context, "Введите название темы", Toast.LENGTH_SHORT).show()
        return
    }
    // This is set before onPublish runs, so any further call while the publish is pending returns
    // at the busy check.
    isSending.value = true
    onPublish(scope, title)
}
