/*
 * Saves a chat label from form state. It builds a create or update request, sends it on the IO
 * dispatcher, passes the parsed settings to onSave and then clears the form. Any exception is
 * reported through ProfileCache, and the saving flag is cleared on every path.
 */
package app.ui.business

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessChatLabel
import app.api.BusinessSettings
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SaveLabelAction(
    private val onSave: (BusinessSettings) -> Unit,
    private val context: Context,
    private val client: ApiClient,
    private val idState: MutableState<BusinessChatLabel?>,
    private val nameState: MutableState<String>,
    private val colorState: MutableState<String>,
    private val savingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            val tmpStore = withContext(Dispatchers.IO) {
                val eId = idState.value
                val eName = nameState.value
                val eColor = colorState.value
                // A label without an id is new, otherwise the existing one is updated
                val json = if (eId == null) {
                    // Only the name is trimmed, and the color string is sent as stored.
                    JSONObject().put("action", "create_label").put("name", eName.trim()).put("color", eColor)
                } else {
                    JSONObject().put("action", "update_label").put("labelId", eId.id).put("name", eName.trim()).put("color", eColor)
                }
                ApiClient.parseBusinessSettings(client.getBusinessAccount(json)) ?: BusinessSettings()
            }
            // onSave runs on the caller's dispatcher. If it throws, the form is not reset and the
            // error branch runs instead.
            onSave(tmpStore)
            idState.value = null
            nameState.value = ""
            // first() throws on an empty list, so labelColorHexes must hold at least one entry.
            colorState.value = labelColorHexes.first()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Ошибка сохранения")
        } finally {
            savingState.value = false
        }
    }
}
