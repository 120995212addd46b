/*
 * Restores a user's cached state from disk: alias data, the conversation list, avatar frames,
 * stickers, group details, story trays and highlights. Each cache is a JSON file whose userId must
 * equal the request's userId; a missing file, a mismatch or any parse exception gives an empty
 * result instead of an error. The shared holders ChatDetailsCache, StoryStateHolder and ListStore
 * are reset when their stored id differs from this user, then filled from disk. The parsed chats
 * are returned through model.applyAliasesToConversations, so the aliases loaded first are applied
 * to them.
 */
package app.session

import android.app.Application
import android.content.Context
import android.support.v4.media.session.b_2
import app.api.GroupDetails
import app.api.StoryHighlight
import app.chat.AvatarFrameCache
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import app.chat.ContentCache
import app.chat.StickerStore
import app.chat.TraySnapshot
import app.chat.UserSession
import app.ui.stories.ListStore
import app.ui.stories.StoryStateHolder
import me.twin.app.AppViewModel
import org.json.JSONObject

class ConversationsLoader(private val model: AppViewModel, private val request: UserSession) {
    fun load(): List<ChatPreview> {
        // Aliases are published to the model before chats are parsed, so the final alias pass and
        // rememberDmContacts see this user's data.
        val serializableAliases = model.contactAliasStore.load(request.userId)
        model.contactAliases = serializableAliases.aliases
        model.deletedContactIds = serializableAliases.deletedIds
        model.savedContacts = serializableAliases.savedContacts
        val context: Context = model.getApplication<Application>()
        AvatarFrameCache.loadMeta(context)
        val parsedChats: List<ChatPreview> = run {
            // A non-positive userId means no cache is read, and every later per-user block is
            // skipped too.
            if (request.userId <= 0) return@run emptyList<ChatPreview>()
            val file = model.conversationsCache.fileFor(request.userId)
            if (!file.exists()) return@run emptyList<ChatPreview>()
            try {
                val json = JSONObject(file.readText())
                // The stored userId guards against showing another account's chats from the same
                // file.
                if (json.optInt("userId") != request.userId) return@run emptyList<ChatPreview>()

                val array = json.optJSONArray("chats") ?: return@run emptyList<ChatPreview>()
                buildList<ChatPreview> {
                    for (index in 0 until array.length()) {
                        val item = array.optJSONObject(index) ?: continue
                        val id = item.optString("id")
                        if (id.isBlank()) continue
                        // A blank result or the literal text "null" from MessagePreview.decrypt is
                        // treated as no preview.
                        val lastMessage = MessagePreview.decrypt(item.optString("lastMessage"))
                            .takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }
                            .orEmpty()
                        // Flags are normalised while building: isChannel needs both isChannel and
                        // isGroup, forumEnabled only holds for groups that are not channels, and
                        // isPremium only for chats that are not favorites, service, group or
                        // channel entries.
                        add(
                            ChatPreview(
                                id = id,
                                title = item.optString("title"),
                                // Channels without a readable preview show a placeholder text
                                lastMessage = if (item.optBoolean("isChannel") && lastMessage.isBlank()) "Нет сообщений" else lastMessage,
                                time = item.optString("time").takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) }.orEmpty(),
                                unreadCount = item.optInt("unreadCount"),
                                hasUnreadMention = item.optBoolean("hasUnreadMention"),
                                isOnline = item.optBoolean("isOnline"),
                                isMuted = item.optBoolean("isMuted"),
                                isPinned = item.optBoolean("isPinned"),
                                isArchived = item.optBoolean("isArchived"),
                                avatarColor = b_2.d(id),
                                avatarUrl = item.optString("avatarUrl").takeIf { it.isNotBlank() },
                                avatarFrameId = item.optInt("avatarFrameId").coerceAtLeast(0),
                                isGroup = item.optBoolean("isGroup"),
                                isChannel = item.optBoolean("isChannel") && item.optBoolean("isGroup"),
                                forumEnabled = item.optBoolean("forumEnabled") && item.optBoolean("isGroup") && !(item.optBoolean("isChannel") && item.optBoolean("isGroup")),
                                isFavorites = item.optBoolean("isFavorites"),
                                isService = item.optBoolean("isService"),
                                isVerified = item.optBoolean("isVerified"),
                                isVerifiedGrey = item.optBoolean("isVerifiedGrey"),
                                isPremium = item.optBoolean("isPremium") && !item.optBoolean("isFavorites") && !item.optBoolean("isService") && !item.optBoolean("isGroup") && !(item.optBoolean("isChannel") && item.optBoolean("isGroup")),
                                isGroupCreator = item.optBoolean("isGroupCreator"),
                                canSend = when {
                                    // An explicit canSend field wins; otherwise a channel allows
                                    // sending only for its creator, and any other chat allows it.
                                    // For example {isChannel:true, isGroup:true,
                                    // isGroupCreator:false} gives false.
                                    item.has("canSend") -> item.optBoolean("canSend")
                                    item.optBoolean("isChannel") && item.optBoolean("isGroup") -> item.optBoolean("isGroupCreator")
                                    else -> true
                                },
                                subtitle = item.optString("subtitle"),
                                handle = item.optString("handle"),
                                lastIsMine = item.optBoolean("lastIsMine"),
                                lastIsRead = item.optBoolean("lastIsRead"),
                                lastIsPending = item.optBoolean("lastIsPending"),
                                lastIsPhoto = item.optBoolean("lastIsPhoto"),
                                lastMessageId = item.optString("lastMessageId").takeIf { it.isNotBlank() },
                                streak = item.optInt("streak").coerceAtLeast(0),
                                streakFrozen = item.optBoolean("streakFrozen"),
                                folderIds = buildList<Int> {
                                    // Non-positive folder ids are dropped and duplicates removed,
                                    // so [3, 0, 3, -1] becomes [3].
                                    val folderIds = item.optJSONArray("folderIds") ?: return@buildList
                                    for (i in 0 until folderIds.length()) {
                                        val folderId = folderIds.optInt(i, 0)
                                        if (folderId > 0) add(folderId)
                                    }
                                }.distinct(),
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception discards the whole list, including entries parsed before the
                // failure.
                emptyList<ChatPreview>()
            }
        }

        model.rememberDmContacts(request.userId, parsedChats)

        val warmFrameIds = parsedChats.map { it.avatarFrameId }.filter { it > 0 } + AvatarFrameCache.installedCount
        val frameContext = context.applicationContext
        AvatarFrameCache.loadMeta(frameContext)
        // Each positive, distinct frame id with a cached file is decoded at size 1024 unless
        // Coil's memory cache already holds its key for that size; ids without a cached file are
        // skipped.
        warmFrameIds.asSequence().filter { it > 0 }.distinct().forEach { id ->
            val file = AvatarFrameCache.cachedFrame(id) ?: return@forEach
            val cached = coil.Coil.imageLoader(frameContext).memoryCache?.get(
                coil.memory.MemoryCache.Key(AvatarFrameCache.memoryKey(id, 1024))
            )
            if (cached == null) AvatarFrameCache.decodeFrame(frameContext, id, file, 1024)
        }
        val stickerCache = model.stickerDiskCache
        StickerStore.refreshFromCache(stickerCache, request.userId)
        // Group details are kept in a shared object keyed by chatId; when that id is not this
        // user, the map is cleared so entries from a previous user are not mixed in.
        if (request.userId > 0) {
            ChatDetailsCache.storage = ContentCache(context.applicationContext, 0)
            if (ChatDetailsCache.chatId != request.userId) {
                ChatDetailsCache.chatId = request.userId
                ChatDetailsCache.detailsById.clear()
            }
            val parsedGroups = run {
                val file = ChatDetailsCache.storage?.userFile(request.userId)
                if (file == null || !file.exists()) return@run emptyList<GroupDetails>()
                try {
                    val json = JSONObject(file.readText())
                    val items = json.optJSONArray("groups")
                    // A missing groups array or a different userId gives no groups, leaving the
                    // in-memory map unchanged.
                    if (json.optInt("userId") != request.userId || items == null) {
                        return@run emptyList<GroupDetails>()
                    }
                    buildList<GroupDetails> {
                        for (index in 0 until items.length()) {
                            val item = items.optJSONObject(index) ?: continue
                            // Items that ContentCache.parseGroup rejects are skipped without
                            // aborting the loop.
                            ContentCache.parseGroup(item)?.let { add(it) }
                        }
                    }
                } catch (e: Exception) {
                    emptyList<GroupDetails>()
                }
            }
            var changed = false
            // Disk data only fills gaps: a groupId already in memory keeps its in-memory details,
            // and ids of 0 or below are ignored.
            parsedGroups.forEach { group ->
                if (group.groupId > 0 && !ChatDetailsCache.detailsById.containsKey(group.groupId)) {
                    ChatDetailsCache.detailsById[group.groupId] = group
                    changed = true
                }
            }
            // The version is bumped only when at least one group was added.
            if (changed) ChatDetailsCache.bumpVersion()
        }
        if (request.userId > 0) {
            StoryStateHolder.store = ContentCache(context.applicationContext, 2)
            // Switching user clears entries and both id sets; hiddenIds is assigned the freshly
            // emptied lockedIds set.
            if (StoryStateHolder.activeId != request.userId) {
                StoryStateHolder.activeId = request.userId
                StoryStateHolder.entries = emptyList()
                StoryStateHolder.lockedIds = emptySet()
                StoryStateHolder.hiddenIds = StoryStateHolder.lockedIds
            }
            val store = StoryStateHolder.store
            if (store != null) {
                val cached: TraySnapshot? = run {
                    val file = store.userFile(request.userId)
                    if (!file.exists()) return@run null
                    try {
                        val json = JSONObject(file.readText())
                        if (json.optInt("userId") == request.userId) {
                            TraySnapshot(
                                ContentCache.parseStoryTrays(json.optJSONArray("trays")),
                                ContentCache.parseIdSet(json.optJSONArray("seenIds")),
                                ContentCache.parseIdSet(json.optJSONArray("deletedIds")),
                            )
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
                if (cached != null) {
                    // Cached trays are adopted only when nothing is in memory yet: stories in the
                    // deleted set are removed, those in the seen set are marked seen, and trays
                    // left empty are dropped unless they are the user's own. For example stories
                    // {1, 2} with deletedIds {2} and seenIds {1} leave story 1 marked seen.
                    if (StoryStateHolder.entries.isEmpty() && cached.trays.isNotEmpty()) {
                        StoryStateHolder.lockedIds = cached.seenIds
                        StoryStateHolder.hiddenIds = cached.deletedIds
                        val prepared = cached.trays.map { tray ->
                            tray.copy(
                                stories = tray.stories
                                    .filterNot { story -> story.id in StoryStateHolder.hiddenIds }
                                    .map { story ->
                                        if (story.id in StoryStateHolder.lockedIds) story.copy(isSeen = true) else story
                                    }
                            )
                        }.filter { tray -> tray.isOwn || tray.stories.isNotEmpty() }
                        StoryStateHolder.entries = prepared
                    } else {
                        // If memory already has entries, or the cache holds no trays, only the
                        // seen and deleted sets are merged in and the entries stay as they are.
                        StoryStateHolder.lockedIds = StoryStateHolder.lockedIds + cached.seenIds
                        StoryStateHolder.hiddenIds = StoryStateHolder.hiddenIds + cached.deletedIds
                    }
                }
            }
        }
        if (request.userId > 0) {
            ListStore.storeHolder = ContentCache(context.applicationContext, 1)
            // Switching user clears the mention list and resets version to 0.
            if (ListStore.listenerId != request.userId) {
                ListStore.listenerId = request.userId
                ListStore.mentionList = emptyList()
                ListStore.version = 0
            }
            val listener = ListStore.storeHolder
            // The block yields a list, or null when there is no store; items need a positive id
            // and a non-blank image, and slidesCount defaults to 1 and is never below 1.
            listener?.let { store ->
                val file = store.userFile(request.userId)
                if (!file.exists()) return@let emptyList<StoryHighlight>()
                try {
                    val json = JSONObject(file.readText())
                    val items = json.optJSONArray("items")
                    if (json.optInt("userId") != request.userId || items == null) {
                        return@let emptyList<StoryHighlight>()
                    }
                    buildList<StoryHighlight> {
                        for (index in 0 until items.length()) {
                            val item = items.optJSONObject(index) ?: continue
                            val id = item.optInt("id")
                            val image = item.optString("image")
                            if (id <= 0 || image.isBlank()) continue
                            add(
                                StoryHighlight(
                                    id,
                                    image,
                                    item.optString("title"),
                                    item.optInt("slidesCount", 1).coerceAtLeast(1),
                                    item.optString("createdAt"),
                                    item.optBoolean("isPinned"),
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    emptyList<StoryHighlight>()
                }
            }
                .orEmpty()
                .takeIf { it.isNotEmpty() }
                ?.let { cached -> ListStore.mentionList = cached }
        }
        // The return value is the alias-adjusted list, not parsedChats itself.
        return model.applyAliasesToConversations(parsedChats)
    }
}
