/*
 * Returns the gallery filter tabs that ChannelProfileTabs.collectSearchResults builds for one chat
 * id.
 */
package app.ui.profile

import app.api.ApiClient

class FetchChatInfoJob(
    private val client: ApiClient,
    private val chatId: String,
) {
    suspend operator fun invoke(): List<GalleryFilterTab> =
        ChannelProfileTabs.collectSearchResults(client, chatId)
}
