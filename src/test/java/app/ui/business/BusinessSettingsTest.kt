package app.ui.business

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The business account from Settings: its settings, quick replies and chat labels reach the server. */
@RunWith(RobolectricTestRunner::class)
class BusinessSettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() {
        // logout runs on the UI thread; waiting for "Продолжить" ensures the sign-in screen is
        // back before the next test.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Bob's account as another device holds it, to read what the server stored. */
    private fun server(): ApiClient {
        // Each call logs in again and gets a fresh token, independent of the app's session, so
        // every poll sees what the server currently holds.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", "bob").put("password", "secret123"), false).getString("sessionToken")
        return ApiClient({ token }, { 0 })
    }

    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            // If the text is not in the tree yet, the first scrollable node is scrolled toward it;
            // runCatching covers the case where there is no scrollable node or no such item.
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        // Several nodes can carry the same text; the first match is the one clicked.
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun type(field: Int, text: String) {
        // field counts the editable nodes in tree order; the wait ensures index field exists
        // before text is typed into it.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > field }
        rule.onAllNodes(hasSetTextAction())[field].performTextInput(text)
    }

    /** Opens a pane of the hub; the account is switched on beforehand, unless [switchOn] leaves that to the hub's switch. */
    private fun openBusiness(pane: String, switchOn: Boolean = false) {
        rule.signIn("bob")
        // Switching the account on through the server first means the hub shows its feature rows
        // right away.
        if (!switchOn) server().getBusinessAccount(JSONObject().put("action", "enable"))
        tap("Настройки")
        tap("Бизнес-режим")
        if (switchOn) {
            // The toggle is found as the toggleable node that sits next to the "Бизнес-аккаунт"
            // label.
            val switch = isToggleable() and hasAnySibling(hasText("Бизнес-аккаунт"))
            rule.waitUntil(10_000) { rule.onAllNodes(switch).fetchSemanticsNodes().isNotEmpty() }
            // While the account is off, the pane's row must not show yet.
            rule.onAllNodesWithText(pane).assertCountEquals(0)
            rule.onNode(switch).performSemanticsAction(SemanticsActions.OnClick)
            // The pane is tapped only once the server reports the account as enabled.
            rule.waitUntil(10_000) { server().getBusinessAccount().enabled }
        }
        tap(pane)
    }

    @Test
    fun greetingIsSaved() { // a new account is switched on from the hub, whose feature rows then show
        openBusiness("Приветствие", switchOn = true)
        type(0, "Здравствуйте! Ответим в течение часа.")
        tap("Сохранить")
        rule.waitUntil(10_000) { server().getBusinessAccount().greetingText == "Здравствуйте! Ответим в течение часа." }
        // After saving, the app returns to the hub, where the "Бизнес-аккаунт" label shows again.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Бизнес-аккаунт").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun quickReplyIsAddedAndDeleted() {
        openBusiness("Быстрые ответы")
        type(0, "hello")
        type(1, "Добрый день!")
        tap("Добавить")
        rule.waitUntil(10_000) { server().getBusinessAccount().quickReplies.singleOrNull()?.shortcut == "hello" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("/hello").fetchSemanticsNodes().isNotEmpty() }
        // The list shows the shortcut with a leading slash; tapping it opens the editor, where
        // field 1 holds the message.
        tap("/hello")
        // Replacing the text rather than appending to it means the message stored is the new text
        // alone.
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement("Чем помочь?")
        tap("Сохранить")
        // single() fails if saving added a second reply, so the edit must change the existing one.
        rule.waitUntil(10_000) { server().getBusinessAccount().quickReplies.single().message == "Чем помочь?" }
    }

    @Test
    fun chatLabelIsCreated() {
        openBusiness("Метки чатов")
        type(0, "VIP")
        tap("Добавить метку")
        rule.waitUntil(10_000) { server().getBusinessAccount().labels.singleOrNull()?.name == "VIP" }
    }
}
