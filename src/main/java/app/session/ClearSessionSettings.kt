package app.session

import androidx.datastore.preferences.core.edit
import app.chat.ChatPalette
import me.twin.app.AppViewModel

suspend fun AppViewModel.clearSessionSettings(palette: ChatPalette) {
    // Stores the palette by enum name under the wallpaper key.
    sessionRepository.context.sessionDataStore.edit {
        it[ChatWallpaperKey] = palette.name
    }
}
