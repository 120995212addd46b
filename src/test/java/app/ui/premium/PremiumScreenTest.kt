package app.ui.premium

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/** N1: pick a plan, see the bank details, attach the receipt; the request waits for review and grants nothing. */
@RunWith(RobolectricTestRunner::class)
class PremiumScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun buyPremiumSendsReceiptForReview() {
        val bob = rule.startSignedIn("bob")
        rule.activity.runOnUiThread { rule.activity.setContent { PremiumComposables.PremiumScreen(bob, 0, "", null, null, 0, {}) } }
        waitFor("Выберите тариф")
        rule.onNodeWithText("Выберите тариф").performClick()
        waitFor("3 мес.")
        rule.onNodeWithText("3 мес.").performClick()
        waitFor("Переведите 799 ₽")
        rule.onNodeWithText("Отправить заявку").performClick()
        rule.waitForIdle()
        val receipt = File.createTempFile("receipt", ".jpg").apply { writeBytes(ByteArray(128) { 7 }) }
        val activity = shadowOf(rule.activity)
        var picker = activity.nextStartedActivityForResult
        while (picker.intent.action != Intent.ACTION_GET_CONTENT) picker = activity.nextStartedActivityForResult // the start's permission prompt comes first
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(receipt)))
        waitFor("Заявка отправлена на проверку")
        val request = StandInServer.paymentRequests.single()
        assertEquals("pending" to "90", request.status to request.fields["periodDays"])
        assertFalse(bob.isPremium())
    }
}
