/*
 * Loads the statistics of one channel post and turns the JSON reply into a ChannelPostStats.
 * invoke checks the ids, fetches the stats endpoint and reads each field under its camelCase key,
 * falling back to the snake_case key. It builds the viewer list before the counts so that the view
 * count can be raised to match it. Non-positive ids, or a reply without success, end in a
 * MessageException with code 0.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.ChannelPostStats
import app.api.ChannelPostViewer
import app.api.MessageException
import app.api.toAbsoluteImageUrl as toFullUrl
import org.json.JSONArray
import org.json.JSONObject

internal class LoadPostStatsJob(
    private val api: ApiClient,
    private val groupId: Int,
    private val messageId: Int
) {
    suspend operator fun invoke(): ChannelPostStats {
        // Both ids must be positive; zero or negative values fail before any network call is made.
        if (groupId <= 0 || messageId <= 0) {
            throw MessageException("Некорректные данные", 0)
        }
        val json = api.fetchJson("/messages-channel-post-stats.php?groupId=$groupId&messageId=$messageId")
        if (json.optBoolean("success")) {
            val root = json
            val data = root.optJSONObject("data") ?: JSONObject()
            val viewsArray = data.optJSONArray("views") ?: JSONArray()
            val viewers = mutableListOf<ChannelPostViewer>()
            for (idx in 0 until viewsArray.length()) {
                // An entry that is not an object is skipped, and so is one whose userId and
                // user_id both resolve to zero or less. Neither case fails the load.
                val view = viewsArray.optJSONObject(idx) ?: continue
                val userId = view.optInt("userId").takeIf { it > 0 } ?: view.optInt("user_id")
                if (userId <= 0) continue
                viewers.add(
                    ChannelPostViewer(
                        userId = userId,
                        username = view.optString("username"),
                        fullName = view.optString("fullName").ifBlank { view.optString("full_name") },
                        avatar = view.optString("avatar").toFullUrl(),
                        verified = view.optBoolean("verified"),
                        nameVerified = view.optBoolean("nameVerified") || view.optBoolean("name_verified"),
                        isPremium = view.optBoolean("isPremium") || view.optBoolean("is_premium"),
                        viewedAt = view.optString("viewedAt").ifBlank { view.optString("viewed_at") }
                    )
                )
            }
            val parsedViewer = viewers.toList()
            val messageIdResp = data.optInt("messageId").takeIf { it > 0 } ?: data.optInt("message_id")
            val preview = data.optString("preview")
            // -1 marks a missing viewsCount. A present count lower than the number of parsed
            // viewers is raised to that number, so viewsCount 2 with 5 viewers gives 5.
            var viewsCount = data.optInt("viewsCount", -1)
            if (viewsCount >= 0 && viewsCount < parsedViewer.size) viewsCount = parsedViewer.size
            // When viewsCount is absent, views_count is used instead (0 if it is also absent) and
            // raised the same way, so the result never falls below the viewer count.
            val viewsCountSafe = viewsCount.takeIf { it >= 0 } ?: data.optInt("views_count").let { viewCount ->
                if (viewCount < parsedViewer.size) parsedViewer.size else viewCount
            }
            val commentsCount = data.optInt("commentsCount", -1).takeIf { it >= 0 } ?: data.optInt("comments_count")
            val createdAtResp = data.optString("createdAt").ifBlank { data.optString("created_at") }
            val hasImage = data.optBoolean("hasImage") || data.optBoolean("has_image")
            // Unlike the other fields, the snake_case key post_buttons is checked first; with
            // neither key present, the buttons list is empty.
            val postButtonsArr = data.optJSONArray("post_buttons") ?: data.optJSONArray("postButtons")
            val postButtons = if (postButtonsArr != null) ApiClient.parseLinkEntities(postButtonsArr) else emptyList()

            return ChannelPostStats(
                messageId = messageIdResp,
                preview = preview,
                viewsCount = viewsCountSafe,
                commentsCount = commentsCount,
                createdAt = createdAtResp,
                hasImage = hasImage,
                views = parsedViewer,
                buttons = postButtons
            )
        } else {
            throw MessageException(json.optString("error", "Не удалось загрузить просмотры"), 0)
        }
    }
}
