package app.ui.nav

import data.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend function object that loads page pageIndex from repository on Dispatchers.IO.
 */
class LoadPagesContinuation(
    val repository: Repository,
    val pageIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure is swallowed; the loaded list is not used further
        runCatching {
            // A result that is not a List makes the cast throw. runCatching catches that too.
            withContext(Dispatchers.IO, LoadPagesTask(repository, pageIndex)) as List<*>
        }
    }
}
