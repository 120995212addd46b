/*
 * Fills a profile screen's state holders from the server, the business settings and a locally
 * stored linked-channel id. loadProfile first reloads the profile and caches it. It then applies
 * business info, the default tab and the avatar frame, and resolves the linked channel from the
 * backend or from shared preferences. If any stage throws, applyStoredChannel puts in the last
 * saved channel id and the load stops there. The same preferences file and the per-user key are
 * written in one function and read in the other.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessPublicInfo
import app.api.GroupDetails
import app.chat.AvatarFrameCache
import app.chat.ChatDetailsCache
import app.chat.ProfileCache2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Загружает профиль пользователя, бизнес-настройки и связанный канал. */
internal suspend fun loadProfile(
    userId: Int,
    api: ApiClient,
    context: Context,
    displayName: MutableState<String>,
    handle: MutableState<String>,
    hasPremium: MutableState<Boolean>,
    business: MutableState<BusinessPublicInfo?>,
    defaultTabApplied: MutableState<Boolean>,
    preferredTab: MutableState<app.ui.profile.ContentTab>,
    frameId: MutableState<Int>,
    channelId: MutableState<Int?>,
    channelSubscribers: MutableState<Int?>,
    channelLargeBadge: MutableState<Boolean?>,
    channelGreyBadge: MutableState<Boolean?>,
    linkedChannel: MutableState<GroupDetails?>,
) {
    // A non-positive userId means the current account. If that id is also non-positive, the
    // function returns and no state changes.
    val myId = if (userId > 0) userId else api.getUserId()
    if (myId <= 0) return

    val profile = try {
        withContext(Dispatchers.IO) { api.reloadItemSuspend(myId) }.also { result ->
            ProfileCache2.saveProfile(result)
            // Blank bio or phone fields keep the values the holders already have, so a partial
            // response does not erase the name or handle.
            displayName.value = result.bio.ifBlank { displayName.value }
            handle.value = result.phone.ifBlank { handle.value }
            hasPremium.value = result.isPremium
        }
    } catch (_: Exception) {
        // If the reload fails, only the channel id is restored from storage; name, premium,
        // business and tab keep their earlier values.
        applyStoredChannel(context, myId, channelId)
        return
    }

    // Бизнес-настройки; если их не удалось загрузить, берутся данные из профиля.
    val businessFromApi = runCatching { withContext(Dispatchers.IO) { api.loadBusinessSettings() } }.getOrNull()

    try {
        // A failed settings request yields null, and the business info then comes from the
        // profile. Disabled settings yield an empty BusinessPublicInfo.
        if (businessFromApi != null) {
            val info =
                if (businessFromApi.enabled) businessFromApi.toBusinessPublicInfo()
                else BusinessPublicInfo()
            business.value = info
            ProfileCache2.updateBusiness(myId, info)
        } else {
            business.value = profile.business
        }
        // Any backend value other than "posts", including blank, selects Gifts. This function
        // never sets defaultTabApplied.
        if (!defaultTabApplied.value) {
            val backendDefault = profile.profileDefaultTab
            preferredTab.value = if (backendDefault == "posts") app.ui.profile.ContentTab.Posts else app.ui.profile.ContentTab.Gifts
        }
        // A frame id of 0 or less leaves the current frame untouched.
        profile.avatarFrameId.also { fid ->
            if (fid > 0) {
                frameId.value = fid
                AvatarFrameCache.setInstalledCount(profile.avatarFrameId)
            }
        }
    } catch (_: Exception) {
        applyStoredChannel(context, myId, channelId)
        return
    }
    val stored = try {
        // For example, linkedChannelId 0 with linkedChannel.groupId 57 gives 57. If both are 0 or
        // less, finalId is 0.
        val finalId = profile.linkedChannelId.let { backendId ->
            if (backendId > 0) backendId
            else profile.linkedChannel?.groupId?.takeIf { it > 0 } ?: 0
        }

        val key = "linked_channel_$myId"
        val prefs = context.getSharedPreferences("twin_profile_channel", Context.MODE_PRIVATE)
        val saved = if (myId <= 0) 0 else prefs.getInt(key, 0)
        // A backend channel overwrites the stored id and returns early, so the final compute call
        // runs only for the stored fallback.
        if (finalId > 0) {
            if (myId > 0) {
                prefs.edit().putInt(key, if (finalId < 0) 0 else finalId).apply()
            }
            channelId.value = finalId

            profile.linkedChannel?.let { cached ->
                if (cached.memberCount > 0) channelSubscribers.value = cached.memberCount
                // The badge flags are only ever raised to true here; a cleared badge does not
                // reset them.
                if (cached.isVerified) channelLargeBadge.value = true
                if (cached.isVerifiedGrey) channelGreyBadge.value = true
                ChatDetailsCache.upsertChatWithFlags(
                    chatId = cached.groupId,
                    title = cached.title,
                    avatarUrl = cached.avatarUrl,
                    memberCount = cached.memberCount,
                    isChannel = true,
                    isSubscribed = true,
                    isVerified = cached.isVerified,
                    isVerifiedGrey = cached.isVerifiedGrey,
                )
                // If the cache has no details after the upsert, linkedChannel keeps its previous
                // value.
                ChatDetailsCache.getDetails(cached.groupId)?.let { hydrated ->
                    linkedChannel.value = hydrated
                }
            }
            return
        }
        // When neither the backend nor storage has a channel, the id becomes 0 rather than null.
        if (saved <= 0) {
            channelId.value = 0
            return
        }
        channelId.value = saved
        saved
    } catch (_: Exception) {
        applyStoredChannel(context, myId, channelId)
        return
    }

    // Ошибка этого запроса игнорируется — профиль уже показан.
    runCatching { withContext(Dispatchers.IO) { api.computeSuspend(stored) } }
}

/** Подставляет сохранённый локально id связанного канала, если он есть. */
private fun applyStoredChannel(context: Context, userId: Int, channelId: MutableState<Int?>) {
    // Only a positive stored id is applied; otherwise channelId keeps whatever it held, possibly
    // null.
    val stored = if (userId <= 0) {
        0
    } else {
        context.getSharedPreferences("twin_profile_channel", Context.MODE_PRIVATE).getInt("linked_channel_$userId", 0)
    }
    if (stored > 0) {
        channelId.value = stored
    }
}
