/*
 * Fetches a channel's statistics for one period and maps the JSON reply into a
 * ChannelStatsOverview. The period is taken from shared state at call time and URL-encoded into
 * the query. Missing sections or fields become an empty object, zero, a blank string or NaN rather
 * than failing. Only an invalid groupId or a reply without success set throws MessageException.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelStatsOverview
import app.api.MessageException
import java.net.URLEncoder
import org.json.JSONObject

class ChannelStatsLoader(
    private val client: ApiClient,
    private val groupId: Int,
    private val periodState: MutableState<String>,
) {
    /**
     * For each counter, the camelCase value is clamped to at least 0 and kept only if it is
     * positive, so a camelCase 0 also defers to the snake_case key. For example, joinedInPeriod =
     * 0 with joined_in_period = 5 gives 5. The two doubles fall back only when the camelCase key
     * yields NaN, and they stay NaN if both keys are missing. The title falls back to a fixed
     * default when both keys are blank.
     */
    suspend fun load(): ChannelStatsOverview {
        // The period is read once up front, so a change during the request does not affect this
        // result.
        val period = periodState.value
        if (groupId <= 0) throw MessageException("Некорректный канал")

        // Encoding stops characters such as & or spaces in the period from breaking the query
        // string.
        val encodedPeriod = URLEncoder.encode(period, Charsets.UTF_8.name())
        val response = client.fetchJson("/messages-channel-stats.php?groupId=$groupId&period=$encodedPeriod")
        // A reply with success absent or false throws, using the server's error text when present.
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить статистику"))
        }

        // A missing data or section object becomes an empty JSONObject, so every lookup below
        // returns its default instead of throwing.
        val data = response.optJSONObject("data") ?: JSONObject()
        val subscribers = data.optJSONObject("subscribers") ?: JSONObject()
        val views = data.optJSONObject("views") ?: JSONObject()
        val posts = data.optJSONObject("posts") ?: JSONObject()
        val comments = data.optJSONObject("comments") ?: JSONObject()

        // Counters fall back to the snake_case key when the camelCase one is missing
        return ChannelStatsOverview(
            groupId = data.optInt("groupId").takeIf { it > 0 } ?: data.optInt("group_id"),
            period = data.optString("period", "30d"),
            channelTitle = data.optString("channelTitle").ifBlank { data.optString("channel_title") }.ifBlank { "Канал" },
            publicUsername = data.optString("publicUsername").ifBlank { data.optString("public_username") },
            channelCreatedAt = data.optString("channelCreatedAt").ifBlank { data.optString("channel_created_at") },
            subscribersTotal = subscribers.optInt("total").coerceAtLeast(0),
            subscribersJoinedInPeriod = subscribers.optInt("joinedInPeriod").coerceAtLeast(0).takeIf { it > 0 }
                ?: subscribers.optInt("joined_in_period").coerceAtLeast(0),
            subscribersChart = ApiClient.parseDayCounts(subscribers.optJSONArray("chart")),
            viewsTotal = views.optInt("total").coerceAtLeast(0),
            viewsInPeriod = views.optInt("inPeriod").coerceAtLeast(0).takeIf { it > 0 }
                ?: views.optInt("in_period").coerceAtLeast(0),
            uniqueViewersInPeriod = views.optInt("uniqueViewersInPeriod").coerceAtLeast(0).takeIf { it > 0 }
                ?: views.optInt("unique_viewers_in_period").coerceAtLeast(0),
            viewsChart = ApiClient.parseDayCounts(views.optJSONArray("chart")),
            postsTotal = posts.optInt("total").coerceAtLeast(0),
            postsInPeriod = posts.optInt("inPeriod").coerceAtLeast(0).takeIf { it > 0 }
                ?: posts.optInt("in_period").coerceAtLeast(0),
            commentsTotal = comments.optInt("total").coerceAtLeast(0),
            commentsInPeriod = comments.optInt("inPeriod").coerceAtLeast(0).takeIf { it > 0 }
                ?: comments.optInt("in_period").coerceAtLeast(0),
            avgViewsPerPost = data.optDouble("avgViewsPerPost").let { if (it.isNaN()) data.optDouble("avg_views_per_post") else it },
            engagementRate = data.optDouble("engagementRate").let { if (it.isNaN()) data.optDouble("engagement_rate") else it },
            topPosts = ApiClient.parseMessages(data.optJSONArray("topPosts") ?: data.optJSONArray("top_posts")),
            recentPosts = ApiClient.parseMessages(data.optJSONArray("recentPosts") ?: data.optJSONArray("recent_posts")),
        )
    }
}
