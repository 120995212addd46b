/*
 * Builds the twins wallet: a balance, a history by tab, and a two-step top-up that ends with a
 * receipt upload. launchPaymentCoroutine is the single loader. It runs from an effect keyed on the
 * tab, so a tab switch cancels the old load and starts a new one. Its results land in states that
 * start from LocalStore's cached wallet and bank details. A top-up moves from PaymentEvent.Main to
 * Pay with a package from LocalStore.packagesState, then the image picker hands the receipt to
 * SubmitTopupRequest.
 */
@file:JvmName("TwinTopupScreenKt")
package app.ui.premium

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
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
import app.api.GiftRecipient
import app.api.LedgerItem
import app.api.PaymentInfo
import app.chat.LocalStore
import app.chat.ProfileCache
import app.ui.components.TwinsIcon
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/** The wallet's history tabs: all moves, incoming, outgoing ([key] is twins-wallet.php's filter). */
enum class Tag(val key: String, val label: String) { All("all", "Все"), In("in", "Пополнения"), Out("out", "Списания") }

/** The wallet screen's two steps: the wallet itself, and paying for a chosen package. */
enum class PaymentEvent { Main, Pay }

/** Asks the Premium pane to show the wallet in its place (Settings' "Пополнение твинов"); cleared when the pane closes. */
object TopupPane {
    /**
     * Held in snapshot state, so any composable reading it recomposes when it is set or cleared.
     */
    var requested by mutableStateOf(false)
}

@JvmField val cardShape = RoundedCornerShape(16.dp)

/**
 * Loads the wallet (balance and the history of [tab]) into the states, keeping it in LocalStore for the next opening,
 * and the bank details a transfer goes to. A failure leaves what is shown and, when [showToast], says so.
 */
fun launchPaymentCoroutine(scope: CoroutineScope, context: Context, api: ApiClient, tab: Tag, balance: MutableDoubleState,
    history: MutableState<List<LedgerItem>>, pay: MutableState<PaymentInfo?>, loading: MutableState<Boolean>, showToast: Boolean) {
    scope.launch {
        loading.value = true
        try {
            // The wallet call is filtered by the tab's key and also carries the balance, so every
            // tab switch refreshes the balance too.
            val wallet = withContext(Dispatchers.IO) { api.getWallet(50, tab.key) }
            // Only the All tab is written to LocalStore, so this loader never caches a filtered
            // history.
            if (tab == Tag.All) LocalStore.saveWallet(wallet)
            balance.doubleValue = wallet.balance
            history.value = wallet.history
            // Bank details are fetched only while none are known, so later tab switches do not
            // request them again. They come from the Premium info call, and only its payment
            // fields are kept in PaymentInfo and saved.
            if (pay.value == null) {
                val info = withContext(Dispatchers.IO) { api.loadPremiumInfo(0, "") }
                val details = PaymentInfo(info.recipientName, info.cardNumber, info.sbpPhone, info.bankHint, info.instruction, info.username)
                LocalStore.savePayDetails(details)
                pay.value = details
            }
        } catch (e: Exception) {
            // Cancellation is rethrown, so a load cancelled by a tab switch ends quietly instead
            // of reaching the error toast.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            // With showToast false, as the screen's own loads pass it, a failure leaves the shown
            // balance and history in place and says nothing.
            if (showToast) ProfileCache.showErrorIfOnline(context, e, "Не удалось загрузить кошелёк")
        } finally {
            // A cancelled run leaves the flag alone, so it cannot clear the flag that the newer
            // run for the next tab has already set.
            if (isActive) loading.value = false
        }
    }
}

