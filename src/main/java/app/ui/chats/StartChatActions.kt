/*
 * Bundles many unrelated one-argument callbacks into one class: kind picks a branch in invoke,
 * which casts the argument p, and the stored target and arg, to the types that branch expects. A
 * mismatch between kind and the stored objects is not caught at construction; it fails with
 * ClassCastException only when the callback runs. Most branches change Compose state or call a
 * callback passed in as target or arg, and then return Unit. Branches 4, 9, 10 and 11 return their
 * own value instead. Branches 4, 10 and 11 take a DisposableEffectScope, so their return value
 * serves as the effect's result.
 */
package app.ui.chats

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.push.TwinPush
import app.ui.stories.DrawStroke
import app.ui.stories.DrawTool
import app.ui.chat.ChatGridItemContent
import app.ui.settings.DisposableEffectHandler
import app.ui.components.LifecycleObserverAdapter
import app.ui.components.ObserverSource
import app.lifecycle.ModelObserver
import e.b_2
import androidx.activity.compose.ManagedActivityResultLauncher
import okhttp3.Call
import okhttp3.internal.connection.RealCall
import app.api.ChatFolder
import app.api.UserHit
import app.api.AuthResult
import app.api.ApiClient
import app.api.StickerPack
import app.chat.ChatMessage
import app.chat.FilterPredicate

