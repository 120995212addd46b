/*
 * A no-argument callback for the main chat screen whose behavior depends on which constructor
 * built it. The back constructor stores its sixteen states in fields named for the pin action, and
 * invoke casts them back to flags before closing one of them. The pin constructor keeps Compose
 * states, the scope, the ApiClient and callbacks. In pin mode, invoke checks the permission, the
 * selection and the message id, clears the selection and launches PinMessageWithToast on the
 * scope. It does nothing while the sending flag is true.
 */
package app.ui.main

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.PinnedChatMessage as PinnedMessage
import app.ui.chat.IconButtonComposable
import app.ui.chat.PinMessageWithToast
import app.ui.chats.ChatTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One of two screen actions, chosen by the constructor: pinning the selected
 * message, or handling "back" by closing the topmost open element.
 * Both actions keep their state in the same fields.
 */
class PinAction : () -> Unit {
        /**
         * Set to 1 by the pin constructor and 0 by the back constructor; invoke treats any value
         * other than 0 as the pin action.
         */
        private val mode: Int
        /**
         * Holds the Android Context in pin mode and the sixth panel flag in back mode, so its
         * declared type is Any?.
         */
        private val context: Any?
        private val sending: MutableState<Boolean>
        /**
         * Holds the pin permission flag in pin mode. In back mode it holds currentTab, which is
         * reset to ChatTab.Main when the overlay closes.
         */
        private val hasPermission: MutableState<*>
        /**
         * Holds the chat's message list in pin mode and the seventh panel flag in back mode.
         */
        private val messageList: Any?
        private val selectedItems: MutableState<*>
        /**
         * Holds the draft message id in pin mode, used when the selection is empty, and the first
         * panel flag in back mode.
         */
        private val draftMessage: MutableState<*>
        /**
         * Holds the currently pinned message in pin mode, compared by id to decide which number is
         * sent, and the second panel flag in back mode.
         */
        private val recipient: MutableState<*>
        /**
         * showSendDialog and showMenu hold the third and fourth panel flags in back mode; in pin
         * mode both are passed to clearSelection.
         */
        private val showSendDialog: MutableState<*>
        private val showMenu: MutableState<*>
        /**
         * Holds the CoroutineScope that runs the pin request in pin mode; it is also passed into
         * the launched block. In back mode it holds the eighth panel flag.
         */
        private val scope: Any?
        private val repository: Any?
        private val chatId: Any?
        private val expanded: MutableState<*>
        /**
         * onSent, onError and onDone are the callbacks handed to PinMessageWithToast in pin mode;
         * in back mode they hold the eleventh to thirteenth panel flags.
         */
        private val onSent: Any?
        private val onError: Any?
        private val onDone: Any?

        constructor(
                context: Context,
                sending: MutableState<Boolean>,
                hasPermission: MutableState<Boolean>,
                messageList: SnapshotStateList<ChatMessage>,
                selectedItems: MutableState<Set<String>>,
                draftMessage: MutableState<String?>,
                recipient: MutableState<PinnedMessage?>,
                showSendDialog: MutableState<Boolean>,
                showMenu: MutableState<Boolean>,
                scope: CoroutineScope,
                repository: ApiClient,
                chatId: String,
                expanded: MutableState<Boolean>,
                onSent: (String) -> Unit,
                onError: (String) -> Unit,
                onDone: () -> Unit,
        ) {
                mode = 1
                this.context = context
                this.sending = sending
                this.hasPermission = hasPermission
                this.messageList = messageList
                this.selectedItems = selectedItems
                this.draftMessage = draftMessage
                this.recipient = recipient
                this.showSendDialog = showSendDialog
                this.showMenu = showMenu
                this.scope = scope
                this.repository = repository
                this.chatId = chatId
                this.expanded = expanded
                this.onSent = onSent
                this.onError = onError
                this.onDone = onDone
        }

        /**
         * Back constructor: it writes its states into the pin-named fields in a fixed mapping that
         * the mode 0 branch of invoke reads back field by field. Changing either side alone would
         * close the wrong element or fail a cast.
         */
        constructor(
                overlayOpen: MutableState<Boolean>,
                currentTab: MutableState<ChatTab>,
                openItemId: MutableState<String?>,
                firstPanel: MutableState<Boolean>,
                secondPanel: MutableState<Boolean>,
                thirdPanel: MutableState<Boolean>,
                fourthPanel: MutableState<Boolean>,
                fifthPanel: MutableState<Boolean>,
                sixthPanel: MutableState<Boolean>,
                seventhPanel: MutableState<Boolean>,
                eighthPanel: MutableState<Boolean>,
                ninthPanel: MutableState<Boolean>,
                tenthPanel: MutableState<Boolean>,
                eleventhPanel: MutableState<Boolean>,
                twelfthPanel: MutableState<Boolean>,
                thirteenthPanel: MutableState<Boolean>,
        ) {
                mode = 0
                // overlayOpen lands in sending, so in back mode that field is the overlay flag
                // rather than a request guard.
                sending = overlayOpen
                hasPermission = currentTab
                selectedItems = openItemId
                draftMessage = firstPanel
                recipient = secondPanel
                showSendDialog = thirdPanel
                showMenu = fourthPanel
                expanded = fifthPanel
                // From here the panels fill fields that hold non-state values in pin mode, which
                // is why those fields are declared Any?.
                context = sixthPanel
                messageList = seventhPanel
                scope = eighthPanel
                repository = ninthPanel
                chatId = tenthPanel
                onSent = eleventhPanel
                onError = twelfthPanel
                onDone = thirteenthPanel
        }