/**
 * The twins wallet: the balance, its history by tab, and a top-up: pick a package, transfer its price to the bank
 * details shown, attach the receipt. The request waits for a manual review; no twins are credited here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwinTopupScreen(api: ApiClient, onBack: () -> Unit, onOpenUser: (Int) -> Unit = {}) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The in-memory wallet is preferred, then the stored one. With neither, the balance starts at
    // 0 and the history empty until the first load.
    val cached = remember { LocalStore.walletState ?: LocalStore.loadWallet() }
    val balance = remember { mutableDoubleStateOf(cached?.balance ?: 0.0) }
    val history = remember { mutableStateOf(cached?.history ?: emptyList()) }
    // Bank details start from the same two-level cache, and a cached copy skips the fetch in
    // launchPaymentCoroutine.
    val pay = remember { mutableStateOf(LocalStore.payState ?: LocalStore.loadPayDetails()) }
    val loading = remember { mutableStateOf(false) }
    var tab by remember { mutableStateOf(Tag.All) }
    var step by remember { mutableStateOf(PaymentEvent.Main) }
    var showPackages by remember { mutableStateOf(false) }
    var pack by remember { mutableStateOf<GiftRecipient?>(null) }
    val note = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    var sent by remember { mutableStateOf(false) }
    // The effect's scope is handed to the loader, so the launched child is cancelled together with
    // the effect when tab changes.
    LaunchedEffect(tab) { launchPaymentCoroutine(this, context, api, tab, balance, history, pay, loading, showToast = false) }
    // Runs with the picked image, or null on cancel. Nothing happens without both an image and a
    // package.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val chosen = pack
        // On the main thread: the toast after the upload needs its looper, whatever dispatcher the composition has.
        if (uri != null && chosen != null) scope.launch(Dispatchers.Main) {
            // sending disables the attach button for the whole upload and is reset in finally,
            // whether the upload succeeds or fails.
            sending.value = true
            try {
                // The bytes are read off the main thread. A Uri the resolver cannot open yields an
                // empty array, which is still sent.
                val bytes = withContext(Dispatchers.IO) { uri.readBytes(context) }
                val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
                // SubmitTopupRequest gets the package, the bytes, the MIME type (image/jpeg when
                // the resolver knows none) and the note state, and runs on the IO dispatcher.
                withContext(Dispatchers.IO) { SubmitTopupRequest(api, chosen, bytes, mime, note).invoke(this) }
                Toast.makeText(context, "Заявка на пополнение отправлена", Toast.LENGTH_LONG).show()
                // Only after a successful submit is the comment cleared and sent set, which swaps
                // the form for the confirmation text.
                note.value = ""
                sent = true
            } catch (e: Exception) {
                // Any failure, including one while reading the file, goes through
                // showErrorIfOnline with the send-error text, and the form stays as filled.
                ProfileCache.showErrorIfOnline(context, e, "Ошибка отправки")
            } finally {
                sending.value = false
            }
        }
    }
    // System back is intercepted only on the Pay step. There it returns to the wallet and resets
    // sent, so the next package starts with a fresh form. On Main it passes through.
    BackHandler(step == PaymentEvent.Pay) { step = PaymentEvent.Main; sent = false }
    Column(Modifier.fillMaxSize().background(TgBg).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The on-screen back does the same on Pay and leaves the screen through onBack on Main.
        TextButton(onClick = { if (step == PaymentEvent.Pay) { step = PaymentEvent.Main; sent = false } else onBack() }) { Text("Назад", color = Brand) }
        val chosen = pack
        if (step == PaymentEvent.Pay && chosen != null) {
            showPayStep(chosen, pay.value, note, sending.value, sent, context) { picker.launch("image/*") }
        } else {
            Text("Твины", color = TgText, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                TwinsIcon(size = 28.dp)
                Spacer(Modifier.width(8.dp))
                Text("Баланс: ${formatTwins(balance.doubleValue)}", color = TgText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            }
            Button(onClick = { showPackages = true }, modifier = Modifier.fillMaxWidth()) { Text("Пополнить") }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a tab only changes tab. The effect keyed on it reloads, and the old
                // tab's rows stay until the new history arrives.
                Tag.entries.forEach { t ->
                    Text(t.label, color = if (t == tab) TgText else TgSecondary, fontWeight = if (t == tab) FontWeight.SemiBold else FontWeight.Normal,
                        modifier = Modifier.background(if (t == tab) TgElevated else TgBg, cardShape).clickable { tab = t }.padding(horizontal = 12.dp, vertical = 6.dp))
                }
            }
            when {
                // The spinner shows only while loading with nothing to show. With cached or
                // earlier rows, the list stays and is refreshed in place.
                loading.value && history.value.isEmpty() -> CircularProgressIndicator(color = Brand)
                history.value.isEmpty() -> Text("Операций пока нет", color = TgSecondary)
                else -> history.value.forEach { showLedgerRow(it, onOpenUser) }
            }
        }
    }
    if (showPackages) {
        ModalBottomSheet(onDismissRequest = { showPackages = false }, containerColor = TgElevated) {
            // The packages are taken from LocalStore as they are, and nothing loads them here. A
            // pick resets sent and opens the Pay step.
            showPackagesBottomSheet(LocalStore.packagesState) { p -> pack = p; sent = false; step = PaymentEvent.Pay; showPackages = false }
        }
    }
}

/** The packages to choose from ("N твинов · P ₽"); none known: says so. */
@Composable
fun showPackagesBottomSheet(packages: List<GiftRecipient>, onPick: (GiftRecipient) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        Text("Выберите количество", color = Brand, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp))
        if (packages.isEmpty()) Text("Пакеты временно недоступны", color = TgSecondary, modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp))
        packages.forEach { p ->
            Row(Modifier.fillMaxWidth().clickable { onPick(p) }.padding(horizontal = 20.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                TwinsIcon(size = 20.dp)
                Spacer(Modifier.width(10.dp))
                Text("${p.twins} твинов", color = TgText, modifier = Modifier.weight(1f))
                Text(formatRub(p.priceRub), color = Brand)
            }
        }
    }
}

