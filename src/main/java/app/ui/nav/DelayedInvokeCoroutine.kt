/*
 * Coroutine body that ignores its scope and hands the stored route to the suspending action.
 */
package app.ui.nav

import kotlinx.coroutines.CoroutineScope

class DelayedInvokeCoroutine(
    private val action: suspend (String) -> Unit,
    private val route: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action(route)
    }
}
