/*
 * Renders a channel statistics screen whose figures come from a loader run for the current group
 * and period. ChannelStatsScreen owns all state: the chosen period, a loading flag, an error
 * message, the last loaded overview and the post picked for detail. Changing the period or group
 * restarts a background load, and its result replaces the overview that the body reads. The body
 * lays out the header, the period pills, metric cards built by StatMetricCard, and section cards
 * built by StatsSectionCard that hold MiniBarChart bars or post rows from ChannelStatsPostRow.
 * Tapping a post row stores that post, which opens ChannelPostViewsSheet until it is dismissed.
 */
@file:JvmName("ChannelStatsKt")
package app.ui.profile

import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.ChannelStatsOverview
import app.api.ChannelStatsPost
import app.api.ChartPoint
import app.ui.chat.ChannelPostViewsSheet
import app.ui.chat.formatCount
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Ordered id/label pairs for the period pills. The id is the value kept in period, handed to the
 * loader and compared against "all" throughout the screen. The label is shown on the pill and in
 * the period line, and list order sets pill order.
 */
val periodOptions = listOf(
    Pair("7d", "7 \u0434\u043d\u0435\u0439"),
    Pair("30d", "30 \u0434\u043d\u0435\u0439"),
    Pair("all", "\u0412\u0441\u0451 \u0432\u0440\u0435\u043c\u044f"),
)

