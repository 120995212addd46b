/*
 * Base for two-argument suspend lambdas built on RestrictedSuspensionCoroutine, with the arity
 * fixed at 2.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class BinaryLambda(completion: Continuation<Any?>?) :
    RestrictedSuspensionCoroutine(completion), FunctionBase<Any?> {
    override val arity: Int = 2

    /**
     * With no completion this object is the lambda itself, so it renders as one.
     */
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this)
        else super.toString()
}
