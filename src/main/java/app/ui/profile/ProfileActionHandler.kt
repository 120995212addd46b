/*
 * A single Any?-to-Unit callback whose behavior is fixed by the constructor that built it. Each
 * constructor stores a mode and packs its arguments into shared untyped fields, and invoke
 * dispatches on that mode and casts the fields back. The field names therefore cover what they
 * hold across modes rather than one type. Mode 0 ignores its argument and launches a submit
 * coroutine, mode 1 expects a LazyListScope and registers chat rows into it, and mode 2 expects a
 * nullable Uri and updates selection state.
 */
package app.ui.profile

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.ui.chats.ChatItemKey
import app.ui.chats.ChatListItem
import app.ui.chats.readFlag
import app.ui.common.ListContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Режимы: 0 — отправка по кнопке клавиатуры, 1 — содержимое списка, 2 — результат выбора файла.
@Suppress("UNCHECKED_CAST")
class ProfileActionHandler : (Any?) -> Unit {
    val mode: Int
    val valueState: MutableState<Any?>
    /**
     * Holds a CoroutineScope in modes 0 and 1, and the SnapshotStateList to clear in mode 2.
     */
    val scopeOrItems: Any
    /**
     * Holds a Context in modes 0 and 1, and the fourth float state in mode 2.
     */
    val contextOrState: Any
    val firstState: MutableState<Any?>
    val secondState: MutableState<Any?>
    val thirdState: MutableState<Any?>
    /**
     * Holds an ApiClient in mode 0, a MutableState passed to ChatListItem in mode 1, and a float
     * state in mode 2. handlerOrState and callbackOrState likewise hold onResult and onDone in
     * mode 0, states in mode 1, and a float state and onCancel in mode 2.
     */
    val repositoryOrState: Any
    val handlerOrState: Any
    val callbackOrState: Any

    constructor(
        coroutineScope: CoroutineScope,
        context: Context,
        valueState: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
        sixthState: MutableState<*>
    ) {
        mode = 1
        this.valueState = valueState as MutableState<Any?>
        scopeOrItems = coroutineScope
        contextOrState = context
        this.firstState = firstState as MutableState<Any?>
        this.secondState = secondState as MutableState<Any?>
        this.thirdState = thirdState as MutableState<Any?>
        repositoryOrState = fourthState
        handlerOrState = fifthState
        callbackOrState = sixthState
    }

    /**
     * The overloads are told apart by parameter types: this one takes a MutableState second, while
     * the list-content one takes a Context second.
     */
    constructor(
        coroutineScope: CoroutineScope,
        valueState: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        chatRepository: ApiClient,
        onResult: (Any?) -> Unit,
        onDone: () -> Unit,
        context: Context,
        thirdState: MutableState<*>
    ) {
        mode = 0
        scopeOrItems = coroutineScope
        this.valueState = valueState as MutableState<Any?>
        this.firstState = firstState as MutableState<Any?>
        this.secondState = secondState as MutableState<Any?>
        repositoryOrState = chatRepository
        handlerOrState = onResult
        callbackOrState = onDone
        contextOrState = context
        this.thirdState = thirdState as MutableState<Any?>
    }

    constructor(
        items: SnapshotStateList<*>,
        onCancel: () -> Unit,
        valueState: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        firstFloatState: MutableFloatState,
        secondFloatState: MutableFloatState,
        thirdFloatState: MutableFloatState,
        fourthFloatState: MutableFloatState
    ) {
        mode = 2
        scopeOrItems = items
        callbackOrState = onCancel
        this.valueState = valueState as MutableState<Any?>
        this.firstState = firstState as MutableState<Any?>
        this.secondState = secondState as MutableState<Any?>
        // MutableFloatState is a MutableState<Float>, so the unchecked cast lets it occupy
        // thirdState; invoke casts it back before writing floatValue.
        thirdState = firstFloatState as MutableState<Any?>
        repositoryOrState = secondFloatState
        handlerOrState = thirdFloatState
        contextOrState = fourthFloatState
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // p1 is unused in this mode. Trimming comes first, so whitespace-only input counts
                // as blank: "  hi " submits "hi", and "   " submits nothing.
                val text = (valueState.value as String).trim()
                if (!text.isBlank()) {
                    if (!(firstState.value as String).isBlank()) {
                        // A launch needs all three gates to pass: non-blank text, a non-blank
                        // firstState string, and no submission in progress according to
                        // secondState.
                        if (!secondState.isSubmitting()) {
                            val job = KeyboardDoneCoroutine(
                                repositoryOrState as ApiClient,
                                text,
                                firstState,
                                handlerOrState as (Any?) -> Unit,
                                callbackOrState as () -> Unit,
                                contextOrState as Context,
                                secondState,
                                thirdState
                            )
                            (scopeOrItems as CoroutineScope).launch(block = job)
                        }
                    }
                }
            }
            1 -> {
                // Here invoke acts as list content: the caller passes the LazyListScope, and
                // valueState holds the rows.
                val scope = p1 as LazyListScope
                val items = valueState.value as List<Any?>
                // The same items list goes to the key factory, the content-type function and each
                // ChatListItem, which uses its index to pick its row.
                scope.items(
                    count = items.size,
                    key = ListKeyFactory(5, ChatItemKey(1), items),
                    contentType = ListContentType(items, 27)
                ) { index ->
                    ChatListItem(
                        items,
                        scopeOrItems as CoroutineScope,
                        contextOrState as Context,
                        firstState,
                        secondState,
                        thirdState,
                        repositoryOrState as MutableState<Any?>,
                        handlerOrState as MutableState<Any?>,
                        callbackOrState as MutableState<Any?>,
                        index
                    )
                }
            }
            else -> {
                // valueState is set to false for both a picked and a cancelled result.
                val uri = p1 as Uri?
                valueState.value = false
                // A picked Uri replaces the selection, sets the four float states to 0, 0, 1 and
                // 0, and empties the list. A null Uri calls onCancel only when firstState holds
                // nothing and secondState's flag is unset; if an earlier Uri is still stored, it
                // is kept.
                if (uri != null) {
                    firstState.value = uri
                    secondState.value = false
                    (thirdState as MutableFloatState).floatValue = 0f
                    (repositoryOrState as MutableFloatState).floatValue = 0f
                    (handlerOrState as MutableFloatState).floatValue = 1f
                    (contextOrState as MutableFloatState).floatValue = 0f
                    (scopeOrItems as SnapshotStateList<*>).clear()
                } else if (firstState.value == null && !secondState.readFlag()) {
                    (callbackOrState as () -> Unit).invoke()
                }
            }
        }
    }
}
