/*
 * Classifies failures as network or other errors and picks user-facing text for them, and keeps
 * the current user's editable profile in memory and in a JSON file. The error helpers build on
 * isNetworkError: each one drops network failures and then filters the message or falls back to
 * other text. The toast helpers also check connectivity through isNetworkAvailable. Profiles pass
 * through loadCachedProfile, which prefers the in-memory copy over the file, and saveProfile,
 * which merges with that copy, rewrites the file and then mirrors the result into ProfileCache2.
 * Until cacheFile is set, profiles stay in memory only.
 */
package app.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import app.api.EditableProfile
import app.api.MessengerProfile
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ProfileCache {

    /**
     * Path of the JSON profile file; while it is null, loadCachedProfile finds nothing beyond
     * memory and saveProfile skips the write.
     */
    var cacheFile: File? = null

    @Volatile
    var cachedProfile: EditableProfile? = null

    /**
     * Returns true when the connectivity service is missing, so the device is treated as online.
     * Returns false when there is no active network or no capabilities for it. Only
     * NET_CAPABILITY_INTERNET is checked, not whether the connection has been validated.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    // Walks the cause chain looking for network-related exception types or messages.
    fun isNetworkError(error: Throwable?): Boolean {
        var current: Throwable? = error
        while (current != null) {
            // Any IOException in the chain counts, and that includes the unknown-host and
            // socket-timeout subclasses.
            if (current is UnknownHostException || current is SocketTimeoutException || current is IOException) {
                return true
            }
            // Matched by class name, so a coroutine timeout counts without importing its type; any
            // class whose name contains this text matches.
            val className = current::class.java.name
            if (className.contains("TimeoutCancellationException")) {
                return true
            }
            // A null message is treated as empty, and lowercasing makes the checks
            // case-insensitive. Broad words such as "network" or "timeout" match any message
            // containing them, e.g. "Read timeout after 30s".
            val message = current.message ?: ""
            val lower = message.lowercase()
            if (
                lower.contains("unable to resolve") ||
                    lower.contains("failed to connect") ||
                    lower.contains("timeout") ||
                    lower.contains("timed out") ||
                    lower.contains("network") ||
                    lower.contains("unreachable") ||
                    lower.contains("connection abort") ||
                    lower.contains("connection reset") ||
                    lower.contains("software caused connection") ||
                    lower.contains("no address associated") ||
                    lower.contains("cleartext") ||
                    lower.contains("sslhandshake") ||
                    lower.contains("certpath")
            ) {
                return true
            }
            // Moves to the cause, so a network failure wrapped in another exception is still
            // found; the loop ends at a throwable with no cause.
            current = current.cause
        }
        return false
    }

    /** Text for an error caused by the network (offline or unreachable server); null for other errors. */
    fun describeNetworkError(connected: Boolean, error: Throwable): String? = when {
        // Non-network errors yield null before connected is looked at. The caller supplies
        // connected, and this method does not query the system. The two texts say there is no
        // internet connection and that the server could not be reached.
        !isNetworkError(error) -> null
        !connected -> "Нет подключения к интернету"
        else -> "Не удалось подключиться к серверу"
    }

    /**
     * Text is kept only when isDebug is true and the error is not a network one; otherwise the
     * else branch returns null from the whole function.
     */
    fun getSafeErrorMessage(error: Throwable, isDebug: Boolean): String? {
        val message = if (isDebug && !isNetworkError(error)) {
            error.message?.trim().orEmpty()
        } else {
            return null
        }
        if (message.isBlank()) return null
        val lower = message.lowercase()
        // Messages that look technical are dropped: "HTTP 404" or "JSONException: ..." give null,
        // while "Wrong password" comes back trimmed.
        if (lower.contains("http") || lower.contains("json") || lower.contains("exception") || lower.contains("stack")) {
            return null
        }
        return message
    }

    fun getErrorMessage(context: Context, error: Throwable, fallbackMessage: String): String? {
        // Being offline or having a network error gives null, so the caller shows nothing.
        // Otherwise the filtered message wins, then any raw message under 120 characters, then
        // fallbackMessage. For example, "HTTP 500" fails the filter but is 8 characters long, so
        // it is still returned.
        return if (isNetworkAvailable(context) && !isNetworkError(error)) {
            getSafeErrorMessage(error, true) ?: error.message?.trim()?.takeIf { it.isNotBlank() && it.length < 120 } ?: fallbackMessage
        } else {
            null
        }
    }

    fun showErrorToast(context: Context, error: Throwable, fallbackMessage: String, showErrors: Boolean = true) {
        // Network errors never produce a toast, whatever showErrors says.
        if (!showErrors || isNetworkError(error)) return
        // isDebug is passed as true, so the filtered message is used whenever there is one.
        val rawMessage = getSafeErrorMessage(error, true)?.takeIf { it.isNotBlank() } ?: fallbackMessage
        // A blank fallbackMessage leaves nothing to show, so no toast appears.
        if (rawMessage.isBlank()) return
        Toast.makeText(context, rawMessage, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showErrorIfOnline(context: Context, throwable: Throwable, fallback: String) {
        // Connectivity is passed as showErrors, so while offline no toast is shown, even for
        // non-network errors.
        showErrorToast(context, throwable, fallback, isNetworkAvailable(context))
    }

    /** The same, under the names SendMessageCoroutine2 gives them. */
    fun showErrorIfOnline(main: Context, e: Throwable, defaultMessage: String, vararg none: Unit) = showErrorIfOnline(main, e, defaultMessage)

    fun loadCachedProfile(): EditableProfile? {
        // The memory copy wins; the file is read only when nothing is cached.
        cachedProfile?.let { return it }
        val file = cacheFile
        val loadedProfile = if (file != null && file.exists()) {
            // A missing file, unreadable text or invalid JSON all give null and leave
            // cachedProfile unset, so the next call tries the file again.
            runCatching {
                val json = JSONObject(file.readText())
                // Missing keys fall back to the opt defaults: 0 for id, "" for strings and false
                // for booleans. An avatar stored as "" comes back as null.
                EditableProfile(
                    id = json.optInt("id"),
                    username = json.optString("username"),
                    fullName = json.optString("fullName"),
                    bio = json.optString("bio"),
                    website = json.optString("website"),
                    location = json.optString("location"),
                    phone = json.optString("phone"),
                    avatar = json.optString("avatar").takeIf { it.isNotBlank() },
                    nameFieldLocked = json.optBoolean("nameFieldLocked"),
                    nowStatusPreset = json.optString("nowStatusPreset"),
                    nowStatusText = json.optString("nowStatusText"),
                    accountCategory = json.optString("accountCategory"),
                    vkUrl = json.optString("vkUrl"),
                    telegramUrl = json.optString("telegramUrl"),
                    okUrl = json.optString("okUrl"),
                    rutubeUrl = json.optString("rutubeUrl"),
                    maxUrl = json.optString("maxUrl"),
                    isPremium = json.optBoolean("isPremium")
                )
            }.getOrNull()
        } else {
            null
        }
        if (loadedProfile == null) return null
        cachedProfile = loadedProfile
        return loadedProfile
    }

    fun saveProfile(profile: EditableProfile, explicitClear: Boolean = false) {
        // The previous profile comes from memory or, failing that, from the file.
        val previous = loadCachedProfile()
        // Unless replacing outright, blank fields keep the previously cached values.
        val normalized = if (previous == null || explicitClear) {
            // With explicitClear set, blank fields in profile overwrite the stored values; with no
            // previous profile there is nothing to merge.
            profile
        } else {
            // id is kept only when above zero. isPremium is ORed, so once true it stays true until
            // an explicit clear. nameFieldLocked is not merged and always comes from profile.
            // Example: previous bio "a" with new bio "" gives "a", and new bio "b" gives "b".
            profile.copy(
                id = if (profile.id > 0) profile.id else previous.id,
                username = if (profile.username.isBlank()) previous.username else profile.username,
                fullName = if (profile.fullName.isBlank()) previous.fullName else profile.fullName,
                bio = if (profile.bio.isBlank()) previous.bio else profile.bio,
                website = if (profile.website.isBlank()) previous.website else profile.website,
                location = if (profile.location.isBlank()) previous.location else profile.location,
                phone = if (profile.phone.isBlank()) previous.phone else profile.phone,
                avatar = profile.avatar?.takeIf { it.isNotBlank() } ?: previous.avatar,
                nowStatusPreset = if (profile.nowStatusPreset.isBlank()) previous.nowStatusPreset else profile.nowStatusPreset,
                nowStatusText = if (profile.nowStatusText.isBlank()) previous.nowStatusText else profile.nowStatusText,
                accountCategory = if (profile.accountCategory.isBlank()) previous.accountCategory else profile.accountCategory,
                vkUrl = if (profile.vkUrl.isBlank()) previous.vkUrl else profile.vkUrl,
                telegramUrl = if (profile.telegramUrl.isBlank()) previous.telegramUrl else profile.telegramUrl,
                okUrl = if (profile.okUrl.isBlank()) previous.okUrl else profile.okUrl,
                rutubeUrl = if (profile.rutubeUrl.isBlank()) previous.rutubeUrl else profile.rutubeUrl,
                maxUrl = if (profile.maxUrl.isBlank()) previous.maxUrl else profile.maxUrl,
                isPremium = profile.isPremium || previous.isPremium
            )
        }

        // Memory is updated before the file write, so a failed write still leaves the merged
        // profile in cachedProfile.
        cachedProfile = normalized
        cacheFile?.let { file ->
            runCatching {
                // The keys match those read by loadCachedProfile, and a null avatar is written as
                // "" so it reads back as null. Write errors are swallowed by runCatching.
                file.writeText(
                    JSONObject()
                        .put("id", normalized.id)
                        .put("username", normalized.username)
                        .put("fullName", normalized.fullName)
                        .put("bio", normalized.bio)
                        .put("website", normalized.website)
                        .put("location", normalized.location)
                        .put("phone", normalized.phone)
                        .put("avatar", normalized.avatar ?: "")
                        .put("nameFieldLocked", normalized.nameFieldLocked)
                        .put("nowStatusPreset", normalized.nowStatusPreset)
                        .put("nowStatusText", normalized.nowStatusText)
                        .put("accountCategory", normalized.accountCategory)
                        .put("vkUrl", normalized.vkUrl)
                        .put("telegramUrl", normalized.telegramUrl)
                        .put("okUrl", normalized.okUrl)
                        .put("rutubeUrl", normalized.rutubeUrl)
                        .put("maxUrl", normalized.maxUrl)
                        .put("isPremium", normalized.isPremium)
                        .toString()
                )
            }
        }

        // Profiles without a positive id are not mirrored into ProfileCache2.
        if (normalized.id > 0) {
            val current = ProfileCache2.loadProfile(normalized.id)
            if (current != null) {
                // The fields are merged again. Username, fullName and a null avatar keep the
                // stored values when empty. Bio, website, location and phone can be blanked only
                // when explicitClear is set. isPremium is ORed once more.
                ProfileCache2.saveProfile(
                    current.copy(
                        username = normalized.username.ifBlank { current.username },
                        fullName = normalized.fullName.ifBlank { current.fullName },
                        avatar = normalized.avatar ?: current.avatar,
                        bio = if (explicitClear) normalized.bio else normalized.bio.ifBlank { current.bio },
                        website = if (explicitClear) normalized.website else normalized.website.ifBlank { current.website },
                        location = if (explicitClear) normalized.location else normalized.location.ifBlank { current.location },
                        phone = if (explicitClear) normalized.phone else normalized.phone.ifBlank { current.phone },
                        isPremium = normalized.isPremium || current.isPremium
                    )
                )
            } else {
                // With no stored record, a new MessengerProfile is built from the normalized
                // fields and marked isOnline = true.
                ProfileCache2.saveProfile(
                    MessengerProfile(
                        id = normalized.id,
                        username = normalized.username,
                        fullName = normalized.fullName,
                        avatar = normalized.avatar,
                        bio = normalized.bio,
                        website = normalized.website,
                        location = normalized.location,
                        phone = normalized.phone,
                        isOnline = true,
                        isPremium = normalized.isPremium
                    )
                )
            }
        }
    }

    fun findUserByName(key: String): NotificationCategory? {
        // Returns the first entry of NotificationCategory.all whose key equals the argument, or
        // null when none does.
        return NotificationCategory.all.find { it.key == key }
    }

    fun describeError(debugMode: Boolean, error: Exception): String? {
        // Outside debug mode, and for any network error, no text is given.
        if (!debugMode || isNetworkError(error)) {
            return null
        }
        // Follows the same order as getErrorMessage but without a fallback: the filtered message,
        // then a trimmed raw message of 1 to 119 characters, else null.
        return getSafeErrorMessage(error, true)
            ?: error.message?.trim()?.takeIf { it.isNotBlank() && it.length < 120 }
    }
}

/** A failure of the network (OutboxAttachmentSender's name of ProfileCache.isNetworkError). */
fun isConnectivityError(error: Throwable?) = ProfileCache.isNetworkError(error)
