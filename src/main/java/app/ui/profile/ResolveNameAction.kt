/*
 * Creates a topic with the given name on the IO dispatcher. It then clears loading, calls the
 * group's topic reload with force set, and reports the new topic's id and title.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveNameAction(
    private val onResult: (Int, String?) -> Unit,
    private val api: ApiClient,
    private val groupId: Int,
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val nameState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val flagState2: MutableState<Boolean>
) : suspend (String) -> Unit {
    override suspend operator fun invoke(name: String) {
        val m: GroupTopic = withContext(Dispatchers.IO) { CreateTopicTask(api, groupId, name).createTopic() }
        // This falls back to the requested name when the normalized server title is null.
        val title = m.title.normalizeText() ?: name
        loading.value = false
        launchTopicsLoad(scope, context, groupId, nameState, flagState, flagState2, api, force = true)
        // onResult runs only after the topic reload call has returned.
        onResult(m.id, title)
    }
}
