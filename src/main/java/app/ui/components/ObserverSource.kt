package app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/** State of a swipe-back container: how far the screen is dragged back, read through snapshotFlow. */
class ObserverSource {
    var dragProgress by mutableFloatStateOf(0f)
}

typealias SwipeBackState = ObserverSource

/** Holds a swipe-back state while the effect that made it stays active. */
class LifecycleObserverAdapter(val source: ObserverSource, val kind: Int)
