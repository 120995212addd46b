/*
 * A callback with three modes picked by constructor. The overloads share the same four parameter
 * types and differ only in order, so argument order alone selects the mode. Each mode casts its
 * argument to the type it expects and starts work on scope: toggling an archive item's pin,
 * publishing a story, or updating the replying setting.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.RoutingState
import app.api.ApiClient
import app.data.ArchiveItem
import app.api.ArchiveStory
import app.prefs.savePrefs
import app.ui.settings.RevokeAllCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ProfileEventHandler : (Any?) -> Unit {
    val mode: Int
    val scope: CoroutineScope
    val context: Context
    val stateHolder: MutableState<Any?>
    val chatRepository: ApiClient

    constructor(scope: CoroutineScope, context: Context, stateHolder: MutableState<*>, chatRepository: ApiClient) {
        mode = 0
        this.scope = scope
        this.context = context
        this.stateHolder = stateHolder as MutableState<Any?>
        this.chatRepository = chatRepository
    }

    constructor(scope: CoroutineScope, stateHolder: MutableState<*>, chatRepository: ApiClient, context: Context) {
        mode = 1
        this.scope = scope
        this.stateHolder = stateHolder as MutableState<Any?>
        this.chatRepository = chatRepository
        this.context = context
    }

    constructor(stateHolder: MutableState<*>, context: Context, scope: CoroutineScope, chatRepository: ApiClient) {
        mode = 2
        this.stateHolder = stateHolder as MutableState<Any?>
        this.context = context
        this.scope = scope
        this.chatRepository = chatRepository
    }

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val item = arg as ArchiveItem
                scope.launch(block = PinToggleCoroutine(item, context, stateHolder, chatRepository))
            }
            1 -> {
                val story = arg as ArchiveStory
                // stateHolder is set to true synchronously before the launch, so a second call is
                // ignored while isStateTrue() holds; PublishTopicLambda receives the same holder.
                if (!stateHolder.isStateTrue()) {
                    stateHolder.value = true
                    scope.launch(block = PublishTopicLambda(chatRepository, story, stateHolder, context))
                }
            }
            else -> {
                val flag = arg as Boolean
                val old = stateHolder.value as RoutingState
                // The new RoutingState is written to the holder, saved to prefs and passed to
                // RevokeAllCoroutine, so all three see the same value. For example, flag true
                // yields a copy with startReplying true and every other field unchanged.
                val new = old.copy(startReplying = flag)
                stateHolder.value = new
                savePrefs(context, new)
                scope.launch(block = RevokeAllCoroutine(new, context, chatRepository))
            }
        }
    }
}
