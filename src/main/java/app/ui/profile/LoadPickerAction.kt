/*
 * Loads a profile's active story tray into a state. It clears the state first, shows a cached tray
 * with stories while fetching, and then sets the picked fetched item or keeps the cached one.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessengerProfile
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryTrayItem
import app.ui.stories.pickActiveTrayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPickerAction(api: ApiClient, isNewOnly: Boolean, mune: MessengerProfile, userHex: String, externalState: MutableState<StoryTrayItem?>) {
            externalState.value = null
            // New-only mode, or an id of zero or below, leaves the state null and skips the fetch.
            if (isNewOnly || mune.id <= 0) return
            val cachedPrev = StoryStateHolder.trays
                .firstOrNull { cached -> cached.userId == mune.id && cached.stories.isNotEmpty() }
            cachedPrev?.let { prev -> externalState.value = prev }
            val fetched = withContext(Dispatchers.IO) { mune.loadChannelStories(api) }
            // If pickActiveTrayItem returns null, the cached tray stays, and that tray may itself
            // be null.
            externalState.value = pickActiveTrayItem(
                mune.id,
                fetched,
                api.getUserId(),
                userHex,
                mune.avatar
            ) ?: cachedPrev
        }
