/*
 * Switches the screen to a topic when an id and title arrive, but only when the id differs from
 * currentId. It cleans the title, writes it to titleCache and titleState, updates indexState and
 * routeState, then launches onRouteSelected with the new route in scope.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TitleUpdateLambda(
    private val currentId: Int?,
    private val titleCache: SnapshotStateMap<Int, String>,
    private val groupIndex: Int?,
    private val scope: CoroutineScope,
    private val titleState: MutableState<String>,
    private val indexState: MutableIntState,
    private val routeState: MutableState<String>,
    private val onRouteSelected: suspend (String) -> Unit
) : (Any?, Any?) -> Any? {
    override fun invoke(rawId: Any?, rawTitle: Any?): Any? {
        val id = rawId as Int
        var title: String? = rawTitle as String
        val current = currentId

        // Selecting the current topic again changes nothing
        if (id != current) {
            // A literal "null" string, in any letter case, counts as a missing title; a missing or
            // blank title becomes "Тема".
            if (title.equals("null", ignoreCase = true)) {
                title = null
            }
            val safeTitle = (title ?: "").let {
                if (it.isBlank()) "Тема" else it
            }
            titleCache[id] = safeTitle
            titleState.value = safeTitle
            // groupIndex must be non-null here, or the non-null assertion throws.
            val index = groupIndex!!
            indexState.intValue = index
            // Index 3 with id 7 gives "g_3_t_7", while a non-positive id gives just "g_3".
            val route = if (id > 0) "g_" + index + "_t_" + id else "g_" + index
            routeState.value = route
            scope.launch(block = DelayedInvokeCoroutine(onRouteSelected, route))
        }
        return Unit
    }
}
