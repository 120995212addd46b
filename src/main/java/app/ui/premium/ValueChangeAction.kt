/*
 * One callable object with three behaviours, fixed by the constructor that builds it. One closes
 * the attachment source sheet and may return to the main screen, one toggles spoiler markers in
 * the message text field, and one chooses a topic from an album. Each constructor stores only the
 * state its variant reads and sets the rest to null.
 */
package app.ui.premium

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.ChatMessage
import app.ui.chat.Album

private class ValueChangeAction : () -> Unit {
    private val variant: Int
    private val fromHistory: Boolean
    private val onBackToMain: (() -> Unit)?
    private val showAttachmentSourceSheet: MutableState<Boolean>?
    private val currentPage: MutableState<PremiumPage>?
    private val busy: MutableState<Boolean>?
    private val blocked: MutableState<Boolean>?
    private val textField: MutableState<TextFieldValue>?
    private val album: Album?
    private val historyMessages: ArrayList<ChatMessage>?
    private val selectedTopic: MutableState<Pair<Int, String>?>?

    constructor(
        album: Album,
        historyMessages: ArrayList<ChatMessage>,
        fromHistory: Boolean,
        selectedTopic: MutableState<Pair<Int, String>?>
    ) {
        variant = 2
        this.album = album
        this.historyMessages = historyMessages
        this.fromHistory = fromHistory
        this.selectedTopic = selectedTopic
        onBackToMain = null
        showAttachmentSourceSheet = null
        currentPage = null
        busy = null
        blocked = null
        textField = null
    }

    constructor(
        fromHistory: Boolean,
        onBackToMain: () -> Unit,
        showAttachmentSourceSheet: MutableState<Boolean>,
        currentPage: MutableState<PremiumPage>
    ) {
        variant = 0
        this.fromHistory = fromHistory
        this.onBackToMain = onBackToMain
        this.showAttachmentSourceSheet = showAttachmentSourceSheet
        this.currentPage = currentPage
        busy = null
        blocked = null
        textField = null
        album = null
        historyMessages = null
        selectedTopic = null
    }

    constructor(
        fromHistory: Boolean,
        busy: MutableState<Boolean>,
        blocked: MutableState<Boolean>,
        textField: MutableState<TextFieldValue>
    ) {
        variant = 1
        this.fromHistory = fromHistory
        this.busy = busy
        this.blocked = blocked
        this.textField = textField
        onBackToMain = null
        showAttachmentSourceSheet = null
        currentPage = null
        album = null
        historyMessages = null
        selectedTopic = null
    }

    override fun invoke() {
        when (variant) {
            0 -> {
                showAttachmentSourceSheet!!.value = false
                // Returning to main happens only in history mode and only while the current page
                // is Main; otherwise the sheet just closes.
                if (fromHistory && currentPage!!.value == PremiumPage.Main) {
                    onBackToMain!!.invoke()
                }
            }
            1 -> {
                // Editing is ignored in history mode or while busy or blocked, and in that case
                // the field is not written at all.
                if (!fromHistory && !busy!!.value && !blocked!!.value) {
                    val field = textField!!
                    var tfv = field.value
                    val text = tfv.text
                    if (text.isNotEmpty()) {
                        // The selection ends are put in order and clamped to the text, so a
                        // reversed or out-of-range selection still gives valid substring bounds.
                        val selStart = tfv.selection.min.coerceIn(0, text.length)
                        val selEnd = tfv.selection.max.coerceIn(0, text.length)
                        val (start, end, selectedText) = if (selStart < selEnd) {
                            Triple(selStart, selEnd, text.substring(selStart, selEnd))
                        } else {
                            // A collapsed selection acts on the whole text.
                            Triple(0, text.length, text)
                        }
                        if (selectedText.isNotEmpty()) {
                            // Already wrapped in spoiler markers: unwrap, otherwise wrap
                            val inner = when {
                                // The length check stops short strings such as || from matching at
                                // both ends and producing an inverted substring range.
                                selectedText.startsWith("||") && selectedText.endsWith("||") && selectedText.length >= 4 ->
                                    selectedText.substring(2, selectedText.length - 2)
                                else -> null
                            }
                            val wrapped = inner ?: "||$selectedText||"
                            val newText = text.replaceRange(start, end, wrapped).toString()
                            // The cursor lands right after the replacement: "hi" with no selection
                            // becomes "||hi||" with the cursor at 6, and selecting "||b||" at 2..7
                            // in "a ||b|| c" gives "a b c" with the cursor at 3.
                            val cursor = start + wrapped.length
                            tfv = TextFieldValue(newText, TextRange(cursor))
                        }
                    }
                    field.value = tfv
                }
            }
            else -> {
                val a = album!!
                val messages = historyMessages!!
                // Uses the album's first photo id, else the first message id; on that fallback or
                // the blank-name one, messages must not be empty, since first() throws otherwise.
                val m = a.firstPhoto()?.id ?: messages.first().id
                var t = a.name()
                if (t.isBlank()) t = messages.first().text
                if (fromHistory) {
                    val id = m.toIntOrNull()
                    // Only an id string that parses to a positive integer sets the topic: "42"
                    // gives 42 paired with the title, while "0" or "abc" leave it unchanged.
                    if (id != null && id > 0) selectedTopic!!.value = id to t
                }
            }
        }
    }
}
