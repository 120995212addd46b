/*
 * Goes through the sign-in screen against the StandInServer: a failed then a correct password
 * sign-in, registration with a username check, the e-mail code step, and a sign-in elsewhere that
 * shows in the service thread. Before each test the server is started and reset and any session is
 * logged out, so the test begins on a sign-in form with exactly two text fields. Fields are found
 * by their set-text action and picked by index, so each test relies on the form's field order.
 * Codes come from StandInServer.mailedCode, and each test ends by logging out and waiting for the
 * sign-in button.
 */
package me.twin.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import app.ui.profile.markOnline
import org.json.JSONObject
import androidx.lifecycle.ViewModelProvider
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Sign in, register, verify the e-mail code and sign out through the sign-in screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Before
    fun server() {
        StandInServer.start()
        // Resetting makes every test start from the same server state, so the accounts each one
        // registers don't meet ones left by earlier tests.
        StandInServer.reset()
        // The rule has already launched the activity; logging out makes sure it shows the sign-in
        // form even if a session was left stored.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        // Two text-input nodes means the sign-in form, with its login and password fields, is
        // shown.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    }

    private fun account() {
        // Creates ann directly on the server with terms accepted, so the UI tests only need to
        // sign in.
        ApiClient({ null }, { 0 }).postSignedJson("/register.php", JSONObject().put("email", "ann@example.org").put("fullName", "Ann")
            .put("username", "ann").put("password", "secret123").put("confirmPassword", "secret123").put("acceptTerms", true), false)
    }

    private fun signIn(password: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        // Field order on the sign-in form: login first, then password.
        fields[0].performTextInput("ann")
        fields[1].performTextInput(password)
        rule.onNodeWithText("Продолжить").performClick()
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun wrongPasswordThenCodeThenSignOut() {
        account()
        signIn("wrong-password")
        waitFor("Неверный логин или пароль")
        // Clearing first leaves only the new password in the field instead of adding to the wrong
        // one.
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Продолжить").performClick()
        // A correct password leads to the code step, not straight into the shell, so the code is
        // typed into its only field.
        waitFor("Подтвердить")
        // !! fails the test at once if no code was mailed to the address.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(StandInServer.mailedCode("ann@example.org")!!)
        rule.onNodeWithText("Подтвердить").performClick()
        waitFor("Настройки")
        // Signing out brings the sign-in screen back.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        waitFor("Продолжить")
    }

    /** The consent box: the one visible clickable node of the register form with neither text, role nor a description. */
    private val consentBox = SemanticsMatcher("consent box") {
        // A node matches only when it has a click action and none of these keys, which tells the
        // box apart from buttons, links and fields.
        SemanticsActions.OnClick in it.config && listOf(SemanticsProperties.Text, SemanticsProperties.Role, SemanticsProperties.InvisibleToUser,
            SemanticsProperties.ContentDescription, SemanticsProperties.EditableText).none { key -> key in it.config }
    }

    @Test
    fun registerChecksTheUsernameThenAsksForTheCode() {
        account()
        rule.onNodeWithText("Нет аккаунта? Создать").performClick()
        val fields = rule.onAllNodes(hasSetTextAction())
        // Register form order as used here: name at index 0, username at 1, e-mail at 2, password
        // at 3.
        fields[0].performTextInput("Bob")
        fields[2].performTextInput("bob@example.org")
        fields[3].performTextInput("secret123")
        rule.onNode(consentBox).performSemanticsAction(SemanticsActions.OnClick)
        // "ann" is taken: the form stays closed until a free name is checked.
        fields[1].performTextInput("ann")
        // Lets the username check and recomposition run before the button state is asserted.
        rule.waitForIdle()
        rule.onNodeWithText("Создать аккаунт").assertIsNotEnabled()
        fields[1].performTextClearance()
        fields[1].performTextInput("bob")
        // The assertion throws until the button is enabled, so runCatching turns it into a
        // condition the wait can poll.
        rule.waitUntil(10_000) { runCatching { rule.onNodeWithText("Создать аккаунт").assertIsEnabled() }.isSuccess }
        // The form is taller than the test's screen: the button is pressed through its click action.
        rule.onNodeWithText("Создать аккаунт").performSemanticsAction(SemanticsActions.OnClick)
        // The code screen replaces the form once registration is accepted.
        waitFor("Код из письма")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(StandInServer.mailedCode("bob@example.org")!!)
        rule.onNodeWithText("Подтвердить").performClick()
        waitFor("Настройки")
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        waitFor("Продолжить")
    }

    /** A password sign-in of the account on another device writes a service note, which the "Твин" thread shows. */
    @Test
    fun signInOnAnotherDeviceShowsInTheServiceThread() {
        rule.signIn("ann")
        markOnline()
        // A separate password sign-in of ann writes the service note; its token is not needed.
        ApiClient({ null }, { 0 }).postSignedJson("/login.php", JSONObject().put("login", "ann").put("password", "secret123"), false)
        val vm = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]
        rule.runOnUiThread { vm.refreshConversations(true) }
        // waitForIdle inside the condition lets the refresh's result reach uiState between polls.
        rule.waitUntil(10_000) { rule.waitForIdle(); vm.uiState.value.conversations.any { it.isService } }
        rule.runOnIdle { rule.activity.pendingChatId = "service" }
        // Matched as a substring, so the note is found even with more text after the phrase.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Новый вход в аккаунт", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.runOnUiThread { vm.logout() }
        waitFor("Продолжить")
    }
}
