package me.twin.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import org.json.JSONObject
import androidx.lifecycle.ViewModelProvider
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Jobs A1 (sign in), A3 (verify the e-mail code) and A5 (sign out) through the sign-in screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun server() {
        StandInServer.start()
        StandInServer.reset()
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    }

    private fun account() {
        ApiClient({ null }, { 0 }).postSignedJson("/register.php", JSONObject().put("email", "ann@example.org").put("fullName", "Ann")
            .put("username", "ann").put("password", "secret123").put("confirmPassword", "secret123").put("acceptTerms", true), false)
    }

    private fun signIn(password: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("ann")
        fields[1].performTextInput(password)
        rule.onNodeWithText("Продолжить").performClick()
    }

    private fun waitFor(text: String, present: Boolean = true) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

    @Test
    fun wrongPasswordThenCodeThenSignOut() {
        account()
        signIn("wrong-password")
        waitFor("Неверный логин или пароль")
        rule.onAllNodes(hasSetTextAction())[1].performTextClearance()
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Продолжить").performClick()
        waitFor("Подтвердить")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(StandInServer.mailedCode("ann@example.org")!!)
        rule.onNodeWithText("Подтвердить").performClick()
        waitFor("Подтвердить", present = false)
        // Job A5: signing out brings the sign-in screen back.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        waitFor("Продолжить")
    }
}
