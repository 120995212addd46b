package app.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.icons.Icons2

/** The play and pause icons of a voice message (VoiceMessageBubble). */
val Icons2.Play: ImageVector get() = Icons.Filled.PlayArrow
val Icons2.Pause: ImageVector get() = Icons.Filled.Pause
