/*
 * Renders a sheet body with a centred heading and three tappable period rows: 1, 3 and 6 months.
 * The row equal to periodMonths is drawn in the brand colour with a heavier weight. The sheet
 * keeps no state of its own. A tap only reports that row's month count through onPeriodSelected,
 * and the caller must pass the new value back in for the highlight to move.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgText as tgText

@Composable
fun InactivityDeleteSheetContent(
    periodMonths: Int,
    onPeriodSelected: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Удаление профиля при неактивности",
            color = tgText,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 14.dp)
        )

        // If periodMonths is not 1, 3 or 6, no row is highlighted.
        listOf(1, 3, 6).forEach { months ->
            val isSelected = months == periodMonths
            Text(
                text = when (months) {
                    1 -> "1 месяц"
                    // The list holds only 1, 3 and 6, so the else branch is reached only for 6.
                    3 -> "3 месяца"
                    else -> "6 месяцев"
                },
                color = if (isSelected) brandColor else tgText,
                fontSize = 17.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPeriodSelected(months) }
                    .padding(vertical = 14.dp)
            )
        }
    }
}
