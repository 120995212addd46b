package app.ui.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import app.chat.ChatMessage
import app.ui.profile.appApi
import java.io.File
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/** A bot's chat from the Bots filter: start it, tap its buttons and write to it. The sticker bot. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class BotChatTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** Waits for [text] (a part of a message) shown outside the input field, the lists scrolled to their start (the chat to its newest message). */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        // A reply that comes in below the message in view stays out of view until the chat is scrolled down to it.
        rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().indices.forEach { runCatching { rule.onAllNodes(hasScrollToIndexAction())[it].performScrollToIndex(0) } }
        rule.onAllNodes(hasText(text, substring = true) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()
    }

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
        rule.onNodeWithContentDescription("Отправить").performClick()
        waitFor("Обращение №1 принято: «Не приходит код»")
    }

    /** Declined, the sticker bot's terms are not kept: the next "Создать набор" asks them again. */
    @Test
    fun stickerBotAsksItsTermsAgainAfterADecline() {
        rule.signIn("bob")
        registerOnStandIn("StickerBot", "Sticker Bot")
        rule.onNodeWithText("Боты").performClick()
        tap("Sticker Bot")
        tap("ЗАПУСТИТЬ")
        tap("Создать набор")
        tap("Отклонить")
        waitFor("Без согласия с условиями набор не создать.")
        tap("Создать набор")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Принимаю") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
    }

    /** After its terms the sticker bot names a pack, takes the photo sent to it as a sticker and makes the pack, which the sticker sheet shows. */
    @Test
    fun createsAStickerPackWithTheStickerBot() {
        rule.signIn("bob")
        registerOnStandIn("StickerBot", "Sticker Bot")
        rule.onNodeWithText("Боты").performClick()
        tap("Sticker Bot")
        tap("ЗАПУСТИТЬ")
        tap("Создать набор")
        tap("Принимаю")
        waitFor("Условия приняты. Как назовём набор?")
        rule.onNode(hasSetTextAction()).performTextInput("Коты Боба")
        rule.onNodeWithContentDescription("Отправить").performClick()
        waitFor("Пришлите картинки или стикеры")
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText("Фото").performClick()
        rule.runOnIdle {
            val photo = File(rule.activity.cacheDir, "cat.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
            shadowOf(rule.activity).receiveResult(shadowOf(rule.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        waitFor("Стикер 1 добавлен в «Коты Боба».")
        tap("Готово")
        waitFor("Набор «Коты Боба» создан: стикеров 1.")
        rule.onNodeWithContentDescription("Стикеры").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Коты Боба") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        // The pack's sticker is the photo bob sent to the bot.
        val api = rule.appApi()
        val photoUrl = api.loadThread("u_${StandInServer.userId("StickerBot")}").messages.filterIsInstance<ChatMessage>().single { !it.imageUrl.isNullOrBlank() }.imageUrl
        assertEquals(listOf(photoUrl), api.loadStickerPacks().filterIsInstance<app.api.StickerPack>().single().stickers.map { it.imageUrl })
    }
}
