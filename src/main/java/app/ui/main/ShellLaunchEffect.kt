package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.api.ApiClient
import app.util.AvatarUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ShellLaunchEffect(vm: ApiClient) {
  LaunchedEffect(Unit) {
    // An existing cached value skips the fetch. A failed or null result leaves the cache empty, so
    // the next run retries.
    if (AvatarUrls.getCached() != null) return@LaunchedEffect
    runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { app.ui.main.RefreshJob() } } }
      .getOrNull()
      ?.let { AvatarUrls.setCached(it) }
  }
}
