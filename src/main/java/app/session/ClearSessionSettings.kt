package app.session

import androidx.datastore.preferences.core.edit
import app.chat.ChatPalette
import app.chat.PreferenceKeys
import app.chat.sessionDataStore
import me.twin.app.AppViewModel

suspend fun AppViewModel.clearSessionSettings(palette: ChatPalette) {
    // Stores the palette's id under the wallpaper key, as the appearance reader (PreferenceFlowMapper) matches it.
    sessionRepository.context.sessionDataStore.edit {
        it[PreferenceKeys.chatWallpaperKey] = palette.id
    }
}
