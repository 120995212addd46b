/*
 * Collects a flow of chat events and applies the ones meant for one chat to state that the caller
 * owns: the message list, typing peers, presence and avatar text, streak and invite state, and the
 * dismiss state. Most events carry a chat id, which is trimmed and has ':' replaced by '_' before
 * it is compared with chatKey. Presence and profile events are matched instead by the user id that
 * chatKey yields. For the user's own new messages, server copies are merged into existing or
 * optimistic "local-" entries rather than added twice. Most list changes end in notifyChanged,
 * which prunes the selection and passes a copy of the list to onUpdate.
 */
package app.ui.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiClient
import app.api.ChatEvent
import app.api.MessageNew
import app.api.MessageRead
import app.api.MessageReactions
import app.api.MessagesDeletedEvent
import app.api.MessageEdited
import app.api.PollUpdated
import app.api.PresenceUpdate
import app.api.ProfileUpdate
import app.api.StreakUpdate
import app.api.TypingStatus
import app.api.SeriesInviteStatus
import app.api.Streak
import app.chat.ChatMessage
import app.api.PostReaction as MessageReaction
import app.api.localizeGroupMessage
import app.chat.PinnedChatMessage as PinnedMessage
import app.session.TypingPeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Every constructor value is a reference to a state or callback that the caller holds, and the
 * class adds no state of its own, so each change it makes is seen only through those objects.
 */
