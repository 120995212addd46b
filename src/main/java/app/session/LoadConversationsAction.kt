/*
 * Fetches the conversation list from the server and turns each JSON entry into a chat preview
 * ready for display. load first writes the token onto the shared view model, then throws
 * MessageException when the response lacks success=true. It then makes two passes. The first sorts
 * each entry into service, group or direct chat and reads fields that may arrive under camelCase
 * or snake_case keys into an ApiConversation; the second derives display text and blanks fields
 * that do not fit that kind of chat. The previews are then merged with the existing conversations,
 * recorded for the account, aliased and sorted.
 */
package app.session

import android.support.v4.media.session.b_2
import app.api.ApiClient
import app.api.ApiConversation
import app.api.MessageException
import app.api.optStringValue
import app.chat.ChatPreview
import me.twin.app.AppViewModel
import org.json.JSONArray

/**
 * Грузит список диалогов с сервера (`/messages-conversations.php`), парсит в
 * [ApiConversation], переводит в [ChatPreview], смешивает с локальными флагами,
 * запоминает DM-контакты, применяет алиасы и сортирует.
 *
 * При `success=false` от сервера бросает [MessageException] с текстом ошибки.
 */
class LoadConversationsAction(
    private val viewModel: AppViewModel,
    private val cachedToken: String,
    private val existingConversations: List<ChatPreview>,
    private val accountId: Int,
) {
    suspend fun load(): List<ChatPreview> {
        // This write to the shared view model comes before the request and stays in place after
        // load returns or throws.
        viewModel.cachedToken = cachedToken
        val response = viewModel.api.fetchJson("/messages-conversations.php")
        // optBoolean yields false for a missing key, so a response without success counts as a
        // failure; the server's error text is shown when present, else the fallback message.
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить чаты"))
        }
        val selfId = viewModel.api.selfId()
        // A missing or non-array conversations field becomes an empty array, so the loop runs zero
        // times and parsing yields an empty list.
        val conversationJson = response.optJSONArray("conversations") ?: JSONArray()
        val parsed = buildList {
            for (index in 0 until conversationJson.length()) {
                // getJSONObject throws if an element is not an object, which aborts the whole load
                // rather than skipping the entry.
                val item = conversationJson.getJSONObject(index)
                // Service is recognised by the flag or by presenceStatus equal to service in any
                // case, and it takes precedence over group, forcing both ids to 0.
                val isService = item.optBoolean("isService") ||
                    item.optString("presenceStatus").equals("service", ignoreCase = true)
                val isGroup = !isService && item.optBoolean("isGroup")
                val partnerId = if (isService) 0 else item.optInt("partnerId")
                val groupId = if (isService) 0 else item.optInt("groupId")
                // For example groupId 7 gives g_7, partnerId 42 gives u_42, and every service
                // entry shares the id service.
                val id = when {
                    isService -> "service"
                    isGroup -> "g_$groupId"
                    else -> "u_$partnerId"
                }
                // A direct chat counts as favorites when the server says so or when the partner is
                // the current user, e.g. partnerId 42 with selfId 42.
                val isFavorites = !isService && !isGroup &&
                    (item.optBoolean("isFavorites") || partnerId == selfId)
                val rawUsername = item.optString("username")
                val rawFullName = item.optString("fullName").ifBlank { item.optString("full_name") }
                // Groups use the username field as their title, while direct chats prefer the full
                // name (either key), then the username. Favorites then replace whatever was
                // chosen.
                val title = when {
                    isService -> "Твин"
                    isGroup -> rawUsername.ifBlank { "Группа" }
                    rawFullName.isNotBlank() -> rawFullName
                    rawUsername.isNotBlank() -> rawUsername
                    else -> "Чат"
                }.let { if (isFavorites) "Избранное" else it }
                val presenceText = if (isService) {
                    item.optString("presenceText").ifBlank { "сервисные уведомления" }
                } else {
                    item.optString("presenceText").ifBlank {
                        if (item.optBoolean("isOnline")) "в сети" else ""
                    }
                }
                // Only group entries can be channels; the flag is ignored for direct and service
                // chats.
                val isChannel = isGroup && (item.optBoolean("isChannel") || item.optBoolean("is_channel"))
                var lastMessage = optStringValue("lastMessage", item)
                val lastMessageLower = lastMessage.lowercase()
                // Channel membership notices are matched in lower case by substring, or by exact
                // equality for the bare service text. A match blanks the last message before it
                // reaches the preview step.
                val isSystemSpam = isChannel && (
                    lastMessageLower.contains("вышел из группы") ||
                        lastMessageLower.contains("вышел из канала") ||
                        lastMessageLower.contains("присоединился к группе") ||
                        lastMessageLower.contains("присоединился к каналу") ||
                        lastMessageLower.contains("новые участники в группе") ||
                        lastMessageLower.contains("участник удалён из группы") ||
                        lastMessageLower == "сервисное сообщение"
                    )
                if (isSystemSpam) lastMessage = ""
                // An empty lastMessageAt falls back to lastMessageAtIso; both may still be blank.
                var lastMessageAt = optStringValue("lastMessageAt", item)
                if (lastMessageAt.isBlank()) lastMessageAt = optStringValue("lastMessageAtIso", item)
                val unreadCount = item.optInt("unreadCount")
                val hasUnreadMention = !isFavorites && !isService && (
                    item.optBoolean("hasUnreadMention") || item.optBoolean("has_unread_mention")
                    )
                val isOnline = !isService && item.optBoolean("isOnline")
                val avatarUrl = if (isService) null else resolveAvatarUrl(item.optString("avatar"))
                val avatarFrameId = if (!isService && !isGroup) ApiClient.parseAvatarFrameId(item) else 0
                val isMuted = item.optBoolean("isMuted")
                val isPinned = item.optBoolean("isPinned") || item.optBoolean("is_pinned")
                val isArchived = item.optBoolean("isArchived") || item.optBoolean("is_archived")
                // Service entries are verified outright and channels need a verified flag. Any
                // other entry is verified when marked as a bot or when its trimmed handle, without
                // a leading @, or its title matches one of the listed names, ignoring case.
                val isVerified = if (isService) true else if (
                    isChannel && (item.optBoolean("verified") || item.optBoolean("isVerified"))
                ) {
                    true
                } else {
                    item.optBoolean("isBot") ||
                        item.optString("handle").trim().removePrefix("@").let { handle ->
                            handle.equals("VerificationBot", true) || handle.equals("SupportBot", true) ||
                                handle.equals("StickerBot", true)
                        } ||
                        title.equals("Verification Bot", true) || title.equals("Поддержка", true) ||
                        title.equals("Support Bot", true) || title.equals("Sticker Bot", true)
                }
                val isVerifiedGrey = isChannel && (
                    item.optBoolean("verifiedGrey") || item.optBoolean("verified_grey") ||
                        item.optBoolean("isVerifiedGrey")
                    )
                // Premium applies only to direct chats that are neither favorites nor service.
                val isPremium = !isGroup && !isFavorites && !isService && (
                    item.optBoolean("isPremium") || item.optBoolean("is_premium")
                    )
                val isGroupCreator = isGroup && (
                    item.optBoolean("groupIAmCreator") || item.optBoolean("iAmCreator") ||
                        item.optBoolean("group_i_am_creator")
                    )
                val forumEnabled = isGroup && !isChannel && (
                    item.optBoolean("forumEnabled") || item.optBoolean("forum_enabled")
                    )
                // Service, favorites and direct chats can always send. For groups an explicit
                // canSend or can_send key decides, and either being true is enough. Without such a
                // key, plain groups allow sending and channels allow it only when one of the
                // creator flags is set.
                val canSend = when {
                    isService || isFavorites -> true
                    !isGroup -> true
                    item.has("canSend") || item.has("can_send") -> item.optBoolean("canSend") ||
                        item.optBoolean("can_send")
                    else -> !isChannel || item.optBoolean("groupIAmCreator") ||
                        item.optBoolean("iAmCreator") || item.optBoolean("group_i_am_creator")
                }
                // The handle falls back to username when blank, then is trimmed and loses one
                // leading @, so " @alice" becomes "alice".
                val handle = if (isGroup || isFavorites || isService) "" else {
                    item.optString("handle").ifBlank { item.optString("username") }
                        .trim().removePrefix("@")
                }
                // Negative member counts and streaks from the server are clamped to 0.
                val memberCount = if (isGroup) item.optInt("memberCount").coerceAtLeast(0) else 0
                val streak = if (isGroup || isFavorites || isService) 0 else item.optInt("streak").coerceAtLeast(0)
                val streakFrozen = !isGroup && !isFavorites && !isService && item.optBoolean("streakFrozen")
                // The snake_case folder list is read only when the camelCase one parses to
                // nothing.
                val folderIds = ApiClient.parseIds(item.optJSONArray("folderIds")).ifEmpty {
                    ApiClient.parseIds(item.optJSONArray("folder_ids"))
                }
                // A positive camelCase id wins. Otherwise the snake_case value is taken as is, so
                // businessLabelId 0 with business_label_id 5 yields 5.
                val businessLabelId = item.optInt("businessLabelId").takeIf { it > 0 }
                    ?: item.optInt("business_label_id")
                val businessLabel = ApiClient.parseLabel(item.optJSONObject("businessLabel"))
                    ?: ApiClient.parseLabel(item.optJSONObject("business_label"))
                add(ApiConversation(
                    chatId = id, isGroup = isGroup, partnerId = partnerId, groupId = groupId,
                    title = title, lastMessage = lastMessage, lastMessageAt = lastMessageAt,
                    unreadCount = unreadCount, hasUnreadMention = hasUnreadMention, isOnline = isOnline,
                    avatarUrl = avatarUrl, avatarFrameId = avatarFrameId, isMuted = isMuted,
                    isPinned = isPinned, isArchived = isArchived, isFavorites = isFavorites,
                    isService = isService, isVerified = isVerified, isVerifiedGrey = isVerifiedGrey,
                    isPremium = isPremium, subtitle = presenceText, isGroupCreator = isGroupCreator,
                    isChannel = isChannel, forumEnabled = forumEnabled, canSend = canSend,
                    handle = handle, memberCount = memberCount, streak = streak, streakFrozen = streakFrozen,
                    folderIds = folderIds, businessLabelId = businessLabelId, businessLabel = businessLabel,
                ))
            }
        }.map { item ->
            val preview = MessagePreview.decrypt(item.lastMessage).let { decrypted ->
                if (item.isChannel && containsEncryptedMarker("", decrypted)) {
                    "Нет сообщений"
                } else {
                    // The last message passes through MessagePreview.decrypt. For channels, a
                    // result that containsEncryptedMarker flags becomes the placeholder, and any
                    // blank result becomes the placeholder too.
                    decrypted.ifBlank { "Нет сообщений" }
                }
            }
            // Verification is recomputed from the first-pass fields. It holds for service entries,
            // for channels already marked verified, and for direct non-favorites chats whose
            // handle or title matches a listed name.
            val isVerified = item.isService || (item.isChannel && item.isVerified) ||
                (!item.isGroup && !item.isFavorites && (
                    item.handle.equals("VerificationBot", true) || item.handle.equals("SupportBot", true) ||
                        item.handle.equals("StickerBot", true) ||
                        item.title.equals("Verification Bot", true) || item.title.equals("Поддержка", true) ||
                        item.title.equals("Support Bot", true) || item.title.equals("Sticker Bot", true)
                    ))
            // Service keeps its own subtitle or a fixed fallback, and favorites always get a fixed
            // label. Channels and groups with a positive member count show a counted noun, and
            // everything else shows the presence text or the online label.
            val subtitle = if (item.isService) {
                item.subtitle.ifBlank { "сервисные уведомления" }
            } else if (item.isFavorites) {
                "заметки для себя"
            } else if (item.isChannel && item.memberCount > 0) {
                // Склонение по правилам русского языка: 11–14 всегда во множественном числе
                val count = item.memberCount.coerceAtLeast(0)
                val mod100 = count % 100
                val mod10 = count % 10
                // For 21 the remainder 1 gives the singular form, for 23 the remainder 3 gives the
                // few form, and for 112 the mod100 value 12 gives the plural.
                val word = when {
                    mod100 in 11..14 -> "подписчиков"
                    mod10 == 1 -> "подписчик"
                    mod10 in 2..4 -> "подписчика"
                    else -> "подписчиков"
                }
                "$count $word"
            } else if (item.isGroup && item.memberCount > 0) {
                val count = item.memberCount.coerceAtLeast(0)
                val mod100 = count % 100
                val mod10 = count % 10
                // Same declension rule with the member noun: 1 gives the singular, 3 the few form,
                // 11 and 25 the plural.
                val word = when {
                    mod100 in 11..14 -> "участников"
                    mod10 == 1 -> "участник"
                    mod10 in 2..4 -> "участника"
                    else -> "участников"
                }
                "$count $word"
            } else {
                // The subtitle here is the first-pass presence text, so a blank one falls back to
                // the online label or stays empty.
                item.subtitle.ifBlank { if (item.isOnline) "в сети" else "" }
            }
            // Fields are masked again by kind. A channel also reports isGroup, favorites show no
            // unread count, and folders are emptied for favorites and service. Frame, streak,
            // premium and business-label fields are zeroed or emptied for anything but a direct
            // chat. A time equal to "null" in any case becomes empty.
            ChatPreview(
                id = item.chatId,
                title = item.title,
                lastMessage = preview,
                time = item.lastMessageAt.takeUnless { it.isBlank() || it.equals("null", ignoreCase = true) }.orEmpty(),
                unreadCount = if (item.isFavorites) 0 else item.unreadCount,
                hasUnreadMention = !item.isFavorites && !item.isService && item.hasUnreadMention,
                isOnline = item.isOnline,
                isMuted = item.isMuted,
                isPinned = item.isPinned,
                isArchived = item.isArchived,
                avatarColor = b_2.d(item.chatId),
                avatarUrl = item.avatarUrl,
                avatarFrameId = if (item.isGroup || item.isFavorites || item.isService || item.isChannel) 0 else item.avatarFrameId,
                isGroup = item.isGroup || item.isChannel,
                isChannel = item.isGroup && item.isChannel,
                forumEnabled = item.isGroup && !item.isChannel && item.forumEnabled,
                isFavorites = item.isFavorites,
                isService = item.isService,
                isVerified = isVerified,
                isVerifiedGrey = item.isChannel && item.isVerifiedGrey,
                isPremium = !item.isGroup && !item.isFavorites && !item.isService && !item.isChannel && item.isPremium,
                isGroupCreator = item.isGroupCreator,
                canSend = if (item.isFavorites || item.isService || !(item.isGroup || item.isChannel)) true else item.canSend,
                handle = if (item.isGroup || item.isFavorites || item.isService) "" else item.handle,
                subtitle = subtitle,
                streak = if (item.isGroup || item.isFavorites || item.isService || item.isChannel) 0 else item.streak,
                streakFrozen = !item.isGroup && !item.isFavorites && !item.isService && !item.isChannel && item.streakFrozen,
                folderIds = if (item.isFavorites || item.isService) emptyList() else item.folderIds,
                businessLabelId = if (item.isGroup || item.isFavorites || item.isService || item.isChannel) 0 else item.businessLabelId,
                businessLabelName = if (item.isGroup || item.isFavorites || item.isService || item.isChannel) "" else item.businessLabel?.name.orEmpty(),
                businessLabelColor = if (item.isGroup || item.isFavorites || item.isService || item.isChannel) "" else item.businessLabel?.color.orEmpty(),
            )
        }
        // The merge gets the fresh previews and the constructor's existing list.
        // rememberDmContacts sees the merged list before aliases are applied, and sorting runs
        // last on the aliased result.
        val merged = viewModel.mergeConversationLocalFlags(parsed, existingConversations)
        viewModel.rememberDmContacts(accountId, merged)
        val aliased = viewModel.applyAliasesToConversations(merged)
        return viewModel.sortConversations(aliased)
    }
}
