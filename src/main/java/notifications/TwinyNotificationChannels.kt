/*
 * Creates high-importance notification channels and, on Android O and later, deletes the channels
 * of categories the given NotificationSettings turn off. Below O both functions return without
 * doing anything.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import app.chat.NotificationSettings

/** Каналы уведомлений: создание и включение/выключение по настройкам. */
object TwinyNotificationChannels {

    fun createChannel(nm: NotificationManager, id: String, name: String, description: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
        channel.description = description
        nm.createNotificationChannel(channel)
    }

    /** Каналы выключенных категорий убираются, чтобы система ничего в них не показывала. */
    fun applyFromSettings(context: Context, settings: NotificationSettings) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        // The social channel stays while either private chats or groups are on: privateChats true
        // with groups false keeps it.
        val enabled = mapOf(
            "twin_private_v2" to settings.privateChats,
            "twin_groups_v2" to settings.groups,
            "twin_other_v2" to settings.other,
            "twinty_social_v2" to (settings.privateChats || settings.groups),
        )
        for ((id, on) in enabled) {
            // When enabledAll is false, all four channels are deleted whatever their own flags.
            // Channels whose flag is on are left as they are and are not recreated here.
            if (!settings.enabledAll || !on) nm.deleteNotificationChannel(id)
        }
    }
}
