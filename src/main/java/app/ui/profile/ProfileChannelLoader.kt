/*
 * Starts a channel lookup for a profile link. It wraps the client, link and profile holder in a
 * ProfileLinkLookup and passes that to runChannelRequest, along with the navigation callbacks,
 * context and loading holders.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient

suspend fun ProfileChannelLoader(
    api: ApiClient,
    profileLink: String,
    profileState: MutableState<Any?>,
    onStartChannelLink: (Any?) -> Unit,
    onBack: () -> Unit,
    context: Context,
    isChannelLoading: MutableState<Boolean>,
    channelLoaded: MutableState<Any?>
) {
    runChannelRequest(
        onStartChannelLink,
        onBack,
        context,
        isChannelLoading,
        channelLoaded,
        ProfileLinkLookup(api, profileLink, profileState, null)
    )
}
