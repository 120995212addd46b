package app.ui.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * SharedMediaScreen's load of a page of a chat's photos and GIFs ([AttachmentsLoader]), launched in the screen's
 * scope; [hasLoaded] turns true once a page has been loaded, so paging starts only after the first page.
 */
internal class LoadSharedMediaSideEffect(
    private val reset: Boolean,
    private val peerUserId: Int?,
    private val title: String,
    private val subtitle: String?,
    private val isLoading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val hasMore: MutableState<Boolean>,
    private val loadedPage: MutableIntState,
    private val hasLoaded: MutableState<Boolean>,
    private val api: ApiClient,
    private val headerTitle: MutableState<String>,
    private val headerSubtitle: MutableState<String?>,
    private val chatId: String,
    private val items: MutableState<List<SharedMediaItem>>,
) : suspend (CoroutineScope) -> Unit {
    private val loadingMore = mutableStateOf(false)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        scope.AttachmentsLoader(reset, peerUserId, title, subtitle, isLoading, errorText, hasMore, loadedPage, loadingMore, api,
            headerTitle as MutableState<String?>, headerSubtitle, chatId, items)
        hasLoaded.value = true
    }
}
