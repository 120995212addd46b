/*
 * Either forwards an id, a username and a flag to a stored three-argument callback in branch 0,
 * or, for any other branch, navigates the stored NavHostController to a premium route.
 */
package app.ui.main

import android.net.Uri
import androidx.navigation.NavHostController
import app.ui.nav.NavOptionsLambda

class PremiumNavLambda(
    @JvmField val target: Any?,
    @JvmField val branch: Int,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val id = p1 as Int
        when (branch) {
            0 -> {
                val username = p2 as String
                val flag = p3 as Boolean
                (target as (Int, String, Boolean) -> Unit).invoke(id, username, flag)
                return Unit
            }
            else -> {
                val username = p2 as String
                val handle = username.trim().removePrefix("@")
                // For example, id 7 and " @bob" give premium/7/0/bob. A blank handle becomes _ so
                // that the last segment is never empty.
                val route = "premium/" + id + "/0/" + Uri.encode(if (handle.isBlank()) "_" else handle)
                (target as NavHostController).navigate(route, NavOptionsLambda(13))
                return Unit
            }
        }
    }
}
