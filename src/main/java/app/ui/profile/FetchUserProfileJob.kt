/*
 * Returns the gallery filter tabs that ChannelProfileTabs.collectChannelsTagged builds for one
 * chat id.
 */
package app.ui.profile

import app.api.ApiClient

class FetchUserProfileJob(
    private val client: ApiClient,
    private val chatId: String,
) {
    suspend operator fun invoke(): List<GalleryFilterTab> =
        ChannelProfileTabs.collectChannelsTagged(client, chatId)
}