        /**
         * The generic arguments of these casts are not checked at runtime, so a state of the wrong
         * type would fail only when its value is read.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(): Unit {
                when (mode) {
                        0 -> {
                                // Each local gives back the role the back constructor assigned to
                                // the field, named after that constructor's parameters.
                                val currentTab = hasPermission as MutableState<ChatTab>
                                val openItemId = selectedItems as MutableState<String?>
                                val firstPanel = draftMessage as MutableState<Boolean>
                                val secondPanel = recipient as MutableState<Boolean>
                                val thirdPanel = showSendDialog as MutableState<Boolean>
                                val fourthPanel = showMenu as MutableState<Boolean>
                                val fifthPanel = expanded as MutableState<Boolean>
                                val sixthPanel = context as MutableState<Boolean>
                                val seventhPanel = messageList as MutableState<Boolean>
                                val eighthPanel = scope as MutableState<Boolean>
                                val ninthPanel = repository as MutableState<Boolean>
                                val tenthPanel = chatId as MutableState<Boolean>
                                val eleventhPanel = onSent as MutableState<Boolean>
                                val twelfthPanel = onError as MutableState<Boolean>
                                val thirteenthPanel = onDone as MutableState<Boolean>
                                // Close only the first open element, in this order of priority
                                when {
                                        // Example: with the overlay and firstPanel both open, one
                                        // call closes the overlay and switches to ChatTab.Main,
                                        // and a second call closes firstPanel. If nothing is open,
                                        // nothing changes.
                                        sending.value -> {
                                                sending.value = false
                                                currentTab.value = ChatTab.Main
                                        }
                                        // openItemId counts as open while it is non-null, and it
                                        // is cleared before any panel flag is looked at.
                                        openItemId.value != null -> openItemId.value = null
                                        firstPanel.value -> firstPanel.value = false
                                        secondPanel.value -> secondPanel.value = false
                                        thirdPanel.value -> thirdPanel.value = false
                                        fourthPanel.value -> fourthPanel.value = false
                                        fifthPanel.value -> fifthPanel.value = false
                                        sixthPanel.value -> sixthPanel.value = false
                                        seventhPanel.value -> seventhPanel.value = false
                                        eighthPanel.value -> eighthPanel.value = false
                                        ninthPanel.value -> ninthPanel.value = false
                                        tenthPanel.value -> tenthPanel.value = false
                                        eleventhPanel.value -> eleventhPanel.value = false
                                        twelfthPanel.value -> twelfthPanel.value = false
                                        thirteenthPanel.value -> thirteenthPanel.value = false
                                }
                        }
                        else -> {
                                // While sending is true the tap is ignored, without any toast.
                                if (sending.value) {
                                        return
                                }
                                val context = context as Context
                                // hasPermission is read as a Boolean; without permission, a toast
                                // of duration 0 (the short length) is shown and nothing else
                                // happens.
                                if (!(hasPermission.value as Boolean)) {
                                        Toast.makeText(context, "Нет прав на закрепление", 0).show()
                                        return
                                }
                                val messageList = messageList as SnapshotStateList<ChatMessage>
                                val selectedItems = selectedItems as MutableState<Set<String>>
                                // countSelected gets both the list and the selection; any result
                                // other than exactly one, including zero, stops the call with a
                                // toast.
                                if (IconButtonComposable.countSelected(messageList, selectedItems) != 1) {
                                        Toast.makeText(context, "Выберите одно сообщение", 0).show()
                                        return
                                }
                                val draftMessage = draftMessage as MutableState<String?>
                                // The first id of the selected set is used; only when the set is
                                // empty does the draft id stand in, and if both are null the call
                                // returns silently.
                                var messageId = selectedItems.value.firstOrNull()
                                if (messageId == null) {
                                        messageId = draftMessage.value
                                }
                                if (messageId == null) {
                                        return
                                }
                                // Ids with this prefix are refused with a toast before the numeric
                                // parse.
                                if (messageId.startsWith("local-")) {
                                        Toast.makeText(context, "Дождитесь отправки сообщения", 0).show()
                                        return
                                }
                                // A non-numeric id ends the call without a toast; for example,
                                // "17" gives 17 and "abc" returns.
                                val messageNumber = messageId.toIntOrNull() ?: return
                                val recipient = recipient as MutableState<PinnedMessage?>
                                // True when the selected id equals the id of the message in
                                // recipient; a null recipient gives false.
                                val isPinned = recipient.value?.id == messageId
                                // messageId, messageNumber and isPinned are computed before
                                // clearSelection runs, so any change it makes to the selection or
                                // the draft does not affect the request.
                                IconButtonComposable.clearSelection(
                                        selectedItems,
                                        draftMessage,
                                        showSendDialog as MutableState<Boolean>,
                                        showMenu as MutableState<Boolean>,
                                )
                                // Setting sending to true before the launch makes every later
                                // invoke return at the top of this branch for as long as the flag
                                // stays true.
                                if (!sending.value) {
                                        sending.value = true
                                        val scope = scope as CoroutineScope
                                        scope.launch(
                                                block = PinMessageWithToast(if (isPinned) {
                                                        0
                                                } else {
                                                        messageNumber
                                                },
                                                        null,
                                                        onDone as () -> Unit,
                                                        onSent as (String) -> Unit,
                                                        onError as (String) -> Unit,
                                                        scope,
                                                        context,
                                                        recipient,
                                                        expanded as MutableState<Boolean>,
                                                        sending,
                                                        messageList,
                                                        chatId as String,
                                                        repository as ApiClient
                                                ),
                                        )
                                }
                        }
                }
        }
}
