/*
 * Renders the body of a save-story sheet: a header, a new-card row, one row per entry in cards,
 * and a cancel row. Each row's tap either calls a save helper or clears isSaving, passing along
 * the caller's scope, context, api and state holders, so the caller owns and observes every flag.
 * isLoading is the shared gate: while it is true, all three kinds of row are disabled and the
 * new-card label becomes a spinner.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.StoryHighlight
import app.api.FeedStory
import app.ui.theme.Brand as brandColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The ColumnScope receiver means this must be called inside a Column. The MutableState parameters
 * let the sheet write flags back to the caller.
 */
@Composable
fun ColumnScope.SaveStorySheetContent(
    colors           : app.ui.theme.ThemeColors,
    story            : FeedStory,
    scope            : CoroutineScope,
    api              : ApiClient,
    context          : Context,
    isLoading        : MutableState<Boolean>,
    isSaving         : MutableState<Boolean>,
    isRefreshing     : MutableState<Boolean>,
    cards            : MutableState<List<StoryHighlight>>,
) {
    Column(
        modifier            = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Сохранить в профиль",
            modifier   = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            color      = colors.text,
            fontSize   = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign  = TextAlign.Center,
        )
        Text(
            "История останется в «Публикациях» навсегда.",
            modifier  = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            color     = colors.secondary,
            fontSize  = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        // New card
        Box(
            Modifier.fillMaxWidth()
                .clickable(enabled = !isLoading.value) {
                    // On this path isLoading is handed to the helper rather than toggled here, so
                    // any spinner on this row depends on the helper setting it.
                    handleStorySaveToNewCard(scope, context, isLoading, isSaving, isRefreshing, api, story)
                }
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // While loading, a 22dp spinner takes the label's place, so the row keeps roughly the
            // same height.
            if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(22.dp), color = brandColor, strokeWidth = 2.dp)
            else Text("Новая карточка", color = brandColor, fontSize = 17.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
        }
        // Existing cards
        cards.value.forEach { highlight ->
            Box(
                Modifier.fillMaxWidth()
                    .clickable(enabled = !isLoading.value) {
                        scope.launch {
                            // Set before the suspend call so every row is disabled while the save
                            // runs, blocking a second tap from starting a duplicate save.
                            isLoading.value = true
                            // Saves into the tapped existing highlight with empty content. Context
                            // and flags are passed on for the helper's own use.
                            handleStorySaveBuildAndPostNote(story, api, content = "", receiverHighlight = highlight, context = context, isSaving = isSaving, isRefreshing = isRefreshing)
                            // Reached only after the helper returns normally, which re-enables the
                            // rows.
                            isLoading.value = false
                        }
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // One row per highlight. With an empty cards list, only the new-card and cancel
                // rows appear.
                Text("В «${highlight.title}»", color = colors.text, fontSize = 16.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
            }
        }
        // Cancel only clears isSaving. It is also disabled while loading, so the sheet cannot be
        // cancelled mid-save.
        Box(
            Modifier.fillMaxWidth()
                .clickable(enabled = !isLoading.value) { isSaving.value = false }
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) { Text("Отменить", color = colors.text, fontSize = 17.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center) }
        Spacer(Modifier.height(8.dp))
    }
}
