/*
 * Adapts a five-argument untyped callback to one of two targets chosen by kind: a
 * NavHostController for premium navigation or a six-argument sender function. Arguments are cast
 * in place, so a wrong type throws ClassCastException.
 */
package app.ui.nav

import android.net.Uri
import androidx.navigation.NavHostController
import text.StringFormat
import util.ModifierExt

internal class NavCallbackAdapter(val target: Any, val kind: Int) : (Any?, Any?, Any?, Any?, Any?) -> Unit {
    // kind 0 opens the premium gift route, any other kind forwards to a gift sender
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        if (kind == 0) {
            val premiumBase = (p1 as Int)
            val recipientRaw = (p2 as String)
            val recipient = ModifierExt.normalizeHandle(recipientRaw, "@")
            // A blank handle becomes "_" so this path segment is not empty, and the token is
            // URI-encoded before being appended.
            val premiumToken = Uri.encode(if (recipient.isBlank()) "_" else recipient)
            val premiumMonths = (p5 as Int).coerceAtLeast(0)
            val nav = StringFormat.buildPath(premiumBase, "premium/", "/", "/", premiumMonths).append(premiumToken).toString()
            (target as NavHostController).navigate(nav, NavOptionsLambda(10))
        } else {
            @Suppress("UNCHECKED_CAST")
            (target as (Int, String, String, String?, Boolean, Boolean?) -> Unit).invoke(p1 as Int, (p2 as String), "", (p3 as String?), (p4 as Boolean), (p5 as Boolean?))
        }
    }
}
