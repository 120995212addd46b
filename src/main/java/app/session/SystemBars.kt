package app.session

import androidx.core.view.WindowCompat
import me.twin.app.MainActivity

/** Dark bar icons on a light theme, light icons on a dark one; content stays edge to edge. */
fun updateBars(activity: MainActivity, dark: Boolean) {
    val window = activity.window
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = !dark
        isAppearanceLightNavigationBars = !dark
    }
}
