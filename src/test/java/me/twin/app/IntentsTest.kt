/*
 * Feeds MainActivity the intents Android would send while a user is signed in, and follows each
 * one through the UI, the view model and the StandInServer. deliver() calls onNewIntent on the
 * running activity, and the tests then wait on the activity's pending fields
 * (pendingShortcutAction, pendingLoginQr) returning to null, or on activeChatId matching. Server
 * state is set up or read through separate ApiClient sessions: annWrites creates Bob's direct
 * chat, and bob() opens a second session to list sessions. The conversation-shortcut test also
 * reads the launcher's dynamic shortcuts through ShortcutManagerCompat.
 */
package me.twin.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.api.ApiClient
import app.chat.ChatDraftStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** What Android hands MainActivity once signed in: a launcher shortcut, a web sign-in link, text shared by another app; and the conversation shortcuts the app gives the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class IntentsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        // Waits for the view model to drop the session, so the next test starts signed out.
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
        // The test's scenario closes the activity it started, found by that intent.
        launchIntent?.let { rule.runOnUiThread { rule.activity.intent = it } }
    }

    /** The intent the test started the activity with: the activity takes each new one as its own (setIntent). */
    private var launchIntent: Intent? = null

    private fun deliver(intent: Intent) = rule.runOnUiThread {
        // Only the first delivery records the original intent; later deliveries replace the
        // activity's intent, and signOut restores this one.
        if (launchIntent == null) launchIntent = rule.activity.intent
        // Runs onNewIntent on the live activity, as a running activity receives a new intent,
        // rather than starting a new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, intent)
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        waitFor(text)
        // Invokes the first match's click action directly, without injecting a touch, so it works
        // even when the node is partly off screen.
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** Bob's account on another device, to read the server. */
    private fun bob(): ApiClient {
        // A client with no token signs in with the password; the returned token belongs to a
        // second session of Bob, separate from the app's.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", "bob").put("password", "secret123"), false).getString("sessionToken")
        return ApiClient({ token }, { 0 })
    }

    /** Ann writes to the signed-in Bob, so his chat list holds her direct chat. */
    private fun annWrites() {
        val ann = registerOnStandIn("ann")
        // Addresses Bob's direct chat as u_ followed by his user id, taken from the app's session.
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет")
    }

    @Test
    fun directChatsBecomeConversationShortcuts() {
        rule.signIn("bob")
        annWrites()
        rule.runOnUiThread { vm().refreshConversations() }
        rule.waitUntil(10_000) { ShortcutManagerCompat.getDynamicShortcuts(rule.activity).isNotEmpty() }
        // single() fails unless Ann's chat is the only dynamic shortcut, so no other chat or
        // duplicate was published.
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(rule.activity).single()
        assertEquals("Ann", shortcut.shortLabel.toString())
        // The shortcut's intent carries the chat id as this extra, and delivering it must make
        // that chat the active one.
        val chatId = shortcut.intent.getStringExtra("me.twin.app.shortcut.CHAT_ID")!!
        deliver(shortcut.intent)
        rule.waitUntil(10_000) { vm().activeChatId == chatId }
    }

    @Test
    fun launcherShortcutsOpenTheNewChatScreenAndTheStoryPicker() {
        rule.signIn("bob")
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("twinty://app/new_message")))
        waitFor("Найти по username")
        // pendingShortcutAction going back to null shows the activity consumed the action instead
        // of holding it.
        rule.waitUntil(10_000) { rule.activity.pendingShortcutAction == null }
        // new_story closes the new-chat screen and opens the picker of the chat list's story tray.
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse("twinty://app/new_story")))
        // The ancestor check matches the title only inside a dialog, so the same text elsewhere
        // cannot satisfy the wait.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Новая история") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Найти по username").fetchSemanticsNodes().isEmpty() }
        rule.waitUntil(10_000) { rule.activity.pendingShortcutAction == null }
    }

    @Test
    fun webSignInLinkApprovesTheWebSession() {
        rule.signIn("bob")
        // openWebLogin returns the link of a pending web sign-in, delivered as a VIEW intent, as a
        // browser or scanner would hand it over.
        deliver(Intent(Intent.ACTION_VIEW, Uri.parse(StandInServer.openWebLogin())))
        tap("Подтвердить")
        val device = bob()
        // Polls the server through the second session until the approved web session is listed
        // under that title.
        rule.waitUntil(10_000) { device.listSessions().any { it.title == "Nimbus Web" } }
        rule.waitUntil(10_000) { rule.activity.pendingLoginQr == null }
    }

    @Test
    fun sharedTextBecomesTheDraftOfThePickedChat() {
        rule.signIn("bob")
        annWrites()
        rule.runOnUiThread { vm().refreshConversations() }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.title == "Ann" } }
        // The standard share form: ACTION_SEND with a text/plain type and the text in EXTRA_TEXT.
        deliver(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Смотри, что нашёл"))
        waitFor("Поделиться")
        // Ann's title can match more than one node; the last one is the one clicked.
        rule.onAllNodesWithText("Ann").onLast().performSemanticsAction(SemanticsActions.OnClick)
        tap("Отправить")
        val chatId = vm().uiState.value.conversations.first { it.title == "Ann" }.id
        rule.waitUntil(10_000) { vm().activeChatId == chatId }
        // The shared text must be stored as the draft of the picked chat, keyed by its
        // conversation id.
        assertEquals("Смотри, что нашёл", ChatDraftStore.getDraft(rule.activity, chatId))
        waitFor("Смотри, что нашёл")
    }
}
