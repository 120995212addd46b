/*
 * Places two measured children: content at the origin and a badge flush with the bottom end corner
 * of the given bounds.
 */
package app.ui.chat

import androidx.compose.ui.layout.Placeable

private class EndAlignedPlacement(
    private val content: Placeable,
    private val badge: Placeable,
    private val maxWidth: Int,
    private val maxHeight: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            content.placeRelative(0, 0)
            // If maxWidth is 200 and the badge is 40 wide, x is 160; placeRelative mirrors this in
            // right-to-left layouts.
            badge.placeRelative(maxWidth - badge.width, maxHeight - badge.height)
        }
    }
}
