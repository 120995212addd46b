/*
 * Sets loading, replaces contacts with the result of RefreshJob run on the IO dispatcher, then
 * clears loading; if the job throws, loading stays true.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsLoader(private val context: Context, private val loading: MutableState<Boolean>, private val contacts: MutableState<List<Any?>>, private val repository: ApiClient) {
    suspend fun load() {
        loading.value = true
        contacts.value = withContext(
            Dispatchers.IO,
            RefreshJob(null, context, repository)
        )
        loading.value = false
    }
}
