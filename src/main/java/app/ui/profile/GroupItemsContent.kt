/*
 * Renders one avatar-frame cell of a lazy grid through frameTab. Its selected and linked flags
 * come from comparing the frame id with two shared int states. The info action only writes the
 * frame id into selectedIdState; a tap hands the frame and all shared states to
 * FrameTabHolder.tap.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.AvatarFrame
import kotlinx.coroutines.CoroutineScope

class GroupItemsContent(
    private val items: List<AvatarFrame>,
    private val title: String,
    private val subtitle: String,
    private val scope: CoroutineScope,
    private val profile: ApiClient,
    private val context: Context,
    private val onSelect: (Int) -> Unit,
    private val selectedIdState: MutableIntState,
    private val linkedIdState: MutableIntState,
    private val pendingState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // i must be a valid index into items.
        val frame = items[i]
        // this.scope names the class's CoroutineScope, which would otherwise be hidden by invoke's
        // LazyGridItemScope parameter of the same name.
        frameTab(
            item = frame,
            selected = selectedIdState.intValue == frame.id,
            linked = linkedIdState.intValue == frame.id,
            title = title,
            subtitle = subtitle,
            onShowInfo = { selectedIdState.intValue = frame.id },
            onTap = {
                FrameTabHolder.tap(
                    scope = this.scope,
                    item = frame,
                    selectedId = selectedIdState,
                    linkedId = linkedIdState,
                    onSelect = onSelect,
                    context = context,
                    profile = profile,
                    pending = pendingState,
                    expanded = expandedState
                )
            }
        )
    }
}
