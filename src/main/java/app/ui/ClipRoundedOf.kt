package app.ui

import androidx.compose.ui.Modifier
import app.ui.components.clipRounded

/** [modifier] clipped to corners of [radius] dp (the sheet handle's call form of components' clipRounded). */
fun clipRounded(modifier: Modifier, radius: Float): Modifier = modifier.clipRounded(radius.toInt())
