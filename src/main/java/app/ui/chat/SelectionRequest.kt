package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * DrawingContentLambda's kind 1 (a tap on item [index] while not [busy]), which nothing constructs and whose request
 * no file names: the index becomes the selection, then busy clears and [onDone] runs.
 */
fun ActionLambda(
    api: ApiClient, targetId: String, index: Int, selection: MutableIntState, resultState: MutableState<*>,
    context: Context, onDone: () -> Unit, busy: MutableState<Boolean>, completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    selection.intValue = index
    busy.value = false
    onDone()
}
