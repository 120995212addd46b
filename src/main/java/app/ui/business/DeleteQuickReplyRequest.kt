/*
 * Asks the server to delete one quick reply by its id. It returns the business settings parsed
 * from the reply, or a default BusinessSettings when parsing yields null.
 */
package app.ui.business

import app.api.ApiClient
import app.api.BusinessSettings
import app.api.QuickReply
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class DeleteQuickReplyRequest(
    private val client: ApiClient,
    private val quickReply: QuickReply,
) : suspend (CoroutineScope) -> BusinessSettings {
    override suspend fun invoke(p1: CoroutineScope): BusinessSettings {
        val test = JSONObject().put("action", "delete_quick_reply").put("replyId", quickReply.id)
        return ApiClient.parseBusinessSettings(client.getBusinessAccount(test)) ?: BusinessSettings()
    }
}