/** Several one-argument callbacks sharing one class; [kind] selects the behaviour. */
class StartChatActions(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes kind to 18 with onMessage as target and visible as arg, so the else branch handles it;
     * any kind not listed below also falls into that branch.
     */
    constructor(visible: MutableState<Boolean>, onMessage: State<(String) -> Unit>) : this(18, onMessage, visible)

    /**
     * Each branch casts p first, so a wrong argument type throws before any state is touched,
     * except in branch 14, which reads state before its cast.
     */
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                p as ChatFolder
                (target as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                @Suppress("UNCHECKED_CAST")
                (arg as MutableState<ChatFolder?>).value = p
            }
            // Example: if target holds 1, arg becomes 0 whatever p is; otherwise a p of 300 is
            // copied into arg unchanged.
            1 -> {
                val imePx = p as Int
                (arg as MutableIntState).intValue = if ((target as MutableIntState).intValue == 1) 0 else imePx
            }
            2 -> {
                // Hides the dialog (arg false) before forwarding the hit's id, username, full name
                // and avatar to the target callback.
                p as UserHit
                @Suppress("UNCHECKED_CAST")
                (arg as MutableState<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (target as (Int?, Any?, String?, Any?) -> Unit).invoke(
                    p.id,
                    p.username,
                    p.fullName,
                    p.avatar
                )
            }
            3 -> {
                // Passes the result on first, then calls the no-argument arg callback.
                p as AuthResult
                @Suppress("UNCHECKED_CAST")
                (target as (AuthResult) -> Unit).invoke(p)
                @Suppress("UNCHECKED_CAST")
                (arg as () -> Unit).invoke()
            }
            4 -> {
                p as DisposableEffectScope
                // Builds a DisposableEffectHandler from the flag and the executor and returns it
                // as the effect result.
                val autoSaveTriggered = target as AtomicBoolean
                val autoSaveExecutor = arg as ExecutorService
                return DisposableEffectHandler(0, autoSaveTriggered, autoSaveExecutor)
            }
            5 -> {
                // A null bitmap does nothing: no file is written and no message is shown.
                p as Bitmap?
                if (p != null) {
                    val context = target as Context
                    @Suppress("UNCHECKED_CAST")
                    val onPhotoReady = arg as (Uri) -> Unit
                    val photoUri = try {
                        // The current time in the file name keeps repeated captures from writing
                        // over each other in the cache directory.
                        val file = File(context.cacheDir, "story_cam_${System.currentTimeMillis()}.jpg")
                        FileOutputStream(file).use { output ->
                            p.compress(Bitmap.CompressFormat.JPEG, 92, output)
                        }
                        // The FileProvider authority is the package name plus ".fileprovider"; a
                        // failure here is caught like any write error.
                        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
                    } catch (e: Exception) {
                        // Any exception while writing or resolving the file turns into a null URI,
                        // which is reported by the toast below ("could not save photo").
                        null
                    }
                    if (photoUri != null) {
                        onPhotoReady.invoke(photoUri)
                    } else {
                        Toast.makeText(
                            context,
                            "Не удалось сохранить фото",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            6 -> {
                p as IntSize
                (target as MutableFloatState).floatValue = p.width.toFloat()
                (arg as MutableFloatState).floatValue = p.height.toFloat()
            }
            7 -> {
                p as DrawScope
                @Suppress("UNCHECKED_CAST")
                for (s in (target as SnapshotStateList<DrawStroke>) + listOfNotNull((arg as MutableState<DrawStroke?>).value)) {
                    if (s.points.isEmpty()) continue
                    val col = Color(s.color.toInt()).copy(alpha = s.alpha)
                    val pts = s.points
                    val sw = s.widthPx
                    // A single point, or two identical points, would give an empty path, so a dot
                    // is drawn instead, with radius equal to half the stroke width.
                    if (pts.size == 1 || (pts.size == 2 && pts[0].x == pts[1].x && pts[0].y == pts[1].y)) {
                        val c = pts.first()
                        p.drawCircle(col, sw / 2f, Offset(c.x, c.y))
                    } else {
                        val path = Path().apply {
                            moveTo(pts.first().x, pts.first().y)
                            for (i in 1 until pts.size) lineTo(pts[i].x, pts[i].y)
                        }
                        // Neon adds a halo 3.2 times wider under the main stroke, with alpha
                        // scaled by 0.35 and clamped to 0.1–0.5; for example, alpha 1.0 gives 0.35
                        // and alpha 0.2 gives 0.1.
                        if (s.tool == DrawTool.Neon) {
                            p.drawPath(
                                path,
                                col.copy(alpha = (s.alpha * 0.35f).coerceIn(0.1f, 0.5f)),
                                style = Stroke(
                                    sw * 3.2f,
                                    0f,
                                    StrokeCap.Round,
                                    StrokeJoin.Round
                                )
                            )
                        }
                        p.drawPath(
                            path,
                            col,
                            style = Stroke(sw, 0f, StrokeCap.Round, StrokeJoin.Round)
                        )
                    }
                }
            }
            8 -> {
                // Maps the touch height to a 0–1 value with the top at 1; for example, y 50 in a
                // 200px-tall area gives 1 − 0.25 = 0.75, and touches outside the area are clamped.
                p as Offset
                @Suppress("UNCHECKED_CAST")
                (arg as (Float) -> Unit).invoke(
                    1f - (((target as PointerInputScope).size.height.toFloat().let { h ->
                        p.y / h
                    }).coerceIn(0f, 1f))
                )
            }
            9 -> {
                p as String
                // Returns the result of TwinPush.onNewToken instead of Unit.
                return TwinPush.onNewToken(target as Context, p, arg as ApiClient)
            }
            10 -> {
                p as DisposableEffectScope
                val viewModel = arg as AppViewModel
                // The observer is added to the activity lifecycle here, and the activity and
                // observer are handed to the returned DisposableEffectHandler.
                val lifecycleObserver = ModelObserver(viewModel, 4)
                val mainActivity = target as MainActivity
                mainActivity.lifecycle.addObserver(lifecycleObserver)
                return DisposableEffectHandler(2, mainActivity, lifecycleObserver)
            }
            11 -> {
                p as DisposableEffectScope
                val obs = LifecycleObserverAdapter(
                    target as ObserverSource,
                    1
                )
                @Suppress("UNCHECKED_CAST")
                val state = arg as MutableState<Any?>
                // The adapter is stored in the state before b_2 is built from that same state.
                state.value = obs
                return b_2(state, 3)
            }
            12 -> {
                p as List<*>
                // An empty list is ignored; otherwise the list goes to the target together with
                // the trimmed text from arg and the flag false.
                if (p.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    val path = (arg as MutableState<String>).value.trim()
                    @Suppress("UNCHECKED_CAST")
                    (target as (List<*>, String, Boolean) -> Unit).invoke(p, path, false)
                }
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                if (p as Boolean) (target as ManagedActivityResultLauncher<Void?, *>).launch(null)
                else Toast.makeText(arg as Context, "Нужен доступ к камере", Toast.LENGTH_SHORT).show()
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val state = arg as MutableState<TextFieldValue>
                val tfv = state.value
                // Clamps the cursor into the text, then inserts p there; for example, "abc" with
                // the cursor at 1 and p "XY" gives "aXYbc" with the cursor at 3.
                val sel = tfv.selection.start.coerceIn(0, tfv.text.length)
                val newText = tfv.text.substring(0, sel) + p as String + tfv.text.substring(sel)
                state.value = TextFieldValue(newText, TextRange((p as String).length + sel))
                @Suppress("UNCHECKED_CAST")
                (target as (Boolean, String) -> Unit).invoke(true, "text")
            }
            15 -> {
                p as String
                @Suppress("UNCHECKED_CAST")
                (target as MutableMap<String, AtomicReference<Call?>>).remove(p)?.get()?.let { (it as RealCall).cancel() }
                @Suppress("UNCHECKED_CAST")
                (arg as SnapshotStateList<String?>).removeAll(FilterPredicate(p, 1))
            }
            16 -> {
                p as Int
                @Suppress("UNCHECKED_CAST")
                val msgs = target as SnapshotStateList<ChatMessage>
                val message = arg as ChatMessage
                // Assigning a copy back by index, rather than changing the message in place, is
                // what the snapshot list records as a change.
                val index = msgs.indexOfFirst { it.id == message.id }
                if (index >= 0) {
                    msgs[index] = msgs[index].copy(commentsCount = p)
                }
                // Messages sharing the same group get the same value.
                val groupId = message.albumId
                // A null or blank albumId skips the group pass, so only the message with the
                // matching id is updated.
                if (!groupId.isNullOrBlank()) {
                    for (i in 0 until msgs.size) {
                        if (msgs[i].albumId == groupId) {
                            msgs[i] = msgs[i].copy(commentsCount = p)
                        }
                    }
                }
            }
            17 -> {
                p as LazyGridScope
                val pack = target as StickerPack
                @Suppress("UNCHECKED_CAST")
                val onPick = arg as (Any?) -> Unit
                // Each sticker id becomes the grid key, and Compose lazy grids reject duplicate
                // keys, so ids in a pack must be unique.
                p.items(pack.stickers.size, key = { pack.stickers[it].id }, itemContent = ChatGridItemContent(onPick, pack.stickers))
            }
            else -> {
                p as String
                @Suppress("UNCHECKED_CAST")
                (arg as MutableState<Boolean>).value = false
                @Suppress("UNCHECKED_CAST")
                (target as State<(String) -> Unit>).value.invoke(p)
            }
        }
        return Unit
    }
}
