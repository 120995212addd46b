/*
 * This routes the settings tab between the settings list and the sub-screens that open in its
 * place, using one saved string key. An empty key draws the list. The list's callbacks either set
 * the key for screens drawn here or pass straight through to MainShell's callbacks. Every
 * sub-screen gets the same close lambda, which empties the key, and the system back button does
 * the same whenever a sub-screen is open.
 */
package app.ui.settings

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.api.ApiClient
import app.chat.Language
import me.twin.app.AppViewModel

/**
 * MainShell's settings tab: the settings list and the screens it opens in its place (privacy,
 * blocked users, devices, data and storage, language, documents, promo code). Back returns to the
 * list. What MainShell draws as its own panes (profile, appearance, notifications, about, premium,
 * top-up, QR, business, avatar frames) goes through the callbacks.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsTab(
    twintyApi: ApiClient,
    userName: String,
    userEmail: String,
    username: String,
    avatarUrl: String?,
    userId: Int,
    themeLabel: String,
    language: Language,
    languageLabel: String,
    onOpenProfile: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenPremium: () -> Unit,
    onOpenTopUp: () -> Unit,
    onOpenQr: () -> Unit,
    onOpenBusiness: () -> Unit,
    onOpenAvatarFrames: () -> Unit,
    onLogout: () -> Unit,
    onOpenStickers: () -> Unit = {},
    onOpenChannel: () -> Unit = {},
) {
    // rememberSaveable keeps the open sub-screen across configuration changes and saved-state
    // restoration. A plain String needs no custom saver.
    val screen = rememberSaveable { mutableStateOf("") }
    val close = { screen.value = "" }
    // This handler is enabled only while a sub-screen is open, so on the list itself back goes to
    // handlers further out.
    BackHandler(enabled = screen.value.isNotEmpty()) { close() }
    // Any key not listed here falls to else, like the empty one, and shows the list. Both
    // onOpenDevices and onOpenSessions set "devices", so they open the same screen.
    when (screen.value) {
        "privacy" -> PrivacyScreen(twintyApi, close)
        "blocked" -> BlockedUsersScreen(twintyApi, close)
        "devices" -> DevicesScreen(twintyApi, close)
        "storage" -> {
            // The AppViewModel comes from the nearest ViewModelStoreOwner with the shared factory.
            // Storage figures and clearing go through its storageBreakdown and clearLocalStorage.
            val vm: AppViewModel = viewModel(factory = AppViewModel.Factory)
            DataStorageScreen(0, { vm.storageBreakdown() }, { vm.clearLocalStorage(it) }, close)
        }
        "language" -> {
            val vm: AppViewModel = viewModel(factory = AppViewModel.Factory)
            // Picking a language stores it through the ViewModel and then closes, which returns
            // the user to the list.
            LanguageScreen(language, { vm.setLanguage(it); close() }, close)
        }
        "documents" -> DocumentsScreen(close)
        "promo" -> PromoCodeScreen(twintyApi, close)
        "business" -> app.ui.business.BusinessSettingsScreen(twintyApi, close)
        else -> SettingsScreen(
            userName = userName, userEmail = userEmail, username = username, avatarUrl = avatarUrl,
            channelId = userId, api = twintyApi, themeLabel = themeLabel, language = languageLabel,
            onOpenProfile = onOpenProfile,
            onOpenPrivacy = { screen.value = "privacy" },
            onOpenNotifications = onOpenNotifications,
            onOpenDataStorage = { screen.value = "storage" },
            onOpenAppearance = onOpenAppearance,
            onOpenLanguage = { screen.value = "language" },
            onOpenDevices = { screen.value = "devices" },
            onOpenBlocked = { screen.value = "blocked" },
            onOpenSessions = { screen.value = "devices" },
            onOpenBusiness = { screen.value = "business" },
            onOpenAvatarFrames = onOpenAvatarFrames,
            onQrClick = onOpenQr,
            onThemeClick = onOpenAppearance,
            onLogout = onLogout,
            onOpenPremium = onOpenPremium,
            onOpenPromo = { screen.value = "promo" },
            onOpenTopUp = onOpenTopUp,
            onOpenDocuments = { screen.value = "documents" },
            onOpenAbout = onOpenAbout,
            onOpenStickers = onOpenStickers,
            onOpenChannel = onOpenChannel,
        )
    }
}
