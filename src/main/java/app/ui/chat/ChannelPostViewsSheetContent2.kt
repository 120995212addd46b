/*
 * Draws a statistics panel for a channel post from three caller-owned states: the stats value, a
 * loading flag and an error message. The fixed header always renders first. It holds the title,
 * the view count, an optional comment count and per-button click totals. A body chosen by priority
 * follows: a spinner, an error, an empty message or the viewer list. Because invoke reads the
 * MutableState values during composition, changing any of them recomposes the panel. Tapping a
 * viewer row runs onAction and then listContent with that viewer's userId.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ChannelPostStats
import androidx.compose.foundation.lazy.items
import app.ui.icons.Icons2
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * Holds all inputs as constructor fields so invoke can be called as a composable. The caller owns
 * and updates the three MutableState values; this class only reads them.
 */
internal class ChannelPostViewsSheetContent2(
  private val colors: ThemeColors,
  private val state: MutableState<ChannelPostStats?>,
  private val onAction: Function0<Unit>,
  private val listContent: (Int) -> Unit,
  private val title: String,
  private val isLoading: MutableState<Boolean>,
  private val errorMessage: MutableState<String?>,
) {
  /**
   * Reads state.value many times in one pass. When stats are null, the header parts fall back:
   * views show formatCount(0), and the comment line and button section are hidden. Meanwhile the
   * when block picks the body.
   */
  @Composable
  operator fun invoke(scope: ColumnScope) {
      // navigationBarsPadding keeps the last rows clear of the system navigation bar.
      Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 8.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
      ) {
        Column(
          modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
          horizontalAlignment = Alignment.Start,
          verticalArrangement = Arrangement.Top,
        ) {
          // A blank title, including one of only spaces, is replaced by the fixed fallback. Longer
          // titles are cut to two lines with an ellipsis.
          Text(
            text = title.ifBlank { "Пост" },
            color = colors.text,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
          )
        }
        Row(
          modifier = Modifier
              .fillMaxWidth()
              .padding(horizontal = 20.dp, vertical = 8.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          Icon(imageVector = Icons2.addIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.text)
          Spacer(modifier = Modifier.width(10.dp))
          // weight(1f) lets the label take the remaining width, which pushes the count to the
          // right edge of the row.
          Text(
			text = "Просмотры",
            modifier = Modifier.weight(1f),
            color = colors.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
          )
          // Before stats arrive, the count is formatted from 0.
          Text(
            text = formatCount(state.value?.viewsCount ?: 0),
            color = colors.secondaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
          )
        }
        // Shown only for a positive count, so 5 gives "5 комментариев". Null stats or a count of 0
        // hide the line.
        if ((state.value?.commentsCount ?: 0) > 0) {
          Text(
            text = "${state.value?.commentsCount} комментариев",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp),
            color = colors.secondaryText,
            fontSize = 13.sp,
          )
        }
        val statsButtons = state.value?.buttons
        // The heading and rows appear only when the button list is non-null and has at least one
        // entry.
        if (!statsButtons.isNullOrEmpty()) {
          Spacer(modifier = Modifier.height(8.dp))
          Text(
            text = "Клики по кнопкам",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            color = colors.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
          )
          statsButtons.forEach { button ->
            Row(
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(horizontal = 20.dp, vertical = 8.dp),
              verticalAlignment = Alignment.CenterVertically,
              horizontalArrangement = Arrangement.Start,
            ) {
              // The weighted column fills the row, so each click count sits at the right edge.
              Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                Text(text = button.text, color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                // The subtitle depends on the button type. "message" gives "@" plus the username,
                // or just "@" when the username is null. "download" gives a fixed label, and any
                // other type shows the URL or an empty string.
                val target = when (button.type) {
                  "message" -> "@${button.username ?: ""}"
                  "download" -> "Скачать"
                  else -> button.url ?: ""
                }
                // The fallback replaces only a blank result, which here can come only from the URL
                // branch.
                Text(
                  text = target.ifBlank { "Ссылка" },
                  color = colors.secondaryText,
                  fontSize = 12.sp,
                  maxLines = 1,
                  overflow = TextOverflow.Ellipsis,
                )
              }
              // The click count is shown as a raw number, not passed through formatCount.
              Text(text = button.clickCount.toString(), color = brandColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
          }
        }
        when {
          // Branches are tried in order and the first match wins. Loading and error take over only
          // while no stats exist, so a refresh with data already present keeps showing the list.
          // For example, isLoading true with stats holding three views shows the list.
          isLoading.value && state.value == null -> Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            contentAlignment = Alignment.Center,
          ) {
            CircularProgressIndicator(modifier = Modifier.size(28.dp), color = brandColor, strokeWidth = 2.dp)
          }
          errorMessage.value != null && state.value == null -> {
            Text(
              text = errorMessage.value ?: "",
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(horizontal = 24.dp, vertical = 36.dp),
              color = colors.secondaryText,
              fontSize = 14.sp,
              textAlign = TextAlign.Center,
            )
          }
          // Also reached when stats are null with no loading and no error, which shows the empty
          // message. Otherwise the list below is capped at 420dp and scrolls within that height.
          state.value?.views.isNullOrEmpty() -> {
            Text(
              text = "Пока никто не просмотрел этот пост",
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(horizontal = 24.dp, vertical = 36.dp),
              color = colors.secondaryText,
              fontSize = 14.sp,
              textAlign = TextAlign.Center,
            )
          }
          else -> LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 420.dp),
            content = { items(state.value?.views.orEmpty()) { v -> ChannelPostViewerRow(v) { onAction(); listContent(v.userId) } } },
          )
        }
      }
    }
}
