/*
 * Shows a bottom sheet for switching between the current account and a linked one, adding another
 * account by login and password, and unlinking the linked account. AccountSwitcherSheet owns all
 * the UI state, and each time it opens its LaunchedEffect runs loadAccounts, which fills the
 * shared MutableState holders for the spinner, the error and the account data. Row taps and the
 * add button both go through the local switchAccount, which runs the API call on Dispatchers.IO,
 * passes the AuthResult to onAccountSwitched and then calls onDismiss. Unlinking takes two steps:
 * the row's link fills in the dialog text, and the dialog's confirm button hands the same state
 * holders to unlinkAccountFlow. SwitcherAccountRow draws one account with its avatar, its handle
 * and either a trailing tag or an arrow.
 */
@file:JvmName("AccountSwitcherKt")
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.AccountSwitcherState
import app.api.ApiClient
import app.api.AuthResult
import app.api.SwitcherUser
import app.chat.ProfileCache
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgSecondary as tgSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The caller controls visibility: with visible false nothing is drawn, and onDismiss is the only
 * way the sheet asks to close, whether by swipe, by scrim tap or after a successful switch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountSwitcherSheet(
    visible: Boolean,
    twintyApi: ApiClient,
    user: SwitcherUser?,
    onDismiss: () -> Unit,
    onAccountSwitched: (AuthResult) -> Unit,
    onSheetAction: () -> Unit = {}
) {
    // The remember calls come after this return, so hiding the sheet discards every state below
    // it, and each opening starts with the spinner, no error and an empty login form.
    if (!visible) return
    val context = LocalContext.current
    val colors = flicktyThemeColors
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Launches use Dispatchers.Main.immediate, so state writes made before the first suspension
    // happen at once inside the click handler; the scope is cancelled when the sheet leaves
    // composition.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    // Loading, error and account data are kept as MutableState objects as well as delegated vars,
    // because loadAccounts and unlinkAccountFlow take the holders and write to them directly.
    val loadingState = remember { mutableStateOf(true) }
    var loading by loadingState
    var switching by remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val accountsState = remember { mutableStateOf<AccountSwitcherState?>(null) }
    val accounts by accountsState
    // The unlink's confirmation (its title and text while it shows) and its progress.
    val confirmUnlink = remember { mutableStateOf(false) }
    val unlinkTitle = remember { mutableStateOf("") }
    val unlinkMessage = remember { mutableStateOf("") }
    val unlinking = remember { mutableStateOf(false) }
    // Typed credentials stay after a failed add so the user can retry; they are cleared only when
    // the sheet leaves composition.
    var showAddAccount by remember { mutableStateOf(false) }
    var loginUsername by remember { mutableStateOf("") }
    var loginPassword by remember { mutableStateOf("") }

    // Runs the request off the main thread; on success hands the result over and closes the sheet.
    suspend fun switchAccount(request: suspend () -> AuthResult): Boolean {
        // The row taps and the add button share switching, so the add button's spinner also shows
        // while a switch started from a row is running.
        switching = true
        error = null
        return try {
            val result = withContext(Dispatchers.IO) { request() }
            // onAccountSwitched runs before onDismiss, so the caller has the new AuthResult before
            // it hides the sheet; on failure neither is called and the sheet stays open showing
            // the message.
            onAccountSwitched(result)
            onDismiss()
            true
        } catch (e: Exception) {
            error = ProfileCache.getErrorMessage(context, e, "Не удалось переключить аккаунт")
            false
        } finally {
            // Resetting in finally means a thrown request never leaves the add button stuck on its
            // spinner.
            switching = false
        }
    }

    // Keyed on visible, the effect starts once each time the sheet enters composition and is
    // cancelled if the sheet is hidden mid-load.
    LaunchedEffect(visible) {
        if (!visible) return@LaunchedEffect
        loadAccounts(context, loadingState, errorState, twintyApi, accountsState)
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.surface
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(bottom = 24.dp)
        ) {

            if (loading) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                }
            } else {
                // Copied into a local because a delegated property cannot be smart-cast to
                // non-null.
                val data = accounts
                if (data != null) {
                    Text(
                        text = data.current.username,
                        color = tgSecondary,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)
                    )

                    // linked is a single nullable account, so this yields zero or one row; with
                    // linked null, neither the account row nor the unlink link appears.
                    listOfNotNull(data.linked).forEach { acc ->
                        SwitcherAccountRow(
                            user = acc,
                            secondaryText = acc.username,
                            tag = "Войти",
                            clickable = true,
                            onClick = {
                                val accId = acc.id
                                scope.launch {
                                    switchAccount {
                                        AccountSwitchCall(twintyApi)() as AuthResult
                                    }
                                }
                            }
                        )
                        // The unlink link is disabled while unlinking is true, so the dialog text
                        // cannot be overwritten during an unlink.
                        Text(
                            text = "Отвязать аккаунт",
                            color = Color(0xFFE66060),
                            fontSize = 15.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(enabled = !unlinking.value) {
                                    // Title and message are set before confirmUnlink so the dialog
                                    // shows them on its first frame; for username user1 the
                                    // message reads "@user1 больше не будет связан с этим
                                    // аккаунтом".
                                    unlinkTitle.value = "Отвязать аккаунт?"
                                    unlinkMessage.value = "@${acc.username} больше не будет связан с этим аккаунтом"
                                    confirmUnlink.value = true
                                }
                                .padding(vertical = 12.dp)
                        )
                    }
                } else {
                    Text(
                        text = "Нет аккаунтов",
                        color = tgSecondary,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }

            // Tapping the add link swaps it for the form; nothing sets showAddAccount back to
            // false while the sheet stays open.
            if (showAddAccount) {
                Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                    OutlinedTextField(
                        value = loginUsername,
                        onValueChange = { loginUsername = it },
                        label = { Text("Логин") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = loginPassword,
                        onValueChange = { loginPassword = it },
                        label = { Text("Пароль") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(12.dp))
                    // Enabled only when both fields hold non-blank text, so a login made only of
                    // spaces keeps it disabled; the values are sent as typed, without trimming.
                    // Placed after fillMaxWidth, size(48.dp) only fixes the height at 48 dp,
                    // because fillMaxWidth has already pinned the width.
                    Button(
                        onClick = {
                            scope.launch {
                                switchAccount {
                                    twintyApi.addAccount(loginUsername, loginPassword)
                                }
                            }
                        },
                        enabled = loginUsername.isNotBlank() && loginPassword.isNotBlank(),
                        shape = RoundedCornerShape(22.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(48.dp)
                    ) {
                        if (switching) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                                color = Color.White
                            )
                        } else {
                            Text("Добавить")
                        }
                    }
                }
            } else {
                Text(
                    text = "Добавить аккаунт",
                    color = brandColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showAddAccount = true }
                        .padding(vertical = 12.dp)
                )
            }

            // Load and switch failures share this line, and each new load or switch clears it
            // first; orEmpty() is needed because the delegated error cannot be smart-cast after
            // the null check.
            if (error != null) {
                Text(
                    text = error.orEmpty(),
                    color = Color(0xFFE66060),
                    fontSize = 13.sp,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                )
            }
        }
    }

    // Dismissing by an outside tap or with Отмена only closes the dialog; the title and message
    // stay until the next tap on the unlink link overwrites them.
    if (confirmUnlink.value) {
        AlertDialog(
            onDismissRequest = { confirmUnlink.value = false },
            title = { Text(unlinkTitle.value) },
            text = { Text(unlinkMessage.value) },
            confirmButton = {
                TextButton(enabled = !unlinking.value, onClick = {
                    scope.launch {
                        // The confirm button is disabled whenever unlinking is true, and the
                        // dialog closes only after unlinkAccountFlow returns within this same
                        // coroutine.
                        unlinkAccountFlow({}, context, unlinking, errorState, twintyApi, confirmUnlink, unlinkMessage, unlinkTitle, loadingState, accountsState)
                        confirmUnlink.value = false
                    }
                }) { Text("Отвязать") }
            },
            dismissButton = { TextButton(onClick = { confirmUnlink.value = false }) { Text("Отмена") } }
        )
    }
}

