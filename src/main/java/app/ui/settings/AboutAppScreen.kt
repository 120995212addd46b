/*
 * Builds a settings screen showing the app version, a manual update check, a support contact card
 * and a community group card. AboutAppScreen owns all mutable state and passes plain values and
 * callbacks to the private cards, which only draw and report clicks. On first composition it loads
 * the support profile off the main thread into `profile`, which the support card reads. Tapping
 * the update card sets `showUpdateSheet` and bumps `updateCheckProgress`, the signal handed to
 * AppUpdateManualCheck at the end of the screen function.
 */
package app.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.MessengerProfile
import app.ui.components.SupportBotAvatar
import app.ui.components.TwinBrandAvatar
import app.ui.theme.TgBg
import app.ui.theme.TgBlue
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.BrandFontFamily as brandFontFamily
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.update.AppUpdateManualCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Логотип VK собирается один раз при первом обращении.
private val VkLogoIcon: ImageVector by lazy { buildVkLogoIcon() }

/**
 * `twintyApi` feeds the background profile load, the update check and the support handler.
 * `onContact` and `onUpdateCheck` default to no-ops. They are only forwarded to
 * startChatsActionHandler and are never called directly here.
 */
@Composable
fun AboutAppScreen(
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onContact: (phone: String) -> Unit = {},
    onUpdateCheck: (login: String) -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val colors = flicktyThemeColors
    // `remember` means this runs once for the screen's lifetime. A null or blank versionName, or
    // any Throwable from the package lookup, yields the literal fallback string, so `appVersion`
    // is never null.
    val appVersion = remember {
        try {
            // Keeps the deprecation warning for the `getPackageInfo(String, Int)` overload from
            // showing.
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            info.versionName?.takeIf { it.isNotBlank() } ?: "2.0.0"
        } catch (_: Throwable) {
            "2.0.0"
        }
    }

    // Null until the background load finishes, and still null if it fails. Until then the support
    // card shows its default name.
    var profile by remember { mutableStateOf<MessengerProfile?>(null) }
    // Starts true so the support card shows a spinner from the first frame. Only the background
    // load below sets it to false. In this screen it is read only as part of the support card's
    // `isLoading`.
    var isUpdateChecking by remember { mutableStateOf(true) }
    // Used only as a change signal for AppUpdateManualCheck. Each accepted tap moves it 0 → 1 → 2
    // and so on, and nothing here resets it.
    var updateCheckProgress by remember { mutableStateOf(0) }
    // Set to true by a tap on the update card and reset only through the setter passed in
    // `onFinished`. While true it also disables the update card through `isChecking`.
    var showUpdateSheet by remember { mutableStateOf(false) }
    // Read and written only through the lambdas given to startChatsActionHandler. It is OR-ed with
    // `isUpdateChecking` to drive the support card's spinner.
    var isSupportLoading by remember { mutableStateOf(false) }

    // Keyed on Unit, so the effect starts once when the screen enters composition, and its
    // coroutine is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        // Профиль поддержки загружается в фоне.
        launch {
            // Dispatchers.IO keeps the work off the main thread. `runCatching` turns any exception
            // from it into null, so the two state writes below still run after a failure.
            val resProfile = withContext(Dispatchers.IO) { runCatching { LoadSupportInfoWork(twintyApi)() }.getOrNull() }
            // A failed load still clears the loading flag below. `profile` then stays null and the
            // card falls back to its default name.
            profile = resProfile
            isUpdateChecking = false
        }
    }

    // `statusBarsPadding` keeps the header below the system status bar. The scrolling content
    // fills the rest.
    Column(
        Modifier
            .fillMaxSize()
            .background(TgBg)
            .statusBarsPadding(),
    ) {
        // ── Шапка ────────────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping before `clickable` makes the ripple circular. The 10.dp padding applied
            // after `clickable` leaves a 44dp touch target around a 24dp glyph (44 − 2 × 10).
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Назад",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .padding(10.dp),
                tint = TgText,
            )
            // `weight(1f)` gives the title all width left between the back button and the trailing
            // spacer.
            Text(
                text = "О приложении",
                modifier = Modifier.weight(1f),
                color = TgText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // Roughly balances the back button's footprint (4dp start padding + 44dp = 48dp), so
            // the weighted title sits near the row's centre.
            Spacer(Modifier.width(48.dp))
        }

        // The padding comes after `verticalScroll`, so it applies inside the scrolled content and
        // scrolls along with it.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 28.dp),
        ) {
            Spacer(Modifier.height(10.dp))
            AboutHeroCard(appVersion)

            // ── Обновление приложения ────────────────────────────────────────
            Spacer(Modifier.height(14.dp))
            // `isChecking` mirrors `showUpdateSheet`. After one tap the card shows a spinner and
            // ignores taps until that flag is reset, so each accepted tap raises
            // `updateCheckProgress` by exactly one.
            UpdateCheckCard(
                isChecking = showUpdateSheet,
                onClick = {
                    showUpdateSheet = true
                    updateCheckProgress++
                },
            )

            Spacer(Modifier.height(18.dp))
            Text(
                text = "Поддержка",
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = TgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )

            // A snapshot of the state for this composition. The click handler below instead reads
            // `profile` through a lambda, so it sees the value current at click time.
            val p = profile
            // `isOnline` is bound to the theme's `isDark`, which inside the card only picks the
            // badge ring colour. The click handler gets getter and setter lambdas rather than
            // values, so it can read and toggle `isSupportLoading` and read the latest profile
            // later.
            SupportContactCard(
                profile = p,
                isLoading = isUpdateChecking || isSupportLoading,
                isOnline = colors.isDark,
                onClick = {
                    scope.startChatsActionHandler(
                        onContact = onContact,
                        onUpdateCheck = onUpdateCheck,
                        scope = scope,
                        isDeliveryLoading = { isSupportLoading },
                        setDeliveryLoading = { isSupportLoading = it },
                        profile = { profile },
                        currentContext = context,
                        api = twintyApi
                    )
                },
            )

            Spacer(Modifier.height(10.dp))
            Text(
                text = "Пишите по багам, идеям и вопросам — ответим в личные сообщения Twin.",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = TgSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )

            Spacer(Modifier.height(18.dp))
            Text(
                text = "Сообщество",
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = TgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
            // Opens the group page with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets the launch work
            // even when the context is not an Activity.
            VkGroupCard(
                isDark = colors.isDark,
                onClick = {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app_community"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                },
            )
        }
    }

    // `onFinished` gets the setter for `showUpdateSheet`. Apart from the card's click, this is the
    // only path here that can change that flag.
    AppUpdateManualCheck(
        twintyApi = twintyApi,
        refreshSignal = updateCheckProgress,
        onFinished = {
            showUpdateCheckProgressHandler(context, { showUpdateSheet = it })
        },
    )
}

