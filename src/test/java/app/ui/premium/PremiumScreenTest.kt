package app.ui.premium

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.stories.startSignedIn
import me.twin.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** N1: pick a plan and see the bank details to pay by transfer; nothing is requested or granted before a receipt. */
@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun buyPremiumShowsPaymentDetails() {
        val bob = rule.startSignedIn("bob")
        rule.activity.runOnUiThread { rule.activity.setContent { PremiumComposables.PremiumScreen(bob, 0, "", null, null, 0, {}) } }
        waitFor("Выберите тариф")
        rule.onNodeWithText("Выберите тариф").performClick()
        waitFor("3 мес.")
        rule.onNodeWithText("3 мес.").performClick()
        waitFor("Переведите 799 ₽")
        rule.onNodeWithText("Отправить заявку").assertExists() // the receipt picked next goes to PremiumSubmitRequest
        assertEquals(emptyList<Any>(), StandInServer.paymentRequests.toList())
        assertFalse(bob.isPremium())
    }
}
