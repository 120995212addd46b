/*
 * Builds the Premium purchase screen from server payment info. One effect loads the plans and bank
 * details for the current recipient, another searches users for the friend picker, and the chosen
 * plan and receipt image go to UploadReceiptAction. The recipient is worked out again on every
 * composition: a friend picked in the sheet overrides the requested user, which reloads the info
 * and clears the plan. States that child sheets or the upload action must write are kept as
 * MutableState objects, and the rest as delegated vars.
 */
package app.ui.premium

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.PremiumPaymentInfo
import app.api.PremiumPlan
import app.api.UserHit
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Twin Premium screen: what Premium gives, the plans, the bank details to pay by transfer and
 * the receipt that goes to manual review (PremiumSubmitRequest). Nothing here grants Premium: the
 * request waits until the server has reviewed the receipt.
 */
object PremiumComposables {
    @JvmField val cardShape = RoundedCornerShape(16.dp)

    @JvmStatic fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun PremiumScreen(
        api: ApiClient,
        requestedGiftUserId: Int,
        requestedGiftUsername: String,
        requestedGiftDisplayName: String?,
        giftAvatarUrl: String?,
        planDays: Int,
        onBack: () -> Unit,
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        var info by remember { mutableStateOf<PremiumPaymentInfo?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        var reload by remember { mutableStateOf(0) }
        var plan by remember { mutableStateOf<PremiumPlan?>(null) }
        var showPlans by remember { mutableStateOf(false) }
        var sent by remember { mutableStateOf(false) }
        val sending = remember { mutableStateOf(false) }
        val note = remember { mutableStateOf("") }
        // A friend picked here ("Подарить другу") becomes the gift recipient in place of the requested one.
        var friend by remember { mutableStateOf<UserHit?>(null) }
        var showFriends by remember { mutableStateOf(false) }
        // friendQuery, friendsLoading and friendHits are the same state objects the friend sheet
        // receives, and the search effect below fills the hits from the query.
        val friendQuery = remember { mutableStateOf("") }
        val friendsLoading = remember { mutableStateOf(false) }
        val friendHits = remember { mutableStateOf<List<UserHit>>(emptyList()) }
        // The recipient falls back field by field. With a friend picked, their id and username
        // win, and a blank friend full name falls back to the requested display name.
        val giftUserId = friend?.id ?: requestedGiftUserId
        val giftUsername = friend?.username ?: requestedGiftUsername
        val giftDisplayName = friend?.fullName?.ifBlank { null } ?: requestedGiftDisplayName
        // A gift needs a positive id or a username of at least two characters once a leading "@"
        // is stripped: "@al" counts, but "@a" with id 0 does not.
        val isGift = giftUserId > 0 || giftUsername.removePrefix("@").length >= 2
        // This effect restarts on every change of the query and cancels the previous run, so the
        // 300 ms delay works as a debounce: typing "ann" quickly runs one search, not three. Fewer
        // than two trimmed characters clears the hits without a request.
        LaunchedEffect(friendQuery.value) {
            val q = friendQuery.value.trim()
            if (q.length < 2) { friendHits.value = emptyList(); return@LaunchedEffect }
            delay(300)
            // A failed search yields an empty list rather than an error, and the user's own
            // account is filtered out of the hits so it is not offered as a recipient.
            friendsLoading.value = true
            // Back on the main thread after each call (whatever dispatcher effects get), where the screen reads its states.
            friendHits.value = runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { api.searchUsers(q) } } }.getOrDefault(emptyList())
                .filter { it.id != api.selfId() }
            friendsLoading.value = false
        }
        // Reloads when Retry bumps reload or the recipient id changes. A success picks the plan
        // whose days match planDays, or else keeps the plan already chosen. So after a friend is
        // picked, the plan stays null when no plan matches planDays.
        LaunchedEffect(reload, giftUserId) {
            // Clearing the error first lets the when below fall through to the spinner, or to the
            // content loaded earlier, while the retry runs.
            error = null
            runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { api.loadPremiumInfo(giftUserId, giftUsername) } } }
                .onSuccess { p -> info = p; plan = p.plans.firstOrNull { it.days == planDays } ?: plan }
                .onFailure { error = it.message ?: "Не удалось загрузить" }
        }
        // The system picker returns a Uri, or null on cancel. The upload starts only with both an
        // image and a plan, and the plan is read when the result arrives.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            val chosen = plan
            // On the main thread: the toast after the upload needs its looper, whatever dispatcher the composition has.
            if (uri != null && chosen != null) scope.launch(Dispatchers.Main) {
                // UploadReceiptAction receives the recipient, the note and sending states, and a
                // callback that sets sent, which swaps the form for the confirmation text.
                UploadReceiptAction(context, uri, api, chosen, giftUserId, giftUsername, note, { sent = true }, sending).run()
            }
        }
        Column(Modifier.fillMaxSize().background(TgBg).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = onBack) { Text("Назад", color = Brand) }
            // The " — name" suffix uses the picked or requested display name first, then the
            // recipient name the server returned. With neither, the gift title stands alone.
            Text(if (isGift) "Twin Premium в подарок" + (giftDisplayName ?: info?.giftRecipient?.fullName)?.let { " — $it" }.orEmpty() else "Twin Premium",
                color = TgText, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            Text("Twin Premium — бейдж у имени, подарки себе на профиль, больше закрепов подарков и их продажа. После оплаты приложите чек — заявка проверяется вручную, обычно в течение суток.",
                color = TgSecondary, fontSize = 14.sp)
            val loaded = info
            // Order matters here. An error wins over everything, then the spinner shows until info
            // arrives, then the confirmation shows once sent. The payment form appears only after
            // all three checks pass.
            when {
                error != null -> {
                    Text(error!!, color = TgSecondary)
                    Button(onClick = { reload++ }) { Text("Повторить") }
                }
                loaded == null -> CircularProgressIndicator(color = Brand)
                sent -> Text("Заявка отправлена на проверку", color = TgText, fontSize = 16.sp)
                else -> {
                    val chosen = plan
                    Row(Modifier.fillMaxWidth().background(TgElevated, cardShape).clickable { showPlans = true }.padding(16.dp)) {
                        Text(chosen?.let { "${it.label} · ${formatRub(it.priceRub)}" } ?: if (isGift) "Выберите тариф для подарка" else "Выберите тариф",
                            color = TgText, modifier = Modifier.weight(1f))
                    }
                    // The bank details, comment and send button appear only after a plan is
                    // picked, since the transfer sum comes from that plan.
                    if (chosen != null) {
                        Column(Modifier.fillMaxWidth().background(TgElevated, cardShape).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text("Переведите ${formatRub(chosen.priceRub)}", color = TgText, fontWeight = FontWeight.SemiBold)
                            payCopyRow("Карта", loaded.cardNumber, context)
                            if (loaded.sbpPhone.isNotBlank()) payCopyRow("СБП", loaded.sbpPhone, context)
                            if (loaded.recipientName.isNotBlank()) Text("Получатель: ${loaded.recipientName}", color = TgSecondary, fontSize = 13.sp)
                            if (loaded.bankHint.isNotBlank()) Text(loaded.bankHint, color = TgSecondary, fontSize = 13.sp)
                            if (loaded.instruction.isNotBlank()) Text(loaded.instruction, color = TgSecondary, fontSize = 13.sp)
                        }
                        OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { Text("Комментарий") })
                        Button(onClick = { picker.launch("image/*") }, enabled = !sending.value, modifier = Modifier.fillMaxWidth()) {
                            if (sending.value) CircularProgressIndicator(color = TgText, strokeWidth = 2.dp)
                            else Text(if (isGift) "Отправить заявку на подарок" else "Отправить заявку")
                        }
                    }
                    if (!isGift) TextButton(onClick = { showFriends = true }) { Text("Подарить другу", color = Brand) }
                }
            }
        }
        if (showFriends) {
            ModalBottomSheet(onDismissRequest = { showFriends = false }, containerColor = TgElevated) {
                // The sheet object is remembered while the bottom sheet is shown and drives the
                // same states as the search effect. A pick sets the friend, drops the plan chosen
                // for the old recipient and closes the sheet.
                val sheet = remember { GiftFriendPickerSheet(friendQuery, friendsLoading, friendHits) { hit -> friend = hit; plan = null; showFriends = false } }
                with(sheet) { invoke() }
            }
        }
        if (showPlans) {
            ModalBottomSheet(onDismissRequest = { showPlans = false }, containerColor = TgElevated) {
                // The plan sheet gets the gift flag, whether info is still loading, the plans
                // (empty while loading), and a row renderer that sets the plan and closes the
                // sheet.
                PremiumPlansSheetContent(isGift, info == null, info?.plans.orEmpty(), { p ->
                    Row(Modifier.fillMaxWidth().clickable { plan = p; showPlans = false }.padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(p.label.ifBlank { "${p.months} мес." }, color = TgText, modifier = Modifier.weight(1f))
                        Text(formatRub(p.priceRub), color = Brand)
                    }
                }, {})
            }
        }
    }

    @Composable
    private fun payCopyRow(title: String, value: String, context: Context) {
        // Tapping copies the value to the clipboard, with the title as the clip label, and
        // confirms with a short toast.
        Row(Modifier.fillMaxWidth().clickable {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(title, value))
            Toast.makeText(context, "Скопировано", Toast.LENGTH_SHORT).show()
        }.padding(vertical = 4.dp)) {
            Text(title, color = TgSecondary, modifier = Modifier.weight(1f))
            Text(value, color = TgText)
        }
    }

    /**
     * Whole amounts drop the decimals and others keep two, with a dot from Locale.US whatever the
     * device locale: 1490.0 gives "1490 ₽" and 99.5 gives "99.50 ₽".
     */
    private fun formatRub(value: Double): String =
        (if (value % 1.0 == 0.0) value.toLong().toString() else String.format(java.util.Locale.US, "%.2f", value)) + " ₽"
}
