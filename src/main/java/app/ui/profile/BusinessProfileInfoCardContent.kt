/*
 * Renders a business's opening hours as a compact column of rows, one per day that has hours, in
 * the order of weekdayKeys. The row whose day key equals selectedField is marked as selected.
 */
package app.ui.profile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.BusinessPublicInfo

class BusinessProfileInfoCardContent(
    private val businessInfo: BusinessPublicInfo,
    private val selectedField: String
) {
    @Composable
    fun AnimatedVisibilityScope.Compose() {
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (dayKey in weekdayKeys) {
                // Days with no entry in the hours map are skipped, so they get no row at all.
                val dayHours = businessInfo.hours[dayKey] ?: continue
                // A missing short name still yields a row, with an empty label.
                val dayName = weekdayShortNames[dayKey] ?: ""
                showBusinessHoursRowCompact(dayName, dayHours, dayKey == selectedField)
            }
        }
    }
}
