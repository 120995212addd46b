/*
 * Builds the activity's root UI. It reads the AppViewModel UI state, resolves the theme mode to
 * dark or light, keeps the system bars in step with it and renders the main content inside
 * FlicktyTheme.
 */
package app.session

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.ThemeMode
import app.ui.chats.StartChatActions
import app.ui.theme.FlicktyTheme
import me.twin.app.AppViewModel
import me.twin.app.MainActivity

class ThemedContent(private val activity: MainActivity) {
    @Composable
    fun Content() {
        val model: AppViewModel = viewModel(factory = AppViewModel.Factory)
        val uiState by model.uiState.collectAsStateWithLifecycle()
        // System follows the device setting, while Dark and Light override it.
        val effectiveDark = when (uiState.settings.themeMode) {
            ThemeMode.System -> isSystemInDarkTheme()
            ThemeMode.Dark -> true
            ThemeMode.Light -> false
        }
        // Keyed on effectiveDark, so the bars are updated only when the resolved darkness changes,
        // not on every recomposition.
        DisposableEffect(effectiveDark) {
            updateBars(activity, effectiveDark)
            onDispose { }
        }

        FlicktyTheme(uiState.settings.themeMode) {
            mainContentComposable(model, activity, rememberUpdatedState(uiState))()
        }

        // The Unit key runs StartChatActions once each time this enters composition.
        DisposableEffect(Unit) {
            StartChatActions(10, activity, model).invoke(this) as DisposableEffectResult
        }
    }
}
