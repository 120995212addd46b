package app.ui.main

import androidx.compose.ui.unit.dp

/**
 * Bottom space a tab screen leaves under its content so the last rows can scroll clear of
 * MainShell's floating bottom bar (about 58dp tall, 10dp above the navigation bar).
 */
val bottomBarInset = 96.dp