class ChatEventHandler(
    private val chatKey: String,
    private val messageInfos: SnapshotStateMap<Int, TypingPeer>,
    private val isPreview: Boolean,
    private val isSearch: Boolean,
    private val isEditing: Boolean,
    private val userId: Int?,
    private val scope: CoroutineScope,
    private val messages: SnapshotStateList<ChatMessage>,
    private val onEmpty: () -> Unit,
    private val isGroupChat: MutableState<Boolean>,
    private val unreadCounter: MutableIntState,
    private val isLoadingMore: MutableState<Boolean>,
    private val loader: ApiClient,
    private val typingIndicator: MutableState<SeriesInviteStatus?>,
    private val pinnedMessage: MutableState<Streak?>,
    private val uiScope: CoroutineScope,
    private val selectedItems: MutableState<Set<Int>>,
    private val onUpdate: Function1<Any?, Unit>,
    private val onChanged: Function1<Any?, Unit>,
    private val pendingUser: MutableState<PinnedMessage?>,
    private val pinnedItem: MutableState<ChatMessage?>,
    private val deletedIds: MutableState<Set<String>>,
    private val dismissFlag: MutableState<Boolean>,
    private val dismissCount: MutableState<Int>,
    private val dismissTime: MutableState<Long>,
    private val statusText: MutableState<String?>,
    private val typingText: MutableState<String?>,
    private val typingUntil: MutableState<Long>
) : FlowCollector<ChatEvent> {
    /**
     * Each branch either applies its change or returns early. Returning ends only this event, so
     * the collector goes on to the next one, and event types that are not listed fall to the else
     * branch and are ignored.
     */
    override suspend fun emit(event: ChatEvent) {
        when (event) {
            is MessageNew -> {
                // For example, an incoming chat id " 12:34 " becomes "12_34", and the message is
                // handled only if that equals chatKey.
                val incomingChatKey = event.chatId.trim().replace(':', '_')
                if (incomingChatKey != chatKey) return
                // Group service events are not shown as regular messages
                if (isGroupChat.value && event.message.groupEvent != null && 
                    (event.message.groupEvent == "member_joined" || event.message.groupEvent == "member_left" || 
                     (event.message.groupEvent == "group_avatar_changed" && !event.message.isMine))) {
                    return
                }
                // A new message from a sender ends that sender's typing entry. Senders with an id
                // of zero or less are left in the map, and typingUntil is not touched here.
                if (event.message.senderId > 0) {
                    messageInfos.remove(event.message.senderId)
                }
                // Only group chats get their messages localized; in other chats the event's
                // message is used as it is.
                val localizedNew = if (isGroupChat.value) event.message.localizeGroupMessage() else event.message
                val localizedEvent = localizedNew.toChatMessage()
                // A null timer leaves unreadCounter as it was; a non-null value overwrites it.
                localizedNew.autoDeleteTimerSeconds?.let {
                    unreadCounter.intValue = it
                }
                // The streak and invite are refreshed only for messages from the other side in a
                // live chat view: not in preview, search or edit mode, not while older messages
                // are loading, and only with a positive userId. The call is launched on scope, so
                // emit does not wait for the network.
                if (!localizedEvent.isMine && !isPreview && !isSearch && !isEditing
                    && !isLoadingMore.value && userId != null && userId > 0
                ) {
                    scope.launch {
                        loadStreak(
                            loader,
                            userId,
                            typingIndicator,
                            pinnedMessage
                        )
                    }
                }
                // The user's own messages go through reconciliation below. Other messages skip it
                // and are appended at the end of the branch.
                if (localizedEvent.isMine) {
                    // With an empty list there is nothing to reconcile, so the message is appended
                    // directly.
                    if (messages.isNotEmpty()) {
                        val serverId = localizedEvent.id
                        val albumId = localizedEvent.albumId
                        // When the server id is already shown, the server's read state and names
                        // are merged into that entry instead of adding a second copy.
                        if (messages.any { it.id == serverId }) {
                            val existingIndex = messages.indexOfFirst { it.id == serverId }
                            if (existingIndex >= 0) {
                                val current = messages[existingIndex]
                                val mergedRead = localizedEvent.isRead
                                // mergeMediaUrl prefers the server's address. If the server's
                                // address is blank and the local one is "a.jpg", the entry keeps
                                // "a.jpg".
                                val mergedImageUrl = mergeMediaUrl(localizedEvent.imageUrl, current.imageUrl)
                                val mergedFileUrl = mergeMediaUrl(localizedEvent.fileUrl, current.fileUrl)
                                    ?: localizedEvent.fileUrl ?: current.fileUrl
                                // A blank file name from the server keeps the name already shown.
                                val mergedFileName = localizedEvent.fileName
                                    .ifBlank { current.fileName }
                                // The album id comes from the server when it is usable after
                                // sanitizing; a blank id or the literal "null" falls back to the
                                // current entry's sanitized album id.
                                messages[existingIndex] = current.copy(
                                    isRead = mergedRead,
                                    imageUrl = mergedImageUrl,
                                    albumId = albumId.sanitizeIdentifier() ?: current.albumId.sanitizeIdentifier(),
                                    fileUrl = mergedFileUrl,
                                    fileName = mergedFileName
                                )
                            }
                            // Observers are notified even when the merged entry equals the old
                            // one.
                            notifyChanged(
                                uiScope,
                                selectedItems,
                                onUpdate,
                                messages,
                                onChanged,
                                pendingUser
                            )
                            return
                        }
                        // This looks for any own optimistic photo entry, whichever upload it
                        // belongs to.
                        val hasPendingPhoto = messages.any {
                            it.id.startsWith("local-photo-") && it.isMine
                        }
                        // A photo upload is still pending locally; it is replaced elsewhere
                        if (!localizedEvent.imageUrl.isNullOrBlank() && hasPendingPhoto) {
                            // While such an entry exists, a server message carrying an image is
                            // not added here.
                            return
                        }
                        val hasPendingLocalFile = messages.any {
                            it.id.startsWith("local-file-") && it.isMine
                        }
                        // Only the first own "local-file-" entry is considered. It is replaced
                        // only when the server message has a file address; otherwise matching
                        // continues below.
                        if (hasPendingLocalFile) {
                            val localFileIndex = messages.indexOfFirst {
                                it.id.startsWith("local-file-") && it.isMine
                            }
                            if (localFileIndex >= 0 && !localizedEvent.fileUrl.isNullOrBlank()) {
                                val current = messages[localFileIndex]
                                // The server copy takes the local entry's place. Any blank name or
                                // mime, a size of zero or less, or a missing reply falls back to
                                // the local values, so the shown file details are kept.
                                messages[localFileIndex] = localizedEvent.copy(
                                    fileName = localizedEvent.fileName.ifBlank { current.fileName },
                                    fileMime = localizedEvent.fileMime.ifBlank { current.fileMime },
                                    fileSize = if (localizedEvent.fileSize > 0L) localizedEvent.fileSize else current.fileSize,
                                    replyTo = localizedEvent.replyTo ?: current.replyTo
                                )
                                notifyChanged(
                                    uiScope,
                                    selectedItems,
                                    onUpdate,
                                    messages,
                                    onChanged,
                                    pendingUser
                                )
                                return
                            }
                        }
                        // Find the optimistic local copy that this server message confirms
                        val optimisticLocalIndex = messages.indexOfFirst {
                            // This matches an own optimistic entry whose id starts with "local-"
                            // but not "local-photo-", so a leftover "local-file-" entry can also
                            // match. A match needs one of four things: the same trimmed text and
                            // reply target, the same positive sticker id, the same non-blank gif,
                            // or, when neither side has a sticker, gift, image or gif, equal text.
                            // For example, local "local-7" with text "hi" and reply "null", and a
                            // server text "hi " with no reply, match through isSameMessage.
                            it.id.startsWith("local-") &&
                                !it.id.startsWith("local-photo-") &&
                                it.isMine &&
                                (isSameMessage(it, localizedEvent) ||
                                    ((localizedEvent.stickerId?.let { sid -> sid > 0 } == true) &&
                                        it.stickerId == localizedEvent.stickerId) ||
                                    (!localizedEvent.gifUrl.isNullOrBlank() &&
                                        it.gifUrl == localizedEvent.gifUrl) ||
                                    (
                                        localizedEvent.stickerId == null &&
                                            !localizedEvent.isGift &&
                                            localizedEvent.imageUrl.isNullOrBlank() &&
                                            localizedEvent.gifUrl.isNullOrBlank() &&
                                            it.stickerId == null &&
                                            !it.isGift &&
                                            it.imageUrl.isNullOrBlank() &&
                                            it.gifUrl.isNullOrBlank() &&
                                            it.text == localizedEvent.text
                                    ))
                        }
                        // Only the first matching optimistic entry is replaced; any later
                        // duplicates stay.
                        if (optimisticLocalIndex >= 0) {
                            val current = messages[optimisticLocalIndex]
                            // The server copy wins field by field where it has a value. The gift
                            // flag is true if either side has it. A voice duration of zero or
                            // less, an empty waveform, and blank gift fields fall back to the
                            // local entry.
                            messages[optimisticLocalIndex] = localizedEvent.copy(
                                imageUrl = mergeMediaUrl(localizedEvent.imageUrl, current.imageUrl),
                                albumId = albumId.sanitizeIdentifier() ?: current.albumId.sanitizeIdentifier(),
                                isGift = current.isGift || localizedEvent.isGift,
                                giftTitle = localizedEvent.giftTitle.ifBlank { current.giftTitle },
                                giftImageUrl = mergeMediaUrl(localizedEvent.giftImageUrl, current.giftImageUrl)
                                    ?: localizedEvent.giftImageUrl ?: current.giftImageUrl,
                                giftRarity = localizedEvent.giftRarity.ifBlank { current.giftRarity },
                                giftPriceTwins = localizedEvent.giftPriceTwins.ifBlank { current.giftPriceTwins },
                                giftProfileId = if (localizedEvent.giftProfileId > 0) localizedEvent.giftProfileId else current.giftProfileId,
                                stickerImageUrl = localizedEvent.stickerImageUrl ?: current.stickerImageUrl,
                                stickerPackId = localizedEvent.stickerPackId ?: current.stickerPackId,
                                gifUrl = localizedEvent.gifUrl ?: current.gifUrl,
                                voiceUrl = localizedEvent.voiceUrl ?: current.voiceUrl,
                                voiceDurationSec = localizedEvent.voiceDurationSec.takeIf { it > 0 } ?: current.voiceDurationSec,
                                voiceWaveform = localizedEvent.voiceWaveform.takeIf { it.isNotEmpty() } ?: current.voiceWaveform
                            )
                            notifyChanged(
                                uiScope,
                                selectedItems,
                                onUpdate,
                                messages,
                                onChanged,
                                pendingUser
                            )
                            return
                        }
                        // When nothing matched, the message is still skipped if one of the user's
                        // own shown messages has the same image address. Otherwise updateMessages
                        // adds it, and that function skips it again if the id is already present.
                        val hasMediaDuplicate = !localizedEvent.imageUrl.isNullOrBlank() &&
                            messages.any {
                                it.isMine && it.imageUrl == localizedEvent.imageUrl
                            }
                        if (!hasMediaDuplicate) {
                            updateMessages(
                                messages, uiScope, selectedItems, onUpdate,
                                onChanged, pendingUser, localizedEvent
                            )
                        }
                    } else {
                        updateMessages(
                            messages, uiScope, selectedItems, onUpdate,
                            onChanged, pendingUser, localizedEvent
                        )
                    }
                    // The user's own messages never reach onEmpty.
                    return
                }
                // Incoming messages are appended only if their id is not already shown.
                updateMessages(
                    messages, uiScope, selectedItems, onUpdate,
                    onChanged, pendingUser, localizedEvent
                )
                // onEmpty is invoked even when updateMessages skipped the message as a duplicate.
                if (!localizedEvent.isMine) onEmpty.invoke()
            }
            is MessageRead -> {
                val readChatKey = event.chatId.trim().replace(':', '_')
                if (readChatKey != chatKey) return
                var hasChanges = false
                // Only entries that are pairs are used. An id that is not shown, or a read state
                // that is already equal, is skipped without counting as a change, so observers are
                // notified only when at least one entry changed.
                event.receipts.filterIsInstance<Pair<String, Boolean>>().forEach { (id, isRead) ->
                    val index = messages.indexOfFirst { it.id == id }
                    if (index < 0) return@forEach
                    val current = messages[index]
                    if (current.isRead == isRead) return@forEach
                    messages[index] = current.copy(isRead = isRead)
                    hasChanges = true
                }
                if (hasChanges) notifyChanged(
                    uiScope,
                    selectedItems,
                    onUpdate,
                    messages,
                    onChanged,
                    pendingUser
                )
            }
            is MessageReactions -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                // The reactions are replaced as a whole on the matching message. An event for a
                // message that is not shown is ignored.
                val index = messages.indexOfFirst { it.id == event.messageId }
                if (index < 0) return
                val current = messages[index]
                // Each reaction keeps its emoji, count and own flag as a PostReaction, which is
                // imported here as MessageReaction.
                val mappedReactions = event.reactions.map {
                    MessageReaction(it.emoji, it.count, it.me)
                }
                messages[index] = current.copy(reactions = mappedReactions)
                notifyChanged(uiScope, selectedItems, onUpdate, messages, onChanged, pendingUser)
            }
            is PollUpdated -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                val pollIndex = messages.indexOfFirst { it.id == event.messageId }
                if (pollIndex < 0) return
                // The poll is replaced by the event's poll; the rest of the message stays.
                messages[pollIndex] = messages[pollIndex].copy(poll = event.poll.toPoll())
                notifyChanged(uiScope, selectedItems, onUpdate, messages, onChanged, pendingUser)
            }
            is StreakUpdate -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                // Both values are stored as sent. The message list is unchanged, so there is no
                // notification.
                typingIndicator.value = event.inviteStatus
                pinnedMessage.value = event.streak
            }
            is MessagesDeletedEvent -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                // Duplicate ids collapse in the set, and an empty set ends the branch before the
                // list is scanned.
                val ids = event.ids.toSet()
                if (ids.isEmpty()) return
                var removedAny = false
                // Removing through the list's own iterator deletes every matching entry in one
                // pass without skipping neighbours.
                val iterator = messages.iterator()
                while (iterator.hasNext()) {
                    val current = iterator.next()
                    if (!ids.contains(current.id)) continue
                    iterator.remove()
                    removedAny = true
                }
                // If none of the ids were shown, the pending, pinned and dismiss states are left
                // alone.
                if (!removedAny) return
                // A pending or pinned item that was deleted is cleared. With no item set, the null
                // id is not in the set, so nothing happens.
                if (pendingUser.value?.id in ids) pendingUser.value = null
                if (pinnedItem.value?.id in ids) pinnedItem.value = null
                // For example, with deletedIds {"a","b"} and an event deleting "a" and "b", the
                // set empties and resetDismiss also clears the flag, count and time.
                deletedIds.value = deletedIds.value - ids
                if (deletedIds.value.isEmpty()) {
                    resetDismiss(deletedIds, dismissFlag, dismissCount, dismissTime)
                }
                notifyChanged(uiScope, selectedItems, onUpdate, messages, onChanged, pendingUser)
            }
            is MessageEdited -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                val msg = event.message.toChatMessage()
                // Edits to messages that are not shown are ignored.
                val index = messages.indexOfFirst { it.id == msg.id }
                if (index < 0) return
                val current = messages[index]
                // The text is always taken from the server. Time and reply fall back to the
                // current values when missing, and the message is marked as edited.
                messages[index] = current.copy(
                    text = msg.text,
                    time = msg.time.ifBlank { current.time },
                    replyToId = msg.replyToId ?: current.replyToId,
                    replyTo = msg.replyTo ?: current.replyTo,
                    isEdited = true
                )
                // The pinned copy is refreshed so that it shows the edited entry.
                if (pinnedItem.value?.id == msg.id) pinnedItem.value = messages[index]
                notifyChanged(uiScope, selectedItems, onUpdate, messages, onChanged, pendingUser)
            }
            is PresenceUpdate -> {
                // Presence is ignored in preview and edit modes, and also for chats whose key
                // yields no user id.
                if (isPreview || isEditing) return
                val targetId = chatKey.toUserIdOrNull() ?: return
                if (event.userId != targetId) return
                // A user counts as online if the flag is set or the status is "online".
                val online = event.isOnline || event.presenceStatus == "online"
                // An online user whose status is "recently" or "hidden" still takes the offline
                // branch. For example, isOnline true, status "recently" and no presence text give
                // the fixed label chosen for "recently". Non-blank presence text from the server
                // always wins.
                val presence = if (online && event.presenceStatus != "recently" && event.presenceStatus != "hidden") {
                    event.presenceText?.takeIf { it.isNotBlank() } ?: "в сети"
                } else {
                    event.presenceText?.takeIf { it.isNotBlank() }
                        ?: if (event.presenceStatus == "recently") "был(а) недавно" else "был(а) только что"
                }
                statusText.value = presence
                // The status is already stored; a missing or blank avatar ends the branch without
                // changing typingText.
                val avatar = event.avatarUrl
                    ?.takeIf { it.isNotBlank() }
                    ?: return
                // The partner's avatar address is kept in typingText.
                typingText.value = avatar
            }
            is ProfileUpdate -> {
                // Events without a positive user id or a non-blank avatar are ignored.
                if (event.userId <= 0) return
                val newAvatar = event.avatarUrl?.takeIf { it.isNotBlank() } ?: return
                val activeUserId = chatKey.toUserIdOrNull()
                // Only in the direct chat with this user is the chat's avatar text updated.
                if (activeUserId == event.userId) {
                    typingText.value = newAvatar
                }
                var changed = false
                // Every message from this user gets the new avatar, and the frame id is replaced
                // only when the event's frame id is positive. Messages that already show this
                // avatar are skipped, even if their frame differs.
                for (index in messages.indices) {
                    val current = messages[index]
                    if (current.senderId != event.userId) continue
                    if (current.senderAvatar == newAvatar) continue
                    messages[index] = current.copy(
                        senderAvatar = newAvatar,
                        senderAvatarFrameId = event.avatarFrameId.takeIf { it > 0 }
                            ?: current.senderAvatarFrameId
                    )
                    changed = true
                }
                if (changed) {
                    notifyChanged(uiScope, selectedItems, onUpdate, messages, onChanged, pendingUser)
                }
            }
            is TypingStatus -> {
                if (event.chatId.trim().replace(':', '_') != chatKey) return
                val isActive = event.active
                val uid = event.userId
                if (isActive) {
                    // For example, " @bob " becomes "bob"; a name that is blank after cleaning
                    // gets the fixed placeholder.
                    val cleanName = event.username.trim().removePrefix("@").ifBlank { "Участник" }
                    // A missing avatar falls back to the one known from this peer's earlier typing
                    // entry.
                    val resolvedAvatar = event.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                        ?: messageInfos[uid]?.avatarUrl
                    // Each start event replaces the peer's entry, and any kind other than
                    // "sticker" is stored as "text". typingUntil is one deadline shared by all
                    // peers, set 4200 ms after the latest start from any of them.
                    messageInfos[uid] = TypingPeer(
                        userId = uid,
                        username = cleanName,
                        avatarUrl = resolvedAvatar,
                        typingKind = if (event.typingKind == "sticker") "sticker" else "text"
                    )
                    // Typing indicator expires unless refreshed
                    typingUntil.value = System.currentTimeMillis() + 4200L
                } else {
                    // A stop removes only this peer. The deadline is cleared only when no typing
                    // peer remains.
                    messageInfos.remove(uid)
                    if (messageInfos.isEmpty()) {
                        typingUntil.value = 0L
                    }
                }
            }
            else -> return
        }
    }
}

