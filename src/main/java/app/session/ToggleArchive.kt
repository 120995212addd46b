/*
 * Toggles a chat's archive state through the API and returns isArchived.
 */
package app.session

import me.twin.app.AppViewModel

fun AppViewModel.toggleArchive(chatId: String): Boolean = api.performChatAction(chatId, "toggle_archive").optBoolean("isArchived")
