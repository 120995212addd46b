/*
 * Renders a full-screen search screen with a top bar (a cancel label, a single-line query field
 * and a clear icon) and a results section that fills the remaining height. Every piece of state
 * comes from the caller as a MutableState holder. The same holders go unchanged to the helper
 * effects, the clear action and the header callbacks, so they all read and write one shared set of
 * values. Typing writes textState, which restarts the debounced search effect. Scrolling changes a
 * derived near-end probe, which restarts the submit effect. Both the cancel label and system back
 * report visibleState's current value through onValue and then call onAction.
 */
package app.ui.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.api.ApiClient

/**
 * Holds no state of its own. Because the effects and the header read the same holders, a value
 * written by one is seen by the others on the next recomposition.
 */
@Composable
internal fun GifSearchFullscreenDialogContent(
    onValue: (String) -> Unit,
    onAction: () -> Unit,
    scope: kotlinx.coroutines.CoroutineScope,
    viewModel: ApiClient,
    keyboardController: SoftwareKeyboardController?,
    theme: ThemeColors,
    visibleState: MutableState<String>,
    focusRequester: FocusRequester,
    isLoadingState: MutableState<Boolean>,
    hasMoreState: MutableState<String?>,
    isRefreshingState: MutableState<Boolean>,
    queryState: MutableState<String?>,
    resultsState: MutableState<List<String>>,
    textState: MutableState<String>,
    gridState: LazyGridState,
    onSearch: (String) -> Unit,
    onLoadMore: (Boolean, Boolean) -> Unit,
    selectedIdsState: MutableState<Set<String>>,
) {
    // Does the same as the cancel label below: onValue receives visibleState's current text first,
    // and only then does onAction run.
    BackHandler(onBack = { onValue(visibleState.value); onAction() })

    // Keyed on Unit, so this runs once when the content enters composition, is not restarted by
    // later recompositions, and is cancelled when the content leaves.
    LaunchedEffect(Unit) {
        FocusAndShowKeyboardEffect(
            focusRequester = focusRequester,
            keyboardController = keyboardController,
            query = visibleState,
            scope = scope,
            isLoading = isLoadingState,
            hasMore = hasMoreState,
            isRefreshing = isRefreshingState,
            currentQueryRef = queryState,
            viewModel = viewModel,
            resultsState = resultsState,
        )
    }
    // Keyed on the field text, so each edit cancels the previous coroutine and starts a new one
    // with the latest text.
    LaunchedEffect(textState.value) {
        DebouncedSearch(
            text = textState,
            query = visibleState,
            scope = scope,
            isLoading = isLoadingState,
            hasMore = hasMoreState,
            isRefreshing = isRefreshingState,
            currentQueryRef = queryState,
            viewModel = viewModel,
            resultsState = resultsState,
        )
    }
    // derivedStateOf recomputes the probe from the grid's scroll state and the current result
    // count. It notifies readers only when the computed value changes, so scrolling that leaves
    // the probe equal does not restart the effect below. remember keeps this derived state for the
    // life of the content.
    val nearEndProbe by remember {
        derivedStateOf { GridNearEndProbe(state = gridState, resultCount = resultsState.value.size) }
    }
    // Restarts whenever the probe, the query holder's value or either busy flag changes. For
    // example, a load that finishes and sets isLoading to false gives the submit check another run
    // even if the probe did not move. The probe is passed as a lambda and read when called.
    LaunchedEffect(nearEndProbe, queryState.value, isRefreshingState.value, isLoadingState.value) {
        SubmitIfValidEffect(
            nearEndProbe = { nearEndProbe },
            currentQueryRef = queryState,
            isRefreshing = isRefreshingState,
            isLoading = isLoadingState,
            scope = scope,
            query = visibleState,
            hasMore = hasMoreState,
            viewModel = viewModel,
            resultsState = resultsState,
        )
    }

    // The background comes before the inset paddings, so its colour fills under the status bar and
    // keyboard while the content is pushed clear of them.
    Column(modifier = Modifier.fillMaxSize().background(theme.background).statusBarsPadding().imePadding()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Clipped before clickable so the press ripple follows the rounded corners. The
            // padding after clickable enlarges the touch area around the label.
            Text(
                text = "Отмена",
                color = brandColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = { onValue(visibleState.value); onAction() })
                    .padding(horizontal = 10.dp, vertical = 8.dp),
            )
            // weight(1f) lets the search pill take all the width the cancel label leaves.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(18.dp))
                    .background(theme.surface)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = theme.iconColor)
                Spacer(modifier = Modifier.width(8.dp))
                // The same focusRequester handed to the startup effect is attached here, which is
                // what lets that effect move focus into this field.
                BasicTextField(
                    value = textState.value,
                    onValueChange = { textState.value = it },
                    modifier = Modifier.weight(1f).focusRequester(focusRequester),
                    singleLine = true,
                    textStyle = TextStyle(color = theme.textColor, fontSize = 15.sp),
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { innerTextField ->
                        SearchFieldDecoration(theme = theme, textState = textState, innerTextField = innerTextField)
                    },
                )
                // The clear icon shows whenever the field holds any character, including a lone
                // space, since this checks isNotEmpty rather than isNotBlank. ClearSearchAction is
                // called during composition, and the function it returns is what runs on tap.
                if (textState.value.isNotEmpty()) {
                    Icon(
                        Icons.Outlined.Close,
                        contentDescription = "Очистить",
                        modifier = Modifier.size(18.dp).clickable(
                            onClick = ClearSearchAction(
                                textState = textState,
                                query = visibleState,
                                scope = scope,
                                isLoading = isLoadingState,
                                hasMore = hasMoreState,
                                isRefreshing = isRefreshingState,
                                currentQueryRef = queryState,
                                viewModel = viewModel,
                                resultsState = resultsState,
                            ),
                        ),
                        tint = theme.iconColor,
                    )
                }
            }
        }

        // The empty-results hint depends on visibleState, not the field text. An empty or
        // all-space query gives null, while any non-blank text such as "cats" gives the
        // try-another-query message.
        val normalizedQuery = visibleState.value
        val queryHasText = normalizedQuery.isNotBlank()
        val fullscreenNoResultMessage = if (queryHasText) "Попробуйте другой запрос" else null
        // ChatActionLambda, ChatsLambda and FavoriteToggleHandler are each called here during
        // composition, and the functions they return become the header's callbacks. onLoadMore is
        // passed on as FavoriteToggleHandler's onValue, and weight(1f) gives the header all the
        // height below the top bar.
        ChatSectionHeader(
            results = resultsState.value,
            isLoading = isLoadingState.value,
            isRefreshing = isRefreshingState.value,
            query = hasMoreState.value,
            noResultMessage = fullscreenNoResultMessage,
            selectedIds = selectedIdsState.value,
            state = gridState,
            onStartRefresh = ChatActionLambda(
                scope = scope,
                query = visibleState,
                isLoading = isLoadingState,
                hasMore = hasMoreState,
                isRefreshing = isRefreshingState,
                currentQueryRef = queryState,
                viewModel = viewModel,
                resultsState = resultsState,
            ),
            onClick = ChatsLambda(
                onValue = onValue,
                onSearch = onSearch,
                query = visibleState,
            ),
            onFavoriteClick = FavoriteToggleHandler(
                scope = scope,
                onValue = onLoadMore,
                viewModel = viewModel,
                selectedIdsState = selectedIdsState,
            ),
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
    }
}
