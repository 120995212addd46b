package app.chat

/**
 * The id sets remove duplicates, while the list keeps tray order.
 */
data class Snapshot(
    val trays: List<Tray>,
    val seenIds: Set<Int>,
    val deletedIds: Set<Int>
)
