/*
 * Stores and reads per-user, per-chat thread snapshots as JSON files under the app's private files
 * directory. snapshotToJson flattens a CachedThread into one JSONObject: its messages (with
 * reactions, replies, story replies, polls and buttons) plus the partner header and pinned
 * message. snapshotFromJson rebuilds the thread from such an object, filling defaults for missing
 * keys and dropping entries that fail basic checks. loadChat maps a user id and chat name to a
 * file through userDir and chatFile, then parses it with snapshotFromJson. deleteChat and
 * clearUserCache remove one chat file or a user's whole folder, and all three return quietly on
 * bad ids or failures.
 */
package app.chat

import app.chat.PinnedChatMessage as PinnedMessage
import app.api.BotButton as ChatBotButton
import app.api.Poll as ChatPoll2
import app.api.PollOption as ChatPoll
import app.api.PollVoter as ChatPollVoter
import app.api.PostButton as ChatPostButton
import app.api.PostReaction as MessageReaction
import android.content.Context
import app.api.MathUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor reads the context only to build cacheDir and keeps no reference to it, so an
 * instance holds just a File path.
 */
internal class ThreadCache(context: Context) {
    /**
     * Root of the cache tree, laid out as thread_cache/user_<id>/<sanitized chat>.json. Nothing in
     * this class creates these folders; loadChat simply returns null while a file is absent.
     */
    val cacheDir = File(context.applicationContext.filesDir, "thread_cache")

