package app.ui.reactions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Ends the scale animation of [key]: it leaves [animating], and [scaled] is cleared if it held it. */
fun resetItemScale(animating: SnapshotStateList<Any?>, scaled: MutableState<Any?>, key: String) {
    animating.remove(key)
    if (scaled.value == key) scaled.value = null
}
