package me.twin.app

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.api.UserHit
import app.chat.ContactAlias
import app.chat.PreferenceKeys
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** Contacts, their names and their deletion are kept per account on the device (contactAliasStore) and come back after a restart. */
@RunWith(RobolectricTestRunner::class)
class ContactStoreTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Reads the user's numeric id from the profile JSON under profile.id, with the request
     * authenticated by token.
     */
    private fun id(token: String, username: String) =
        ApiClient({ token }, { 0 }).fetchJson("/messenger-profile.php?username=$username").getJSONObject("profile").getInt("id")

    /**
     * Each call launches a fresh MainActivity and closes the scenario when block returns, so the
     * two calls in the test get separate activities and view models.
     */
    private fun <T> withApp(block: (AppViewModel) -> T): T = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        var model: AppViewModel? = null
        scenario.onActivity { model = ViewModelProvider(it, AppViewModel.Factory)[AppViewModel::class.java] }
        // Polls for up to 10 s and runs pending main-thread work on each poll, so block only
        // starts once the stored session has loaded into uiState.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); model!!.uiState.value.session != null }
        block(model!!)
    }

    @Test
    fun renameDeletionAndPhoneMatchSurviveARestart() {
        StandInServer.start()
        StandInServer.reset()
        val bob = registerOnStandIn("bob")
        val bobId = id(bob, "bob")
        val annId = id(registerOnStandIn("ann", "Марина С."), "ann")
        val carolId = id(registerOnStandIn("carol"), "carol")
        val daveId = id(registerOnStandIn("dave"), "dave")
        runBlocking {
            SessionStore.getSessionDataStore2(ApplicationProvider.getApplicationContext<Application>()).edit {
                // Written before the first launch, so withApp finds a stored session for bob.
                it[PreferenceKeys.userIdKey] = bobId; it[PreferenceKeys.nameKey] = "Bob"
                it[PreferenceKeys.emailKey] = "bob@example.org"; it[PreferenceKeys.usernameKey] = "bob"; it[PreferenceKeys.sessionTokenKey] = bob
            }
        }
        withApp { vm ->
            vm.addMessengerContact(carolId, "Carol", "carol", null, 0)
            rule.waitUntil(10_000) { vm.isExplicitContact(carolId) }
            vm.setContactAlias(ContactAlias(annId, "Мариша", "Соколова"))
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); vm.uiState.value.contactAliases.containsKey(annId) }
            vm.deleteContact(carolId)
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); carolId in vm.uiState.value.deletedContactIds }
            // Each triple is the phone number, the name saved with it and the matched user; the
            // second launch expects that name, not the user's own.
            vm.rememberPhoneMatchedContacts(listOf(Triple("+79001112233", "Дейв с работы", UserHit(daveId, "dave", "Dave", null))))
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); vm.uiState.value.savedContacts.containsKey(daveId) }
        }
        // A new activity and model read the account's contacts back from the device.
        withApp { vm ->
            val state = vm.uiState.value
            assertEquals("Мариша Соколова", state.contactAliases[annId]?.displayName)
            assertTrue(carolId in state.deletedContactIds && !vm.isExplicitContact(carolId))
            assertEquals("Дейв с работы", state.savedContacts[daveId]?.name)
            // Signs bob out at the end of the second launch.
            vm.logout()
        }
    }
}
