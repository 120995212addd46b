package app.ui.profile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Several accounts (A8): the profile tab's switcher adds a second account by login and password and switches to it. */
@RunWith(RobolectricTestRunner::class)
class AccountSwitcherTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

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
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ann")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("wrong1")
        rule.onNodeWithText("Добавить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Неверный логин или пароль").fetchSemanticsNodes().isNotEmpty() }

        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Добавить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("@ann").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Ann Lee").assertExists()
    }
}