// The handler's helpers, written from its calls: the events carry the app's own ChatMessage and Poll already.

internal fun ChatMessage.toChatMessage(): ChatMessage = this
internal fun app.api.Poll.toPoll(): app.api.Poll = this

/** The auto-delete timer a new message sets for its chat: the app's message names none. */
internal val ChatMessage.autoDeleteTimerSeconds: Int? get() = null

/** An id as kept: trimmed, and none when blank or "null". */
internal fun String?.sanitizeIdentifier(): String? = this?.trim()?.takeIf { it.isNotEmpty() && it != "null" }

/** The partner's user id of a direct chat's key ("u_<id>"), else null. */
internal fun String.toUserIdOrNull(): Int? = android.support.v4.media.session.b_2.w(this)

/** The server's copy of a media address if it has one, else the local one. */
internal fun mergeMediaUrl(server: String?, local: String?): String? = server?.takeIf { it.isNotBlank() } ?: local?.takeIf { it.isNotBlank() }

/** Whether [server] is the server's copy of the local [local]: the same text in reply to the same message. */
internal fun isSameMessage(local: ChatMessage, server: ChatMessage): Boolean =
    local.text.trim() == server.text.trim() && local.replyToId.sanitizeIdentifier() == server.replyToId.sanitizeIdentifier()

