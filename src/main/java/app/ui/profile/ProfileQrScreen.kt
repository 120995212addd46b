/*
 * Shows a bottom sheet with a QR code for a user's profile link, and builds a shareable PNG card
 * from that code. ProfileQrSheet derives the QR payload from the username and renders the QR
 * bitmap off the main thread. Its share and invite taps go to shareProfile and inviteFriends,
 * which both lead into shareProfileImage. That function may refresh profile data from the server,
 * draws the card, writes it to the cache directory and opens a system chooser with the app's own
 * share target added. The share action passes whatever QR bitmap exists at tap time, which may
 * still be null.
 */
package app.ui.profile

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import app.R
import app.api.ApiClient
import app.ui.components.isVerificationBot
import app.ui.theme.FlicktyThemeColors
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Forwards with no API client and userId 0, so sharing from here never refreshes the profile from
 * the server.
 */
@Composable
fun ProfileQrScreen(
    displayName: String,
    username: String,
    shareUrl: String?,
    onDismiss: () -> Unit,
) {
    ProfileQrSheet(
        displayName = displayName,
        username = username,
        shareUrl = shareUrl,
        onDismiss = onDismiss,
    )
}

/**
 * Holds the sheet state: the generated QR bitmap, a sharing flag that is true while a share job
 * runs, and the bot flag that controls whether the invite action is shown.
 */
