package app.ui.business

import app.api.ApiClient
import app.api.BusinessSettings
import org.json.JSONObject

// Requests of the business screen: each is an action on /business-account.php answered with the
// whole settings; a reply without settings gives the defaults, as in the panes' own jobs.

private fun ApiClient.businessAction(body: JSONObject): BusinessSettings =
    ApiClient.parseBusinessSettings(getBusinessAccount(body)) ?: BusinessSettings()

fun ApiClient.saveQuickReply(id: Int?, shortcut: String, message: String): BusinessSettings =
    businessAction(
        (if (id == null) JSONObject().put("action", "create_quick_reply")
        else JSONObject().put("action", "update_quick_reply").put("replyId", id))
            .put("shortcut", shortcut.trim()).put("message", message.trim()),
    )

fun ApiClient.deleteQuickReply(id: Int): BusinessSettings =
    businessAction(JSONObject().put("action", "delete_quick_reply").put("replyId", id))

fun ApiClient.saveChatLabel(id: Int?, name: String, color: String): BusinessSettings =
    businessAction(
        (if (id == null) JSONObject().put("action", "create_label")
        else JSONObject().put("action", "update_label").put("labelId", id))
            .put("name", name.trim()).put("color", color),
    )

fun ApiClient.deleteChatLabel(id: Int): BusinessSettings =
    businessAction(JSONObject().put("action", "delete_label").put("labelId", id))
