package app.ui.profile

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn

/** A screen's enter transition (NavOptionsLambda's kind 0): a fade. */
fun enterTransition(): EnterTransition = fadeIn()
