/*
 * Normalizes a who-can-call choice, posts it to the settings endpoint and returns the value the
 * server confirms, reduced to contacts, nobody or everyone.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

/**
 * Matching ignores case, so "Friends" is sent as "contacts", and an unlisted value such as "all"
 * is sent as "everyone".
 */
internal suspend fun setWhoCanCallJob(api: ApiClient, value: String): String {
    // Map accepted aliases onto the server's three values
    val normalized = when (value.lowercase()) {
        "contacts", "friends", "my_contacts" -> "contacts"
        "nobody", "no_one", "off", "none", "noone" -> "nobody"
        else -> "everyone"
    }

    val payload = JSONObject()
        .put("action", "set_who_can_call")
        .put("value", normalized)

    val json = api.postSignedJson("/settings.php", payload, signed = true)

    if (!json.optBoolean("success", false)) {
        throw MessageException(json.optString("error", "Не удалось сохранить"), 0)
    }

    // The response may use either camelCase or snake_case for the key
    val data = json.optJSONObject("data")
    val saved = (data?.optString("whoCanCall") ?: "").ifBlank {
        data?.optString("who_can_call") ?: ""
    }

    // If neither key yields a value, the result is "everyone" no matter what was sent.
    return when (saved.lowercase()) {
        "contacts" -> "contacts"
        "nobody" -> "nobody"
        else -> "everyone"
    }
}
