/*
 * Runs LookupRequestCoroutine with the client and tray item on the IO dispatcher, then publishes
 * its list into loadedAlbums back on the caller's context.
 */
package app.ui.stories

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadAlbumList(scope: ApiClient, repository: StoryTrayItem, loadedAlbums: MutableState<List<Any?>>) {
    val albums = withContext(Dispatchers.IO, LookupRequestCoroutine(scope, repository, null) as suspend CoroutineScope.() -> List<Any?>)
    loadedAlbums.value = albums

}
