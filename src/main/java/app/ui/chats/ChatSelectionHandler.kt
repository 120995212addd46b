package app.ui.chats

import androidx.compose.runtime.MutableState

/**
 * Открывает чат по id. Вариант 0 возвращает экран к [ChatScreen.Main] и очищает выбор;
 * остальные варианты сбрасывают флаг в первом состоянии и возвращают экран во втором.
 */
@Suppress("UNCHECKED_CAST")
internal class ChatSelectionHandler(
    private val onChatClick: (String) -> Unit,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val variant: Int
) : (String) -> Unit {

    /**
     * Variant 0 expects a ChatScreen state then a Set state; other variants expect a Boolean state
     * then a ChatScreen state. The casts are unchecked, so a mismatch surfaces only where the
     * value is later read. State resets before the click callback runs.
     */
    override fun invoke(chat: String) {
        when (variant) {
            0 -> {
                (primaryState as MutableState<ChatScreen>).value = ChatScreen.Main
                (secondaryState as MutableState<Set<String>>).value = emptySet()
                onChatClick(chat)
            }
            else -> {
                (primaryState as MutableState<Boolean>).value = false
                (secondaryState as MutableState<ChatScreen>).value = ChatScreen.Main
                onChatClick(chat)
            }
        }
    }
}
