package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Once signed in (against the stand-in), MainActivity shows the main shell with its five tabs. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun signedInShowsTabs() {
        rule.signIn("bob")
        for (tab in listOf("Контакты", "Звонки", "Профиль", "Настройки")) rule.onNodeWithText(tab).assertExists()
        rule.onAllNodesWithText("Чаты")[0].assertExists()
    }
}
