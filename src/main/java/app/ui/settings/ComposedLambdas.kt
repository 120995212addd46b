package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * Draws a compiled composable lambda (a Function2 of the composer and the changed flags) in place,
 * as the screens written in Kotlin call the Java row groups.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun Function2<*, *, *>.draw() {
    (this as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
}
