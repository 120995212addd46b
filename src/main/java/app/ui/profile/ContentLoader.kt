package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupDetails
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch the active tab's data — posts, links or groups — on the IO dispatcher and update the
 * corresponding busy / result state; a failed fetch leaves an empty list. Posts are fetched
 * only while [busy] is unset (it is set afterwards), links and groups only while their list
 * is empty.
 */
suspend fun ContentLoader(
    fromCache: Boolean,
    mode: MutableState<ContentMode>,
    busy: MutableState<Boolean>,
    postsBusy: MutableState<Boolean>,
    repository: ApiClient,
    pageSize: Int,
    postsList: MutableState<List<Post>>,
    linksList: MutableState<List<Person>>,
    linksBusy: MutableState<Boolean>,
    groupsList: MutableState<List<GroupDetails>>,
    groupsBusy: MutableState<Boolean>
) {
    // Cached content is shown as is: nothing is fetched and no busy flag changes.
    if (fromCache) return
    if (mode.value == ContentMode.Posts && !busy.value) {
        postsBusy.value = true
        // busy is set even when the fetch fails, so a failed posts load is not retried and the
        // list stays empty.
        try { postsList.value = withContext(Dispatchers.IO) { PostsLoader2(repository, pageSize) }; busy.value = true } catch (e: CancellationException) { throw e } catch (e: Exception) { postsList.value = emptyList(); busy.value = true } finally { postsBusy.value = false }
    }
    // Links and groups are fetched again on every call while their list is empty, including after
    // a failure. A cancelled fetch (its effect restarted) leaves the list to the new one.
    if (mode.value == ContentMode.Links && linksList.value.isEmpty()) {
        linksBusy.value = true
        try { linksList.value = withContext(Dispatchers.IO) { LinksLoader(repository, pageSize) } } catch (e: CancellationException) { throw e } catch (e: Exception) { linksList.value = emptyList() } finally { linksBusy.value = false }
    }
    if (mode.value == ContentMode.Groups && groupsList.value.isEmpty()) {
        groupsBusy.value = true
        try { groupsList.value = withContext(Dispatchers.IO) { GroupsLoader(repository, pageSize) } } catch (e: CancellationException) { throw e } catch (e: Exception) { groupsList.value = emptyList() } finally { groupsBusy.value = false }
    }
}
