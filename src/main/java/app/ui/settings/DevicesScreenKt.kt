/*
 * Renders the Compose screen for managing device sessions: it loads the session list from the API
 * when it first appears, lists the sessions, and offers QR sign-in for a new device or ending
 * sessions through a confirmation bottom sheet. DevicesScreen holds all mutable state, which
 * covers loading flags, the error text, the sessions, the open sheet and QR mode. It passes that
 * state down to the list, sheet and confirm helpers and gets updates back through setter lambdas.
 * While QR sign-in is active the screen returns early and shows only the scanner, and finishing
 * the scan reloads the list.
 */
@file:JvmName("DevicesScreenKt")

package app.ui.settings

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.TwintyDeviceSession
import app.ui.chat.LoginQrPayload
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Green used for both the dot and the "В сети" label on the current session's row.
 */
private val onlineColor = Color(0xFF4CD964)
internal val errorColor = Color(0xFFFF453A)
private const val unset = 0
/**
 * Shows a modal sheet that opens straight to full height, because skipPartiallyExpanded is set. It
 * forwards the title, progress flag and both callbacks to DevicesActionSheetContent. A drag-down
 * or an outside tap only calls onDismiss, so the caller decides whether the sheet may close.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun renderDevicesActionSheet(
    title: String,
    inProgress: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The background is picked from FlicktyThemeColors.isDark when this composes, so it follows
    // the app theme rather than the system setting.
    val sheetBg = Color(if (FlicktyThemeColors.isDark) 0xFF23242B else 0xFFF4F5F7)
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = sheetBg,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        DevicesActionSheetContent(title, inProgress, onConfirm, onDismiss)
    }
}

/**
 * Draws one session as a row with the title, a detail line and an IP line on the left. The current
 * session gets an online marker on the right, and every other session gets its formatted creation
 * time there. Only rows for other sessions respond to taps.
 */