/** Loads the day streak with [partnerId] and its invite into the two states. */
internal suspend fun loadStreak(api: ApiClient, partnerId: Int, invite: MutableState<SeriesInviteStatus?>, streak: MutableState<Streak?>) {
    // The request runs on the IO dispatcher. Any exception, or a null result, returns early and
    // leaves both states unchanged; otherwise the result is split into the invite status and the
    // streak.
    val (status, s) = runCatching { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { api.getInviteStatus(partnerId) } }.getOrNull() ?: return
    invite.value = status
    streak.value = s
}

/** After the handler changed [messages]: selected ids no longer shown are dropped; [onUpdate] gets the list, [onChanged] the pending target. */
internal fun notifyChanged(scope: CoroutineScope, selected: MutableState<Set<Int>>, onUpdate: Function1<Any?, Unit>, messages: SnapshotStateList<ChatMessage>,
    onChanged: Function1<Any?, Unit>, pending: MutableState<PinnedMessage?>) {
    // Selected ids are Ints, so each one is matched against message ids through toString. For
    // example, a selection of {5, 9} with only message "5" shown becomes {5}.
    selected.value = selected.value.filterTo(mutableSetOf()) { id -> messages.any { it.id == id.toString() } }
    // onUpdate receives a copy, so later changes to the list do not alter what it was given.
    onUpdate(messages.toList())
    onChanged(pending.value)
}

/** Adds [message] once (a message already shown by its id stays as it is), then notifies as [notifyChanged]. */
internal fun updateMessages(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, selected: MutableState<Set<Int>>, onUpdate: Function1<Any?, Unit>,
    onChanged: Function1<Any?, Unit>, pending: MutableState<PinnedMessage?>, message: ChatMessage) {
    // When the id is already present, nothing is added and no one is notified.
    if (messages.any { it.id == message.id }) return
    messages.add(message)
    notifyChanged(scope, selected, onUpdate, messages, onChanged, pending)
}

/** The dismiss state (its ids, flag, count and time) back to none. */
internal fun resetDismiss(deletedIds: MutableState<Set<String>>, flag: MutableState<Boolean>, count: MutableState<Int>, time: MutableState<Long>) {
    // All four parts are cleared together, so no stale count or time outlives the emptied id set.
    deletedIds.value = emptySet()
    flag.value = false
    count.value = 0
    time.value = 0L
}
