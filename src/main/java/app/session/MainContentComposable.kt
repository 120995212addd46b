/*
 * Builds the root composable lambda: a full-size Surface in the theme background color that runs
 * AppContent for the given view model, activity and UI state.
 */
package app.session

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.ui.theme.FlicktyThemeColors
import me.twin.app.AppViewModel
import me.twin.app.MainActivity

fun mainContentComposable(
    viewModel: AppViewModel,
    mainActivity: MainActivity,
    state: State<AppUiState>
): @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = FlicktyThemeColors.background
    ) {
        // The value returned by AppContent is called directly as a composable function, with the
        // current Composer and a changed-flags value of 0.
        @Suppress("UNCHECKED_CAST")
        (AppContent(viewModel, mainActivity, state) as (Composer, Int) -> Unit)(currentComposer, 0)
    }
}
