package app.reflect

import java.lang.reflect.Method

/**
 * Reflection handle for Throwable.addSuppressed, resolved once.
 */
object SuppressedMethod {

    /**
     * Throwable.addSuppressed(Throwable), or null when Throwable has no such public method.
     */
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // Class.methods lists only public methods, inherited ones included.
        val methods = Throwable::class.java.methods
        // Only the one-argument overload taking exactly Throwable matches.
        addSuppressedMethod =
            methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }
        // getSuppressed is looked up as well, but the result is not kept.
        methods.firstOrNull { method -> method.name == "getSuppressed" }
    }
}
