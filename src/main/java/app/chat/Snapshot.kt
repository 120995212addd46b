package app.chat

data class Snapshot(
    val myPacks: List<Any> = emptyList(),
    val catalogPacks: List<Any> = emptyList(),
    val suggestedPacks: Map<Any, Any> = emptyMap(),
    val tabType: String = "recent",
    val tabPackId: Int = 0,
    val lastRefreshKey: Int = 0,
    val updatedAt: Long = System.currentTimeMillis(),
)
