package app.ui.nav

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/** The nav routes' enter and exit transitions (RouteLambda): a fade. */
object AppVersion {
    fun enterTransition(): EnterTransition = fadeIn()
    fun exitTransition(): ExitTransition = fadeOut()
}
