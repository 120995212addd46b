/*
 * Holds two three-argument callbacks selected by kind. Kind 0 opens a premium route built from a
 * gift id and a sender name; kind 1 applies one pinch-zoom and pan step. Both kinds reuse the same
 * two state slots with different meanings, so the constructor used decides which types the casts
 * in invoke expect.
 */
package app.ui.nav

import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavHostController

class PremiumNavigation private constructor(
    val kind: Int,
    val target: Any,
    val scale: MutableState<Any?>,
    val loading: MutableState<Any?>
) : (Any?, Any?, Any?) -> Any {

    constructor(navController: NavHostController, loading: MutableState<Any?>, scale: MutableState<Any?>) :
        this(0, navController, scale, loading)

    /**
     * The float state is stored through its MutableState view and cast back to MutableFloatState
     * in kind 1.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(target: (Any?) -> Any?, scale: MutableFloatState, loading: MutableState<Any?>) :
        this(1, target, scale as MutableState<Any?>, loading)

    // kind selects which callback body runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any = when (kind) {
        0 -> {
            val giftId = first as Int
            // Trims the name, then strips one leading @. For example, " @user1 " becomes user1,
            // and with gift id 7 the route is premium/7/0/user1.
            val senderUname = (second as String).trim().removePrefix("@")
            @Suppress("UNUSED_VARIABLE")
            val title = third as String
            // Both states are reset before navigating; scale receives an Int 0 here.
            loading.value = false
            scale.value = 0
            val safeUname = if (senderUname.isBlank()) "_" else senderUname
            val name = "premium" + "/" + giftId + "/0/" + Uri.encode(safeUname)
            (target as NavHostController).navigate(name) { launchSingleTop = true }
            Unit
        }
        else -> {
            val zoom = first as Float
            val pan = second as Offset
            val controller = target as (Any?) -> Any?
            (third as Float).let {}
            val zoomState = scale as MutableFloatState
            // Multiplies the current scale by the gesture zoom, clamps the result to 1..5 and
            // snaps anything at or below 1.01 back to 1. For example, 1.0 × 1.008 gives 1.0 and
            // 2.0 × 3 gives 5.0.
            val newScale = (zoomState.floatValue * zoom).coerceIn(1.0f, 5.0f).let {
                if (it <= 1.01f) 1.0f else it
            }
            zoomState.floatValue = newScale
            // While zoomed in, loading holds an accumulated pan Offset and must already hold an
            // Offset for the addition to work. At scale 1 the pan is reset to zero.
            loading.value = if (zoomState.floatValue > 1.01f) (loading.value as Offset) + pan else Offset.Zero
            // The target callback receives the final scale after the state update.
            controller.invoke(zoomState.floatValue)
            Unit
        }
    }
}