/**
 * Hero-карточка «О приложении»: крупный логотип «Twin» с градиентом,
 * тагляйн и текущая версия.
 */
@Composable
private fun AboutHeroCard(appVersion: String) {
    val colors = flicktyThemeColors
    val shape = RoundedCornerShape(22.dp)
    // The background gradient and the border both switch on `isDark`. The border is a thin
    // translucent line: 6% white on dark, 5% black on light.
    val heroBg = if (colors.isDark) {
        Brush.verticalGradient(listOf(Color(0xFF1A2333), Color(0xFF141820)))
    } else {
        Brush.verticalGradient(listOf(Color(0xFFE8EEF8), Color(0xFFF3F5F8)))
    }
    // Clipping comes before background and border, and all three use the same shape, so everything
    // follows the 22dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(heroBg)
            .border(
                1.dp,
                if (colors.isDark) Color.White.copy(alpha = 0.06f) else Color.Black.copy(alpha = 0.05f),
                shape,
            )
            .padding(horizontal = 22.dp, vertical = 26.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TwinBrandAvatar(size = 80.dp)
        Spacer(Modifier.height(16.dp))
        // The text is filled with a gradient brush running from (0,0) to (280,160) pixels. Its
        // stops at 10%, 55% and 100% go diagonally from white to blue. A 40sp line height below
        // the 44sp font size, plus negative letter spacing, packs the wordmark tightly.
        Text(
            text = "Twin",
            style = TextStyle(
                brush = Brush.linearGradient(
                    0.1f to Color(0xFFFFFFFF),
                    0.55f to Color(0xFF9EC4FF),
                    1.0f to Color(0xFF3D8BFF),
                    start = Offset(0f, 0f),
                    end = Offset(280f, 160f),
                ),
                fontSize = 44.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = brandFontFamily,
                letterSpacing = (-2.6).sp,
                lineHeight = 40.sp,
            ),
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Мессенджер для общения без лишнего шума",
            color = TgSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )
        Spacer(Modifier.height(14.dp))
        // Pill badge: the order clip, then background, then padding makes the tint fill the
        // rounded shape and keeps the text 12 × 6dp inside it. The tint alpha is 0.16 on dark and
        // 0.12 on light.
        Text(
            text = "Версия $appVersion",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(TgBlue.copy(alpha = if (colors.isDark) 0.16f else 0.12f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = TgBlue,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Карточка-контакт поддержки: аватарка, имя (ФИО из профиля или «Поддержка»),
 * юзернейм и подпись «Написать в поддержку». При загрузке — спиннер.
 */
@Composable
private fun SupportContactCard(
    profile: MessengerProfile?,
    isLoading: Boolean,
    isOnline: Boolean,
    onClick: () -> Unit,
) {
    // The profile's fullName is trimmed, and null or blank falls back to the default label. For
    // example, "   " gives the fallback, and " Support Team " gives "Support Team".
    val displayName = profile?.fullName?.trim()?.takeIf { it.isNotBlank() } ?: "Поддержка"
    // A fixed string; it does not come from the profile.
    val handle = "@SupportBot"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(TgElevated)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            SupportBotAvatar(size = 56.dp)
            // The badge sits on the avatar's bottom-end corner. A 22dp circle with 2dp padding
            // leaves an 18dp blue disc, so the outer colour shows as a 2dp ring. `isOnline` picks
            // dark or white for that ring.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(if (isOnline) Color(0xFF1C1F26) else Color.White)
                    .padding(2.dp),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(TgBlue),
                    contentAlignment = Alignment.Center,
                ) {
                    // Decorative glyph, so it has no content description. The 11dp size fits well
                    // inside the 18dp disc.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.Send,
                        contentDescription = null,
                        modifier = Modifier.size(11.dp),
                        tint = Color.White,
                    )
                }
            }
        }
        Spacer(Modifier.width(14.dp))
        // The weight keeps the text column flexible, so the trailing spinner or chevron always
        // stays at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Single line, so a long profile name cannot make the card taller.
            Text(
                text = displayName,
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = handle,
                color = TgBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Написать в поддержку",
                color = TgSecondary,
                fontSize = 13.sp,
            )
        }
        // The spinner only replaces the chevron. The row stays clickable while loading, because
        // `clickable` above has no `enabled` condition.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = TgBlue,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = TgSecondary,
            )
        }
    }
}

