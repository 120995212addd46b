package app.compose.locals

import androidx.lifecycle.LifecycleObserver

/** A lifecycle observer that a composable adds and its DisposableEffect removes. */
interface ComposeLocalObserver : LifecycleObserver
