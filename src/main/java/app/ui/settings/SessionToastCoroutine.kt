package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun sessionToastCoroutine(
    context: android.content.Context?,
    sessionStore: app.api.ApiClient,
) {
    // The lookup runs on IO; the toast shows back on the caller's dispatcher.
    val message: String = withContext(Dispatchers.IO) {
        run {
            sessionStore.byId()
        }
    }
    android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show()
}
