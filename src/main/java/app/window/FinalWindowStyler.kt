/*
 * Reuses EdgeToEdgeStyler's bar styling and changes only the window-attributes setup step.
 */
package app.window

import android.view.Window
import coil.decode.a_2

class FinalWindowStyler : EdgeToEdgeStyler() {
    override fun setupWindow(window: Window) {
        a_2.t(window.attributes)
    }
}
