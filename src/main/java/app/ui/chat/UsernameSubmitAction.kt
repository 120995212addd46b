/*
 * Chat and profile actions that check their inputs, then hand the real work to other functions.
 * reactWithHeart resolves the current message id and passes every piece of shared UI state to
 * reactToMessage with a fixed reaction. submitProfile validates the name, username and bio,
 * showing a Toast and stopping at the first failure. On success it raises isSaving and launches
 * saveProfile in the given scope, passing the same state holders on.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.api.ApiClient
import app.api.EditableProfile
import app.ui.profile.saveProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Ставит реакцию «❤️» на текущее сообщение из [holder]. */
fun reactWithHeart(
    holder: MessageHolder,
    messages: SnapshotStateList<*>,
    haptics: HapticFeedback,
    scope: CoroutineScope,
    reactionsState: MutableState<*>,
    pickerState: MutableState<*>,
    menuState: MutableState<*>,
    selectionState: MutableState<*>,
    overlayState: MutableState<*>,
    api: ApiClient,
    chatId: String,
    pendingState: MutableState<*>,
    onChange: Function1<*, *>,
    onResult: Function1<*, *>,
    errorState: MutableState<*>,
    context: Context,
    onFinish: Function0<*>,
) {
    // With no current message the call does nothing.
    val messageId = holder.message()?.id ?: return
    // The fixed reaction string goes last, after the message id.
    reactToMessage(
        messages, haptics, scope, reactionsState, pickerState, menuState, selectionState, overlayState,
        api, chatId, pendingState, onChange, onResult, errorState, context, onFinish, messageId, "\u2764\ufe0f",
    )
}

/** Проверяет поля профиля и запускает сохранение. */
fun submitProfile(
    context: Context,
    scope: CoroutineScope,
    isSaving: MutableState<Boolean>,
    displayName: MutableState<String>,
    username: MutableState<String>,
    bio: MutableState<String>,
    profile: MutableState<EditableProfile>,
    onSaved: Function3<*, *, *, *>,
    savedState: MutableState<*>,
    errorState: MutableState<*>,
    progressState: MutableState<*>,
    dialogState: MutableState<*>,
    api: ApiClient,
    statusState: MutableState<*>,
    previewState: MutableState<*>,
    editingState: MutableState<*>,
    resultState: MutableState<*>,
) {
    // This prevents a second save from starting while one is still running.
    if (isSaving.value) return
    val name = displayName.value.trim()
    // The username is lowercased before validation, so "Alex_1" is accepted as "alex_1".
    val value = username.value.trim().lowercase()
    // The name length is measured after trimming, so "  A " fails.
    if (name.length < 2) {
        Toast.makeText(context, "Введите имя", Toast.LENGTH_SHORT).show()
        return
    }
    // Уникальный тег: 3–32 символа, латиница/цифры/подчёркивание, lowercase.
    if (value.length < 3) {
        // This check is separate from the regex only so that short input gets its own message.
        Toast.makeText(context, "Ник минимум 3 символа", Toast.LENGTH_SHORT).show()
        return
    }
    // The regex also caps the username at 32 characters, so a 40-character valid name fails here
    // with the charset message.
    if (!value.matches(Regex("^[a-z0-9_]{3,32}\$"))) {
        Toast.makeText(context, "Ник: латиница, цифры и _", Toast.LENGTH_SHORT).show()
        return
    }
    // The bio is measured untrimmed, so surrounding spaces count toward the 150-character limit.
    if (bio.value.length > 150) {
        Toast.makeText(context, "О себе — максимум 150 символов", Toast.LENGTH_SHORT).show()
        return
    }
    // The profile is read before launching, so saveProfile starts from the state at tap time.
    val current = profile.value
    // The flag is set synchronously before launch, so a fast second tap already returns at the
    // guard; saveProfile receives isSaving along with the other state.
    isSaving.value = true
    scope.launch {
        saveProfile(
            current, value, name, onSaved, context, savedState, bio, errorState, progressState, dialogState,
            api, statusState, previewState, profile, displayName, username, editingState, resultState, isSaving,
        )
    }
}
