package me.twin.app

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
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
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/** A session stored by an earlier launch opens the main shell at start, without the sign-in screen, with the chats it saved. */
@RunWith(RobolectricTestRunner::class)
class SessionRestoreTest {
    @get:Rule
    val rule = createEmptyComposeRule(onMainThread())

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The id of [username]'s account on the stand-in, whose session [token] is. */
    private fun idOf(username: String, token: String) =
        ApiClient({ token }, { 0 }).fetchJson("/messenger-profile.php?username=$username").getJSONObject("profile").getInt("id")

    /** Stores [username]'s session, as a sign-in of an earlier launch left it. */
    private fun storeSession(id: Int, username: String, token: String) = runBlocking {
        SessionStore.getSessionDataStore2(app).edit {
            it[PreferenceKeys.userIdKey] = id
            it[PreferenceKeys.nameKey] = username.replaceFirstChar { c -> c.uppercase() }
            it[PreferenceKeys.emailKey] = "$username@example.org"
            it[PreferenceKeys.usernameKey] = username
            it[PreferenceKeys.sessionTokenKey] = token
        }
    }

    private fun vm(activity: MainActivity) = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java]

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun storedSessionOpensTheShell() {
        StandInServer.start()
        StandInServer.reset()
        val token = registerOnStandIn("ann")
        storeSession(idOf("ann", token), "ann", token)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Настройки")
            scenario.onActivity { vm(it).logout() }
            waitFor("Продолжить")
        }
    }

    /**
     * Started again with the server down, the app shows the chats of its last refresh and a chat's thread as the
     * device saved them (ConversationsLoader, PreloadThreadsTask); another account sees none of them, and sign-out clears them.
     */
    @Test
    fun savedChatsShowWithTheServerDown() {
        StandInServer.start()
        StandInServer.reset()
        val ann = registerOnStandIn("ann")
        val bob = registerOnStandIn("bob")
        val carl = registerOnStandIn("carl")
        val (annId, bobId, carlId) = listOf(idOf("ann", ann), idOf("bob", bob), idOf("carl", carl))
        ApiClient({ ann }, { 0 }).run { sendText("u_$bobId", "Первое"); sendText("u_$bobId", "Второе") }
        val listFile = File(app.filesDir, "conversations_$bobId.json")
        val threadsDir = File(app.filesDir, "thread_cache/user_$bobId")
        storeSession(bobId, "bob", bob)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Второе")
            // The first chats' threads are loaded after a moment on the main looper (ChatWarmupJob) and saved.
            rule.waitUntil(10_000) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
                listFile.exists() && threadsDir.walk().any { it.isFile && it.readText().contains("Первое") }
            }
        }
        StandInServer.stop()
        storeSession(carlId, "carl", carl)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Настройки")
            rule.waitForIdle()
            rule.onNodeWithText("Второе").assertDoesNotExist()
        }
        storeSession(bobId, "bob", bob)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Второе")
            rule.waitUntil(10_000) { var saved = false; scenario.onActivity { saved = vm(it).peekThread("u_$annId") != null }; saved }
            scenario.onActivity { it.pendingChatId = "u_$annId" }
            waitFor("Первое")
            scenario.onActivity { vm(it).logout() }
            waitFor("Продолжить")
        }
        rule.waitUntil(10_000) { !listFile.exists() && !threadsDir.exists() }
    }
}
