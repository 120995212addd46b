package app.ui.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** C22: a bot's chat from the Bots filter: start it, tap its buttons and write to it. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class BotChatTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** Waits for [text] (a part of a message) shown outside the input field. */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        waitFor(text)
        rule.onAllNodes(hasText(text) and !hasSetTextAction())[0].performClick()
        rule.waitForIdle()
    }

    @Test
    fun startsBotAndRunsItsCommands() {
        rule.signIn("bob")
        registerOnStandIn("helperbot", "Помощник")
        rule.onNodeWithText("Боты").performClick()
        tap("Помощник")
        tap("ЗАПУСТИТЬ")
        waitFor("Привет, Bob! Я Помощник.")
        tap("Мой профиль")
        waitFor("Bob (@bob), id ${StandInServer.userId("bob")}; сообщений боту: 2")
        rule.onNode(hasSetTextAction()).performTextInput("Не приходит код")
        rule.onNodeWithText("Отправить").performClick()
        waitFor("Обращение №1 принято: «Не приходит код»")
    }
}
