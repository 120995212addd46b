/*
 * Reads the picked image bytes, uploads them as the avatar, then copies the saved profile into the
 * cache and the screen's Compose states. The bytes are read before isLoading is set, so an
 * unreadable URI only shows a toast. Upload failures go to ProfileCache.showErrorIfOnline, and
 * once isLoading is set, finally clears it whether the upload succeeds or fails.
 */
package app.ui.profile

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.EditableProfile
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Смена фото профиля.
 */
suspend fun photoUpdateCoroutine(
    context: Context,
    mode: Int,
    uri: Uri,
    onResult: (description: String, name: String, tag: String?) -> Unit,
    isLoading: MutableState<Boolean>,
    profileState: MutableState<EditableProfile?>,
    nameState: MutableState<String>,
    onDefault: String,
    descriptionState: MutableState<String>,
    emptyValue: String,
    tagState: MutableState<String?>,
    linkState: MutableState<String?>,
    repository: ApiClient,
    imageUrlState: MutableState<String>
) {
    val bytes = withContext(Dispatchers.IO) { ReadUriBytesCoroutine(context, uri) }
    if (bytes == null) {
        Toast.makeText(context, "Не удалось открыть фото", Toast.LENGTH_SHORT).show()
        return
    }
    isLoading.value = true
    try {
        // With no loaded profile, a base is built from the edited fields: blank trimmed name or
        // description becomes onDefault or emptyValue.
        val base = profileState.value ?: EditableProfile(
            profileId = mode,
            username = nameState.value.trim().ifBlank { onDefault },
            fullName = descriptionState.value.trim().ifBlank { emptyValue },
            bio = tagState.value,
            website = linkState.value
        )
        val saved = withContext(Dispatchers.IO) { UploadAvatarCoroutine(repository, base, bytes) }
        profileState.value = saved
        ProfileCache.saveProfile(saved, isDeleted = true)
        // Blank server values fall back to the current fields so the inputs are not emptied.
        val newDesc = saved.fullName.ifBlank { descriptionState.value }
        val newName = saved.username.ifBlank { nameState.value }
        descriptionState.value = newDesc
        nameState.value = newName
        tagState.value = saved.bio
        linkState.value = saved.website
        // Without a server avatar URL, the local URI string is shown.
        imageUrlState.value = saved.avatar ?: uri.toString()
        onResult(saved.fullName, saved.username, saved.avatar)
        Toast.makeText(context, "Фото обновлено", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось загрузить фото")
    } finally {
        isLoading.value = false
    }
}
