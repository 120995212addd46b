@file:JvmName("MainShellSingletons")
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.roundedCorners
import app.ui.theme.TgSecondary as tgSecondary

/** Small rounded bar drawn at the top of a sheet. */
val SheetHandle: @Composable () -> Unit = {
    Box(
        Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .width(36.dp)
            .height(4.dp)
            .roundedCorners(2)
            .background(tgSecondary.copy(alpha = 0.35f))
    )
}
