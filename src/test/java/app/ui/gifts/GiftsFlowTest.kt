/*
 * Tests gifts reached from Bob's own profile: a received gift's detail sheet, pinning, hiding and
 * selling it, and buying gifts in the shop. Balances and Premium are set by writing straight into
 * StandInServer.twins and StandInServer.premiumHolders. Outcomes are checked by reading those maps
 * and by loading profile gifts through clientOf clients. openRoseFromAnn prepares the common
 * start, with a rose sent from Ann through the API and its sheet opened.
 */
package app.ui.gifts

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.onAllNodesWithText
import app.ui.premium.clickDescribed
import app.ui.premium.clickLast
import app.ui.premium.tap
import app.ui.premium.tapPlain
import app.ui.premium.waitForDescription
import app.ui.premium.waitForText
import app.ui.stories.clientOf
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** M1–M4 from the own profile's gifts tab: a gift Ann sent Bob, its detail sheet, and the marketplace it leads to. */
@RunWith(RobolectricTestRunner::class)
class GiftsFlowTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** Bob signs in with a rose from Ann on his profile and opens its detail sheet. */
    private fun openRoseFromAnn(bobTwins: Int = 0, bobPremium: Boolean = false): Int {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val bobId = StandInServer.userId("bob")
        val ann = clientOf("ann")
        StandInServer.twins[StandInServer.userId("ann")] = 25 // granted by the test alone
        if (bobTwins > 0) StandInServer.twins[bobId] = bobTwins
        if (bobPremium) StandInServer.premiumHolders.add(bobId)
        // The rose is looked up by slug in the catalog Ann's client fetches. It costs 25 twins, so
        // her grant of 25 exactly covers it.
        runBlocking { sendGiftRequest(ann, bobId, ann.getGiftCatalog().items.first { it.slug == "rose" }) }
        rule.tap("Профиль")
        rule.tap("Подарки")
        rule.clickDescribed("Роза")
        rule.waitForText("Подарок Вам")
        return bobId
    }

    /**
     * Bob's own view of his profile gifts.
     */
    private fun bobGifts(bobId: Int) = clientOf("bob").loadProfileGifts(bobId, "")

    @Test
    fun browseMarketplaceForTheSender() {
        openRoseFromAnn(bobTwins = 60)
        rule.tapPlain("отправить подарок")
        rule.waitForText("Баланс")
        rule.waitForText("60")
        rule.waitForText("Подарить Premium")
        // Scrolls the list that contains "Подарить Premium" to index 1, the section header below
        // it.
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Подарить Premium"))).performScrollToIndex(1) // the header under Premium
        rule.waitForText("подарки, которые можно хранить в профиле или обменять на твины.", substring = true)
    }

    @Test
    fun buyAndSendAGiftBack() {
        openRoseFromAnn(bobTwins = 60)
        rule.tapPlain("отправить подарок")
        rule.waitForText("Подарить Premium")
        rule.waitForText("60") // the shop's balance, refreshed over the one cached at the start
        rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Подарить Premium"))).performScrollToIndex(3) // Premium, rarities, the rose, the cake
        rule.clickDescribed("Торт")
        rule.waitForText("Bob отправил(а) Вам подарок стоимостью 50 твинов")
        rule.clickLast(hasText("50") and hasClickAction())
        // Buying the 50-twin cake from a balance of 60 must leave 60 − 50 = 10.
        rule.waitUntil(10_000) { StandInServer.twins[StandInServer.userId("bob")] == 10 }
        // Ann's profile must now hold only the cake. The rose went to Bob.
        assertEquals(listOf("Торт"), clientOf("ann").loadProfileGifts(StandInServer.userId("ann"), "").map { it.title })
    }

    @Test
    fun pinAndHideAReceivedGift() {
        val bobId = openRoseFromAnn()
        rule.tapPlain("Закрепить")
        rule.waitForText("Открепить")
        assertTrue(bobGifts(bobId).single().isPinned)
        rule.tapPlain("Скрыть ›")
        rule.waitForText("Показать ›")
        // After hiding, Ann's view of Bob's profile shows no gifts.
        assertTrue(clientOf("ann").loadProfileGifts(bobId, "").isEmpty())
    }

    @Test
    fun sellAReceivedGiftWithPremium() {
        val bobId = openRoseFromAnn(bobPremium = true)
        // The sale price 12.5 is half of the rose's 25, as the dialog text states.
        rule.tapPlain("Продать · 12.5")
        rule.waitForText("Вы получите 12.5 твинов (50% от цены покупки).")
        rule.clickLast(hasText("Отмена") and hasAnyAncestor(isDialog())) // GiftsShowMoreButtonContent closes the dialog
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Вы получите", substring = true).fetchSemanticsNodes().isEmpty() }
        rule.tapPlain("Продать · 12.5")
        rule.clickLast(hasText("Продать") and hasAnyAncestor(isDialog()))
        rule.waitUntil(10_000) { bobGifts(bobId).isEmpty() }
        // Bob had no balance set, and after the sale the server must hold 12.
        assertEquals(12, StandInServer.twins[bobId])
    }

    @Test
    fun noSellWithoutPremium() {
        openRoseFromAnn()
        rule.waitForText("Закрепить")
        // Without Premium, no button containing "Продать" is shown.
        assertTrue(rule.onAllNodesWithText("Продать", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun buyAGiftForOneselfWithPremium() {
        rule.signIn("bob")
        val bobId = StandInServer.userId("bob")
        StandInServer.twins[bobId] = 30 // granted by the test alone
        StandInServer.premiumHolders.add(bobId)
        rule.tap("Профиль")
        rule.tap("Подарки")
        rule.tapPlain("Отправить подарок")
        rule.waitForText("Купить подарок")
        rule.waitForText("30") // the shop's balance, refreshed over the one cached at the start
        rule.clickDescribed("Роза")
        rule.waitForText("Вы отправляете себе подарок стоимостью 25 твинов")
        rule.clickLast(hasText("25") and hasClickAction())
        // Spending 25 of 30 leaves 5, which the balance must show.
        rule.waitForText("5")
        assertEquals(listOf("Роза"), bobGifts(bobId).map { it.title })
    }

    @Test
    fun aGiftAboveTheBalanceOpensTheWallet() {
        rule.signIn("bob")
        val bobId = StandInServer.userId("bob")
        StandInServer.twins[bobId] = 10 // granted by the test alone
        StandInServer.premiumHolders.add(bobId)
        rule.tap("Профиль")
        rule.tap("Подарки")
        rule.tapPlain("Отправить подарок")
        rule.waitForText("Купить подарок")
        rule.clickDescribed("Роза")
        // A balance of 10 is below the rose's 25, so the wallet opens with "Баланс: 10" and
        // nothing is bought.
        rule.waitForText("Баланс: 10")
        assertTrue(bobGifts(bobId).isEmpty())
    }
}
