/*
 * Holds a callback list, a lock object and a pending flag; its constructor parameters aren't kept.
 */
package app.window

class PendingBackCallbacks(
    executor: CellRecomposeScope,
    performAction: ClearAction,
) {
    val callbacks = ArrayList<Any>()

    val lock = Any()
    var pending = false
}
