/*
 * Tests bob's own profile editor: renaming, keeping a birthday, choosing an inactivity period and
 * deleting the account. openEditor reaches the editor through "Профиль" and "Редактировать" and
 * waits for the inactivity row, so every test starts inside it. tap scrolls a list to a node it
 * cannot yet find and clicks through the semantics action. waitFor ignores editable fields. Saved
 * values are read back through separate API clients, so the checks see what the server stored, not
 * only what the screen shows.
 */
package app.ui.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.api.ApiClient
import app.ui.stories.clientOf
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The own profile's editor with deletion after inactivity and of the account, from the profile tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    /**
     * Exact text on non-editable nodes only, so a label is not confused with the same words in an
     * input: waitFor("Bob Smith") needs a shown label, not the name field still holding that
     * value.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = false) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    /** Clicks through the node's action, scrolling a list to it first. */
    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            // When nothing matches yet, the first scrollable node is asked to scroll to the text.
            // runCatching swallows the failure when there is no scrollable node or the target is
            // not in it, and the poll retries until 10 s pass.
            if (rule.onAllNodes(hasText(text, substring = false)).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = false)) }
            rule.onAllNodes(hasText(text, substring = false)).fetchSemanticsNodes().isNotEmpty()
        }
        // The first match is clicked when the text appears more than once, and the OnClick action
        // is invoked directly rather than through a touch.
        rule.onAllNodes(hasText(text, substring = false))[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun openEditor() {
        rule.signInAfresh("bob")
        tap("Профиль")
        tap("Редактировать")
        waitFor("Удалить при неактивности")
    }

    @Test
    fun editedNameIsSavedAndShown() {
        openEditor()
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText("Bob")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction() and hasText("Bob"))[0].performTextReplacement("Bob Smith")
        tap("Сохранить")
        // A second account reads bob's profile by username, so the new name is checked as the
        // server keeps it.
        val token = registerOnStandIn("ann")
        val ann = ApiClient({ token }, { 0 })
        rule.waitUntil(10_000) { ann.loadProfile("username=bob").fullName == "Bob Smith" }
        rule.onNodeWithContentDescription("Назад").performClick()
        waitFor("Bob Smith")
    }

    @Test
    fun birthdayIsKeptWhenTheEditorReopens() {
        openEditor()
        // The birthday is the editor's last field.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("12.05.1995")
        tap("Сохранить")
        // The birthday must be on the server before the editor is reopened; the reopened field
        // then has to show it again.
        rule.waitUntil(10_000) { clientOf("bob").getProfile().birthday == "12.05.1995" }
        rule.onNodeWithContentDescription("Назад").performClick()
        tap("Редактировать")
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText("12.05.1995")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun inactivityPeriodIsSet() {
        openEditor()
        tap("Удалить при неактивности")
        tap("3 месяца")
        // The chosen option "3 месяца" shows back in the editor as the shorter "3 мес.".
        waitFor("3 мес.")
    }

    @Test
    fun accountIsDeletedWithItsPassword() {
        openEditor()
        tap("Удалить аккаунт")
        waitFor("Удалить аккаунт?")
        // Only the text field inside the dialog is targeted, since the editor behind it has fields
        // of its own.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("secret123")
        tap("Удалить")
        // Deletion is proven when StandInServer.userId("bob") starts throwing. If that never
        // happens within 10 s, the error carries the latest toast text to show what the app
        // reported. Afterwards the app must show "Продолжить".
        runCatching { rule.waitUntil(10_000) { runCatching { StandInServer.userId("bob") }.isFailure } }
            .onFailure { throw AssertionError("not deleted: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), it) }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Продолжить")).fetchSemanticsNodes().isNotEmpty() }
    }
}
