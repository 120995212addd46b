/*
 * Extends SystemBarStyler and sets up a window by passing its layout attributes to a helper.
 */
package app.window

import android.view.Window
import coil.decode.a_2

open class WindowAttrsStyler : SystemBarStyler() {
    override fun setupWindow(window: Window) {
        a_2.n(window.attributes)
    }
}
