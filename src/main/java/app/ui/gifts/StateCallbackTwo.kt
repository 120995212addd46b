package app.ui.gifts

import androidx.compose.runtime.MutableState
import app.api.PremiumPlan
import app.chat.PlanStore
import kotlinx.coroutines.delay

/**
 * While the list is still empty, polls for plans up to 40 times, 40 ms apart,
 * and publishes the first non-empty result.
 */
class StateCallbackTwo(
    private val once: Boolean,
    private val itemsState: MutableState<List<PremiumPlan>>,
    private val doneState: MutableState<Boolean>,
) {
    /**
     * Polls at most 40 times with 40 ms between tries, so it waits at least 1.6 s plus load time
     * before giving up.
     */
    suspend fun invoke() {
        // When once is true, polling is skipped entirely.
        if (once) return
        if (itemsState.value.isNotEmpty()) {
            return
        }
        repeat(40) {
            delay(40L)
            val plans = PlanStore.getPlans()
            if (plans.isNotEmpty()) {
                // The items are set before the done flag, so an observer reacting to done already
                // sees a filled list.
                itemsState.value = plans
                doneState.value = true
                return
            }
        }
    }
}
