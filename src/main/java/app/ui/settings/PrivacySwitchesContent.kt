/*
 * These functions draw the privacy screen's hide switches in three groups and send every change
 * through one shared save routine. The state belongs to the caller: the current settings and a
 * single savingKey for all switches, each passed in with its setter. A tap shows the new value at
 * once and saves that flag in the background. The settings are then replaced with what the save
 * returns, or, if it fails, put back to their previous value and the error is reported. While a
 * save is recorded in savingKey, taps on any switch are ignored.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.runtime.Composable
import app.api.ApiClient
import app.api.PrivacySettings
import app.chat.ProfileCache
import app.ui.components.SettingsDivider
import app.ui.components.SettingsSwitchRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The privacy switches of PrivacyScreen: each tap shows the new value at once, saves it through
// /settings.php and, on failure, puts back what was shown before.

/**
 * Saves one hide_* switch. Refused while any save of the screen runs; savingKey names the action
 * in flight and is cleared on every outcome.
 */
private fun saveSwitch(
    scope: CoroutineScope, context: Context, settings: PrivacySettings, setSettings: (PrivacySettings) -> Unit,
    twintyApi: ApiClient, savingKey: String?, setSavingKey: (String?) -> Unit,
    action: String, enabled: Boolean, shown: PrivacySettings,
) {
    // There is one save at a time for the whole screen. A non-null key, whichever switch set it,
    // drops this tap and leaves the shown settings unchanged.
    if (savingKey != null) return
    // The optimistic copy is shown before the request so the switch flips immediately. The
    // settings parameter still holds the value from before the tap, for rollback.
    setSettings(shown)
    // The action name marks a save as running. The caller passes it back as savingKey on
    // recomposition, and that blocks further taps.
    setSavingKey(action)
    scope.launch {
        try {
            // The request runs on IO. On success, whatever settings SetSettingJob returns replace
            // the optimistic copy, so they become what the screen shows.
            setSettings(withContext(Dispatchers.IO) { SetSettingJob(twintyApi, action, enabled) })
        } catch (e: Exception) {
            // Any Exception restores the settings from before the tap. The message falls back to a
            // fixed text when the exception carries none.
            setSettings(settings)
            ProfileCache.showErrorIfOnline(context, e, e.message ?: "Не удалось сохранить")
        } finally {
            // The finally block clears the key after success and failure alike, so a failed save
            // does not leave every switch locked.
            setSavingKey(null)
        }
    }
}

/**
 * These are the phone switches: hiding the number and leaving phone-book search. Each one is a
 * separate server action.
 */
@Composable
fun PhoneSettingsContent(
    scope: CoroutineScope, context: Context, settings: PrivacySettings, setSettings: (PrivacySettings) -> Unit,
    twintyApi: ApiClient, savingKey: String?, setSavingKey: (String?) -> Unit,
) {
    // it is the new switch position. It is sent as the enabled value, and copy changes only this
    // one flag in the optimistic settings.
    SettingsSwitchRow("Скрыть номер", Icons.Outlined.Phone, "Другие не увидят ваш номер в профиле", settings.hidePhone) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_phone", it, settings.copy(hidePhone = it))
    }
    SettingsDivider()
    SettingsSwitchRow("Не находить по номеру", Icons.Outlined.PersonSearch, "Скрыть аккаунт из поиска по телефонной книге", settings.hideFindByPhone) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_find_by_phone", it, settings.copy(hideFindByPhone = it))
    }
}

/**
 * This is the last-seen switch: a single row, so there is no divider.
 */
@Composable
fun StatusSettingsContent(
    scope: CoroutineScope, context: Context, settings: PrivacySettings, setSettings: (PrivacySettings) -> Unit,
    twintyApi: ApiClient, savingKey: String?, setSavingKey: (String?) -> Unit,
) {
    // Turning this on hides both the online mark and the exact visit time, under the one
    // set_hide_last_seen action.
    SettingsSwitchRow("Был(а) недавно", Icons.Outlined.VisibilityOff, "Не показывать «в сети» и точное время визита", settings.hideLastSeen) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_last_seen", it, settings.copy(hideLastSeen = it))
    }
}

/**
 * These are the profile field switches, for bio, city and website. Each saves independently, but
 * all share the one savingKey lock.
 */
@Composable
fun ProfileSettingsContent(
    scope: CoroutineScope, context: Context, settings: PrivacySettings, setSettings: (PrivacySettings) -> Unit,
    twintyApi: ApiClient, savingKey: String?, setSavingKey: (String?) -> Unit,
) {
    SettingsSwitchRow("Скрыть «О себе»", Icons.Outlined.Info, "Другие не увидят ваше био в профиле", settings.hideBio) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_bio", it, settings.copy(hideBio = it))
    }
    SettingsDivider()
    // The same pattern holds here: the action name and the copied field must match, or the
    // optimistic value and the saved flag would differ.
    SettingsSwitchRow("Скрыть город", Icons.Outlined.LocationOn, "Город будет виден только вам", settings.hideLocation) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_location", it, settings.copy(hideLocation = it))
    }
    SettingsDivider()
    SettingsSwitchRow("Скрыть сайт", Icons.Outlined.Language, "Ссылка на сайт не будет видна другим", settings.hideWebsite) {
        saveSwitch(scope, context, settings, setSettings, twintyApi, savingKey, setSavingKey, "set_hide_website", it, settings.copy(hideWebsite = it))
    }
}
