package app.ui.premium

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import app.ui.stories.clientOf
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** N1, N2: Premium from Settings: a plan, the bank details to pay by transfer and the receipt sent for review, for oneself or a friend; nothing is granted. */
@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Test
    fun buyPremiumSendsReceiptForReview() {
        rule.signIn("bob")
        rule.openSettingsRow("Twin Premium")
        rule.tap("Выберите тариф")
        rule.tapPlain("3 мес.")
        // Choosing the three-month plan shows 799 ₽ as the amount to transfer, followed by the
        // bank details.
        rule.waitForText("Переведите 799 ₽")
        rule.waitForText("0000 0000 0000 0000")
        // Sending opens a file picker, which pickReceipt answers with an image.
        rule.tap("Отправить заявку")
        rule.pickReceipt()
        rule.waitForText("Заявка отправлена на проверку")
        val sent = StandInServer.paymentRequests.single()
        // Three months are recorded as 90 days.
        assertEquals("premium" to "90", sent.kind to sent.fields["periodDays"])
        assertFalse(clientOf("bob").isPremium())
    }

    @Test
    fun giftPremiumToAFriend() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        rule.openSettingsRow("Twin Premium")
        rule.tap("Подарить другу")
        // The search field is composed only after the tap, so the test first waits for any text
        // field.
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Types the username into the last text field in the semantics tree.
        rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size.let { rule.onAllNodes(hasSetTextAction())[it - 1].performTextInput("ann") }
        rule.tapPlain("Ann")
        rule.waitForText("Twin Premium в подарок", substring = true)
        rule.tap("Выберите тариф для подарка")
        rule.tapPlain("1 мес.")
        rule.tap("Отправить заявку на подарок")
        rule.pickReceipt()
        rule.waitForText("Заявка отправлена на проверку")
        // The friend is named by username in the request's fields, and ann is not Premium yet.
        assertEquals("ann", StandInServer.paymentRequests.single().fields["giftUsername"])
        assertFalse(clientOf("ann").isPremium())
    }
}
