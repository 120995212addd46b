/*
 * Adapts many kinds of target to one generic single-argument function, with the integer kind
 * choosing the call. Most kinds treat the argument as an index into the source list and pass that
 * element to the target, sometimes with the index itself. Kind 8 instead removes the source
 * Runnable from the target view holder's handler. The casts are checked only when invoke runs, so
 * kind, target and source must be built together with matching types.
 */
package app.ui.profile

import app.ui.chat.ActionLambda
import app.ui.chat.ModifierLambda
import app.ui.chat.SelectorFunction
import app.ui.gifts.SessionListLambdas
import app.ui.nav.NavOptionsLambda
import app.ui.stories.GroupNameTextChangeAction
import app.ui.stories.RouteLambda
import app.ui.common.ViewHolder

internal class IndexedInvoker(
    val kind: Int,
    val target: Any?,
    val source: Any?
) : Function1<Any?, Any?> {
    /**
     * A non-Number argument or a mismatched target throws ClassCastException, and an index outside
     * the list throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (target as ChatMappers).invoke((source as List<*>)[(p1 as Number).toInt()])
            // Index-taking targets get the index as Int first and then the element. After the
            // first cast, p1 is smart-cast to Number, so the second toInt needs no cast.
            1 -> (target as SessionListLambdas).invoke((p1 as Number).toInt(), (source as List<*>)[p1.toInt()])
            2 -> (target as ChatMappers).invoke((source as List<*>)[(p1 as Number).toInt()])
            3 -> (target as SessionListLambdas).invoke((p1 as Number).toInt(), (source as List<*>)[p1.toInt()])
            4 -> (target as ChatMappers).invoke((source as List<*>)[(p1 as Number).toInt()])
            5 -> (target as RouteLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            6 -> (target as RouteLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            7 -> (target as RouteLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            // This kind ignores p1, and since removeCallbacks returns nothing, invoke yields Unit
            // here.
            8 -> (target as ViewHolder).handler.removeCallbacks(source as Runnable)
            9 -> (target as NavOptionsLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            10 -> (target as NavOptionsLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            11 -> (target as SelectorFunction).invoke((source as List<*>)[(p1 as Number).toInt()])
            12 -> (target as SelectorFunction).invoke((source as List<*>)[(p1 as Number).toInt()])
            13 -> (target as SelectorFunction).invoke((source as List<*>)[(p1 as Number).toInt()])
            14 -> (target as ActionLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
            15 -> (target as SessionListLambdas).invoke((p1 as Number).toInt(), (source as List<*>)[p1.toInt()])
            16 -> (target as SessionListLambdas).invoke((p1 as Number).toInt(), (source as List<*>)[p1.toInt()])
            17 -> (target as GroupNameTextChangeAction).invoke((p1 as Number).toInt(), (source as List<*>)[p1.toInt()])
            else -> (target as ModifierLambda).invoke((source as List<*>)[(p1 as Number).toInt()])
        }
    }
}
