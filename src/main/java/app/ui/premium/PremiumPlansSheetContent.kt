/*
 * Renders the plan-picker sheet: a title that changes in gift mode, then one of three bodies (a
 * spinner, an "unavailable" message, or a height-capped list whose rows the caller draws), then a
 * centered terms line. It keeps no state of its own. The loading flag and the plan list come from
 * the caller, which also decides what each row looks like through planItemContent. The only
 * action, opening the terms, goes back out through onTermsClick.
 */
package app.ui.premium

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.PremiumPlan
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary

/**
 * Layout sheet'а «Выберите тариф» — заголовок, список плашек [planItemContent],
 * опциональный лоадер/плейсхолдер и footer с условиями. Состояние и действия
 * остаются за вызывающим.
 */
@Composable
fun PremiumPlansSheetContent(
    isGift: Boolean,
    isLoading: Boolean,
    plans: List<PremiumPlan>,
    planItemContent: @Composable (PremiumPlan) -> Unit,
    onTermsClick: () -> Unit,
) {
    // navigationBarsPadding lifts the footer above the system navigation bar, and the extra 12dp
    // bottom padding adds space below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the title text depends on isGift; the list and footer look the same for gifts and
        // own purchases.
        val title = if (isGift) "Выберите тариф для подарка" else "Выберите тариф"
        Text(
            title,
            color = brandColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp)
        )

        // Branch order matters. The spinner shows only while loading with nothing to show yet.
        // With isLoading = true and 3 plans already loaded, the else branch runs, so a reload
        // keeps the list on screen instead of blanking it.
        when {
            isLoading && plans.isEmpty() -> {
                Box(Modifier.fillMaxWidth().padding(40.dp), Alignment.Center) {
                    CircularProgressIndicator(color = brandColor, strokeWidth = 2.dp)
                }
            }
            // Reached when the list is empty and not loading, for example after a failed or empty
            // fetch.
            plans.isEmpty() -> {
                Text(
                    "Тарифы временно недоступны",
                    color = tgSecondary,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp)
                )
            }
            else -> {
                // The 420dp cap bounds the list inside the non-scrolling Column, so the terms
                // footer stays visible and longer lists scroll within the cap.
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    // Rows are given no key, so they are identified by position; reordering plans
                    // recomposes rows by index.
                    items(plans) { p -> planItemContent(p) }
                }
            }
        }

        // The whole full-width line is clickable, not just the highlighted word.
        Text(
            buildAnnotatedString {
                withStyle(SpanStyle(color = tgSecondary, fontSize = 12.sp)) {
                    append("Покупая Premium, вы принимаете ")
                }
                // The same Brand colour as brandColor, referenced here by its full name.
                withStyle(SpanStyle(color = app.ui.theme.Brand, fontSize = 12.sp)) {
                    append("условия")
                }
                withStyle(SpanStyle(color = tgSecondary, fontSize = 12.sp)) {
                    append(" сервиса.")
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onTermsClick() }
                .padding(horizontal = 20.dp, vertical = 14.dp),
            lineHeight = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
