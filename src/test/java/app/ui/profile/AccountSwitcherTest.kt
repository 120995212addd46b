package app.ui.profile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import app.chat.ChatDraftStore
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.Assert.assertTrue
import me.twin.app.registerOnStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Several accounts: the profile tab's switcher adds a second account by login and password and switches to it. */
@RunWith(RobolectricTestRunner::class)
class AccountSwitcherTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * Runs after every test, whatever its result.
     */
    @After
    fun signOutAfter() = rule.signOut()

    @Test
    fun wrongPasswordIsRefusedThenTheAddedAccountIsSignedIn() {
        rule.signInAfresh("bob")
        markOnline()
        registerOnStandIn("ann", "Ann Lee")
        rule.onNodeWithText("Профиль").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Аккаунты").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Аккаунты").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Добавить аккаунт").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Добавить аккаунт").performClick()
        // The login goes in the first text field and the password in the second.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ann")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("wrong1")
        rule.onNodeWithText("Добавить").performClick()
        // A wrong password shows the error, and the fields stay available for another try.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Неверный логин или пароль").fetchSemanticsNodes().isNotEmpty() }

        // The password field is cleared first, so that only the right password is left in it.
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Добавить").performClick()
        // Ann's handle and name show once the added account is active.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("@ann").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Ann Lee").assertExists()
    }

    /**
     * The app model of the running activity; the !! fails the test if there is none.
     */
    private fun vm() = appModelOf(rule.activity)!!

    private fun openSheet() {
        rule.onNodeWithText("Профиль").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Аккаунты").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Аккаунты").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Добавить аккаунт").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun linkAnn() {
        openSheet()
        rule.onNodeWithText("Добавить аккаунт").performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ann")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Добавить").performClick()
        // Adding an account makes it the active session, so this helper returns once ann is signed
        // in.
        rule.waitUntil(10_000) { vm().uiState.value.session?.username == "ann" }
    }

    /** Each account shows its own chats and profile after a switch to the linked account and back. */
    @Test
    fun switchToTheLinkedAccountAndBack() {
        rule.signInAfresh("bob")
        markOnline()
        val bobId = vm().uiState.value.session!!.userId
        val ann = registerOnStandIn("ann", "Ann Lee")
        val carol = registerOnStandIn("carol")
        val dave = registerOnStandIn("dave")
        // Ann's numeric id is read from the profile endpoint, because her direct chat id is u_
        // followed by that id.
        val annId = ApiClient({ ann }, { 0 }).fetchJson("/messenger-profile.php?username=ann").getJSONObject("profile").getInt("id")
        // Carol writes to bob and dave writes to ann, so each account has exactly one chat, each
        // with a different peer.
        ApiClient({ carol }, { 0 }).sendText("u_$bobId", "Для Боба")
        ApiClient({ dave }, { 0 }).sendText("u_$annId", "Для Анны")
        linkAnn()
        // After linking, the list holds only ann's chat with Dave.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.map { it.title } == listOf("Dave") }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Ann Lee").fetchSemanticsNodes().isNotEmpty() }

        openSheet()
        // The sheet's accounts come back on the main looper, which runs only when idled.
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("Войти").fetchSemanticsNodes().isNotEmpty() }
        // Войти on bob's row switches the session back to him.
        rule.onNodeWithText("Войти").performClick()
        rule.waitUntil(10_000) { vm().uiState.value.session?.userId == bobId }
        // Bob's list again holds Carol's chat alone, and ann's name is gone from the screen.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.map { it.title } == listOf("Carol") }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("@bob").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Ann Lee").assertDoesNotExist()
    }

    /** A direct chat's id is u_<peer> in either account, but the linked account's chat opens without the first's draft. */
    @Test
    fun theLinkedAccountsChatHasNoDraftOfTheFirst() {
        rule.signInAfresh("bob")
        markOnline()
        val bobId = vm().uiState.value.session!!.userId
        registerOnStandIn("ann", "Ann Lee")
        val zlataToken = registerOnStandIn("zlata")
        val zlata = ApiClient({ zlataToken }, { 0 })
        // Zlata's direct chat has this same id in both bob's list and ann's list.
        val chatId = "u_${StandInServer.userId("zlata")}"
        zlata.sendText("u_$bobId", "Боб, привет")
        zlata.sendText("u_${StandInServer.userId("ann")}", "Аня, привет")
        // Bob's draft in his chat with Zlata, as his chat screen keeps it.
        ChatDraftStore.saveDraft(rule.activity, chatId, "Бобин черновик")
        linkAnn()
        // Ann's list holds only her chat with Zlata, under that same id.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.map { it.id } == listOf(chatId) }
        // Setting pendingChatId on the UI thread opens that chat.
        rule.runOnIdle { rule.activity.pendingChatId = chatId }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Аня, привет").fetchSemanticsNodes().isNotEmpty() }
        // The draft saved for bob under the same id is not shown in ann's chat.
        rule.onNodeWithText("Бобин черновик").assertDoesNotExist()
    }

    /** A linked account is unlinked from the sheet: the server forgets the link and the sheet offers to add one again. */
    @Test
    fun unlinksTheLinkedAccount() {
        rule.signInAfresh("bob")
        markOnline()
        registerOnStandIn("ann", "Ann Lee")
        linkAnn()
        openSheet()
        // waitForIdle inside the loop lets the accounts arrive on the main looper before each
        // check.
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("Отвязать аккаунт").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Отвязать аккаунт").performClick()
        // Confirms the unlink in the dialog that follows.
        rule.onNodeWithText("Отвязать").performClick()
        // Unlinking removes bob's row, so @bob leaves the sheet.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("@bob").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Добавить аккаунт").assertExists()
        // The server is queried with the active session's token, and its linked field must be
        // null.
        val link = ApiClient({ vm().cachedToken }, { 0 }).fetchJson("/account-switcher.php")
        assertTrue(link.isNull("linked"))
    }
}
