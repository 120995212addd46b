/*
 * Toggles a chat's mute and returns the reported isMuted flag, false if absent.
 */
package app.ui.profile

import app.api.ApiClient

internal suspend fun toggleMuteJob(
    api: ApiClient,
    chatId: String,
): Boolean = api.performChatAction(chatId, "toggle_mute").optBoolean("isMuted")
