/*
 * Shows and edits the signed-in user's profile in Compose: name, login, phone, bio, city,
 * birthday, avatar, an inactivity-deletion period and account deletion. The form first fills from
 * the locally cached profile so it renders at once. A LaunchedEffect then fetches the server copy,
 * refreshes the form and writes it back to the cache. Avatar picks are held as unsaved bytes and
 * are uploaded only when Save runs, just before the profile update. The Save, inactivity and
 * delete actions each launch a coroutine in the screen's scope, with a busy flag that blocks
 * repeat taps until the call ends.
 */
@file:JvmName("ProfileScreenKt")
package app.ui.profile

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.api.ApiClient
import app.chat.AvatarFrameCache
import app.chat.ProfileCache
import app.ui.chat.PhotoViewerDialog
import app.ui.chat.collectAvatarImages
import app.ui.components.AvatarBubble
import app.ui.components.SettingsGroup
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

@Composable
fun ProfileScreen(
    userName: String,
    userEmail: String,
    userUsername: String,
    defaultAvatar: String?,
    twintyApi: ApiClient,
    onProfileUpdated: (fullName: String?, bio: String?, avatarUrl: String?) -> Unit,
    onEdit: () -> Unit = {},
    onLogout: () -> Unit,
    onBack: () -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Picks the first non-blank of email, username and name; for example email "" and username
    // "ann" give "ann". The value keys most remember blocks below, so a different user resets the
    // form state.
    val displayEmail = userEmail.ifBlank { userUsername }.ifBlank { userName }

    // ── кеш профиля: рендерим мгновенно, апдейтим в фоне ──
    val cachedProfile = remember(displayEmail) {
        // The cache is used only when its username matches userUsername ignoring case (e.g. "Ann"
        // vs "ann"), or when userUsername is blank. Otherwise the form starts from the passed-in
        // values.
        ProfileCache.loadCachedProfile().takeIf {
            it != null && (it.username.equals(userUsername, ignoreCase = true) || userUsername.isBlank())
        }
    }

    // ── состояние ──
    var saving by remember(displayEmail) { mutableStateOf(false) }
    // Holds the fetch error shown at the top of the form; it stays null when a cached profile was
    // available.
    var error by remember(displayEmail) { mutableStateOf<String?>(null) }
    var fullName by remember(displayEmail) {
        // A blank cached name counts as missing, so "" falls back to userName rather than showing
        // an empty field.
        mutableStateOf(cachedProfile?.fullName?.takeIf { it.isNotBlank() } ?: userName)
    }
    var username by remember(displayEmail) {
        mutableStateOf(cachedProfile?.username?.takeIf { it.isNotBlank() } ?: userUsername)
    }
    var bio by remember(displayEmail) { mutableStateOf(cachedProfile?.bio.orEmpty()) }
    var city by remember(displayEmail) { mutableStateOf(cachedProfile?.city.orEmpty()) }
    var birthday by remember(displayEmail) { mutableStateOf(cachedProfile?.birthday.orEmpty()) }
    var phone by remember(displayEmail) { mutableStateOf(cachedProfile?.phone.orEmpty()) }
    // Without a cached profile the avatar starts from defaultAvatar, which may itself be null.
    var avatarUrl by remember(displayEmail) { mutableStateOf(cachedProfile?.avatarUrl ?: defaultAvatar) }
    // Without a cache the phone starts hidden (false) until the server answer arrives.
    var phoneVisible by remember(displayEmail) { mutableStateOf(cachedProfile != null && cachedProfile.phoneVisible) }
    // Last known server profile, cached or fresh; the fetch's catch block checks it to decide
    // whether to show an error.
    var profile by remember(displayEmail) { mutableStateOf(cachedProfile) }

    // ── фото: несохранённый выбор ──
    var pendingAvatarBytes by remember(displayEmail) { mutableStateOf<ByteArray?>(null) }
    // MIME fallback used only when the content resolver reports no type for the picked file.
    var pendingAvatarMime by remember(displayEmail) { mutableStateOf("image/jpeg") }
    // A non-null value means a picked photo has not been saved yet. It drives the preview and
    // stops the fetch from replacing avatarUrl.
    var pendingAvatarUri by remember(displayEmail) { mutableStateOf<Uri?>(null) }

    // ── активность и удаление аккаунта ──
    var inactivityMonths by remember { mutableIntStateOf(6) }
    var showInactivitySheet by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var deleteConfirmText by remember { mutableStateOf("") }
    var deleting by remember { mutableStateOf(false) }
    var savingInactivity by remember { mutableStateOf(false) }

    // GetContent passes null when the picker is cancelled, in which case nothing changes.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // выбранный файл читаем сразу, вместе с MIME
            scope.launch {
                // The type is read before the file so the bytes and their MIME are stored
                // together.
                val mime = ctx.contentResolver.getType(uri) ?: "image/jpeg"
                val bytes = withContext(Dispatchers.IO) {
                    // The whole file is read into memory on the IO dispatcher. If the stream
                    // cannot be opened the result is null and the earlier pending pick stays as it
                    // was.
                    ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }
                if (bytes != null) {
                    // All three pending fields are set together; saveProfile sends the bytes with
                    // this MIME, and the preview uses the URI.
                    pendingAvatarBytes = bytes
                    pendingAvatarMime = mime
                    pendingAvatarUri = uri
                }
            }
        }
    }

    // подтягиваем профиль с бэка при заходе
    LaunchedEffect(Unit) {
        error = null
        try {
            // Any edits typed before this call returns are replaced by the server values assigned
            // below.
            val fresh = twintyApi.fetchTwintyProfile()
            profile = fresh
            // The fresh copy is cached so the next opening of the screen renders it without
            // waiting.
            ProfileCache.saveProfile(fresh)
            fullName = fresh.fullName?.takeIf { it.isNotBlank() } ?: userName
            username = fresh.username?.takeIf { it.isNotBlank() } ?: userUsername
            bio = fresh.bio.orEmpty()
            city = fresh.city.orEmpty()
            birthday = fresh.birthday.orEmpty()
            phone = fresh.phone.orEmpty()
            phoneVisible = fresh.phoneVisible
            // A photo picked while the fetch was running keeps its preview; the server URL does
            // not replace avatarUrl in that case.
            if (pendingAvatarUri == null) avatarUrl = fresh.avatarUrl ?: defaultAvatar
            inactivityMonths = fresh.inactivityMonths
            // Reports the raw server values, which may be null or blank, unlike the fallbacks
            // applied to the form fields.
            onProfileUpdated(fresh.fullName, fresh.bio, fresh.avatarUrl)
        } catch (e: Exception) {
            // With a cached or earlier profile the failure is silent and the form keeps its
            // current values.
            if (profile == null) error = e.message
        }
    }

    // The busy flag is set before the coroutine starts, so the Save button turns disabled on the
    // same frame.
    val saveProfile: () -> Unit = {
        saving = true
        scope.launch {
            try {
                // The upload runs only when a photo is pending. If it throws, the profile update
                // is skipped and the pending photo stays for the next attempt.
                val uploadedUrl = pendingAvatarBytes?.let { twintyApi.uploadAvatar(it, pendingAvatarMime) }
                // Every editable field is sent, changed or not. The avatar is the new upload URL
                // when one exists, otherwise the current avatarUrl.
                val updated = twintyApi.updateTwintyProfile(
                    fullName = fullName,
                    username = username,
                    bio = bio,
                    city = city,
                    birthday = birthday,
                    phone = phone,
                    phoneVisible = phoneVisible,
                    avatarUrl = uploadedUrl ?: avatarUrl,
                )
                profile = updated
                // avatarUrl changes only after an upload. Without one it already equals what was
                // sent.
                if (uploadedUrl != null) avatarUrl = uploadedUrl
                // The pending pick is cleared only after both calls succeed, so a failed save
                // keeps the chosen photo in the preview.
                pendingAvatarBytes = null
                pendingAvatarUri = null
                onProfileUpdated(updated.fullName, updated.bio, updated.avatarUrl)
                Toast.makeText(ctx, "Сохранено ✅", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(ctx, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success and on failure alike, so the Save button always becomes usable
                // again.
                saving = false
            }
        }
    }

    // imePadding shrinks the column above the keyboard, and ProfileField then scrolls the focused
    // row into that space.
    Column(modifier = Modifier.fillMaxSize().background(tgBg).statusBarsPadding().imePadding()) {
        // ── TOP BAR ──
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = tgText)
            }
            Text(
                "Профиль",
                modifier = Modifier.weight(1f),
                color = tgText,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
            )
            IconButton(onClick = onEdit) {
                Icon(Icons.Outlined.Edit, contentDescription = "Редактировать", tint = Color.White)
            }
            // Disabled while saving, so a second tap cannot start an overlapping upload and
            // update. The spinner replaces the label meanwhile.
            TextButton(onClick = saveProfile, enabled = !saving) {
                if (saving) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = brandColor, strokeWidth = 2.dp)
                } else {
                    Text("Сохранить", color = brandColor)
                }
            }
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 40.dp)
        ) {
            // Shown only when the initial fetch failed with no profile to fall back on.
            if (error != null) Text(error ?: "", color = Color(0xFFE53935), fontSize = 13.sp, modifier = Modifier.padding(bottom = 10.dp))

            // ── ЗАГОЛОВОК ПРОФИЛЯ: тап по фото открывает просмотр, камера — смена фото ──
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // Not keyed, so an open photo viewer stays open when previewUrl changes.
                val showAllPhotos = remember { mutableStateOf(false) }
                // превью аватарки: pendingAvatarUri если меняем, иначе сохранённый avatarUrl
                val previewUrl = (pendingAvatarUri?.toString()) ?: avatarUrl
                // Recomputed only when previewUrl changes, not on every recomposition.
                val allImages = remember(previewUrl) { collectAvatarImages(previewUrl) }
                val displayName = fullName.ifBlank { userName }

                Box(contentAlignment = Alignment.BottomEnd) {
                    // When no images are collected, onClick is null and tapping the avatar does
                    // nothing.
                    AvatarBubble(
                        title = displayName,
                        avatarColor = brandColor,
                        size = 104.dp,
                        photoUrl = previewUrl,
                        premiumColorId = AvatarFrameCache.installedCount,
                        frameScale = 1.25f,
                        onClick = if (allImages.isNotEmpty()) { { showAllPhotos.value = true } } else null,
                    )
                    // ── кнопка смены фото ──
                    Box(
                        modifier = Modifier.size(34.dp).clip(CircleShape).background(brandColor).clickable { pickImage.launch("image/*") },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.CameraAlt, contentDescription = "Сменить фото", tint = Color.White, modifier = Modifier.size(18.dp))
                    }
                }
                // The viewer always opens at the first image, and closing it clears the flag.
                if (showAllPhotos.value && allImages.isNotEmpty()) {
                    PhotoViewerDialog(allImages, 0) { showAllPhotos.value = false }
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    "Нажмите на фото, чтобы открыть · камера — сменить",
                    color = tgSecondary,
                    fontSize = 13.sp,
                )
            }

            Spacer(Modifier.height(22.dp))

            // ── имя, логин, email, телефон ──
            SettingsGroup {
                ProfileField(
                    icon = Icons.Outlined.Person,
                    title = "Имя",
                    value = fullName,
                    placeholder = "Ваше имя",
                    onChange = { fullName = it },
                )
                ProfileField(
                    icon = Icons.Outlined.AlternateEmail,
                    title = "Логин",
                    value = username,
                    placeholder = "Ваш username",
                    onChange = { username = it },
                )
                // Disabled and fed with the raw userEmail, not displayEmail. Its onChange ignores
                // input, and the email is never part of the save call.
                ProfileField(
                    icon = Icons.Outlined.Email,
                    title = "Email",
                    value = userEmail,
                    enabled = false,
                    onChange = {},
                )
                ProfileField(
                    icon = Icons.Outlined.Phone,
                    title = "Телефон",
                    value = phone,
                    placeholder = "Номер телефона",
                    onChange = { phone = it },
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Показывать номер", color = tgText, fontSize = 16.sp, modifier = Modifier.weight(1f))
                    // Only changes local state; the new value reaches the server with the next
                    // Save.
                    Switch(checked = phoneVisible, onCheckedChange = { phoneVisible = it })
                }
            }

            Text(
                "Номер нужен, чтобы друзья нашли вас в контактах Twin",
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 8.dp),
                color = tgSecondary,
                fontSize = 12.sp,
            )

            Spacer(Modifier.height(14.dp))

            // ── о себе и прочие поля ──
            SettingsGroup {
                // The only multi-line field, so it grows up to ProfileField's height limit and
                // aligns its icon to the top.
                ProfileField(
                    icon = Icons.Outlined.Info,
                    title = "О себе",
                    value = bio,
                    placeholder = "Пара слов",
                    singleLine = false,
                    onChange = { bio = it },
                )
                ProfileField(
                    icon = Icons.Outlined.LocationOn,
                    title = "Город",
                    value = city,
                    onChange = { city = it },
                )
                // Free text with no date format check; the string is sent to the server as typed.
                ProfileField(
                    icon = Icons.Outlined.Cake,
                    title = "День рождения",
                    value = birthday,
                    onChange = { birthday = it },
                )
            }

            Spacer(Modifier.height(14.dp))
            Text(
                "Изменения сохраняются в Twinty и сразу видны в приложении.",
                color = tgSecondary,
                fontSize = 13.sp,
            )

            Spacer(Modifier.height(20.dp))

            // ── удаление неактивного аккаунта и удаление аккаунта ──
            SettingsGroup {
                // Opens the sheet; the shown period changes only after the server accepts a new
                // value.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showInactivitySheet = true }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Удалить при неактивности", color = tgText, fontSize = 16.sp, modifier = Modifier.weight(1f))
                    // Shows 6 until the fetch supplies the stored value, for example "6 мес.".
                    Text("$inactivityMonths мес.", color = tgSecondary, fontSize = 14.sp)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The confirmation text is cleared on each opening so input from an
                            // earlier attempt never carries over.
                            deleteConfirmText = ""
                            showDeleteDialog = true
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                ) {
                    Text("Удалить аккаунт", color = Color(0xFFE53935), fontSize = 16.sp)
                    Text("Полностью удалить профиль и все данные", color = tgSecondary, fontSize = 12.sp)
                }
            }

            Spacer(Modifier.height(14.dp))
            // Кнопка "Выйти из профиля" на скруглённой плитке
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(tgElevated)
                    .clickable(onClick = onLogout)
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Выйти из профиля",
                    color = tgSecondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }

    // ── Шит настройки автоудаления ──
    if (showInactivitySheet) {
        // Shown while the flag is set; the sheet closes itself only after a successful save.
        InactivityDeleteSheet(
            currentMonths = inactivityMonths,
            onSelect = { months ->
                if (!savingInactivity) {
                    savingInactivity = true
                    scope.launch {
                        try {
                            // The local period and sheet state change only if this call returns
                            // without throwing. On failure the sheet stays open and a toast shows
                            // the message.
                            SetInactivityMonthsCall(twintyApi, months)()
                            inactivityMonths = months
                            showInactivitySheet = false
                        } catch (e: Exception) {
                            Toast.makeText(ctx, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
                        } finally {
                            savingInactivity = false
                        }
                    }
                }
            },
            onDismiss = { showInactivitySheet = false },
        )
    }

    // ── диалог подтверждения удаления аккаунта ──
    if (showDeleteDialog) {
        // The dialog is controlled: the typed confirmation and the loading flag live in
        // ProfileScreen and are passed back in on each recomposition.
        DeleteAccountDialog(
            confirmText = deleteConfirmText,
            onConfirmChange = { deleteConfirmText = it },
            isLoading = deleting,
            onDelete = {
                deleting = true
                scope.launch {
                    try {
                        // The text typed in the dialog is passed along with the API client.
                        DeleteAccountRequest(twintyApi, deleteConfirmText)
                        // After success the dialog closes, its text is cleared and the caller's
                        // logout callback runs.
                        showDeleteDialog = false
                        deleteConfirmText = ""
                        onLogout()
                    } catch (e: Exception) {
                        Toast.makeText(ctx, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
                    } finally {
                        deleting = false
                    }
                }
            },
            onDismiss = {
                if (!deleting) {
                    showDeleteDialog = false
                    deleteConfirmText = ""
                }
            },
        )
    }
}

/** Диалог полного удаления аккаунта с полем подтверждения. */
@Composable
private fun DeleteAccountDialog(
    confirmText: String,
    onConfirmChange: (String) -> Unit,
    isLoading: Boolean,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back presses and outside taps go to onDismiss, which ProfileScreen ignores while a deletion
    // is running.
    Dialog(onDismissRequest = onDismiss) {
        DeleteAccountDialogContent(isLoading, confirmText, onConfirmChange, onDismiss = onDismiss, onConfirm = onDelete)
    }
}

/**
 * Шит «Неактивный аккаунт»: выбор срока, после которого аккаунт удаляется.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InactivityDeleteSheet(
    currentMonths: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Only isDark is read from the theme colors, to choose the sheet background.
    val c = flicktyThemeColors
    // skipPartiallyExpanded opens the sheet fully at once, never at the half-height stop.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = if (c.isDark) Color(0xFF1C1F26) else Color(0xFFF2F3F5),
        dragHandle = { BottomSheetDefaults.DragHandle() },
        content = {
            InactivityDeleteSheetContent(currentMonths, onSelect)
        },
    )
}

/** Поле профиля: иконка, подпись сверху и BasicTextField с плейсхолдером. */
@Composable
private fun ProfileField(
    icon: ImageVector,
    title: String,
    value: String,
    placeholder: String = "",
    enabled: Boolean = true,
    singleLine: Boolean = true,
    supportingText: String = "",
    onChange: (String) -> Unit,
) {
    // The requester is attached to the whole row below, so focusing the field scrolls the icon and
    // title into view along with the text.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
    ) {
        // Multi-line fields align to the top, so the icon gets 2dp of top padding to line up with
        // the first text line.
        Icon(icon, contentDescription = null, tint = tgText, modifier = Modifier.padding(top = if (singleLine) 0.dp else 2.dp).size(24.dp))
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            // маленький серый заголовок над полем
            Text(title, color = tgSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // текст перед полем, если задан
                if (supportingText.isNotEmpty()) {
                    Text(supportingText, color = tgSecondary, fontSize = 16.sp)
                }
                BasicTextField(
                    value = value,
                    onValueChange = onChange,
                    modifier = Modifier
                        .weight(1f)
                        .then(if (singleLine) Modifier else Modifier.heightIn(22.dp, 88.dp))
                        .onFocusEvent {
                            // Disabled fields never ask to scroll. The request is launched because
                            // bringIntoView is a suspend call.
                            if (it.isFocused && enabled) {
                                scope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    enabled = enabled,
                    singleLine = singleLine,
                    textStyle = TextStyle(
                        color = if (enabled) tgText else tgSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { inner ->
                        if (value.isEmpty()) Text(placeholder, color = tgSecondary, fontSize = 16.sp)
                        inner()
                    },
                )
            }
        }
    }
}