@Composable
internal fun renderDeviceSessionRow(
    session: TwintyDeviceSession,
    enabled: Boolean,
    onClick: () -> Unit
) {
    var title = session.title
    if (session.isCurrent) {
        title = title + " (текущая)"
    }
    // The current mobile device also shows its Android version
    val body = remember(session.detail, session.isCurrent, session.platform) {
        val builder = StringBuilder()
        builder.append(session.detail)
        // The platform must equal "mobile" exactly. Build.VERSION.RELEASE describes the phone
        // running the app, so it is appended only for the current session: detail "Pixel" with
        // release "14" becomes "Pixel, Android 14".
        if (session.isCurrent && session.platform == "mobile") {
            val release = Build.VERSION.RELEASE ?: ""
            if (!release.isBlank()) {
                builder.append(", Android ")
                builder.append(release)
            }
        }
        builder.toString()
    }
    // A blank or whitespace-only IP becomes an empty string, so the IP line below is skipped;
    // otherwise the value x is shown as "IP x".
    val ip = remember(session.ip) {
        session.ip.takeIf { ip -> !ip.isBlank() }?.let { ip -> "IP $ip" } ?: ""
    }
    // Only other sessions get a time label, because the current session shows the online marker in
    // that spot instead.
    val trailing = remember(session.createdAt, session.isCurrent) {
        if (!session.isCurrent && !session.createdAt.isBlank()) {
            val trimmed = session.createdAt.trim()
            // The second candidate replaces 'T' with a space and keeps 19 characters. This turns
            // "yyyy-MM-ddTHH:mm:ss.fffZ"-style text into "yyyy-MM-dd HH:mm:ss" and drops the
            // fraction and zone suffix.
            val candidates = listOf(trimmed, trimmed.replace('T', ' ').take(19))
            // SimpleDateFormat.parse ignores trailing text, so the order matters. Strings with a
            // time match one of the first two patterns before "yyyy-MM-dd", which would accept
            // them at midnight. Because no pattern reads a zone, the time is taken in the device's
            // default zone.
            val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
            // First candidate that parses with any of the patterns wins
            val date = candidates.firstNotNullOfOrNull { candidate ->
                patterns.firstNotNullOfOrNull { pattern ->
                    runCatching { SimpleDateFormat(pattern, Locale.US).parse(candidate) }.getOrNull()
                }
            }
            // If nothing parses, the raw value is shown cut to 16 characters, which for ISO-style
            // text is the date plus hours and minutes.
            if (date == null) {
                session.createdAt.take(16)
            } else {
                val then = Calendar.getInstance()
                then.time = date
                val now = Calendar.getInstance()
                // Uses the Russian locale so that month names in the fallback format come out in
                // Russian; "HH" gives a 24-hour clock.
                val timeFormat = SimpleDateFormat("HH:mm", Locale("ru"))
                // Subtracting one from DAY_OF_YEAR rolls back into the previous year when needed.
                // Comparing YEAR together with DAY_OF_YEAR therefore still spots "yesterday" on
                // the first day of a year.
                val yesterday = Calendar.getInstance()
                yesterday.add(Calendar.DAY_OF_YEAR, -1)
                if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                ) {
                    "сегодня в " + timeFormat.format(date)
                } else if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                    then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
                ) {
                    "вчера в " + timeFormat.format(date)
                } else {
                    // Older dates show day, short Russian month and time with no year, for example
                    // "5 мая, 14:30".
                    SimpleDateFormat("d MMM, HH:mm", Locale("ru")).format(date)
                }
            }
        } else {
            ""
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (!session.isCurrent) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text column all the width the trailing status does not take, so
        // long titles end with an ellipsis instead of pushing the status off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (!body.isBlank()) {
                Spacer(Modifier.height(3.dp))
                Text(
                    text = body,
                    color = TgSecondary,
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (!ip.isBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = ip,
                    color = TgSecondary,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        // The current session shows the green dot and "В сети"; trailing is always empty for it
        // anyway.
        if (session.isCurrent) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(onlineColor)
                )
                Text(
                    text = "В сети",
                    color = onlineColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else if (!trailing.isBlank()) {
            Text(
                text = trailing,
                color = TgSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Static header card with overlapping computer and phone icons in a circle, above a centered title
 * and subtitle. It takes no parameters and holds no state.
 */
@Composable
internal fun renderDevicesHeroCardDefault() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(TgElevated)
            .padding(horizontal = 20.dp, vertical = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circle uses a fixed dark color and white icons, so it looks the same in light and
        // dark themes.
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(Color(0xFF2A2D36)),
            contentAlignment = Alignment.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Computer, null, tint = Color.White, modifier = Modifier.size(28.dp))
                Spacer(Modifier.width(2.dp))
                Icon(Icons.Filled.PhoneAndroid, null, tint = Color.White, modifier = Modifier.size(22.dp))
            }
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = "Устройства с Twin",
            color = TgText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Входите на новых устройствах и управляйте сессиями",
            color = TgSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp
        )
    }
}

/**
 * Entry composable for the devices settings. It keeps session state in remember slots and can open
 * straight into QR sign-in when a qrPayload is supplied.
 */
@Composable
fun DevicesScreen(
    twintyApi: ApiClient,
    onBack: () -> Unit,
    qrPayload: LoginQrPayload? = null,
    onQrDone: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var loading by remember { mutableStateOf(true) }
    var actionLoading by remember { mutableStateOf(false) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var sessions by remember { mutableStateOf(emptyList<TwintyDeviceSession>()) }
    var sheet by remember { mutableStateOf<AlertContent?>(null) }
    var showQrSignIn by remember { mutableStateOf(false) }
    var qrSignInPayload by remember { mutableStateOf<LoginQrPayload?>(null) }

    // Launches in the composition's scope, so the request is cancelled if the screen leaves
    // composition. The API call runs on Dispatchers.IO. On failure the old sessions stay in place
    // and loadError takes the exception message. The finally block clears loading whether the call
    // succeeds or fails.
    fun loadSessions() {
        scope.launch {
            loading = true
            loadError = null
            try {
                sessions = withContext(Dispatchers.IO) { twintyApi.getSessions() }
            } catch (e: Exception) {
                loadError = e.message
            } finally {
                loading = false
            }
        }
    }

    // The Unit key means the first load runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { loadSessions() }
    // Keyed on qrPayload, so a new payload from the caller runs again. The helper gets onQrDone
    // and setters for the scanner payload and visibility.
    LaunchedEffect(qrPayload) { applySettingsQrPayload(qrPayload, onQrDone, { qrSignInPayload = it }, { showQrSignIn = it }) }

    // The early return replaces the whole list with the scanner while the remembered state stays
    // intact. Back clears the payload without reloading, and done also reloads so a newly linked
    // device shows up.
    if (showQrSignIn) {
        LoginQrScanScreen(
            twintyApi = twintyApi,
            initialPayload = qrSignInPayload,
            onBack = { showQrSignIn = false; qrSignInPayload = null },
            onDone = {
                showQrSignIn = false
                qrSignInPayload = null
                loadSessions()
            }
        )
        return
    }

    // other counts the sessions that are not current, and lastIndex is -1 when the list is empty.
    val other = sessions.count { !it.isCurrent }
    val lastIndex = sessions.lastIndex

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TgBg)
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Назад",
                tint = TgText,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack)
                    .padding(10.dp)
            )
            Text(
                "Устройства",
                modifier = Modifier.weight(1f),
                color = TgText,
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.width(48.dp))
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 28.dp)
        ) {
            // actionEnabled is false while a confirm action runs, which blocks new taps on the
            // list until it finishes.
            DevicesListContent(other = other, onLinkStart = { qrSignInPayload = it; showQrSignIn = true }, loading = loading, sessions = sessions, loadError = loadError, onReload = { loadSessions() }, lastIndex = lastIndex, actionEnabled = !actionLoading, onSheetSet = { sheet = it })
        }
    }
    // The when has no else, so these two subtypes must cover every AlertContent for the code to
    // compile.
    sheet?.let { req ->
        val title = when (req) {
            is DevicesSheetTerminateAll -> "Завершить все сессии, кроме текущей"
            is DevicesSheetTerminateOne -> "Завершить сессию «${req.session.title}»?"
        }
        // Confirming hands confirmAction setters for the progress flag, the sessions and the
        // sheet. Dismiss requests are ignored while actionLoading is true, so the sheet cannot be
        // closed halfway through a request.
        renderDevicesActionSheet(title, actionLoading, { confirmAction(req, scope, { actionLoading = it }, context, twintyApi, { sessions = it }, { sheet = it }) }, { if (!actionLoading) sheet = null })
    }
}

/**
 * Returns the state's current value; a read during composition subscribes the caller to later
 * changes.
 */
internal fun readFlag(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