/** Карточка проверки обновлений. */
@Composable
private fun UpdateCheckCard(isChecking: Boolean, onClick: () -> Unit) {
    val colors = flicktyThemeColors
    // `clickable` is disabled while `isChecking`, so taps during a check never reach `onClick` and
    // cannot bump the refresh signal again.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(TgElevated)
            .clickable(enabled = !isChecking, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Обновление приложения",
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(3.dp))
            // The subtitle switches to the progress text for exactly as long as the spinner below
            // is shown.
            Text(
                text = if (isChecking) "Проверяем…" else "Скачать новую версию прямо в Twin",
                color = TgSecondary,
                fontSize = 13.sp,
            )
        }
        if (isChecking) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = TgBlue,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = TgSecondary)
        }
    }
}

/**
 * Карточка группы Twin во ВКонтакте: аватар с логотипом VK,
 * название группы и ссылка на неё.
 */
@Composable
private fun VkGroupCard(isDark: Boolean, onClick: () -> Unit) {
    // Same row layout as the support card: 56dp avatar, 14dp gap, weighted text column and
    // trailing chevron. Unlike that card, the whole row is always clickable and has no loading
    // state.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(TgElevated)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Аватар группы: `Color.Unspecified` убирает tint, чтобы цветной
        // логотип VK сохранил свои цвета.
        Icon(
            imageVector = VkLogoIcon,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(14.dp)),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Группа Twin ВКонтакте",
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            Spacer(Modifier.height(2.dp))
            // Display text only. What actually opens on tap is decided by the caller's `onClick`.
            Text(
                text = "social.example/app_community",
                color = TgBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Новости, обновления и общение",
                color = TgSecondary,
                fontSize = 13.sp,
            )
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = TgSecondary)
    }
}
