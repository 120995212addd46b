package me.twin.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import org.json.JSONObject
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Once signed in (against the stand-in), MainActivity shows the main shell with its five tabs. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun signedInShowsTabs() {
        StandInServer.start()
        StandInServer.reset()
        ApiClient({ null }, { 0 }).postSignedJson("/register.php", JSONObject().put("email", "bob@example.org").put("fullName", "Bob")
            .put("username", "bob").put("password", "secret123").put("confirmPassword", "secret123").put("acceptTerms", true), false)
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("bob")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Продолжить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Подтвердить").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(StandInServer.mailedCode("bob@example.org")!!)
        rule.onNodeWithText("Подтвердить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Настройки").fetchSemanticsNodes().isNotEmpty() }
        for (tab in listOf("Контакты", "Звонки", "Профиль", "Настройки")) rule.onNodeWithText(tab).assertExists()
        rule.onAllNodesWithText("Чаты")[0].assertExists()
    }
}
