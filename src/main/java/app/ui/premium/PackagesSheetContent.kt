/*
 * Renders a column with a heading, then one of three states: a spinner, an unavailable message or
 * a package list, and finally a centred terms line. The spinner appears only while loading with no
 * packages yet. Picking a row is handed to LazyListBuilder together with onPackageSelected, and
 * tapping the terms line calls onClick. As a class implementing the ColumnScope composable lambda,
 * an instance can be passed straight in as column content, and its constructor values fix what it
 * shows.
 */
package app.ui.premium

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.GiftRecipient
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary

class PackagesSheetContent(
        val loading: Boolean,
        val packages: List<GiftRecipient>,
        val onPackageSelected: (GiftRecipient) -> Unit,
        val onClick: () -> Unit,
    ) : @Composable ColumnScope.() -> Unit {
        @Composable
        override fun invoke(scope: ColumnScope) {
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Выберите количество",
                color = brandColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp)
            )
            // When a reload starts while packages are already held, this branch is skipped and the
            // existing list stays on screen instead of a spinner.
            if (loading && packages.isEmpty()) {
                Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = brandColor, strokeWidth = 2.dp)
                }
            } else if (packages.isEmpty()) {
                Text(
                    text = "Пакеты временно недоступны",
                    color = tgSecondary,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp)
                )
            } else {
                // The fixed 420 dp height bounds the lazy list inside the outer Column; rows
                // beyond that height scroll within the list.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(420.dp),
                    content = remember(packages, onPackageSelected) { LazyListBuilder(onPackageSelected, packages) }
                )
            }
            // All three spans use the same 12 sp size, and only the middle word takes the brand
            // colour as a link-like cue.
            val legalText = buildAnnotatedString {
                withStyle(SpanStyle(color = tgSecondary, fontSize = 12.sp)) {
                    append("Приобретая твины, вы принимаете ")
                }
                withStyle(SpanStyle(color = brandColor, fontSize = 12.sp)) {
                    append("условия")
                }
                withStyle(SpanStyle(color = tgSecondary, fontSize = 12.sp)) {
                    append(" их покупки и использования.")
                }
            }
            Text(
                text = legalText,
                lineHeight = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp)
            )
        }
    }
    }
