package me.twin.app

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.chat.PreferenceKeys
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Job A4: a session stored by an earlier launch opens the main shell at start, without the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class SessionRestoreTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun storedSessionOpensTheShell() {
        StandInServer.start()
        StandInServer.reset()
        val token = registerOnStandIn("ann")
        val annId = ApiClient({ token }, { 0 }).fetchJson("/messenger-profile.php?username=ann").getJSONObject("profile").getInt("id")
        val app = ApplicationProvider.getApplicationContext<Application>()
        runBlocking {
            SessionStore.getSessionDataStore2(app).edit {
                it[PreferenceKeys.userIdKey] = annId
                it[PreferenceKeys.nameKey] = "Ann"
                it[PreferenceKeys.emailKey] = "ann@example.org"
                it[PreferenceKeys.usernameKey] = "ann"
                it[PreferenceKeys.sessionTokenKey] = token
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Настройки").fetchSemanticsNodes().isNotEmpty() }
            scenario.onActivity { ViewModelProvider(it, AppViewModel.Factory)[AppViewModel::class.java].logout() }
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
