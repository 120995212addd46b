package app.api

import androidx.compose.runtime.MutableFloatState

/** Записывает прогресс в состояние на главном потоке (его отправляет RingProgress). */
class SetProgressRunnable(private val value: Float, private val state: MutableFloatState) : Runnable {
    override fun run() {
        state.floatValue = value
    }
}
