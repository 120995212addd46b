/*
 * Keeps missedMsg in step with a missed-message count for group gn while the composable is shown.
 * The effect restarts whenever gn changes, which cancels any earlier polling loop. Each request
 * runs on the IO dispatcher, and runCatching swallows any failure.
 */
package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun BadgeCountEffect(gn: Int, lastOpenedGn: MutableIntState, vm: ApiClient, missedMsg: MutableIntState) {
  LaunchedEffect(gn) {
    if (gn <= 0) return@LaunchedEffect

    // When lastOpenedGn is 1, CountJob runs once, its result is discarded, and the badge is
    // cleared without polling.
    if (lastOpenedGn.intValue == 1) {
      runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO, app.ui.main.CountJob(vm, null) as suspend CoroutineScope.() -> Int) } }
      missedMsg.intValue = 0
      return@LaunchedEffect
    }

    // Poll the missed count every 12 seconds; keep the last value on failure.
    while (true) {
      runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO, app.ui.main.MissedCountJob(vm, null) as suspend CoroutineScope.() -> Int) } }.getOrNull()?.let { missedMsg.intValue = it }
      delay(12000L)
    }
  }
}