    companion object {
        // Trims the value and turns blank input, or the literal words null or undefined in any
        // letter case, into an empty string. For example, "  NULL " becomes "" and " bob " becomes
        // "bob". The parser uses it on album ids and story-reply fields, where those placeholder
        // words would otherwise show up as real text.
        fun sanitizeText(value: String): String {
            val trimmed = value.trim()
            if (trimmed.isEmpty() || trimmed.equals("null", ignoreCase = true) || trimmed.equals("undefined", ignoreCase = true)) return ""
            return trimmed
        }

        // Nullable strings are written as "" through orEmpty, and the reader turns blank strings
        // back into null with takeIf. Nullable numbers and nested objects are written as
        // JSONObject.NULL, so their keys are always present. The key names here are the only
        // contract with snapshotFromJson, which reads every field with opt defaults: renaming a
        // key on one side only drops that field silently instead of failing.
        fun snapshotToJson(snapshot: CachedThread): JSONObject {
            val messages = JSONArray()
            // Messages are written in list order, and snapshotFromJson keeps that order when it
            // rebuilds the list.
            snapshot.messages.forEach { m ->
                val reactionsJson = JSONArray().apply {
                    // The reaction's me flag is stored under the key reactedByMe, which is the key
                    // snapshotFromJson reads back.
                    m.reactions.forEach { reaction ->
                        put(JSONObject().put("emoji", reaction.emoji).put("count", reaction.count).put("reactedByMe", reaction.me))
                    }
                }
                // Each message becomes one flat object with nested objects only for replyTo,
                // storyReply and poll. The waveform is stored as whatever
                // WaveformCache.encodeWaveform returns, and the reader decodes it with
                // WaveformCache.parseWaveform.
                messages.put(
                    JSONObject()
                        .put("id", m.id)
                        .put("text", m.text)
                        .put("time", m.time)
                        .put("isMine", m.isMine)
                        .put("isRead", m.isRead)
                        .put("reactions", reactionsJson)
                        .put("imageUrl", m.imageUrl.orEmpty())
                        .put("albumId", m.albumId.orEmpty())
                        .put("isSpoiler", m.isSpoiler)
                        .put("aiGenerated", m.aiGenerated)
                        .put("adultContent", m.adultContent)
                        .put("fileUrl", m.fileUrl.orEmpty())
                        .put("fileName", m.fileName)
                        .put("fileMime", m.fileMime)
                        .put("fileSize", m.fileSize)
                        .put("isGift", m.isGift)
                        .put("giftTitle", m.giftTitle)
                        .put("giftImageUrl", m.giftImageUrl.orEmpty())
                        .put("giftRarity", m.giftRarity)
                        .put("giftPriceTwins", m.giftPriceTwins)
                        .put("giftProfileId", m.giftProfileId)
                        .put("groupSystemText", m.groupSystemText.orEmpty())
                        .put("groupEvent", m.groupEvent)
                        .put("callStatus", m.callStatus)
                        .put("isEdited", m.isEdited)
                        .put("forwardedFromUsername", m.forwardedFromUsername.orEmpty())
                        .put("forwardedFromIsChannel", m.forwardedFromIsChannel)
                        .put("senderId", m.senderId)
                        .put("senderUsername", m.senderUsername)
                        .put("senderAvatar", m.senderAvatar.orEmpty())
                        .put("senderAvatarFrameId", m.senderAvatarFrameId)
                        .put("stickerId", m.stickerId ?: JSONObject.NULL)
                        .put("stickerImageUrl", m.stickerImageUrl.orEmpty())
                        .put("stickerPackId", m.stickerPackId ?: JSONObject.NULL)
                        .put("stickerPackTitle", m.stickerPackTitle)
                        .put("gifUrl", m.gifUrl.orEmpty())
                        .put("voiceUrl", m.voiceUrl.orEmpty())
                        .put("voiceDurationSec", m.voiceDurationSec)
                        .put("voiceWaveform", WaveformCache.encodeWaveform(m.voiceWaveform))
                        .put("videoNoteUrl", m.videoNoteUrl.orEmpty())
                        .put("videoNoteDurationSec", m.videoNoteDurationSec)
                        .put("date", m.date)
                        .put("isPending", m.isPending)
                        .put("viewsCount", m.viewsCount)
                        .put("commentsCount", m.commentsCount)
                        .put("commentAvatars", JSONArray().apply {
                            // At most the first three comment avatars are written.
                            // snapshotFromJson also stops at three, so both sides keep the same
                            // limit.
                            m.commentAvatars.take(3).forEach { put(it) }
                        })
                        .put("expiresAtMs", m.expiresAtMs ?: JSONObject.NULL)
                        .put("replyToId", m.replyToId.orEmpty())
                        .put("replyTo", m.replyTo?.let { reply ->
                            JSONObject()
                                .put("id", reply.id)
                                .put("senderUsername", reply.senderUsername)
                                .put("snippet", reply.snippet)
                                .put("hasImage", reply.hasImage)
                                .put("hasSticker", reply.hasSticker)
                                .put("hasVoice", reply.hasVoice)
                                .put("hasVideoNote", reply.hasVideoNote)
                                .put("missing", reply.missing)
                        } ?: JSONObject.NULL)
                        .put("storyReply", m.storyReply?.let { reply ->
                            JSONObject()
                                .put("storyId", reply.storyId)
                                .put("reaction", reply.reaction)
                                .put("imageUrl", reply.imageUrl.orEmpty())
                                .put("authorUsername", reply.authorUsername)
                                .put("authorId", reply.authorId)
                                .put("expired", reply.expired)
                                .put("missing", reply.missing)
                        } ?: JSONObject.NULL)
                        .put("poll", m.poll?.let { poll ->
                            JSONObject()
                                .put("question", poll.question)
                                .put("options", JSONArray().apply {
                                    // Options keep their ids, counts and percentages as given.
                                    // Each option also carries its full voter list, so the file
                                    // grows with the number of voters.
                                    poll.options.forEach { opt ->
                                        put(
                                            JSONObject()
                                                .put("id", opt.id)
                                                .put("text", opt.text)
                                                .put("votesCount", opt.votesCount)
                                                .put("percent", opt.percent)
                                                .put("voters", JSONArray().apply {
                                                    // The voter's avatarUrl is written as "" when null;
                                                    // the reader restores null from the blank value.
                                                    opt.voters.forEach { voter ->
                                                        put(
                                                            JSONObject()
                                                                .put("userId", voter.userId)
                                                                .put("username", voter.username)
                                                                .put("fullName", voter.fullName)
                                                                .put("avatarUrl", voter.avatarUrl.orEmpty())
                                                                .put("votedAt", voter.votedAt)
                                                        )
                                                    }
                                                })
                                        )
                                    }
                                })
                                .put("totalVotes", poll.totalVotes)
                                .put("myOptionIds", JSONArray(poll.myOptionIds))
                                .put("allowVoteCancel", poll.allowVoteCancel)
                                .put("allowMultiple", poll.allowMultiple)
                                .put("voted", poll.voted)
                                .put("isClosed", poll.isClosed)
                        } ?: JSONObject.NULL)
                        .put("botButtons", JSONArray().apply {
                            // Only elements that are ChatBotButton instances are written, each as
                            // just an id and text pair; any other element in the list is left out
                            // of the snapshot.
                            m.botButtons.filterIsInstance<ChatBotButton>().forEach { b -> put(JSONObject().put("id", b.id).put("text", b.text)) }
                        })
                        .put("postButtons", JSONArray().apply {
                            // Same filtering as for bot buttons: only ChatPostButton instances are
                            // kept. Their missing url, username or userId are written as JSON
                            // null.
                            m.postButtons.filterIsInstance<ChatPostButton>().forEach { b ->
                                put(
                                    JSONObject()
                                        .put("id", b.id)
                                        .put("type", b.type)
                                        .put("text", b.text)
                                        .put("url", b.url ?: JSONObject.NULL)
                                        .put("username", b.username ?: JSONObject.NULL)
                                        .put("userId", b.userId ?: JSONObject.NULL)
                                )
                            }
                        })
                )
            }
            // Thread header. The partner strings use "" for null, and pinnedMessage is JSON null
            // when nothing is pinned.
            return JSONObject()
                .put("messages", messages)
                .put("partnerName", snapshot.partnerName.orEmpty())
                .put("partnerAvatar", snapshot.partnerAvatar.orEmpty())
                .put("partnerAvatarFrameId", snapshot.partnerAvatarFrameId)
                .put("presenceText", snapshot.presenceText.orEmpty())
                .put("isOnline", snapshot.isOnline)
                .put("pinnedMessage", snapshot.pinnedMessage?.let { p ->
                    JSONObject()
                        .put("id", p.id)
                        .put("text", p.text)
                        .put("senderUsername", p.senderUsername)
                        .put("hasImage", p.hasImage)
                        .put("hasVoice", p.hasVoice)
                        .put("hasVideoNote", p.hasVideoNote)
                        .put("sharedPostId", p.sharedPostId)
                        .put("storyReplyId", p.storyReplyId)
                        .put("pinnedByUserId", p.pinnedByUserId ?: JSONObject.NULL)
                        .put("pinnedByUsername", p.pinnedByUsername)
                        .put("pinnedAt", p.pinnedAt.orEmpty())
                } ?: JSONObject.NULL)
                .put("updatedAt", snapshot.updatedAt)
        }

        // Every field is read with opt accessors, so missing or mistyped keys give defaults (0,
        // false, "") instead of throwing. Nested lists skip any entry that is not a JSON object or
        // fails its id checks. A top-level object with no keys at all still yields a thread with
        // no messages and updatedAt set to the current time.
        fun snapshotFromJson(json: JSONObject): CachedThread {
            // A missing or non-array messages key is treated as an empty list.
            val messages = json.optJSONArray("messages") ?: JSONArray()
            // buildList collects only the messages that survive the checks below, in the same
            // order as the array.
            val parsed = buildList {
                for (i in 0 until messages.length()) {
                    // Array elements that are not JSON objects, such as a stray string or null,
                    // are skipped without stopping the loop.
                    val item = messages.optJSONObject(i) ?: continue
                    // A missing reactions array yields no reactions for that message.
                    val reactionsArr = item.optJSONArray("reactions") ?: JSONArray()
                    val reactions = buildList {
                        for (r in 0 until reactionsArr.length()) {
                            val rj = reactionsArr.optJSONObject(r) ?: continue
                            // count defaults to 1 when absent, so a reaction saved without a count
                            // still shows as one.
                            add(MessageReaction(rj.optString("emoji"), rj.optInt("count", 1), rj.optBoolean("reactedByMe")))
                        }
                    }
                    // Field defaults worth knowing: isRead defaults to true. stickerId and
                    // stickerPackId become null for JSON null or for any value that is not a
                    // Number. expiresAtMs keeps only positive numbers, so 0 or -5 both mean no
                    // expiry. forwardedFromUsername loses a leading @ and becomes null when blank
                    // or the word null. When gifUrl is blank, it falls back to whatever
                    // MathUtils.extractUrl returns for the message text.
                    add(
                        ChatMessage(
                            id = item.optString("id"),
                            text = item.optString("text"),
                            time = item.optString("time"),
                            isMine = item.optBoolean("isMine"),
                            isRead = item.optBoolean("isRead", true),
                            viewsCount = item.optInt("viewsCount"),
                            commentsCount = item.optInt("commentsCount"),
                            commentAvatars = item.optJSONArray("commentAvatars")?.let { avArr ->
                                buildList {
                                    // Collects at most three avatars.
                                    for (a in 0 until avArr.length()) {
                                        // size counts only the avatars already added, so skipped
                                        // blank entries do not use up one of the three places.
                                        if (size >= 3) break
                                        // Each entry is trimmed and kept only if non-blank. For
                                        // example, ["a", " ", "b", "c", "d"] gives [a, b, c].
                                        avArr.optString(a).trim().takeIf { v -> v.isNotBlank() }?.let { add(it) }
                                    }
                                }
                            }.orEmpty(),
                            reactions = reactions,
                            imageUrl = item.optString("imageUrl").takeIf { it.isNotBlank() },
                            albumId = sanitizeText(item.optString("albumId")).takeIf { it.isNotEmpty() },
                            isSpoiler = item.optBoolean("isSpoiler"),
                            aiGenerated = item.optBoolean("aiGenerated"),
                            adultContent = item.optBoolean("adultContent"),
                            fileUrl = item.optString("fileUrl").takeIf { it.isNotBlank() },
                            fileName = item.optString("fileName"),
                            fileMime = item.optString("fileMime"),
                            fileSize = item.optLong("fileSize"),
                            isGift = item.optBoolean("isGift"),
                            giftTitle = item.optString("giftTitle"),
                            giftImageUrl = item.optString("giftImageUrl").takeIf { it.isNotBlank() },
                            giftRarity = item.optString("giftRarity"),
                            giftPriceTwins = item.optString("giftPriceTwins"),
                            giftProfileId = item.optInt("giftProfileId"),
                            groupSystemText = item.optString("groupSystemText").takeIf { it.isNotBlank() },
                            groupEvent = item.optString("groupEvent"),
                            callStatus = item.optString("callStatus"),
                            isEdited = item.optBoolean("isEdited"),
                            forwardedFromUsername = item.optString("forwardedFromUsername").trim().removePrefix("@")
                                .takeIf { !it.isBlank() && !it.equals("null", ignoreCase = true) },
                            forwardedFromIsChannel = item.optBoolean("forwardedFromIsChannel"),
                            senderId = item.optInt("senderId"),
                            senderUsername = item.optString("senderUsername"),
                            senderAvatar = item.optString("senderAvatar").takeIf { it.isNotBlank() },
                            senderAvatarFrameId = item.optInt("senderAvatarFrameId"),
                            stickerId = item.opt("stickerId")?.let { if (it === JSONObject.NULL) null else (it as? Number)?.toInt() },
                            stickerImageUrl = item.optString("stickerImageUrl").takeIf { it.isNotBlank() },
                            stickerPackId = item.opt("stickerPackId")?.let { if (it === JSONObject.NULL) null else (it as? Number)?.toInt() },
                            stickerPackTitle = item.optString("stickerPackTitle"),
                            gifUrl = item.optString("gifUrl").ifBlank { MathUtils.extractUrl(item.optString("text")) },
                            voiceUrl = item.optString("voiceUrl").takeIf { it.isNotBlank() },
                            voiceDurationSec = item.optInt("voiceDurationSec"),
                            voiceWaveform = WaveformCache.parseWaveform(item.optString("voiceWaveform")),
                            videoNoteUrl = item.optString("videoNoteUrl").takeIf { it.isNotBlank() },
                            videoNoteDurationSec = item.optInt("videoNoteDurationSec"),
                            date = item.optString("date"),
                            // Own messages that still carry a "local-" id count as pending.
                            isPending = item.optBoolean("isPending") || (item.optBoolean("isMine") && item.optString("id").startsWith("local-")),
                            expiresAtMs = item.opt("expiresAtMs")?.let { if (it === JSONObject.NULL) null else (it as? Number)?.toLong()?.takeIf { v -> v > 0L } },
                            replyToId = item.optString("replyToId").takeIf { it.isNotBlank() },
                            replyTo = item.optJSONObject("replyTo")?.let { reply ->
                                ChatMessageReply(
                                    id = reply.optString("id"),
                                    senderUsername = reply.optString("senderUsername"),
                                    snippet = reply.optString("snippet"),
                                    hasImage = reply.optBoolean("hasImage"),
                                    hasSticker = reply.optBoolean("hasSticker"),
                                    hasVoice = reply.optBoolean("hasVoice"),
                                    hasVideoNote = reply.optBoolean("hasVideoNote"),
                                    missing = reply.optBoolean("missing")
                                )
                            },
                            storyReply = item.optJSONObject("storyReply")?.let { reply ->
                                val storyId = reply.optInt("storyId").takeIf { it > 0 } ?: return@let null
                                // Built only when storyId is positive; a missing or zero storyId
                                // makes storyReply null. The text fields pass through
                                // sanitizeText, so a stored "null" reaction becomes "", and an
                                // imageUrl that sanitizes to empty becomes null.
                                ChatStoryReply(
                                    storyId = storyId,
                                    reaction = sanitizeText(reply.optString("reaction")),
                                    imageUrl = sanitizeText(reply.optString("imageUrl")).takeIf { it.isNotEmpty() },
                                    authorUsername = sanitizeText(reply.optString("authorUsername")),
                                    authorId = reply.optInt("authorId"),
                                    expired = reply.optBoolean("expired"),
                                    missing = reply.optBoolean("missing")
                                )
                            },
                            poll = item.optJSONObject("poll")?.let { poll ->
                                val question = poll.optString("question")
                                // A poll with a blank or missing question is dropped entirely,
                                // even if it has options.
                                if (question.isBlank()) return@let null
                                // A missing options array gives a poll with no options rather than
                                // no poll.
                                val optionsArr = poll.optJSONArray("options") ?: JSONArray()
                                // allowVoteCancel defaults to true when absent, while
                                // allowMultiple, voted and isClosed default to false.
                                ChatPoll2(
                                    question = question,
                                    options = buildList {
                                        // Options are kept in stored order.
                                        for (oi in 0 until optionsArr.length()) {
                                            // Entries that are not objects are skipped.
                                            val opt = optionsArr.optJSONObject(oi) ?: continue
                                            // optInt gives 0 for a missing or non-numeric id.
                                            val optId = opt.optInt("id")
                                            // Options without a positive id are dropped, so the
                                            // rest of the code only ever sees ids of 1 or more.
                                            if (optId <= 0) continue
                                            // A missing voters array gives an option with no
                                            // voters.
                                            val votersArr = opt.optJSONArray("voters") ?: JSONArray()
                                            // Voters are rebuilt in stored order.
                                            val voters = buildList {
                                                // Walks the stored voter array for this option.
                                                for (vi in 0 until votersArr.length()) {
                                                    // Entries that are not objects are skipped.
                                                    val voter = votersArr.optJSONObject(vi) ?: continue
                                                    // A missing or non-numeric userId reads as 0.
                                                    val userId = voter.optInt("userId")
                                                    // Voters without a positive userId are left out.
                                                    if (userId <= 0) continue
                                                    // The voter's avatarUrl turns back into null when
                                                    // blank.
                                                    add(
                                                        ChatPollVoter(
                                                            userId = userId,
                                                            username = voter.optString("username"),
                                                            fullName = voter.optString("fullName"),
                                                            avatarUrl = voter.optString("avatarUrl").takeIf { it.isNotBlank() },
                                                            votedAt = voter.optString("votedAt")
                                                        )
                                                    )
                                                }
                                            }
                                            // votesCount and percent are copied as stored and not
                                            // recomputed. Because invalid voters and options may
                                            // have been dropped, these numbers can differ from the
                                            // lists that remain.
                                            add(
                                                ChatPoll(
                                                    id = optId,
                                                    text = opt.optString("text"),
                                                    votesCount = opt.optInt("votesCount"),
                                                    percent = opt.optInt("percent"),
                                                    voters = voters
                                                )
                                            )
                                        }
                                    },
                                    totalVotes = poll.optInt("totalVotes"),
                                    myOptionIds = poll.optJSONArray("myOptionIds")?.let { ids ->
                                        buildList {
                                            // Collects the user's own selected option ids.
                                            for (pi in 0 until ids.length()) {
                                                // Non-numeric entries read as 0.
                                                val pid = ids.optInt(pi)
                                                // Only positive ids are kept, matching the rule for
                                                // option ids above.
                                                if (pid > 0) add(pid)
                                            }
                                        }
                                    }.orEmpty(),
                                    allowVoteCancel = poll.optBoolean("allowVoteCancel", true),
                                    allowMultiple = poll.optBoolean("allowMultiple"),
                                    voted = poll.optBoolean("voted"),
                                    isClosed = poll.optBoolean("isClosed")
                                )
                            },
                            botButtons = item.optJSONArray("botButtons")?.let { arr ->
                                buildList {
                                    // Bot buttons are rebuilt in stored order.
                                    for (b in 0 until arr.length()) {
                                        // Entries that are not objects are skipped.
                                        val button = arr.optJSONObject(b) ?: continue
                                        // A missing id reads as "".
                                        val id = button.optString("id")
                                        // A missing text reads as "".
                                        val text = button.optString("text")
                                        // A button needs both a non-blank id and non-blank text;
                                        // otherwise it is silently dropped.
                                        if (id.isNotBlank() && text.isNotBlank()) add(ChatBotButton(id = id, text = text))
                                    }
                                }
                            }.orEmpty(),
                            postButtons = item.optJSONArray("postButtons")?.let { arr ->
                                buildList {
                                    // Post buttons are rebuilt in stored order.
                                    for (b in 0 until arr.length()) {
                                        // Entries that are not objects are skipped.
                                        val button = arr.optJSONObject(b) ?: continue
                                        // A missing id reads as "".
                                        val id = button.optString("id")
                                        // A missing type reads as "".
                                        val type = button.optString("type")
                                        // A missing text reads as "".
                                        val text = button.optString("text")
                                        // Post buttons missing any of id, type or text are
                                        // dropped. url and username are optional.
                                        if (id.isBlank() || type.isBlank() || text.isBlank()) continue
                                        // userId is kept only when positive, so a stored JSON null
                                        // or a 0 both end up as null.
                                        add(
                                            ChatPostButton(
                                                id = id,
                                                type = type,
                                                text = text,
                                                url = button.optString("url").takeIf { it.isNotBlank() },
                                                username = button.optString("username").takeIf { it.isNotBlank() },
                                                userId = button.optInt("userId").takeIf { it > 0 }
                                            )
                                        )
                                    }
                                }
                            }.orEmpty()
                        )
                    )
                }
            }
            // A missing or non-object pinnedMessage means no pinned message.
            val pinnedJson = json.optJSONObject("pinnedMessage")
            // The pinned message is rebuilt only from an object that has an id.
            val pinnedMessage = pinnedJson?.let { p ->
                val pid = p.optString("id")
                // A pinned entry with a blank id is discarded.
                if (pid.isBlank()) return@let null
                // The first branch accepts a positive JSON number. If that gives nothing, optInt
                // also coerces numeric strings: for example, "pinnedByUserId": "42" fails the
                // Number cast but still yields 42 from the fallback. JSON null, 0 and non-numeric
                // text all end as null.
                val pinnedBy = p.opt("pinnedByUserId")?.let { if (it === JSONObject.NULL) null else (it as? Number)?.toInt()?.takeIf { v -> v > 0 } }
                    ?: p.optInt("pinnedByUserId").takeIf { it > 0 }
                // pinnedAt turns back into null when blank, the inverse of the orEmpty used when
                // writing.
                PinnedMessage(
                    id = pid,
                    text = p.optString("text"),
                    senderUsername = p.optString("senderUsername"),
                    hasImage = p.optBoolean("hasImage"),
                    hasVoice = p.optBoolean("hasVoice"),
                    hasVideoNote = p.optBoolean("hasVideoNote"),
                    sharedPostId = p.optInt("sharedPostId"),
                    storyReplyId = p.optInt("storyReplyId"),
                    pinnedByUserId = pinnedBy,
                    pinnedByUsername = p.optString("pinnedByUsername"),
                    pinnedAt = p.optString("pinnedAt").takeIf { it.isNotBlank() }
                )
            }
            // When updatedAt is missing, it defaults to the current time, so such a snapshot looks
            // freshly updated to any caller that checks its age.
            return CachedThread(
                messages = parsed,
                partnerName = json.optString("partnerName").takeIf { it.isNotBlank() },
                partnerAvatar = json.optString("partnerAvatar").takeIf { it.isNotBlank() },
                partnerAvatarFrameId = json.optInt("partnerAvatarFrameId"),
                presenceText = json.optString("presenceText").takeIf { it.isNotBlank() },
                isOnline = json.optBoolean("isOnline"),
                pinnedMessage = pinnedMessage,
                updatedAt = json.optLong("updatedAt", System.currentTimeMillis())
            )
        }
    }

