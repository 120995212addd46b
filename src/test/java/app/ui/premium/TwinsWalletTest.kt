package app.ui.premium

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import app.api.PackageOption
import app.chat.LocalStore
import app.ui.gifts.sendGiftRequest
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

/** N3, N4: the twins wallet from Settings: balance and history, and a top-up that waits for review. */
@RunWith(RobolectricTestRunner::class)
class TwinsWalletTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Test
    fun walletShowsBalanceAndHistory() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val bob = clientOf("bob")
        StandInServer.twins[StandInServer.userId("bob")] = 100 // granted by the test alone
        // The cake is sent straight through the request, not the UI, which takes bob from 100 to
        // 50.
        runBlocking { sendGiftRequest(bob, StandInServer.userId("ann"), bob.getGiftCatalog().items.first { it.slug == "cake" }) }
        rule.openSettingsRow("Пополнение твинов")
        // 50 remain after the cake's 50, and the history shows the cake as a -50 row.
        rule.waitForText("Баланс: 50")
        rule.waitForText("Подарок «Торт»")
        rule.waitForText("-50")
        // The top-ups tab lists only top-ups; with none yet it shows the empty message, and the
        // gift row is gone.
        rule.tapPlain("Пополнения")
        rule.waitForText("Операций пока нет")
        assertTrue(rule.onAllNodesWithText("Подарок «Торт»").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun twinsPromoCodeRaisesTheBalance() {
        rule.signIn("bob")
        // Adds the code to the server with an amount of 100.
        StandInServer.addPromoCode("TWINS100", Triple("twins", "100 твинов", "Твины"), 100) // the test's own code
        rule.openSettingsRow("Промокод")
        // The code is typed in lower case while it is stored in upper case, so activation must
        // match regardless of case.
        rule.onNode(hasSetTextAction()).performTextInput("twins100")
        rule.tapPlain("Активировать")
        rule.waitForText("Промокод активирован", substring = true)
        // Back returns to Settings before the wallet row is opened.
        rule.onAllNodesWithContentDescription("Назад")[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.tap("Пополнение твинов")
        rule.waitForText("Баланс: 100")
        // A twins code grants twins only, not Premium.
        assertTrue(StandInServer.premiumHolders.isEmpty())
    }

    @Test
    fun topUpSendsReceiptForReview() {
        rule.signIn("bob")
        // The top-up sheet's packages come from LocalStore, so two are saved before the screen
        // opens.
        LocalStore.savePackages(listOf(PackageOption(100, 199.0), PackageOption(500, 899.0))) // the packages the app keeps
        rule.openSettingsRow("Пополнение твинов")
        rule.tapPlain("Пополнить")
        rule.tapPlain("500 твинов")
        rule.waitForText("Переведите 899 ₽")
        rule.tap("Приложить чек и отправить")
        rule.pickReceipt()
        rule.waitForText("Заявка отправлена на проверку")
        val sent = StandInServer.paymentRequests.single()
        // The price is stored as the Double's text, "899.0".
        assertEquals(listOf("topup", "500", "899.0"), listOf(sent.kind, sent.fields["twins"], sent.fields["priceRub"]))
        // The pending top-up credits nothing.
        assertEquals(0.0, clientOf("bob").getWallet(20, "all").balance, 0.0)
    }
}
