package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A sheet's handle: a narrow bar in [color] (as SheetDragHandle2 draws it). */
@Composable
fun SheetDragHandle(color: Color) {
    Box(Modifier.padding(top = 10.dp, bottom = 2.dp).width(36.dp).height(4.dp).background(color))
}
