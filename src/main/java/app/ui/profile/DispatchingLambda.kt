/*
 * Packs several unrelated one-argument callbacks into one class. The constructor's kind picks a
 * branch, target is the captured object cast to that branch's type, and value is the call's
 * argument. A kind whose target has another type fails with ClassCastException only when invoked.
 * Any kind outside 0 to 6 takes the last branch.
 */
package app.ui.profile

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import app.api.ChatMessage
import app.chat.OutboxItem
import app.chat.VideoNoteRecorder
import app.chat.VoicePlayer
import app.effect.DisposableAdapter
import app.session.MediaPlaybackDisposable
import app.ui.stories.StoryLayer
import app.ui.stories.StoryListAction
import coil.disk.DiskLruCache
import java.io.IOException

internal class DispatchingLambda(private val kind: Int, private val target: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> {
                val msg = value as ChatMessage
                // A message without a poll adds nothing. Each message with a poll appends one item
                // built from the poll's fields and the message's id and time.
                msg.poll?.let { poll ->
                    (target as MutableList<ChannelPollItem>).add(ChannelPollItem(poll.totalVotes, msg.id, poll.question, msg.time, poll.isClosed))
                }
                Unit
            }
            1 -> {
                val scope = value as GraphicsLayerScope
                val layer = target as StoryLayer
                scope.scaleX = layer.scale
                scope.scaleY = layer.scale
                scope.rotationZ = layer.rotation
                // Scale and rotation both pivot around the layer's centre.
                scope.transformOrigin = TransformOrigin.Center
                Unit
            }
            2 -> DiskLruCache.b(target as DiskLruCache, value as java.io.IOException)
            // This compares outbox entries by localId alone, so two items with equal localId count
            // as the same entry.
            3 -> (value as OutboxItem).localId == (target as OutboxItem).localId
            4 -> {
                val mgr = target as FocusManager
                mgr.moveFocus(FocusDirection.Down)
                Unit
            }
            5 -> DisposableAdapter(target as kotlin.jvm.functions.Function2<*, *, *>, 5)
            6 -> {
                val list = target as SnapshotStateList<*>
                VoicePlayer.listener.set(StoryListAction(list, 1))
                MediaPlaybackDisposable(1)
            }
            else -> DisposableAdapter(target as VideoNoteRecorder, 7)
        }
    }
}
