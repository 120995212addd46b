package app.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * icon and isProfile both default off, so a label-only item is valid.
 */
data class TabItem(val label: String, val icon: ImageVector? = null, val isProfile: Boolean = false)