/** Paying for [pack]: the sum, the bank details to copy, a comment and the receipt that sends the request. */
@Composable
fun showPayStep(pack: GiftRecipient, pay: PaymentInfo?, note: MutableState<String>, sending: Boolean, sent: Boolean, context: Context, onAttach: () -> Unit) {
    Text("Пополнение на ${pack.twins} твинов", color = TgText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    // After sending, the step shows only the confirmation and returns before the details, comment
    // and button.
    if (sent) {
        Text("Заявка отправлена на проверку", color = TgText, fontSize = 16.sp)
        Text("Твины поступят на баланс после проверки чека.", color = TgSecondary, fontSize = 14.sp)
        return
    }
    Column(Modifier.fillMaxWidth().background(TgElevated, cardShape).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Переведите ${formatRub(pack.priceRub)}", color = TgText, fontWeight = FontWeight.SemiBold)
        if (pay == null) CircularProgressIndicator(color = Brand)
        else {
            topupCopyRow("Карта", pay.cardNumber, context)
            if (pay.sbpPhone.isNotBlank()) topupCopyRow("СБП", pay.sbpPhone, context)
            if (pay.recipientName.isNotBlank()) Text("Получатель: ${pay.recipientName}", color = TgSecondary, fontSize = 13.sp)
            if (pay.bankHint.isNotBlank()) Text(pay.bankHint, color = TgSecondary, fontSize = 13.sp)
            if (pay.instruction.isNotBlank()) Text(pay.instruction, color = TgSecondary, fontSize = 13.sp)
        }
    }
    OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { Text("Комментарий") })
    Button(onClick = onAttach, enabled = !sending, modifier = Modifier.fillMaxWidth()) {
        if (sending) CircularProgressIndicator(color = TgText, strokeWidth = 2.dp) else Text("Приложить чек и отправить")
    }
}

/** One move of the wallet: what it was, with whom, and the signed amount. */
@Composable
fun showLedgerRow(item: LedgerItem, onOpenUser: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth().background(TgElevated, cardShape).padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // A blank title falls back to the label. A peer with a blank full name shows as "@"
            // plus the username, and tapping the name opens that peer's id.
            Text(item.title.ifBlank { item.label }, color = TgText, fontSize = 15.sp)
            item.peer?.let { peer ->
                Text(peer.fullName.ifBlank { "@" + peer.username }, color = TgSecondary, fontSize = 13.sp, modifier = Modifier.clickable { onOpenUser(peer.id) })
            }
        }
        // Only positive amounts get a "+". Negative amounts carry their own minus from
        // formatTwins, and zero shows no sign: 5.0 gives "+5" and -2.5 gives "-2.5".
        Text((if (item.amount > 0) "+" else "") + formatTwins(item.amount), color = if (item.amount > 0) Brand else TgText, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun topupCopyRow(title: String, value: String, context: Context) {
    Row(Modifier.fillMaxWidth().clickable {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(title, value))
        Toast.makeText(context, "Скопировано", Toast.LENGTH_SHORT).show()
    }.padding(vertical = 4.dp)) {
        Text(title, color = TgSecondary, modifier = Modifier.weight(1f))
        Text(value, color = TgText)
    }
}

/**
 * Whole values lose their decimals. Others are rounded to two places, stripped of trailing zeros,
 * then of a bare dot: 12.5 gives "12.50" then "12.5", and 10.001 gives "10.00", then "10.", then
 * "10".
 */
private fun formatTwins(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')

/**
 * Whole rubles show without decimals and others with two, using a dot from Locale.US: 250.0 gives
 * "250 ₽" and 99.9 gives "99.90 ₽".
 */
private fun formatRub(value: Double): String =
    (if (value % 1.0 == 0.0) value.toLong().toString() else String.format(Locale.US, "%.2f", value)) + " ₽"
