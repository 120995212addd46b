package me.twin.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.chat.RecentSticker
import app.chat.RecentStickerStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** I5: "Данные и память" measures each category and clears the one chosen alone. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    @Test
    fun clearingTheStickersLeavesTheChatList() {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        // The loaded list is kept on the device (conversations_<id>.json).
        val listFile = java.io.File(rule.activity.filesDir, "conversations_${vm().uiState.value.session!!.userId}.json")
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        rule.waitUntil(10_000) { runCatching { listFile.readText() }.getOrDefault("").contains("\"u_") }
        // A sticker sent from the sheet is kept among the recent ones.
        RecentStickerStore(rule.activity).addSticker(RecentSticker(7, "https://messenger.example/stickers/7.png", 1))
        val before = vm().storageBreakdown()
        assertTrue(before.stickersBytes > 0)

        tap("Настройки")
        tap("Данные и память")
        tap("Кэш стикеров")
        tap("Очистить")
        rule.waitUntil(10_000) { vm().storageBreakdown().stickersBytes == 0L }
        assertEquals(before.conversationsBytes, vm().storageBreakdown().conversationsBytes)
        assertTrue(RecentStickerStore(rule.activity).loadStickers().isEmpty())
    }
}
