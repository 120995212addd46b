/*
 * Builds the story editor sheet's body: a horizontally scrolling row of colored chips sits above a
 * sticker picker panel. Each chip and picker callback object is created once through remember and
 * receives the state holders passed to this class. Those state holders are shared between
 * callbacks, so the chips and the picker operate on the same location, query, hashtag, link and
 * mention state.
 */
package app.ui.stories

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import androidx.activity.result.ActivityResultLauncher
import app.ui.chat.StickerPickerPanel
import app.ui.chats.PermissionRequester
import app.ui.nav.NavOptionsLambda
import app.ui.profile.PageFetchBlock

public class StoryEditorSheetContent(
    private val apiClient: ApiClient,
    private val activityLauncher: ActivityResultLauncher<Any?>,
    private val location: MutableState<String>,
    private val locationQuery: MutableState<String>,
    private val hashtags: SnapshotStateList<String>,
    private val links: MutableState<String>,
    private val mentions: MutableState<String>) {
    @Composable
    public fun ColumnScope.Content() {
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Horizontal scrolling lets the chips overflow the screen width instead of being
            // squeezed.
            Row(modifier = Modifier.fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top) {
                // Only this handler is keyed, so a different launcher rebuilds it; the unkeyed
                // ones keep their first instance for as long as this composition slot lives.
                metaChipContent("\uD83D\uDDBC Фото", Color(color = 0xFF22C55E),
                    remember(activityLauncher) { PermissionRequester(activityLauncher, 11) })
                // These four chips all get location and locationQuery and differ only by the
                // numeric code handed to PageFetchBlock.
                metaChipContent("\uD83D\uDCCD Место", Color(color = 0xFFF59E0B),
                    remember { PageFetchBlock(15, location, locationQuery) })
                metaChipContent("@ Упомин.", Color(color = 0xFF7C3AED),
                    remember { PageFetchBlock(16, location, locationQuery) })
                metaChipContent("# Хештег", Color(color = 0xFFFF2F80),
                    remember { PageFetchBlock(17, location, locationQuery) })
                metaChipContent("\uD83D\uDD17 Ссылка", Color(color = 0xFF2563EB),
                    remember { PageFetchBlock(18, location, locationQuery) })
            }
            // The hashtag and location callbacks share the same three states and differ only by
            // variant 1 versus 2. The mention callback is instead given locationQuery and
            // mentions. The panel has a fixed height of 360 dp.
            StickerPickerPanel(apiClient = apiClient,
                onPickHashtag = remember { ChatErrorContent(hashtags, links, locationQuery, 1) },
                onPickLocation = remember { ChatErrorContent(hashtags, links, locationQuery, 2) },
                onPickCustom = remember { NavOptionsLambda(27) },
                onPickMention = remember { PageFetchBlock(19, locationQuery, mentions) },
                heightDp = 360.dp)
        }
    }
}
