/*
 * Renders a business profile card from BusinessPublicInfo and converts BusinessSettings into that
 * model. BusinessProfileInfoCard reads today's weekday key from the device calendar, derives a
 * status label and colour, then lays out a header, intro, address and an hours section whose
 * expanded flag is local remembered state. weekdayKeys fixes the row order and is used to look up
 * both the hours map and the label map. BusinessHoursRow and BusinessStatusBadge only draw the
 * values passed to them and keep no state of their own.
 */
package app.ui.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.BusinessDayHours
import app.api.BusinessPublicInfo
import app.api.BusinessSettings
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import java.util.Calendar

/**
 * Full weekday labels under the same three-letter keys as weekdayKeys; these label the rows of the
 * hours list.
 */
private val weekdayFullNames = mutableMapOf(
    Pair("mon", "Понедельник"),
    Pair("tue", "Вторник"),
    Pair("wed", "Среда"),
    Pair("thu", "Четверг"),
    Pair("fri", "Пятница"),
    Pair("sat", "Суббота"),
    Pair("sun", "Воскресенье"),
)

/**
 * Short weekday labels under the same keys as weekdayKeys.
 */
internal val weekdayShortNames = mutableMapOf(
    Pair("mon", "Пн"),
    Pair("tue", "Вт"),
    Pair("wed", "Ср"),
    Pair("thu", "Чт"),
    Pair("fri", "Пт"),
    Pair("sat", "Сб"),
    Pair("sun", "Вс"),
)

/**
 * Monday-first order in which hour rows are listed. The hours map is looked up by these keys, so
 * the map's own iteration order does not affect the list.
 */
internal val weekdayKeys = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

/**
 * Draws nothing when the business is disabled. The whole-card click and the footer link both need
 * clickable to be true and onClick to be non-null; either one alone leaves the card without a
 * click action.
 */
@Composable
fun BusinessProfileInfoCard(
    business: BusinessPublicInfo,
    modifier: Modifier = Modifier,
    clickable: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    if (!business.enabled) return

    // Maps the java.util.Calendar day constant to a weekday key, with Sunday caught by else.
    // remember keeps the value across recompositions, so it is read only when the card enters
    // composition.
    val currentDay = remember {
        when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "mon"
            Calendar.TUESDAY -> "tue"
            Calendar.WEDNESDAY -> "wed"
            Calendar.THURSDAY -> "thu"
            Calendar.FRIDAY -> "fri"
            Calendar.SATURDAY -> "sat"
            else -> "sun"
        }
    }
    // The hours list starts collapsed and returns to collapsed whenever the card leaves
    // composition and comes back.
    var expanded by remember { mutableStateOf(false) }
    val openColor = Color(0xFF43A047)
    val closedColor = Color(0xFFE57373)
    // A non-blank status text from the model wins; otherwise the label comes from isOpenNow. For
    // example, blank text with isOpenNow false gives the closed label.
    val useStatus = if (business.openStatusText.isBlank()) {
        if (business.isOpenNow) "Открыто" else "Закрыто"
    } else {
        business.openStatusText
    }
    // Colour always follows isOpenNow, even when a custom status text is shown, so the badge text
    // and colour can come from different fields.
    val statusColor = if (business.isOpenNow) openColor else closedColor
    val hours = business.hours
    // Header subtitle: today's open–close range, a day-off note when today's entry is disabled, or
    // the status label when the map has no entry for today. For example, on a Tuesday with
    // hours["tue"] enabled from 09:00 to 18:00, the result is today's range 09:00–18:00.
    val todayScheduleText = hours[currentDay]?.let {
        if (it.enabled) "Сегодня · ${it.open}–${it.close}" else "Сегодня · выходной"
    } ?: useStatus
    // Clip comes before background and clickable so the fill and the ripple both take the rounded
    // shape. Padding comes last so the click area covers the padded content as well.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(tgElevated)
            .then(if (clickable && onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(brandColor.copy(alpha = 0.14f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Outlined.Storefront, null, modifier = Modifier.size(24.dp), tint = brandColor)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the title column the remaining width, which keeps the status badge
            // at the right edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    "Бизнес-аккаунт",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = tgText
                )
                // The subtitle is hidden when no hours are set at all, even though
                // todayScheduleText would still hold the status label.
                if (hours.isNotEmpty()) {
                    Text(todayScheduleText, fontSize = 13.sp, color = tgSecondary)
                }
            }
            BusinessStatusBadge(useStatus, statusColor, business.isOpenNow)
        }
        if (!business.intro.isBlank()) {
            Spacer(Modifier.height(14.dp))
            Text(
                business.intro,
                fontSize = 15.sp,
                color = tgText,
                lineHeight = 22.sp
            )
        }
        if (business.address.isNotBlank()) {
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Icon(Icons.Outlined.Place, null, modifier = Modifier.padding(top = 1.dp).size(18.dp), tint = brandColor)
                Text(
                    business.address,
                    fontSize = 14.sp,
                    color = tgSecondary,
                    lineHeight = 20.sp,
                    modifier = Modifier.weight(1f)
                )
            }
        }
        if (hours.isNotEmpty()) {
            Spacer(Modifier.height(14.dp))
            HorizontalDivider(color = tgSecondary.copy(alpha = 0.12f))
            Spacer(Modifier.height(12.dp))
            // Tapping this row flips expanded. That swaps the arrow icon and its content
            // description, and switches between the full week list and today's single row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { expanded = !expanded }
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Outlined.AccessTime, null, modifier = Modifier.size(18.dp), tint = brandColor)
                Spacer(Modifier.width(8.dp))
                Text(
                    "Часы работы",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = tgText,
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    if (expanded) "Свернуть" else "Развернуть",
                    modifier = Modifier.size(22.dp),
                    tint = tgSecondary
                )
            }
            AnimatedVisibility(
                visible = expanded,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                Column {
                    // Days with no entry in the hours map produce no row, and the row for today is
                    // highlighted.
                    for (day in weekdayKeys) {
                        business.hours[day]?.let {
                            BusinessHoursRow(weekdayFullNames[day] ?: "", it, day == currentDay)
                        }
                    }
                }
            }
            // Collapsed: only today's row is shown
            if (!expanded) {
                Spacer(Modifier.height(6.dp))
                // The loop only serves to find currentDay, so it draws at most one row, and none
                // when today has no entry in hours.
                for (day in weekdayKeys) {
                    if (day == currentDay) {
                        hours[day]?.let { BusinessHoursRow(weekdayFullNames[day] ?: "", it, true, true) }
                    }
                }
            }
        }
        // The footer link repeats the card's click condition, so it appears exactly when the card
        // itself is clickable.
        if (clickable && onClick != null) {
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(color = tgSecondary.copy(alpha = 0.12f))
            Spacer(Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Настроить бизнес-аккаунт",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = brandColor
                )
            }
        }
    }
}

