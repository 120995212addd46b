package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AppearanceScreen
import me.twin.app.AppViewModel

/** MainShell's appearance pane: theme, text size and wallpaper, kept in the app's settings store. */
@Composable
fun AppearancePane(onBack: () -> Unit) {
    val vm: AppViewModel = viewModel(factory = AppViewModel.Factory)
    val state by vm.uiState.collectAsState()
    AppearanceScreen(
        prefs = state.appearance,
        onBack = onBack,
        onWallpaperSelected = { vm.setWallpaper(it) },
        onThemeModeSelected = { vm.setThemeMode(it) },
        onTextScaleChanged = { vm.setTextScale(it) },
    )
}

/** MainShell's notifications pane: the notification preferences, and the category screen a row opens. Back returns to the list. */
@Composable
fun NotificationsPane(twintyApi: app.api.ApiClient, onBack: () -> Unit) {
    val category = androidx.compose.runtime.saveable.rememberSaveable { androidx.compose.runtime.mutableStateOf<app.chat.NotificationCategory?>(null) }
    androidx.activity.compose.BackHandler { if (category.value != null) category.value = null else onBack() }
    val open = category.value
    if (open != null) NotificationCategoryScreen(open, twintyApi, onBack = { category.value = null })
    else NotificationsScreen(twintyApi, onBack, onOpenCategory = { category.value = it })
}
