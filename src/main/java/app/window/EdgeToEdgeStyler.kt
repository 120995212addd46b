/*
 * Styles system bars for edge-to-edge drawing. It picks status and navigation bar colors from two
 * ComposeUiHelper styles, then sets the bar icon appearance through an insets controller chosen by
 * platform version. It overrides setSystemBarStyles from WindowAttrsStyler, and subclasses keep
 * this styling while replacing setupWindow.
 */
package app.window

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.U_2
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.rtc.setLightStatusBar
import app.shortcuts.model.MathUtils

open class EdgeToEdgeStyler : WindowAttrsStyler() {
    @Suppress("DEPRECATION")
    override fun setSystemBarStyles(
        statusBarStyle: ComposeUiHelper,
        navigationBarStyle: ComposeUiHelper,
        window: Window,
        view: View,
        statusBarDarkContentEnabled: Boolean,
        navigationBarDarkContentEnabled: Boolean,
    ) {
        window.setLightStatusBar(false)

        // A style whose mode is 0 leaves its bar transparent
        window.statusBarColor = if (statusBarStyle.nightMode == 0) 0 else if (statusBarDarkContentEnabled) statusBarStyle.darkScrim else statusBarStyle.lightScrim
        window.navigationBarColor = if (navigationBarStyle.nightMode == 0) 0 else if (navigationBarDarkContentEnabled) navigationBarStyle.darkScrim else navigationBarStyle.lightScrim

        U_2.r(window)

        // Contrast is enforced only when the navigation bar is transparent.
        window.isNavigationBarContrastEnforced = navigationBarStyle.nightMode == 0

        if (Build.VERSION.SDK_INT >= 30) {
            SoftwareKeyboardControllerCompat.Impl30(view).b = view
        }

        // API 35 and up, 30 to 34, and older versions each get their own controller.
        val updateInsetsController: MathUtils = when {
            Build.VERSION.SDK_INT >= 35 -> WindowInsetsControllerCompat.Impl35(window)
            Build.VERSION.SDK_INT >= 30 -> WindowInsetsControllerCompat.Impl30(window)
            else -> WindowInsetsControllerCompat.Impl26(window)
        }
        // The dark-content flags are inverted, so dark content true calls
        // setLightStatusBars(false).
        updateInsetsController.setLightStatusBars(!statusBarDarkContentEnabled)
        updateInsetsController.setLightNavigationBars(!navigationBarDarkContentEnabled)
    }
}
