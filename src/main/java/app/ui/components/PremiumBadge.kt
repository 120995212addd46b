/*
 * Draws the small icon badges placed after a name: a premium icon, a verified-or-official mark,
 * and a Row that combines them. NameBadgesRow decides which marks apply and delegates to
 * VerifiedMark and PremiumBadge, passing its sizes through. VerifiedMark repeats the empty check,
 * so it also works on its own.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.icons.Icons2

/** Компактный бейдж Premium. */
@Composable
@JvmName("PremiumBadge_rAjV9yQ")
fun PremiumBadge(modifier: Modifier = Modifier, size: Dp = 16.dp) {
    // Tint Color.Unspecified draws the vector in its own colours instead of tinting it with the
    // content colour.
    Icon(
        imageVector = Icons2.DeleteIcon,
        contentDescription = "Premium",
        modifier = modifier.size(size),
        tint = Color.Unspecified
    )
}

/**
 * Один значок правее ника:
 * - если isOfficial → Icons2.ShareIcon
 * - иначе если isVerified → Icons2.EditIcon
 * - иначе не рисуем ничего
 */
@Composable
fun VerifiedMark(
    isOfficial: Boolean = false,
    isVerified: Boolean = false,
    size: Dp = 14.dp,
    modifier: Modifier = Modifier
) {
    if (!isOfficial && !isVerified) return

    // Official wins over verified: when both are true, the official icon and description are used.
    val icon = if (isOfficial) Icons2.ShareIcon else Icons2.EditIcon
    val desc = if (isOfficial) "Официальный" else "Подтверждённый"

    Icon(
        imageVector = icon,
        contentDescription = desc,
        modifier = modifier.size(size),
        tint = Color.Unspecified
    )
}

/**
 * Композит-бейджи для имени:
 * - показываем VerifiedMark (если isVerified или isOfficial)
 * - показываем PremiumBadge (если isPremium)
 *
 * spacing — горизонтальный зазор перед каждым значком.
 */
@Composable
fun NameBadgesRow(
    isOfficial: Boolean = false,
    isVerified: Boolean = false,
    isPremium: Boolean = false,
    verifiedSize: Dp = 14.dp,
    premiumSize: Dp = verifiedSize,
    spacing: Dp = 4.dp
) {
    val needFirework = isVerified || isOfficial
    val needStar = isPremium

    // Returning before the Row emits nothing, so a name with no badges gets no extra spacing.
    if (!needFirework && !needStar) return

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each icon gets its own leading spacer, so the row starts with a gap after the name and
        // one more gap separates the two icons.
        if (needFirework) {
            Spacer(Modifier.width(spacing))
            VerifiedMark(isOfficial = isOfficial, isVerified = isVerified, size = verifiedSize)
        }
        if (needStar) {
            Spacer(Modifier.width(spacing))
            PremiumBadge(size = premiumSize)
        }
    }
}