@Composable
fun ProfileQrSheet(
    displayName: String,
    username: String,
    shareUrl: String?,
    apiClient: ApiClient? = null,
    userId: Int = 0,
    isVerificationBot: Boolean = false,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val themeColors = FlicktyThemeColors
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Strips a leading "@" so "@user" and "user" give the same payload and the same cache file
    // name.
    val normalizedUsername = username.removePrefix("@")
    // A bot is either flagged by the caller or detected from the name and username.
    val isBot =
        isVerificationBot ||
            isVerificationBot(displayName, normalizedUsername, "")
    val qrPayload =
        remember(normalizedUsername, userId) {
            // A blank username falls back to "twin", so the QR always encodes a profile URL.
            QrCodeGenerator.buildProfileUrl(normalizedUsername.ifBlank { "twin" })
        }
    val title = displayName.trim().ifBlank { normalizedUsername.ifBlank { "Twin" } }
    // Keyed on the payload, so a new payload starts from null until the effect below finishes.
    val qrBitmap = remember(qrPayload) { mutableStateOf<android.graphics.Bitmap?>(null) }
    val sharing = remember { mutableStateOf(false) }

    // Restarts when the payload changes, cancelling a generation still in flight; the 1024 px
    // bitmap is built on the IO dispatcher.
    LaunchedEffect(qrPayload) {
        qrBitmap.value = withContext(Dispatchers.IO) {
            QrCodeGenerator.createQrBitmap(qrPayload, 1024)
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(if (themeColors.isDark) 0xFF1C1F26 else 0xFFF2F3F5),
        dragHandle = {},
    ) {
        ProfileQrSheet(
            title = title,
            username = normalizedUsername,
            qrPayload = qrPayload,
            qrBitmap = qrBitmap.value,
            sharing = sharing.value,
            showInviteAction = isBot,
            onShare = {
                sharing.value = true
                scope.launch {
                    // Catches any exception from building or launching the share, so the sharing
                    // flag below is still reset afterwards; a failure shows nothing to the user.
                    runCatching {
                        shareProfile(
                            context = context,
                            displayName = title,
                            username = normalizedUsername,
                            shareUrl = shareUrl ?: qrPayload,
                            bitmap = qrBitmap.value,
                            avatarUrl = null,
                            isVerificationBot = isBot,
                            apiClient = apiClient,
                            userId = userId,
                        )
                    }
                    sharing.value = false
                }
            },
            onInvite = {
                scope.launch {
                    // The invite action has no sharing flag, so repeated taps start separate
                    // invite jobs.
                    inviteFriends(
                        context = context,
                        displayName = title,
                        username = normalizedUsername,
                        avatarUrl = null,
                        apiClient = apiClient,
                        userId = userId,
                    )
                }
            },
        )
    }
}

internal suspend fun shareProfile(
    context: Context,
    displayName: String,
    username: String,
    shareUrl: String,
    bitmap: android.graphics.Bitmap?,
    avatarUrl: String?,
    isVerificationBot: Boolean,
    apiClient: ApiClient?,
    userId: Int,
) {
    val subject = "\u041f\u0440\u043e\u0444\u0438\u043b\u044c Twin"
    val title = "\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u044c\u0441\u044f \u043f\u0440\u043e\u0444\u0438\u043b\u0435\u043c"
    val text = buildString {
        append(displayName)
        if (username.isNotBlank()) append(" (@$username)")
        append("\n")
        append(shareUrl)
    }

    shareProfileImage(
        context = context,
        displayName = displayName,
        username = username,
        avatarUrl = avatarUrl,
        shareUrl = shareUrl,
        bitmap = bitmap,
        text = text,
        title = title,
        subject = subject,
        apiClient = apiClient,
        userId = userId,
        isVerificationBot = isVerificationBot,
    )
}

/**
 * Every share path runs through here. Server data replaces the passed values only when it is
 * present and non-blank, and the card is always rendered fresh before the chooser opens.
 */
private suspend fun shareProfileImage(
    context: Context,
    displayName: String,
    username: String,
    avatarUrl: String?,
    shareUrl: String?,
    bitmap: android.graphics.Bitmap?,
    text: String?,
    title: String,
    subject: String,
    apiClient: ApiClient?,
    userId: Int,
    isVerificationBot: Boolean,
) {
    val normalizedUsername = username.removePrefix("@")
    var currentDisplayName = displayName.trim()
    var currentUsername = normalizedUsername
    var currentAvatarUrl = avatarUrl?.trim()?.takeIf { it.isNotBlank() }
    var currentIsBot =
        isVerificationBot ||
            isVerificationBot(currentDisplayName, currentUsername, "")

    // Refresh name, username and avatar from the server; failures keep the values passed in.
    if (apiClient != null && userId > 0 && !currentIsBot) {
        // Any failure, network or parsing, becomes null here, so the passed-in values stay in use.
        val profile = runCatching {
            withContext(Dispatchers.IO) { apiClient.loadProfile("userId=$userId") }
        }.getOrNull()
        if (profile != null) {
            // Blank server fields do not overwrite the values already held.
            currentDisplayName = profile.fullName.trim().ifBlank { currentDisplayName }
            currentUsername = profile.username.removePrefix("@").ifBlank { currentUsername }
            // The bot flag can only change from false to true here.
            currentIsBot =
                currentIsBot ||
                    profile.isBot == true ||
                    isVerificationBot(currentDisplayName, currentUsername, "")
            // Only non-bots take the server avatar; bots get the launcher drawable below.
            if (!currentIsBot) {
                currentAvatarUrl = profile.avatar?.takeIf { it.isNotBlank() }
                    ?: currentAvatarUrl
            }
        }
    }

    // A blank shareUrl counts as absent. inviteFriends always passes null, so the URL is built
    // from the refreshed username, which may be blank here because there is no "twin" fallback.
    val normalizedUrl = shareUrl?.takeIf { it.isNotBlank() }
        ?: QrCodeGenerator.buildProfileUrl(currentUsername)
    // Reuses the sheet's bitmap when given; otherwise generates one at the same 1024 px size.
    val qrBitmap = bitmap ?: withContext(Dispatchers.Default) {
        QrCodeGenerator.createQrBitmap(normalizedUrl, 1024)
    }
    val avatarBitmap = withContext(Dispatchers.IO) {
        if (currentIsBot) {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_foreground)
        } else {
            loadInviteAvatarBitmap(currentAvatarUrl, context)
        }
    }

    // Card title falls back from display name to username to "Twin".
    val imageTitle = currentDisplayName.ifBlank { currentUsername.ifBlank { "Twin" } }
    val image = withContext(Dispatchers.Default) {
        renderShareCard(imageTitle, qrBitmap, avatarBitmap, context)
    }
    val file = withContext(Dispatchers.IO) {
        // One file per username, so sharing the same profile again overwrites the earlier cached
        // PNG.
        val out = File(context.cacheDir, "invite_${currentUsername.ifBlank { "twin" }}.png")
        out.outputStream().use { stream ->
            image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream)
        }
        out
    }
    // The authority must match the FileProvider declared for this package, or getUriForFile
    // throws.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    // The fallback text applies only when text is null or blank, which is the invite path.
    val shareText = text?.takeIf { it.isNotBlank() }
        ?: "\u042f \u043f\u043e\u043b\u044c\u0437\u0443\u044e\u0441\u044c \u043c\u0435\u0441\u0441\u0435\u043d\u0434\u0436\u0435\u0440\u043e\u043c Twin. \u041f\u0440\u0438\u0441\u043e\u0435\u0434\u0438\u043d\u044f\u0439\u0441\u044f!\n$normalizedUrl"
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TEXT, shareText)
        putExtra(Intent.EXTRA_SUBJECT, subject)
        // The read grant together with ClipData lets the chosen target open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        clipData = ClipData.newUri(context.contentResolver, "Twin", uri)
    }
    // The app's own share target, offered as an extra entry in the chooser.
    val twinIntent = Intent(intent).apply {
        component = ComponentName(
            context.packageName,
            context.packageName + ".ShareToTwin",
        )
        // Extra key that marks the intent as coming from this share flow.
        putExtra("me.twin.app.SHARE_TO_TWIN", true)
    }
    // Grants read access to the app's own package for the direct target; a failure here is
    // ignored.
    runCatching {
        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser =
        Intent.createChooser(intent, title).apply {
            // EXTRA_INITIAL_INTENTS adds the app's own target to the chooser next to the
            // system-resolved targets.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(twinIntent))
        }
    context.startActivity(chooser)
}

/**
 * Passes null URL, bitmap and text, so shareProfileImage generates all three. isVerificationBot is
 * false here, but the name-based detection still runs inside.
 */
suspend fun inviteFriends(
    context: Context,
    displayName: String,
    username: String,
    avatarUrl: String? = null,
    apiClient: ApiClient? = null,
    userId: Int = 0,
) {
    shareProfileImage(
        context = context,
        displayName = displayName,
        username = username,
        avatarUrl = avatarUrl,
        shareUrl = null,
        bitmap = null,
        text = null,
        title = "Пригласить друзей",
        subject = "Приглашение в Twin",
        apiClient = apiClient,
        userId = userId,
        isVerificationBot = false,
    )
}

/** The avatar for the share card, or null when there is none or it cannot be loaded. */
private suspend fun loadInviteAvatarBitmap(url: String?, context: Context): android.graphics.Bitmap? {
    if (url.isNullOrBlank()) return null
    // Hardware bitmaps cannot be drawn into a software Canvas, so hardware decoding is turned off
    // for this request.
    val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
    // Error results fail the SuccessResult cast and give null, so the card is rendered with no
    // avatar.
    return (context.imageLoader.execute(request) as? SuccessResult)?.drawable?.toBitmap()
}