/**
 * Loads the sheet's accounts into [accounts]. On failure accounts keeps its previous value (null on first load), so the
 * "Нет аккаунтов" text and the error message show together; the finally block keeps the spinner from sticking.
 */
internal suspend fun loadAccounts(
    context: Context,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    api: ApiClient,
    accounts: MutableState<AccountSwitcherState?>,
) {
    // The spinner is set and the old error cleared before the request, so a retry never shows a
    // stale message under a spinner.
    loading.value = true
    error.value = null
    try {
        // Only a successful call replaces accounts; the request runs on Dispatchers.IO, while the
        // state writes happen on the caller's context.
        accounts.value = withContext(Dispatchers.IO) { loadAccounts(api) }
    } catch (e: Exception) {
        error.value = ProfileCache.getErrorMessage(context, e, "Не удалось загрузить аккаунты")
    } finally {
        loading.value = false
    }
}

@Composable
private fun SwitcherAccountRow(
    user: SwitcherUser,
    secondaryText: String,
    tag: String? = null,
    clickable: Boolean,
    onClick: () -> Unit
) {
    val colors = flicktyThemeColors
    // username always starts with "@", so it is never blank; the avatar title falls back to it
    // when fullName is blank, so fullName "" with username "user1" gives "@user1".
    val username = "@${user.username}"
    // When clickable is false the row is still drawn but ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = clickable, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarBubble(
            title = user.fullName.ifBlank { username },
            avatarColor = brandColor,
            size = 44.dp,
            photoUrl = user.avatar
        )
        // weight(1f) gives the text column the space left after the avatar and the trailing item,
        // so long names are cut with an ellipsis instead of pushing the tag off the row.
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                text = username.ifBlank { user.fullName },
                color = colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = secondaryText,
                color = tgSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        when {
            // A tag takes precedence over the arrow; the arrow shows only for a clickable row
            // without a tag, and a row that is neither clickable nor tagged has no trailing item.
            tag != null -> Text(
                text = tag,
                color = brandColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            clickable -> Icon(
                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null,
                tint = tgSecondary,
                modifier = Modifier.size(22.dp)
            )
        }
    }
}
