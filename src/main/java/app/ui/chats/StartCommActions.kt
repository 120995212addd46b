/*
 * Runs one of three actions on five untyped captures, a to e, each case casting them to the types
 * it needs. Kinds 5 and 6 set a busy flag, launch a coroutine on the scope in a, and clear the
 * flag when the work ends. Every other kind runs synchronously on drawing state. Pairing a kind
 * with captures of other types throws ClassCastException.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.TwintyPrivacySettings
import app.ui.chat.LoginQrPayload
import app.ui.stories.DrawPoint
import app.ui.stories.DrawStroke
import app.ui.stories.DrawTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * No-argument actions with five captured values; [kind] picks the action. 5 reloads the privacy
 * settings, 6 rejects a scanned QR login, 8 ends a drawing gesture.
 */
@Suppress("UNCHECKED_CAST")
class StartCommActions(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val e: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 5 or 6 falls to the drawing branch.
        when (kind) {
            // (scope, loading, message, repository, settings)
            5 -> {
                val loading = b as MutableState<Boolean>
                val message = c as MutableState<String?>
                // The spinner and the cleared error show at once, before the request leaves.
                loading.value = true
                message.value = null
                (a as CoroutineScope).launch {
                    // On success the settings state is replaced. On failure it keeps its old value
                    // and only message changes.
                    try {
                        (e as MutableState<TwintyPrivacySettings?>).value =
                            withContext(Dispatchers.IO) { (d as ApiClient).getTwintyPrivacySettings() }
                    } catch (ex: Exception) {
                        // An exception without a message still leaves a readable error.
                        message.value = ex.message ?: "Не удалось загрузить"
                    } finally {
                        // Runs after success, failure and cancellation alike, so loading never
                        // stays true.
                        loading.value = false
                    }
                }
            }
            // (scope, payload, busy, onBack, api): the payload is sent back with action "reject".
            6 -> {
                // Read once here; a later change to the state does not alter the request already
                // sent.
                val payload = (b as MutableState<LoginQrPayload?>).value
                val busy = c as MutableState<Boolean>
                // With nothing to reject, or a request in flight, the screen just goes back
                // without calling the server.
                if (payload == null || busy.value) {
                    (d as () -> Unit).invoke()
                    return
                }
                busy.value = true
                (a as CoroutineScope).launch {
                    // A failed reject is swallowed. The flag is still cleared and the screen still
                    // goes back.
                    runCatching {
                        withContext(Dispatchers.IO) { (e as ApiClient).approveQrLogin("reject", payload.id, payload.secret) }
                    }
                    busy.value = false
                    (d as () -> Unit).invoke()
                }
            }
            // (strokes, points, lastPoint, tool, active): the active stroke is kept unless erasing.
            else -> {
                val active = e as MutableState<DrawStroke?>
                val stroke = active.value
                // A stroke is kept only if the tool is not the eraser, a stroke exists and it has
                // at least one point. A pen stroke of 12 points is added; an eraser stroke or an
                // empty one is dropped.
                if ((d as MutableState<DrawTool>).value != DrawTool.Eraser && stroke != null && stroke.points.isNotEmpty()) {
                    (a as SnapshotStateList<DrawStroke>).add(stroke)
                }
                // Cleared in every case, together with both refs below, so the next gesture starts
                // with no stroke and no last point.
                active.value = null
                (b as Ref.ObjectRef<ArrayList<DrawPoint>?>).element = null
                (c as Ref.ObjectRef<DrawPoint?>).element = null
            }
        }
    }
}
