/*
 * Builds the privacy settings screen: on first composition it loads PrivacySettings from the API
 * off the main thread, then shows a spinner, an error with a retry link, or the scrollable
 * sections. All screen state lives in remembered values: loading, error, the current settings and
 * savingKey, which names the setting being saved or is null when idle. The phone, status and
 * profile sections get setters for settings and savingKey, so they change the same state this
 * screen reads. The call and default-tab sections only report a choice, and this screen saves it
 * with an optimistic update that is rolled back if the save throws.
 */
package app.ui.settings

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.MessageException
import app.api.PrivacySettings
import app.ui.components.SettingsGroup
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun PrivacyScreen(twintyApi: ApiClient, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Starts true so the first frame shows the spinner before the LaunchedEffect below has called
    // load.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Placeholder values shown only until a load succeeds: all seven flags false, tab "gifts",
    // calls from "everyone". A failed load leaves them unchanged.
    var settings by remember {
        mutableStateOf(PrivacySettings(false, false, false, false, false, false, false, "gifts", "everyone"))
    }
    // Both local save functions return early while this is non-null, so only one of their saves
    // runs at a time.
    var savingKey by remember { mutableStateOf<String?>(null) }

    // Each call clears error and sets loading again, so a retry from the error view shows the
    // spinner. The catches are tried in order: a MessageException sets the load-failed text and
    // any other exception sets the network text. finally clears loading either way, so the error
    // branch shows whenever error is still set.
    fun load() {
        scope.launch {
            loading = true; error = null
            try {
                settings = withContext(Dispatchers.IO) { twintyApi.loadSettings() }
            } catch (_: MessageException) { error = "Не удалось загрузить" }
            catch (_: Exception) { error = "Ошибка сети" }
            finally { loading = false }
        }
    }

    // Optimistically applies the new tab and rolls back if saving fails; ignored while another save runs
    fun setDefaultTab(tab: String) {
        // Tapping the tab that is already chosen, or tapping during any save, sends no request.
        if (savingKey != null || settings.profileDefaultTab == tab) return
        // The whole settings object is kept so that the rollback restores it exactly as it was
        // before this change.
        val previous = settings
        settings = settings.copy(profileDefaultTab = tab)
        savingKey = "default_tab"
        scope.launch {
            try {
                // On success the tab the server stored replaces the optimistic one.
                val saved = withContext(Dispatchers.IO) { SaveProfileTabCoroutine(twintyApi, tab)() }
                // The copy is made from the current settings, so only the tab field takes the
                // server's value.
                settings = settings.copy(profileDefaultTab = saved)
                // A thrown exception rolls back. finally clears savingKey in every case, so the
                // screen never stays locked.
            } catch (_: Exception) { settings = previous }
            finally { savingKey = null }
        }
    }

    // Optimistically applies the new value and rolls back if saving fails; ignored while another save runs
    fun setWhoCanCall(value: String) {
        // Same guard as for the tab: the current value or a save in progress means no request is
        // sent.
        if (savingKey != null || settings.whoCanCall == value) return
        val previous = settings
        settings = settings.copy(whoCanCall = value)
        savingKey = "who_can_call"
        scope.launch {
            try {
                // The save runs on the IO dispatcher. The result is then applied on the scope's
                // own dispatcher, where Compose state is written.
                val saved = withContext(Dispatchers.IO) { setWhoCanCallJob(twintyApi, value) }
                settings = settings.copy(whoCanCall = saved)
            } catch (_: Exception) { settings = previous }
            finally { savingKey = null }
        }
    }

    // Keyed on Unit, so this runs once when the screen enters composition and not on each
    // recomposition. Later loads come only from the retry link.
    LaunchedEffect(Unit) { load() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TgBg)
            .statusBarsPadding(),
    ) {
        // Top bar with a fixed height of 52dp. The branch below fills the rest of the column
        // through weight(1f).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clip comes before clickable, so the touch feedback of the back button stays inside
            // the 40dp circle.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = TgText)
            }
            Text(
                "Конфиденциальность",
                modifier = Modifier.padding(start = 4.dp),
                color = TgText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.3).sp,
            )
        }

        when {
            // The order matters: loading is checked before error, so a load that is running always
            // shows the spinner.
            loading -> Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
            error != null -> Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The elvis operator is needed because error is a delegated var, and Kotlin
                    // cannot smart-cast it to non-null after the check above.
                    Text(error ?: "", color = TgSecondary, fontSize = 14.sp)
                    Spacer(Modifier.height(12.dp))
                    // Retry calls the same load function, which resets error and loading before it
                    // fetches again.
                    Text("Повторить", modifier = Modifier.clickable { load() }, color = brandColor, fontWeight = FontWeight.SemiBold)
                }
            }
            else -> Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp),
            ) {
                Spacer(Modifier.height(8.dp))

                Text(
                    "Телефон",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SettingsGroup {
                    // Gets the shared scope and context with setters for both settings and
                    // savingKey, so changes made here show up in the other sections on the next
                    // recomposition.
                    PhoneSettingsContent(
                        scope = scope,
                        context = context,
                        settings = settings, setSettings = { settings = it },
                        twintyApi = twintyApi,
                        savingKey = savingKey,
                        setSavingKey = { savingKey = it },
                    )
                }

                Spacer(Modifier.height(18.dp))
                Text(
                    "Статус",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SettingsGroup {
                    StatusSettingsContent(
                        scope = scope,
                        context = context,
                        settings = settings, setSettings = { settings = it },
                        twintyApi = twintyApi,
                        savingKey = savingKey,
                        setSavingKey = { savingKey = it },
                    )
                }

                Spacer(Modifier.height(18.dp))
                Text(
                    "Профиль",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SettingsGroup {
                    ProfileSettingsContent(
                        scope = scope,
                        context = context,
                        settings = settings, setSettings = { settings = it },
                        twintyApi = twintyApi,
                        savingKey = savingKey,
                        setSavingKey = { savingKey = it },
                    )
                }

                Spacer(Modifier.height(18.dp))
                Text(
                    "Звонки",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SettingsGroup {
                    // Gets only the read state and a callback. The request, the rollback and the
                    // lock stay in setWhoCanCall.
                    CallSettingsContent(
                        settings = settings,
                        savingKey = savingKey,
                        onSelect = { setWhoCanCall(it) },
                    )
                }

                Spacer(Modifier.height(18.dp))
                Text(
                    "Главная вкладка профиля",
                    modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                SettingsGroup {
                    // Picking a tab goes through setDefaultTab, so a second tap while a save runs
                    // is ignored there.
                    MainTabSettingsContent(
                        settings = settings,
                        savingKey = savingKey,
                        onSelect = { setDefaultTab(it) },
                    )
                }

                Spacer(Modifier.height(16.dp))
                Text(
                    "Изменения применяются сразу для чатов, профиля и поиска по контактам.",
                    modifier = Modifier.padding(horizontal = 4.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * Draws one selectable option row. When enabled is false the row ignores taps. When selected is
 * true the leading icon uses the brand tint and a check mark appears at the end. Padding comes
 * after clickable, so the padded area also takes taps.
 */
@Composable
internal fun ProfileDefaultTabStatic(
    title: String, subtitle: String, icon: ImageVector, selected: Boolean,
    enabled: Boolean, onSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onSelect)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null, which marks the icon as decorative; the title text
        // beside it describes the row.
        Icon(icon, null, modifier = Modifier.size(22.dp), tint = if (selected) brandColor else TgSecondary)
        // weight(1f) lets the text column take the space left between the leading icon and the
        // optional check, which keeps the check at the end of the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Text(subtitle, color = TgSecondary, fontSize = 13.sp)
        }
        if (selected) {
            Icon(Icons.Filled.Check, null, modifier = Modifier.size(22.dp), tint = brandColor)
        }
    }
}
