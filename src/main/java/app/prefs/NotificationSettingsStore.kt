/*
 * Writes the five notification switches of a NotificationSettings under fixed keys in one private
 * preferences file; the top-level savePrefs only forwards to the object's save, so both write the
 * same keys.
 */
package app.prefs

import android.content.Context
import app.chat.NotificationSettings

/** Saves the notification toggles (ProfileEventHandler's kind 2). */
fun savePrefs(context: Context, settings: NotificationSettings) = NotificationSettingsStore.save(context, settings)

/** The notification toggles in SharedPreferences "twin_notifications", where TwinPush reads them. */
object NotificationSettingsStore {
    @JvmStatic
    fun save(context: Context, settings: NotificationSettings) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so readers in this process see the new values right away.
        context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE).edit()
            .putBoolean("enabled_all", settings.enabledAll)
            .putBoolean("show_preview", settings.showPreview)
            .putBoolean("private_chats", settings.privateChats)
            .putBoolean("groups", settings.groups)
            .putBoolean("other", settings.other)
            .apply()
    }
}