/** A day row of the hours list in its compact form, for the expandable hours section. */
@Composable
internal fun showBusinessHoursRowCompact(label: String, hours: BusinessDayHours, highlighted: Boolean) {
    BusinessHoursRow(label, hours, highlighted, compact = true)
}

@Composable
private fun BusinessHoursRow(label: String, hours: BusinessDayHours, highlighted: Boolean, compact: Boolean = false) {
    // The corner radius is reused as horizontal padding, so the text is inset by the same amount
    // as the rounding.
    val corner = 8.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(corner))
            .then(if (highlighted) Modifier.background(brandColor.copy(alpha = 0.08f)) else Modifier)
            .padding(horizontal = corner, vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            fontSize = 14.sp,
            color = if (highlighted) brandColor else tgText,
            fontWeight = if (highlighted) FontWeight.SemiBold else FontWeight.Normal
        )
        // Disabled days show the day-off word in faded secondary colour. Enabled days use the
        // primary text colour only when highlighted and secondary otherwise.
        Text(
            if (hours.enabled) "${hours.open} – ${hours.close}" else "Выходной",
            fontSize = 14.sp,
            color = if (hours.enabled) (if (highlighted) tgText else tgSecondary) else tgSecondary.copy(alpha = 0.7f),
            fontWeight = if (highlighted) FontWeight.Medium else FontWeight.Normal
        )
    }
}

/**
 * Pill-shaped badge. The dot and background tint always use the given colour, while the label uses
 * it only when isOpen is true and falls back to secondary grey otherwise.
 */
@Composable
private fun BusinessStatusBadge(label: String, color: Color, isOpen: Boolean) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Box(
            modifier = Modifier
                .size(7.dp)
                .clip(CircleShape)
                .background(color)
        )
        Text(
            label,
            fontSize = 12.sp,
            color = if (isOpen) color else tgSecondary,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Builds the public model from the settings field by field. openStatusText is always one of the
 * two fixed labels chosen by isOpenNow, so models made here never reach the card's blank-text
 * fallback, and their label always agrees with the badge colour.
 */
fun BusinessSettings.toBusinessProfile(): BusinessPublicInfo = BusinessPublicInfo(
    enabled = enabled,
    intro = intro,
    address = address,
    timezone = timezone,
    hours = hours,
    isOpenNow = isOpenNow,
    openStatusText = if (isOpenNow) "Открыто" else "Закрыто"
)
