/*
 * Draws the body of a streak bottom sheet from one Streak snapshot plus flags and text given at
 * construction, and holds no state of its own. Every recomposition reads the constructor values
 * again, so a caller changes the sheet by building a new instance. Output runs top to bottom: a
 * round icon whose gradient and symbol follow the pause and skip flags, the title and subtitle, a
 * status card with the counts, and then buttons. The buttons only call onRestoreClick or
 * onSkipClick and leave all handling to the caller.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.Streak
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

/** Content of the series streak bottom sheet. */
class SeriesStreakSheetContent(
    val isPaused: Boolean,
    val title: String,
    val subtitle: String,
    val theme: ThemeColors,
    val streakState: Streak,
    val isFinished: Boolean,
    val onRestoreClick: () -> Unit,
    val onSkipClick: () -> Unit,
    val partnerName: String
) {
    /**
     * Called like a function on an instance with a ColumnScope. It builds its own full-width
     * Column with navigation-bar and edge padding, so it lays out the same inside any sheet
     * column.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Only isPaused picks the gradient, so a skipped streak that is not paused keeps the warm
        // pair. The icon symbol below also checks isSkipped.
        val gradient = if (this.isPaused) {
            listOf(iceColor.copy(alpha = 0.45f), frostColor.copy(alpha = 0.12f))
        } else {
            listOf(amberColor.copy(alpha = 0.5f), fireColor.copy(alpha = 0.12f))
        }
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp).padding(bottom = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(72.dp).clip(CircleShape).background(Brush.radialGradient(gradient)),
                contentAlignment = Alignment.Center
            ) {
                // Priority is skipped, then paused, then the default. A skipped and paused streak
                // shows the skipped symbol but still uses the paused gradient.
                Text(
                    text = if (this@SeriesStreakSheetContent.streakState.isSkipped) {
                        "\uD83D\uDCA8"
                    } else if (this@SeriesStreakSheetContent.isPaused) {
                        "\u2744\uFE0F"
                    } else {
                        "\uD83D\uDD25"
                    },
                    fontSize = 34.sp
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = this@SeriesStreakSheetContent.title,
                color = TgText,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The subtitle tint follows isPaused alone, in step with the gradient choice above.
            Text(
                text = this@SeriesStreakSheetContent.subtitle,
                color = if (this@SeriesStreakSheetContent.isPaused) iceColor else fireColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(18.dp))
            // The card background switches on theme.isDark, while the text colors inside it stay
            // fixed.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (this@SeriesStreakSheetContent.theme.isDark) Color(4280690736L) else Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This local copy lives only inside this card Column. The button logic further
                // down reads the class property directly.
                val streakState = this@SeriesStreakSheetContent.streakState
                Text(
                    text = "Сегодня написали: " + streakState.writtenCount + "/" + streakState.requiredCount,
                    color = TgText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Cases are checked in order, so isCounted wins over isSkipped and over isPaused.
                // A counted day that is also flagged skipped shows the safe-day message. The
                // partner name is used only in the final default case.
                Text(
                    text = when {
                        streakState.isCounted -> {
                            "День засчитан — огонёк в безопасности"
                        }
                        streakState.isSkipped -> {
                            "Пропустили день. Можно восстановить, если остались попытки."
                        }
                        this@SeriesStreakSheetContent.isPaused -> {
                            "Серия на паузе: напишите оба сегодня, иначе завтра счётчик сгорит"
                        }
                        else -> {
                            "Для продления серии должны написать оба — вы и " + this@SeriesStreakSheetContent.partnerName
                        }
                    },
                    color = TgSecondary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                // The restore counter is shown if restoring is possible now, or if any restores
                // were used, or if a limit exists. For example, used 0, limit 0 and canRestore
                // false hides it. Used 1, limit 0 shows "1/0".
                if (streakState.canRestore || streakState.restoresUsed > 0 || streakState.restoreLimit > 0) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = "Восстановлений в этом месяце: " + streakState.restoresUsed + "/" + streakState.restoreLimit,
                        color = TgSecondary,
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(18.dp))
            // The button set depends only on canRestore. A restorable streak gets a restore button
            // and a secondary skip button. Any other state gets a single acknowledge button.
            if (streakState.canRestore) {
                // isFinished disables this button, and its label fades to 0.7 alpha so the
                // disabled state is visible on the fire-colored container.
                Button(
                    onClick = onRestoreClick,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    enabled = !isFinished,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = fireColor),
                    content = {
                        Text(
                            text = "\uD83D\uDD25 Восстановить огонёк",
                            color = if (!isFinished) {
                                Color.White
                            } else {
                                Color.White.copy(alpha = 0.7f)
                            },
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // This also calls onSkipClick and is disabled by the same isFinished flag. Once
                // finished, neither action in this branch can be triggered.
                TextButton(
                    onClick = onSkipClick,
                    enabled = !isFinished,
                    content = {
                        Text(text = "Не сейчас")
                    }
                )
            } else {
                // This button has no enabled argument, so it stays clickable even when isFinished
                // is true. It reuses onSkipClick as its dismiss action.
                Button(
                    onClick = onSkipClick,
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = brandColor),
                    content = {
                        Text(text = "Понятно")
                    }
                )
            }
        }
    }
}
