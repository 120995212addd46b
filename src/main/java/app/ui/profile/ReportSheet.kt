/*
 * Returns a composable sheet body asking whether to report a channel, with a confirm action and a
 * cancel action centred in a padded column. Both actions read isSubmittingState and are disabled
 * while it is true, so neither can fire during a submission. Confirming hands the scope, both
 * state holders, the context, the repository and itemId to giftScreenClick, which does the work.
 * Cancelling only hides the sheet by setting sheetVisibleState to false.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient

/**
 * itemId is not used in the layout itself and is forwarded unchanged to giftScreenClick.
 */
private fun reportSheetContent(
    itemId: Int,
    isSubmittingState: MutableState<Boolean>,
    sheetVisibleState: MutableState<Boolean>,
    context: android.content.Context,
    repository: ApiClient,
    channel: kotlinx.coroutines.CoroutineScope
): @Composable (ColumnScope) -> Unit {
    // The labelled lambda receives the sheet's ColumnScope and runs its content with that scope as
    // receiver.
    return content@{ colScope ->
        with(colScope) {
            androidx.compose.foundation.layout.Column(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 28.dp),
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
            ) {
                androidx.compose.material3.Text(
                    text = "Пожаловаться на канал?", modifier = androidx.compose.ui.Modifier.padding(horizontal = 4.dp),
                    color = app.ui.theme.TgText, fontSize = 16.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center, lineHeight = 22.sp
                )
                // Spacers of 10 dp and 24 dp separate the title from the body text and the body
                // text from the two actions.
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(10.dp))
                androidx.compose.material3.Text(
                    text = "Жалоба будет отправлена модераторам Nimbus.",
                    modifier = androidx.compose.ui.Modifier.padding(horizontal = 4.dp),
                    color = app.ui.theme.TgSecondary, fontSize = 14.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center, lineHeight = 19.sp
                )
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.height(24.dp))
                // Because clickable comes before padding, the 14 dp vertical padding belongs to
                // the tappable area, and reading isSubmittingState.value during composition makes
                // the enabled flag follow the state.
                androidx.compose.material3.Text(
                    text = "Пожаловаться",
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth()
                        .clickable(enabled = !isSubmittingState.value) {
                            // This lambda only supplies the inputs, and the report itself is
                            // handled inside giftScreenClick.
                            app.chat.giftScreenClick(channel, isSubmittingState, sheetVisibleState, context, repository, itemId)
                        }
                        .padding(vertical = 14.dp),
                    color = androidx.compose.ui.graphics.Color(0xFFE53935), fontSize = 17.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
                // Cancel is blocked during submission too, so this button cannot dismiss the sheet
                // while a report is being sent.
                androidx.compose.material3.Text(
                    text = "Отменить",
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth()
                        .clickable(enabled = !isSubmittingState.value) { sheetVisibleState.value = false }
                        .padding(vertical = 14.dp),
                    color = app.ui.theme.TgText, fontSize = 17.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center
                )
            }
        }
    }
}
