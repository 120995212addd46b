/*
 * Delegates directly to collectChannelsUntagged and returns its untyped result unchanged.
 */
package app.ui.profile

import app.api.ApiClient

suspend fun folderAction2(repository: ApiClient, key: String): Any? =
    collectChannelsUntagged(repository, key)
