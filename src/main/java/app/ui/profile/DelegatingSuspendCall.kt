/*
 * Wraps a suspend lambda so callers can invoke it like a function.
 */
package app.ui.profile

internal class DelegatingSuspendCall(
    private val block: suspend () -> Unit
) {
    suspend operator fun invoke() = block()
}