    /**
     * One folder per user id keeps each account's chats apart and lets clearUserCache remove them
     * all in one call.
     */
    fun userDir(userId: Int): File = File(cacheDir, "user_$userId")
    /**
     * Maps a chat name to its file inside the user's folder.
     */
    fun chatFile(userId: Int, partnerUsername: String): File {
        // Every character outside ASCII letters, digits, dot, underscore and hyphen becomes an
        // underscore, so the name is usable as a single file name. For example, "anna maria/1"
        // maps to anna_maria_1.json.
        val safeChat = partnerUsername.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        // Each chat name becomes one .json file under userDir.
        return File(userDir(userId), "$safeChat.json")
    }

    /**
     * Returns null in every failure case: a non-positive user id, a blank chat id, a missing file,
     * or a file that cannot be read or parsed.
     */
    fun loadChat(userId: Int, chatId: String): CachedThread? {
        // Rejects non-positive user ids and blank chat ids before touching the file system.
        if (userId <= 0 || chatId.isBlank()) return null
        // The chat id goes through the same sanitizing as in chatFile, so the name given here must
        // match the one used when the file was written.
        val file = chatFile(userId, chatId)
        // A chat that was never cached is reported the same way as a failure: as null.
        if (!file.exists()) return null
        // Any error while reading or parsing is caught here.
        return try {
            // The whole file is read as UTF-8 into memory and parsed in one step.
            snapshotFromJson(JSONObject(file.readText(Charsets.UTF_8)))
        } catch (e: Exception) {
            // A corrupt file is treated as absent and is left in place, so every later load fails
            // the same way until it is deleted or replaced.
            null
        }
    }

    /**
     * Removes the cached snapshot for one chat.
     */
    fun deleteChat(userId: Int, partnerUsername: String) {
        // Does nothing for a non-positive user id or a blank name, matching the guards in
        // loadChat.
        if (userId <= 0 || partnerUsername.isBlank()) return
        // The result of delete is ignored and any exception is swallowed, so the caller cannot
        // tell whether a file was removed.
        runCatching { chatFile(userId, partnerUsername).delete() }
    }

    /**
     * Removes every cached chat for one user at once.
     */
    fun clearUserCache(userId: Int) {
        // Does nothing for a non-positive user id.
        if (userId <= 0) return
        // Deletes the user's folder with all its chat files. A partial failure is ignored, so some
        // files may remain.
        runCatching { userDir(userId).deleteRecursively() }
    }
}
