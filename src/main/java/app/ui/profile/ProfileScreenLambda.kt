/*
 * Packs four unrelated callbacks into one function object, choosing the behaviour by kind. Its
 * flag and target fields mean different things for each kind. The argument must have the type that
 * kind expects, or the cast throws ClassCastException.
 */
package app.ui.profile

import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import me.twin.app.MainActivity

/**
 * Small callbacks used by the profile screens, selected by [kind]:
 * 0 - text input change, 1 - system bar effect, 2 - graphics layer, other - keyboard action.
 */
class ProfileScreenLambda(
    val kind: Int,
    val flag: Boolean,
    val target: Any?,
) : (Any?) -> Any? {

    /**
     * Builds a kind 1 instance, where flag selects dark bars and target is the activity.
     */
    constructor(activity: MainActivity, darkBars: Boolean) : this(1, darkBars, activity)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A 121-character text is dropped and the state keeps its old value. A
                // 120-character text, or anything shorter, is stored unless flag is true.
                val text = arg as String
                // Accepts the edit only while not locked and within the 120-character limit.
                if (!flag && text.length <= 120) {
                    (target as MutableState<String>).value = text
                }
                return Unit
            }
            1 -> {
                val effectScope = arg as DisposableEffectScope
                // When flag is true, both bars get transparent dark styles; otherwise they get
                // transparent light styles.
                val statusBarStyle = if (flag) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
                }
                val navigationBarStyle = if (flag) {
                    SystemBarStyle.dark(Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
                }
                (target as MainActivity).enableEdgeToEdge(statusBarStyle, navigationBarStyle)
                // Returns an empty dispose result, so the bar styles stay as set after the effect
                // leaves composition.
                return effectScope.onDispose { }
            }
            2 -> {
                val layerScope = arg as GraphicsLayerScope
                // target is read as State<Float> only when flag is true. Otherwise the scale is
                // left unchanged.
                if (flag) {
                    val scale = target as State<Float>
                    layerScope.scaleX = scale.value
                    layerScope.scaleY = scale.value
                }
                // Alpha is 0.9 with the scale applied and 0.75 without it.
                layerScope.alpha = if (flag) 0.9f else 0.75f
                return Unit
            }
            else -> {
                // The cast only checks the argument type, and the scope itself is not used. When
                // flag is true, target is called as a no-argument function.
                arg as KeyboardActionScope
                if (flag) {
                    (target as () -> Any?).invoke()
                }
                return Unit
            }
        }
    }
}