@Composable
fun ChannelStatsScreen(
    groupId: Int,
    channelTitle: String,
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onPostValue: (Int) -> Unit = {},
) {
    // Starts at "30d", which must match an id in periodOptions for a pill to be highlighted.
    // Otherwise the period line falls back to printing the raw id.
    var period by remember { mutableStateOf("30d") }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var overview by remember { mutableStateOf<ChannelStatsOverview?>(null) }
    var selectedPost by remember { mutableStateOf<ChannelStatsPost?>(null) }

    // Keyed on groupId and period: a change to either cancels the running block, together with its
    // child load, and starts a new one.
    LaunchedEffect(groupId, period) {
        // The child coroutine is cancelled with the effect, so at most one load per key change
        // runs to completion.
        launch {
            loading = true
            error = null
            try {
                // The network work runs on the IO dispatcher. The loader is given a fresh state
                // object holding the current period value, so later pill taps do not reach this
                // load; they restart the effect instead.
                overview = withContext(Dispatchers.IO) { ChannelStatsLoader(twintyApi, groupId, mutableStateOf(period)).load() }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that switching period is never reported as an error
                // message.
                throw e
            } catch (e: Exception) {
                // The previous overview is not cleared, so a failed reload leaves the old figures
                // on screen and the message is shown only when nothing was ever loaded.
                error = e.message
            } finally {
                // A cancelled load leaves the flag to the load that replaced it.
                if (isActive) loading = false
            }
        }
    }

    Column(Modifier.fillMaxSize().background(tgBg).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().height(52.dp).padding(end = 8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            Box(Modifier.size(44.dp).clickable(onClick = onBack), contentAlignment = androidx.compose.ui.Alignment.Center) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "\u041d\u0430\u0437\u0430\u0434", tint = tgText)
            }
            Column(Modifier.weight(1f)) {
                Text("\u0421\u0442\u0430\u0442\u0438\u0441\u0442\u0438\u043a\u0430", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                // Prefers the title returned with the overview when it is not blank, and otherwise
                // uses the title passed in by the caller.
                Text(
                    overview?.channelTitle?.takeIf { it.isNotBlank() } ?: channelTitle,
                    color = tgSecondary,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Period pills
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.Top,
        ) {
            // Tapping a pill only writes period; that write restarts the LaunchedEffect and
            // triggers the reload.
            periodOptions.forEach { (id, label) ->
                val selected = period == id
                Text(
                    label,
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (selected) brandColor else flicktyThemeColors.cardBackground)
                        .clickable { period = id }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (selected) Color.White else tgText,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                )
            }
        }

        when {
            // The branches are checked in order. The spinner appears only on the first load; later
            // reloads keep the previous overview visible until the new one arrives.
            loading && overview == null -> Box(Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.Center) {
                CircularProgressIndicator(color = brandColor, strokeWidth = 2.dp)
            }
            // An error replaces the body only when there is no overview to fall back on.
            error != null && overview == null -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = androidx.compose.ui.Alignment.Center) {
                Text(error ?: "", color = tgSecondary, fontSize = 15.sp)
            }
            overview != null -> {
                // overview is a delegated var, which Kotlin cannot smart-cast, so it is read once
                // into s for the rest of the body.
                val s = overview!!
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                ) {
                    // Looks up the pill label for the current id, falling back to the id itself
                    // when it is not in the list.
                    val periodLabel = periodOptions.firstOrNull { it.first == period }?.second ?: period
                    Text("\u0417\u0430 \u043f\u0435\u0440\u0438\u043e\u0434: $periodLabel", color = tgSecondary, fontSize = 13.sp, modifier = Modifier.padding(bottom = 12.dp))

                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = androidx.compose.ui.Alignment.Top) {
                        // Always shows the subscriber total. The "+N" delta appears only for a
                        // bounded period with new joins, e.g. 12 joins gives "+12", and nothing
                        // appears for "all" or for zero joins.
                        StatMetricCard(
                            icon = Icons.Outlined.Group,
                            title = "\u041f\u043e\u0434\u043f\u0438\u0441\u0447\u0438\u043a\u0438",
                            value = formatCount(s.subscribersTotal),
                            delta = if (period != "all" && s.subscribersJoinedInPeriod > 0) "+" + s.subscribersJoinedInPeriod else null,
                            color = flicktyThemeColors.cardBackground,
                            modifier = Modifier.weight(1f),
                        )
                        // For "all" the card shows the lifetime view total; otherwise it shows
                        // views in the period, with the unique-viewer count as delta when that
                        // count is above zero.
                        StatMetricCard(
                            icon = Icons.Outlined.Visibility,
                            title = "\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u044b",
                            value = formatCount(if (period == "all") s.viewsTotal else s.viewsInPeriod),
                            delta = if (s.uniqueViewersInPeriod > 0 && period != "all") formatCount(s.uniqueViewersInPeriod) + " \u0443\u043d\u0438\u043a." else null,
                            color = flicktyThemeColors.cardBackground,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = androidx.compose.ui.Alignment.Top) {
                        // The same "all" switch picks lifetime totals or period counts for posts
                        // and comments.
                        val postsShown = if (period == "all") s.postsTotal else s.postsInPeriod
                        val commentsShown = if (period == "all") s.commentsTotal else s.commentsInPeriod
                        // The delta always adds the lifetime post total, so under "all" the value
                        // and the delta show the same number.
                        StatMetricCard(
                            icon = Icons.Outlined.ChatBubbleOutline,
                            title = "\u041f\u043e\u0441\u0442\u044b",
                            value = postsShown.toString(),
                            delta = "\u0432\u0441\u0435\u0433\u043e " + s.postsTotal,
                            color = flicktyThemeColors.cardBackground,
                            modifier = Modifier.weight(1f),
                        )
                        // toInt drops the fraction of the average, so 12.7 views per post is shown
                        // as "~12". The line is hidden when the average is zero or less.
                        StatMetricCard(
                            icon = Icons.Outlined.ChatBubbleOutline,
                            title = "\u041a\u043e\u043c\u043c\u0435\u043d\u0442\u0430\u0440\u0438\u0438",
                            value = commentsShown.toString(),
                            delta = if (s.avgViewsPerPost > 0) "~${s.avgViewsPerPost.toInt()} \u043f\u0440\u043e\u0441\u043c./\u043f\u043e\u0441\u0442" else null,
                            color = flicktyThemeColors.cardBackground,
                            modifier = Modifier.weight(1f),
                        )
                    }

                    // Shown only for a bounded period with a positive rate. The value is printed
                    // with toString and is not rounded.
                    if (s.engagementRate > 0 && period != "all") {
                        Spacer(Modifier.height(14.dp))
                        StatsSectionCard("\u0412\u043e\u0432\u043b\u0435\u0447\u0451\u043d\u043d\u043e\u0441\u0442\u044c", color = flicktyThemeColors.cardBackground) {
                            // The figure is printed as large bold text, with a smaller caption
                            // beneath it.
                            Text(s.engagementRate.toString(), color = tgText, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                            Text(
                                "\u043a\u043e\u043c\u043c\u0435\u043d\u0442\u0430\u0440\u0438\u0438 \u043d\u0430 100 \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u043e\u0432 \u0437\u0430 \u043f\u0435\u0440\u0438\u043e\u0434",
                                color = tgSecondary,
                                fontSize = 12.sp,
                            )
                        }
                    }

                    // Each chart section is added only when its series has points.
                    if (s.viewsChart.isNotEmpty()) {
                        Spacer(Modifier.height(14.dp))
                        StatsSectionCard("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u044b \u043f\u043e \u0434\u043d\u044f\u043c", color = flicktyThemeColors.cardBackground) {
                            MiniBarChart(s.viewsChart, color = brandColor)
                        }
                    }
                    if (s.subscribersChart.isNotEmpty()) {
                        Spacer(Modifier.height(14.dp))
                        StatsSectionCard("\u041d\u043e\u0432\u044b\u0435 \u043f\u043e\u0434\u043f\u0438\u0441\u0447\u0438\u043a\u0438", color = flicktyThemeColors.cardBackground) {
                            // The subscribers chart uses its own fixed green, while the views
                            // chart uses the brand color.
                            MiniBarChart(s.subscribersChart, color = Color(0xFF45DE7E))
                        }
                    }
                    // Rows are separated by a divider drawn before every row except the first.
                    // Tapping a row stores the post in selectedPost, which opens the detail sheet
                    // below.
                    if (s.topPosts.isNotEmpty()) {
                        Spacer(Modifier.height(14.dp))
                        StatsSectionCard("\u041b\u0443\u0447\u0448\u0438\u0435 \u043f\u043e\u0441\u0442\u044b", color = flicktyThemeColors.cardBackground) {
                            s.topPosts.forEachIndexed { index, post ->
                                if (index > 0) HorizontalDivider(color = tgSecondary.copy(alpha = 0.2f), modifier = Modifier.padding(vertical = 8.dp))
                                // inPeriod is false under "all", which suppresses the per-period
                                // view suffix in the row details.
                                ChannelStatsPostRow(post, inPeriod = period != "all") { selectedPost = post }
                            }
                        }
                    }
                    // Recent posts use the same row layout, divider rule and tap handling as the
                    // top posts.
                    if (s.recentPosts.isNotEmpty()) {
                        Spacer(Modifier.height(14.dp))
                        StatsSectionCard("\u041d\u0435\u0434\u0430\u0432\u043d\u0438\u0435 \u043f\u043e\u0441\u0442\u044b", color = flicktyThemeColors.cardBackground) {
                            s.recentPosts.forEachIndexed { index, post ->
                                if (index > 0) HorizontalDivider(color = tgSecondary.copy(alpha = 0.2f), modifier = Modifier.padding(vertical = 8.dp))
                                ChannelStatsPostRow(post, inPeriod = period != "all") { selectedPost = post }
                            }
                        }
                    }
                    // Trailing space keeps the last card clear of the bottom edge when the column
                    // is scrolled to its end.
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    }

    // The sheet is composed whenever a post is selected and stays up until its dismiss callback
    // clears selectedPost. Its onPostValue is passed straight through from the screen's caller.
    selectedPost?.let { post ->
        ChannelPostViewsSheet(
            groupId = groupId,
            messageId = post.messageId,
            postPreview = post.preview,
            twintyApi = twintyApi,
            onDismiss = { selectedPost = null },
            onPostValue = onPostValue,
        )
    }
}

/**
 * Draws one tappable post row: a preview of up to two lines, a details line joined with middle
 * dots, and the formatted view count at the right edge.
 */
@Composable
private fun ChannelStatsPostRow(post: ChannelStatsPost, inPeriod: Boolean, onClick: () -> Unit) {
    // Views are always listed. The comment count is added only when it is above zero, and views
    // gained in the period only when inPeriod is true and that count is above zero; each added
    // part is prefixed by a middle dot separator.
    val details = buildString {
        append(formatCount(post.viewsCount))
        append(" \u043f\u0440\u043e\u0441\u043c.")
        if (post.commentsCount > 0) {
            append(" \u00b7 ")
            append(post.commentsCount)
            append(" \u043a\u043e\u043c\u043c.")
        }
        if (inPeriod && post.viewsInPeriod > 0) {
            append(" \u00b7 +")
            append(formatCount(post.viewsInPeriod))
            append(" \u0437\u0430 \u043f\u0435\u0440\u0438\u043e\u0434")
        }
    }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 2.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            // A blank preview is replaced by a generic post label so that the row never renders
            // empty.
            Text(
                post.preview.takeUnless { it.isBlank() } ?: "\u041f\u043e\u0441\u0442",
                color = tgText,
                fontSize = 15.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(details, color = tgSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
        }
        Text(formatCount(post.viewsCount), color = brandColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws up to 14 bottom-aligned bars, each labelled with its day, scaled against the largest
 * count.
 */
@Composable
private fun MiniBarChart(points: List<ChartPoint>, color: Color) {
    // maxOf throws on an empty list, so an empty series returns before it is reached.
    if (points.isEmpty()) return
    // The floor of 1 avoids division by zero when every count is zero; in that case every bar is
    // drawn at the 4dp minimum. maxCount spans every point, including any older than the 14 drawn.
    val maxCount = points.maxOf { it.count }.coerceAtLeast(1)
    Row(
        Modifier.fillMaxWidth().height(96.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Bottom,
    ) {
        // Only the last 14 points are drawn, and each column has weight 1f, so the bars share the
        // width equally.
        points.takeLast(14).forEach { point ->
            val scale = point.count.toFloat() / maxCount
            Column(
                Modifier.weight(1f),
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Bottom,
            ) {
                // Height is 72dp times the ratio to the maximum, with a 4dp floor: count 50 with
                // max 200 gives 18dp, and count 0 gives 4dp. 72dp of bar plus the spacer and label
                // fits the 96dp row.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height((72 * scale).coerceAtLeast(4f).dp)
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                        .background(color.copy(alpha = 0.85f)),
                )
                Spacer(Modifier.height(4.dp))
                // The first ten characters are parsed as an ISO date and shown as the day plus the
                // short month name for the "ru" locale. If parsing fails, the first five raw
                // characters are shown instead, and a blank date gives an empty label.
                val dayLabel = if (point.date.isBlank()) "" else {
                    runCatching {
                        LocalDate.parse(point.date.take(10))
                            .format(DateTimeFormatter.ofPattern("d MMM", Locale("ru")))
                    }.getOrElse { point.date.take(5) }
                }
                Text(dayLabel, color = tgSecondary, fontSize = 9.sp, maxLines = 1)
            }
        }
    }
}

/**
 * Draws a rounded metric card stacking an icon, a title, a large value and an optional delta line;
 * callers give it weight 1f so two cards share a row evenly.
 */
@Composable
private fun StatMetricCard(
    icon: ImageVector,
    title: String,
    value: String,
    delta: String?,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier.clip(RoundedCornerShape(16.dp)).background(color).padding(14.dp),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tgSecondary)
        Spacer(Modifier.height(8.dp))
        Text(title, color = tgSecondary, fontSize = 12.sp)
        Text(value, color = tgText, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // isNullOrBlank carries a contract, so delta is smart-cast to a non-null String inside
        // this branch; an empty or blank delta adds no line.
        if (!delta.isNullOrBlank()) {
            Text(delta, color = brandColor, fontSize = 12.sp)
        }
    }
}

/**
 * Wraps any section content in a full-width rounded card, placing it below a title with 12dp of
 * spacing.
 */
@Composable
private fun StatsSectionCard(title: String, color: Color, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(color).padding(16.dp),
    ) {
        Text(title, color = tgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 12.dp))
        content()
    }
}
