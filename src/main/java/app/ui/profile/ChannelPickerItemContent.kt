/*
 * Renders one toggle row for hiding a channel, followed by a 10 dp gap. The row's on state comes
 * from the shared hiddenState holder. Toggling is delegated to a StateActionLambda built from the
 * same holders, client, context and callbacks.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.ChannelPickerItemContent(
    channelItem: Int,
    selectAction: () -> Unit,
    removeAction: () -> Unit,
    scope: CoroutineScope,
    context: Context,
    hiddenState: MutableIntState,
    selectedChannelsState: MutableState<List<ChannelSearchResult>>,
    apiClient: ApiClient
) {
    // A value of 0 shows the toggle as on; any other value, such as 1, shows it off.
    val isToggleOn = hiddenState.intValue == 0
    // Keyed remember keeps one callback instance across recompositions and builds a new one only
    // when a listed key changes.
    val hiddenToggleValue = remember(
        scope,
        apiClient,
        hiddenState,
        channelItem,
        context,
        selectAction,
        removeAction
    ) {
        StateActionLambda(
            channelItem,
            selectAction,
            removeAction,
            scope,
            context,
            hiddenState,
            selectedChannelsState,
            apiClient
        )
    }

    AccountItemView.ToggleRow(
        title = "Не показывать канал",
        subtitle = "Карточка канала скрыта",
        iconRes = null,
        isToggleOn = isToggleOn,
        onToggle = hiddenToggleValue
    )

    Spacer(Modifier.height(10.dp))
}
