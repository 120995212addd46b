/*
 * Sends every business setting to the server in one update_settings request and returns the
 * settings parsed from the reply. If the reply cannot be parsed, it returns the submitted
 * settings. Callers here run it on Dispatchers.IO.
 */
package app.ui.business

import app.api.ApiClient
import app.api.BusinessSettings
import org.json.JSONObject

fun buildSettingsUpdateJob(repository: ApiClient, settings: BusinessSettings): BusinessSettings {
    val hoursJson = JSONObject()
    // Each day becomes a nested object, e.g. mon →
    // {"enabled":true,"open":"09:00","close":"18:00"}.
    settings.hours.forEach { (key, value) ->
        hoursJson.put(key, JSONObject()
            .put("enabled", value.enabled)
            .put("open", value.open)
            .put("close", value.close))
    }
    val body = JSONObject()
        .put("action", "update_settings")
        .put("intro", settings.intro)
        .put("address", settings.address)
        .put("timezone", settings.timezone)
        .put("hours", hoursJson)
        .put("greetingEnabled", settings.greetingEnabled)
        .put("greetingText", settings.greetingText)
        .put("awayEnabled", settings.awayEnabled)
        .put("awayText", settings.awayText)
        .put("awayOutsideHours", settings.awayOutsideHours)
        .put("awayOnlyOffline", settings.awayOnlyOffline)
    return ApiClient.parseBusinessSettings(repository.getBusinessAccount(body)) ?: settings
}
