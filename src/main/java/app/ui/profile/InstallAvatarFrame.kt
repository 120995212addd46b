/*
 * Buys or installs an avatar frame through a signed POST to the avatar-frames endpoint, then
 * updates AvatarFrameCache with the resulting frame id. A frame that is not owned, not free and
 * has a nonzero id goes through "buy" with installAfter set; every other frame gets a plain
 * "install". Either reply must report success, or a MessageException carries the server error or a
 * fallback text.
 */
package app.ui.profile

import android.content.Context
import app.api.ApiClient
import app.api.MessageException
import app.api.AvatarFrame
import app.chat.AvatarFrameCache
import org.json.JSONObject

suspend fun installAvatarFrame(frameRequest: AvatarFrame, repository: ApiClient, context: Context): Int {
    var frameId = frameRequest.id
    // An id of 0 always takes the install branch, even when the frame is neither owned nor free.
    if (!frameRequest.isOwned && !frameRequest.isFree && frameId != 0) {
        val buyPayload = JSONObject().put("action", "buy").put("frameId", frameId).put("installAfter", true)
        val response = repository.postSignedJson("/avatar-frames.php", buyPayload, true)
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error", "Не удалось купить рамку"), 0)
        }
        val data = response.optJSONObject("data")
        // The requested id is kept only when the data object is missing; optInt yields 0 for a
        // data object without installedFrameId.
        frameId = data?.optInt("installedFrameId") ?: frameId
        AvatarFrameCache.setInstalledCount(frameId)
        // The new balance is read but not used here
        if (data != null && data.has("newBalance") && !data.isNull("newBalance")) {
            data.optDouble("newBalance")
        }
    } else {
        val installPayload = JSONObject().put("action", "install").put("frameId", frameId)
        val response = repository.postSignedJson("/avatar-frames.php", installPayload, true)
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error", "Не удалось установить рамку"), 0)
        }
        val data = response.optJSONObject("data")
        frameId = data?.optInt("installedFrameId") ?: frameId
        AvatarFrameCache.setInstalledCount(frameId)
    }
    // For example, a reply of data {} sets frameId to 0, so URL caching and prefetch are skipped
    // and 0 is returned.
    if (frameId > 0) {
        val imageUrl = frameRequest.imageUrl
        // A blank URL counts as absent, so no URL is stored for that id.
        val safeUrl = if (imageUrl.isBlank()) null else imageUrl
        safeUrl?.let { AvatarFrameCache.putUrl(frameId, it) }
        AvatarFrameCache.prefetchFrames(context.applicationContext, listOf(frameId), true)
    }
    return frameId
}
