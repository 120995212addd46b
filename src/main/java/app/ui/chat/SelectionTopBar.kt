/*
 * Draws a selection top bar: a close button and the selected count on the left, then action icons
 * at the right end. All flags and callbacks arrive through the constructor, and each icon only
 * invokes its lambda, so the bar holds no state.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.SmartButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.Brand as AccentColor
import app.ui.theme.ThemeColors

class SelectionTopBar(
  private val colors: ThemeColors,
  private val onClose: () -> Unit,
  private val selectedCount: Int,
  private val onCopy: () -> Unit,
  private val canShare: Boolean,
  private val share: () -> Unit,
  private val canEdit: Boolean,
  private val edit: () -> Unit,
  private val canShowButtons: Boolean,
  private val smartButton: () -> Unit,
  private val showPin: Boolean,
  private val pinned: Boolean,
  private val onPin: () -> Unit,
  private val onDelete: () -> Unit,
) {
  /**
   * Called as an operator from a composable. It reads only constructor values, so changed flags
   * need a new instance.
   */
  @Composable
  operator fun invoke() {
    // A 52dp row placed below the status bar inset, with its children centered vertically.
    Row(modifier = Modifier.fillMaxWidth().statusBarsPadding().height(52.dp).padding(horizontal = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
      iconButton(Icons.Filled.Close, colors.tint, onClose)
      Text(selectedCount.toString(), modifier = Modifier.padding(start = 4.dp), color = colors.tint, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
      // Takes all leftover width, pushing every later icon to the end.
      Spacer(modifier = Modifier.weight(1.0f))
      iconButton(Icons.Filled.ContentCopy, colors.tint, onCopy)
      // Share, edit and the smart button show only when their flags are true; copy and delete
      // always show.
      if (canShare) iconButton(Icons.Filled.Share, colors.tint, share)
      if (canEdit) iconButton(Icons.Outlined.Edit, colors.tint, edit)
      if (canShowButtons) iconButton(Icons.Outlined.SmartButton, colors.tint, smartButton)
      // Pinned swaps both icon and color: filled in the accent color, otherwise outlined in the
      // theme tint.
      if (showPin) iconButton(if (pinned) Icons.Filled.PushPin else Icons.Outlined.PushPin, if (pinned) AccentColor else colors.tint, onPin)
      // A fixed color literal, so delete does not follow the theme tint.
      iconButton(Icons.Filled.Delete, Color(0xFFFF5C6A), onDelete)
    }
  }
}
