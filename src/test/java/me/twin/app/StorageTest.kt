/*
 * These Robolectric tests cover the "Данные и память" screen. Each test signs bob in, fills two
 * storage categories, taps through Settings to clear one of them, and then reads
 * AppViewModel.storageBreakdown to check that only that category dropped. The rule's onMainThread
 * context makes the screens' coroutines resume on the main thread. The @After logout leaves the
 * next test in the same JVM signed out.
 */
package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasText
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.chat.RecentSticker
import app.chat.RecentStickerStore
import app.ui.premium.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "Данные и память" measures each category and clears the one chosen alone. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * The view model is fetched through the activity's ViewModelProvider with the same factory, so
     * each call returns the instance that the screens use.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        // The test waits until the session is gone, so that a logout still running cannot clear
        // the session that the next test signs in.
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    @Test
    fun clearingTheStickersLeavesTheChatList() {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        // Ann sends a text to chat "u_<bob's userId>", which gives bob's conversation list an
        // entry to store on disk.
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        // The loaded list is kept on the device (conversations_<id>.json).
        val listFile = java.io.File(rule.activity.filesDir, "conversations_${vm().uiState.value.session!!.userId}.json")
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        // The list is first waited for in memory and then in the file. runCatching turns a file
        // that has not been written yet into "", so the wait keeps polling instead of failing.
        rule.waitUntil(10_000) { runCatching { listFile.readText() }.getOrDefault("").contains("\"u_") }
        // A sticker sent from the sheet is kept among the recent ones.
        RecentStickerStore(rule.activity).addSticker(RecentSticker(7, "https://messenger.example/stickers/7.png", 1))
        val before = vm().storageBreakdown()
        assertTrue(before.stickersBytes > 0)

        rule.tap("Настройки")
        rule.tap("Данные и память")
        rule.tap("Кэш стикеров")
        rule.tap("Очистить")
        // Clearing happens after the tap returns, so the test polls until the sticker bytes reach
        // 0.
        rule.waitUntil(10_000) { vm().storageBreakdown().stickersBytes == 0L }
        // Conversation bytes that are equal to the earlier snapshot show that only the sticker
        // cache was cleared.
        assertEquals(before.conversationsBytes, vm().storageBreakdown().conversationsBytes)
        assertTrue(RecentStickerStore(rule.activity).loadStickers().isEmpty())
    }

    @Test
    fun clearingTheMediaEmptiesItsRowAndLeavesTheStickers() {
        rule.signIn("bob")
        // A picture the app showed, kept in the image loader's disk cache, and a recent sticker.
        val disk = coil.Coil.imageLoader(rule.activity).diskCache!!
        // This writes 2048 zero bytes under the URL's cache key, and commit makes the entry count.
        // The result is that mediaBytes is at least 2048.
        disk.openEditor("https://messenger.example/uploads/photo.jpg")!!.run { disk.fileSystem.write(data) { write(ByteArray(2048)) }; commit() }
        RecentStickerStore(rule.activity).addSticker(RecentSticker(7, "https://messenger.example/stickers/7.png", 1))
        val before = vm().storageBreakdown()
        assertTrue(before.mediaBytes >= 2048 && before.stickersBytes > 0)

        rule.tap("Настройки")
        rule.tap("Данные и память")
        rule.tap("Кэш медиафайлов")
        rule.tap("Очистить")
        // The test waits for the confirmation text to disappear before it reads the breakdown.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Очистить кэш медиа?").fetchSemanticsNodes().isEmpty() }
        assertEquals(0L, vm().storageBreakdown().mediaBytes)
        // Both texts must sit in one merged node, which means the media row itself shows "0 B".
        rule.onNode(hasText("Кэш медиафайлов") and hasText("0 B")).assertExists()
        assertEquals(before.stickersBytes, vm().storageBreakdown().stickersBytes)
    }
}
