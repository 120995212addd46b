/*
 * Fetches the editable profile on the IO dispatcher, caches it, and copies its fields into the
 * edit-form states. The publication count is loaded in a second IO request. Any exception is
 * caught, and an error is set only when no profile has been loaded so far and the exception is not
 * a silent failure.
 */
package app.ui.profile

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.EditableProfile
import app.chat.cacheProfile
import app.chat.failureMessage
import app.chat.isSilentFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the editable profile and fills the edit form states.
 * Blank server values keep the current form values; the avatar is only replaced
 * when no new image has been picked.
 */
internal suspend fun loadEditableProfile(
    defaultAvatarUrl: String,
    onLoaded: (String, String, String?) -> Unit,
    error: MutableState<String?>,
    api: ApiClient,
    profile: MutableState<EditableProfile?>,
    fallbackDisplayName: String,
    displayName: MutableState<String>,
    fallbackUsername: String,
    username: MutableState<String>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    birthday: MutableState<String>,
    about: MutableState<String>,
    pickedAvatar: MutableState<Uri?>,
    avatarUrl: MutableState<String?>,
    telegram: MutableState<Any?>,
    publicationCount: MutableIntState,
) {
    // Clears any earlier error first, so a retry starts without the old message.
    error.value = null
    try {
        val loaded: EditableProfile = withContext(Dispatchers.IO) { api.loadEditableProfile() }
        // The profile is cached before any form state changes.
        cacheProfile(loaded, false)
        profile.value = loaded
        // Display name and username fall back to the passed fallbacks. The four fields below
        // instead keep the current form value, so a blank server firstName leaves whatever the
        // user typed.
        displayName.value = if (!loaded.displayName.isBlank()) loaded.displayName else fallbackDisplayName
        username.value = if (!loaded.username.isBlank()) loaded.username else fallbackUsername
        firstName.value = if (loaded.firstName.isBlank()) firstName.value else loaded.firstName
        lastName.value = if (loaded.lastName.isBlank()) lastName.value else loaded.lastName
        birthday.value = if (loaded.birthday.isBlank()) birthday.value else loaded.birthday
        about.value = if (loaded.about.isBlank()) about.value else loaded.about
        // A locally picked image wins. Otherwise a null server avatarUrl becomes defaultAvatarUrl.
        if (pickedAvatar.value == null) {
            avatarUrl.value = loaded.avatarUrl ?: defaultAvatarUrl
        }
        telegram.value = loaded.telegram
        // onLoaded gets the raw server values, not the fallback-adjusted ones, so it can receive
        // blank names and a null avatar URL.
        onLoaded(loaded.displayName, loaded.username, loaded.avatarUrl)
        // If only this count request fails, profile.value is already set, so the catch block shows
        // no error.
        publicationCount.intValue = withContext(Dispatchers.IO) { api.loadPublicationCount() }
    } catch (e: Exception) {
        // The error is shown only when nothing has been loaded yet.
        if (profile.value == null && !isSilentFailure(e)) {
            // Uses the generic text when failureMessage returns null.
            error.value = failureMessage(e, true) ?: "Не удалось загрузить профиль"
        }
    }
}
