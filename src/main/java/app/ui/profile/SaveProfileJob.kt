/*
 * Saves the edited profile. It builds an EditableProfile from the trimmed form fields and sends it
 * through UploadAvatarCoroutine2 on the IO dispatcher. It then treats the returned profile as the
 * truth: it caches it, rewrites every form state from it and reports it through onSaved. Errors
 * are shown through ProfileCache.showErrorIfOnline. The loading flag is cleared whether the save
 * succeeds or fails.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.EditableProfile
import app.api.MessageException
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveProfileJob(
    private val context: Context,
    private val client: ApiClient,
    private val profile: EditableProfile?,
    private val avatarBytes: MutableState<ByteArray?>,
    private val uploadState: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val saved: MutableState<EditableProfile?>,
    private val fullNameState: MutableState<String?>,
    private val usernameState: MutableState<String?>,
    private val bioState: MutableState<String>,
    private val websiteState: MutableState<String>,
    private val locationState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val avatarState: MutableState<String?>,
    private val premiumState: MutableState<Boolean>,
    private val onSaved: (fullName: String?, username: String?, avatar: String?) -> Unit,
    private val username: String,
    private val fullName: String,
) {
    suspend operator fun invoke() {
        try {
            // With no loaded profile, a fresh one is built from the given username and fullName.
            // Its other fields keep their defaults.
            val base = profile ?: EditableProfile(id = 0, username = username, fullName = fullName)
            // A premium profile keeps the full name that is already stored
            val fullNameToSave = if (premiumState.value && profile != null) {
                // If the stored name is null, the typed fullName is saved instead.
                profile.fullName ?: fullName
            } else {
                fullName
            }
            val trimmedBio = bioState.value.trim()
            val trimmedWebsite = websiteState.value.trim()
            // copy keeps base's values for any field not named here. The id is always sent as 0,
            // even when a loaded profile exists.
            val toSave = base.copy(
                id = 0,
                username = username,
                fullName = fullNameToSave,
                bio = trimmedBio,
                location = locationState.value.trim(),
                website = trimmedWebsite,
                phone = phoneState.value.trim(),
            )
            // The upload step is cast to a suspend block, and its result is cast to
            // EditableProfile. Any other result type throws ClassCastException, which the generic
            // catch below handles.
            @Suppress("UNCHECKED_CAST")
            val result = withContext(Dispatchers.IO, UploadAvatarCoroutine2(client, toSave, avatarBytes, uploadState, null) as suspend CoroutineScope.() -> Any?) as EditableProfile
            // Form fields are refilled from the server result rather than the typed values. Any
            // change the server made, such as trimming or renaming, therefore becomes visible.
            saved.value = result
            ProfileCache.saveProfile(result, true)

            val savedAvatar = result.avatar
            val savedUsername = result.username
            val savedFullName = result.fullName

            fullNameState.value = savedFullName
            usernameState.value = savedUsername
            bioState.value = result.bio
            websiteState.value = result.website
            locationState.value = result.location
            phoneState.value = result.phone
            avatarState.value = savedAvatar
            premiumState.value = result.isPremium
            // The picked image is cleared only after a successful save. On failure it stays
            // selected for a retry.
            avatarBytes.value = null
            error.value = null
            onSaved(savedFullName, savedUsername, savedAvatar)
            Toast.makeText(context, "Профиль сохранён", Toast.LENGTH_SHORT).show()
        } catch (e: MessageException) {
            // A MessageException shows its own text. The generic message is used only when that
            // text is null.
            val msg = e.message ?: "Ошибка сохранения"
            ProfileCache.showErrorIfOnline(context, e, msg)
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить профиль")
        } finally {
            loading.value = false
        }
    }
}
