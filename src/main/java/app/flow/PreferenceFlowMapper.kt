/*
 * Wraps a collector and, by type, either drops nulls or turns stored Preferences into a
 * UserSession or AppearancePrefs before forwarding the result upstream.
 */
package app.flow

import androidx.datastore.preferences.core.Preferences
import app.chat.AppearancePrefs
import app.chat.ChatPalette
import app.chat.Language
import app.chat.PreferenceKeys
import app.chat.ThemeMode
import app.chat.UserSession
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMapper(
    val upstream: FlowCollector<Any?>,
    val type: Int
) : FlowCollector<Any?> {

    /**
     * Type 0 filters nulls, type 1 builds the session, and every other type builds appearance
     * settings.
     */
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> if (value != null) {
                upstream.emit(value)
            }
            1 -> {
                // Any value other than Preferences makes this cast throw ClassCastException.
                val it = value as Preferences
                val token = it[PreferenceKeys.sessionTokenKey]
                val name = it[PreferenceKeys.nameKey]
                val email = it[PreferenceKeys.emailKey]
                // A missing user id becomes 0, which then fails the id > 0 check.
                val id = it[PreferenceKeys.userIdKey] ?: 0

                // A session needs a non-blank token, name and email and a positive id; if any is
                // missing, null is still emitted rather than skipped.
                val session = if (token != null && !token.isBlank() && name != null && !name.isBlank() && email != null && !email.isBlank() && id > 0) {
                    // The username defaults to an empty string, and the avatar URL may stay null.
                    val username = it[PreferenceKeys.usernameKey] ?: ""
                    val avatarUrl = it[PreferenceKeys.avatarUrlKey]

                    UserSession(
                        userId = id,
                        name = name,
                        email = email,
                        username = username,
                        sessionToken = token,
                        avatarUrl = avatarUrl
                    )
                } else null
                upstream.emit(session)
            }
            else -> {
                val it = value as Preferences

                // ChatWallpaper calc
                val wallpaperId = it[PreferenceKeys.chatWallpaperKey]
                // A blank or missing id gives Space; otherwise an entry's own id wins, then the
                // fixed table, with unknown ids ending at Space; for example, "graphite" with no
                // matching entry gives Cats.
                val wallpaper = if (wallpaperId == null || wallpaperId.isBlank()) {
                    ChatPalette.Space
                } else {
                    ChatPalette.entries.find { it.id == wallpaperId }
                        ?: when (wallpaperId) {
                            "night" -> ChatPalette.Space
                            "graphite" -> ChatPalette.Cats
                            "ocean" -> ChatPalette.Spectrum
                            "space_blue" -> ChatPalette.Space
                            "space_pink" -> ChatPalette.Mystic
                            "space_teal" -> ChatPalette.Spectrum
                            "space_violet" -> ChatPalette.Mystic
                            "space_green" -> ChatPalette.Spectrum
                            else -> ChatPalette.Space
                        }
                }

                // ThemeMode calc
                val themeId = it[PreferenceKeys.themeModeKey]
                // An unknown or missing theme id gives System.
                val themeMode = ThemeMode.entries.find { it.id == themeId } ?: ThemeMode.System

                // TextScale calc
                val intensityValue = it[PreferenceKeys.textScaleKey]
                // A missing scale becomes 1.0, and values are clamped, so 2.0 gives 1.25 and 0.5
                // gives 0.85.
                val textScale = (intensityValue ?: 1f).coerceIn(0.85f, 1.25f)

                // Language calc
                val langCode = it[PreferenceKeys.appLanguageKey]
                // Only "ru" reads Language.entries and takes its first entry; any other code, or
                // an empty entry list, gives Russian.
                val language = when (langCode) {
                    "ru" -> Language.entries.firstOrNull()
                    else -> null
                } ?: Language.Russian

                upstream.emit(
                    AppearancePrefs(
                        wallpaper = wallpaper,
                        themeMode = themeMode,
                        textScale = textScale,
                        language = language
                    )
                )
            }
        }
    }
}
