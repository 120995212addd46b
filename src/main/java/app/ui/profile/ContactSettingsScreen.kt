/*
 * Shows a contact's first and last name for one user id, saves each edit through onSaveAlias, and
 * can delete the contact. The profile is first read from ProfileCache without waiting, then
 * fetched in a LaunchedEffect. A second effect fills blank fields from that profile when there is
 * no alias. A third effect resubmits the name whenever a field changes while editing is on, so
 * saving happens as the user types. The back button also submits before calling onBack.
 * splitContactName turns an alias or a full name into the first/last pair that seeds the fields,
 * and ContactField is the card-styled input used for both.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.ContactAlias
import app.chat.ProfileCache2 as ProfileCache
import app.ui.chat.PhotoViewerDialog
import app.ui.chat.collectProfileImages as collectAvatarImages
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgRed as errorColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgText as tgText

/**
 * Most state is keyed on userId, so opening another user resets the fields, loading flag and
 * editing flag. A later change to tgContact alone changes initialName but does not reset the
 * fields already typed.
 */
@Composable
fun ContactSettingsScreen(
    userId: Int,
    twintyApi: ApiClient,
    tgContact: ContactAlias?,
    onSaveAlias: (ContactAlias) -> Unit,
    onDeleteContact: () -> Unit,
    onBack: () -> Unit,
    isRegistered: Boolean = true   // false — кнопка удаления скрыта
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // A cache hit lets the form show at once without waiting for the network fetch below.
    val cachedProfile = remember(userId) { ProfileCache.getCached(userId) }
    // Loading starts only when nothing was cached; the fetch effect always clears it, even if the
    // fetch returns null.
    var isLoading by remember(userId) { mutableStateOf(cachedProfile == null) }
    var profile by remember(userId) { mutableStateOf(cachedProfile) }

    // An alias that is not blank wins over the cached full name; otherwise the full name is split
    // at its first run of whitespace.
    val initialName = remember(userId, tgContact, cachedProfile) {
        splitContactName(tgContact, cachedProfile?.fullName ?: "")
    }
    var firstName by remember(userId) { mutableStateOf(initialName.first) }
    var lastName by remember(userId) { mutableStateOf(initialName.second) }

    // true, когда имя уже известно: из алиаса или из закэшированного профиля
    var editing by remember(userId) {
        mutableStateOf(initialName.first.isNotBlank() || initialName.second.isNotBlank() || tgContact != null)
    }
    // Two-tap delete guard: the first tap on the delete row only sets this, and the second tap
    // deletes.
    var confirmDelete by remember { mutableStateOf(false) }

    // Пустое имя для незарегистрированного берётся из профиля; пустое без него не сохраняется.
    fun submitContact() {
        // Ids of zero or below are never saved.
        if (userId <= 0) return
        val newFirst = firstName.trim()
        val newLast = lastName.trim()

        var effFirst: String
        val effLast: String
        // For example, an unregistered user with both fields blank, an empty full name and
        // username "@kit" gets the alias ("kit", ""). If the profile is still null, both parts
        // stay blank and nothing is saved.
        if (!isRegistered && newFirst.isBlank() && newLast.isBlank()) {
            val fromProfile = splitContactName(null, profile?.fullName.orEmpty())
            effFirst = fromProfile.first
            effLast = fromProfile.second
            if (effFirst.isBlank()) {
                effFirst = profile?.username.orEmpty().removePrefix("@")
            }
        } else {
            effFirst = newFirst
            effLast = newLast
        }
        // A registered contact may be saved with an empty name; an unregistered one needs at least
        // one non-blank part.
        if (effFirst.isNotBlank() || effLast.isNotBlank() || isRegistered) {
            onSaveAlias(ContactAlias(userId, effFirst, effLast))
        }
    }

    // A non-null fetch result replaces the cached profile, while a null result keeps it.
    LaunchedEffect(userId) {
        ProfileCache.getOrFetch(userId, twintyApi)?.let {
            profile = it
        }
        isLoading = false
    }

    val fetchedProfile = profile
    // Re-runs when the fetched profile arrives or editing flips. It only fills fields that are
    // both blank and have no alias, so text the user typed is never overwritten.
    LaunchedEffect(userId, fetchedProfile, tgContact, editing) {
        fetchedProfile?.let { loaded ->
            if (tgContact == null && firstName.isBlank() && lastName.isBlank()) {
                val fromProfile = splitContactName(null, loaded.fullName.orEmpty())
                firstName = fromProfile.first
                lastName = fromProfile.second
                // A profile with no full name falls back to the username without its leading "@".
                if (firstName.isBlank()) firstName = loaded.username.orEmpty().removePrefix("@")
                // Turning editing on here also starts the autosave effect below, which stores the
                // prefilled name.
                editing = true
            }
        }
    }

    // Autosave: every keystroke in either field re-runs this and calls submitContact. On first
    // composition with editing already true, the initial name is saved once.
    LaunchedEffect(firstName, lastName, editing, isRegistered) {
        if (!editing) return@LaunchedEffect
        submitContact()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Заголовок ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable {
                        // Saves before leaving so the latest text is stored even if the autosave
                        // effect has not run yet.
                        submitContact()
                        onBack()
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = tgText
                )
            }
        }
        // The spinner shows only while nothing is known yet. An alias or cached name sets editing,
        // so the form appears at once even if the fetch is still running.
        if (isLoading && profile == null && !editing) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = brandColor)
            }
        } else {
            val currentProfile = profile
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(8.dp))

                // Аватар с тапом для полноэкранного просмотра
                var showPhotoDialog by remember(userId, currentProfile?.avatar, currentProfile?.profileCover) {
                    // Keyed on the avatar and cover, so the viewer closes if the profile images
                    // change.
                    mutableStateOf(false)
                }
                // When this list is empty the avatar gets no click handler and the viewer cannot
                // open.
                val avatarImages = remember(currentProfile?.avatar, currentProfile?.profileCover) {
                    collectAvatarImages(currentProfile?.avatar, currentProfile?.profileCover)
                }
                // The typed name drives the avatar title live. With both fields blank, "$firstName
                // $lastName" trims to "", so the full name is used, then the username.
                val liveName = "$firstName $lastName".trim().ifBlank {
                    currentProfile?.fullName.orEmpty().ifBlank {
                        currentProfile?.username.orEmpty()
                    }
                }
                AvatarBubble(
                    title = liveName,
                    avatarColor = brandColor,
                    size = 104.dp,
                    photoUrl = currentProfile?.avatar,
                    premiumColorId = currentProfile?.avatarFrameId ?: 0,
                    onClick = if (avatarImages.isNotEmpty()) {{ showPhotoDialog = true }} else null
                )
                // Also checked here because the images can become empty while the dialog flag is
                // still set.
                if (showPhotoDialog && avatarImages.isNotEmpty()) {
                    PhotoViewerDialog(
                        items = avatarImages,
                        initialIndex = 0,
                        onDismiss = { showPhotoDialog = false }
                    )
                }

                Spacer(Modifier.height(28.dp))
                ContactField(
                    value = firstName,
                    onValueChange = { firstName = it },
                    placeholder = "Имя"
                )
                Spacer(Modifier.height(10.dp))
                ContactField(
                    value = lastName,
                    onValueChange = { lastName = it },
                    placeholder = "Фамилия"
                )

                Spacer(Modifier.height(10.dp))

                // Unregistered contacts get no delete row at all.
                if (isRegistered) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(tgElevated)
                            .clickable {
                                // The first tap only changes the label to the confirm text; the
                                // next tap calls onDeleteContact.
                                if (confirmDelete) {
                                    onDeleteContact()
                                } else {
                                    confirmDelete = true
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Delete,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = errorColor
                        )
                        Spacer(Modifier.size(12.dp))
                        Text(
                            text = if (confirmDelete) "Нажмите ещё раз" else "Удалить контакт",
                            color = errorColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * The card around the text field is clickable, so a tap anywhere on its padding focuses the input.
 */
@Composable
private fun ContactField(value: String, onValueChange: (String) -> Unit, placeholder: String) {
    // Тап по карточке переводит фокус в поле.
    val focusRequester = remember { FocusRequester() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(tgElevated)
            .clickable { focusRequester.requestFocus() }
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            singleLine = true,
            cursorBrush = SolidColor(brandColor),
            decorationBox = { inner ->
                Box {
                    // The placeholder shows only for an empty string, not for whitespace, and is
                    // drawn under the input layer.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = tgText,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    inner()
                }
            }
        )
    }
}

/**
 * Returns (first, last) from an alias that is not blank, or else from fullName. For example, "
 * Anna Maria Petrova " becomes ("Anna", "Maria Petrova").
 */
internal fun splitContactName(alias: ContactAlias?, fullName: String): Pair<String, String> {
    if (alias != null && !alias.isBlank) {
        return Pair(alias.firstName, alias.lastName)
    }
    // With limit 2, only the first whitespace run splits the name; the rest stays together as the
    // last name.
    val parts = fullName.trim().split(Regex("\\s+"), limit = 2)
    // A blank or empty fullName splits to a single empty part, which gives ("", "").
    if (parts.isEmpty() || parts[0].isBlank()) return Pair("", "")
    return if (parts.size == 1) {
        Pair(parts[0], "")
    } else {
        Pair(parts[0], parts[1])
    }
}
