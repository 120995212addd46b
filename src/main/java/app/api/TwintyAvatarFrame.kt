/*
 * Immutable value for one avatar frame: its display data, price in twins, and the viewer's owned
 * and installed flags.
 */
package app.api

data class TwintyAvatarFrame(
    val id: Int,
    val label: String,
    val imageUrl: String,
    val priceTwins: Double,
    val isFree: Boolean,
    val isOwned: Boolean,
    val isInstalled: Boolean,
    val sortOrder: Int,
)
