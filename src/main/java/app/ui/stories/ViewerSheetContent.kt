/*
 * Builds the body of the story viewers sheet: a header with an eye icon, a title and a formatted
 * view count, followed by a spinner, an empty-state message or a scrolling list of viewer rows.
 * Every input is a Compose state holder, so a change to the count, the loading flag or the list
 * recomposes the sheet. The header count comes from viewCount rather than the list's size, so it
 * can differ from the number of rows shown. Each row is drawn by a ViewerListItem built from the
 * current list.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.StoryViewUser
import app.ui.chat.formatCount
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

class ViewerSheetContent(
    private val colors: ThemeColors,
    private val onViewerClick: (StoryViewUser) -> Unit,
    private val viewCount: MutableIntState,
    private val isLoading: MutableState<Boolean>,
    private val viewers: MutableState<List<StoryViewUser>>,
    private val pageState: MutableState<Any>,
    private val errorState: MutableState<Any>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // navigationBarsPadding keeps the last rows clear of the system navigation bar, with 8dp
        // more below.
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Visibility,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.text,
                )
                Spacer(Modifier.width(10.dp))
                // The weight makes the title fill the free width, which pushes the count to the
                // row's end.
                Text(
                    text = "Просмотры",
                    modifier = Modifier.weight(1f),
                    color = colors.text,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = formatCount(viewCount.intValue),
                    color = colors.secondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            when {
                // The spinner shows only while loading with no rows yet. If a load runs while rows
                // exist, the else branch keeps the list visible; for example, isLoading true with
                // 5 viewers shows the list.
                isLoading.value && viewers.value.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(160.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = brandColor,
                            strokeWidth = 2.dp,
                        )
                    }
                }
                // This branch is reached only when not loading, so an empty list here means the
                // load finished with no viewers.
                viewers.value.isEmpty() -> {
                    Text(
                        text = "Пока никто не посмотрел",
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 36.dp),
                        color = colors.secondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                else -> {
                    // The list is capped at 420dp, so long lists scroll inside the sheet and short
                    // ones wrap. It is read once into a local, so the item count and the rows come
                    // from the same list. pageState and errorState fill the row's two extra state
                    // slots.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                        content = {
                            val list = viewers.value
                            items(list.size) { index ->
                                ViewerListItem(list, onViewerClick, pageState, errorState, colors)(this, index)
                            }
                        },
                    )
                }
            }
        }
    }
}
