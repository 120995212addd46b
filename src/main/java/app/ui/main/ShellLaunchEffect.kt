/*
 * Loads the gift catalog into AvatarUrls once, when the composable first enters composition. If a
 * payload is already cached, nothing runs. Otherwise RefreshJob fetches it on the IO dispatcher,
 * and a failed fetch leaves the cache empty so a later launch can try again.
 */
package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.api.ApiClient
import catalog.AvatarUrls
import app.api.TwintyGiftCatalogPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ShellLaunchEffect(vm: ApiClient) {
  LaunchedEffect(Unit) {
    if (AvatarUrls.getCatalogPayload() != null) return@LaunchedEffect
    runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO, app.ui.main.RefreshJob(vm, null) as suspend CoroutineScope.() -> TwintyGiftCatalogPayload) } }
      .getOrNull()
      ?.let { AvatarUrls.setCatalogPayload(it) }
  }
}
