package app.ui.gifts

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.api.MessageException
import app.api.GiftRecipient
import app.ui.premium.PremiumSubmitRequest
import app.ui.premium.SubmitTopupRequest
import kotlinx.coroutines.runBlocking
import app.ui.stories.clientOf
import app.ui.stories.startSignedIn
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Gifts, twins and Premium requests against the stand-in, once the app is signed in. */
@RunWith(RobolectricTestRunner::class)
class GiftsPremiumStandInTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Test
    fun buyGiftWithHeldTwinsThenPinAndSell() {
        val bob = rule.startSignedIn("bob")
        registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        val ann = clientOf("ann")
        StandInServer.twins[StandInServer.userId("bob")] = 60 // granted by the test alone
        val rose = bob.getGiftCatalog().items.first { it.slug == "rose" }
        val sent = runBlocking { sendGiftRequest(bob, annId, rose) }
        // Bob starts with 60 and the rose costs 25, so the balance reported after sending is 60 -
        // 25 = 35.
        assertEquals(35.0, sent.newBalance!!, 0.0)
        val gift = ann.loadProfileGifts(annId, "").single()
        assertTrue(runBlocking { PinGiftCall(ann, gift).invoke(this) })
        // Reselling returns the amount credited to ann: 12 for a rose that cost bob 25.
        assertEquals(12.0, runBlocking { resellGiftRequest(ann, gift) }!!, 0.0)
        // A resold gift leaves ann's profile, so the list that held a single gift is now empty.
        assertTrue(ann.loadProfileGifts(annId, "").isEmpty())
        // Bob's outgoing history holds only the one charge for the rose; ann's pin and resale add
        // nothing to it.
        assertEquals(listOf(-25.0), bob.getWallet(20, "out").history.map { it.amount })
    }

    @Test
    fun giftRulesRefuse() {
        val bob = rule.startSignedIn("bob")
        val bobId = StandInServer.userId("bob")
        registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        val rose = bob.getGiftCatalog().items.first { it.slug == "rose" }
        // No twins have been granted yet, so this first send is refused for lack of funds.
        val broke = runCatching { runBlocking { sendGiftRequest(bob, annId, rose) } }.exceptionOrNull()
        assertTrue(broke is MessageException && broke.message == "Недостаточно твинов")
        StandInServer.twins[bobId] = 100 // granted by the test alone
        // Even with enough twins, sending a gift to oneself is refused with a message that
        // mentions Premium.
        val toSelf = runCatching { runBlocking { sendGiftRequest(bob, bobId, rose) } }.exceptionOrNull()
        assertTrue(toSelf is MessageException && toSelf.message!!.contains("Premium"))
        // Both refusals leave the granted 100 untouched, so neither of them charged bob.
        assertEquals(100.0, bob.getWallet(20, "all").balance, 0.0)
    }

    @Test
    fun premiumRequestWaitsUnpaid() {
        val bob = rule.startSignedIn("bob")
        val info = bob.loadPremiumInfo(0, "")
        val plan = info.plans.first()
        // A 32-byte receipt with a JPEG type is enough for a request; the returned id is the
        // server's payment request id.
        val id = runBlocking { PremiumSubmitRequest(bob, plan, ByteArray(32) { 1 }, "image/jpeg", 0, "", mutableStateOf(" чек ")).run() }
        assertTrue(id > 0)
        assertEquals("pending", StandInServer.paymentRequests.single { it.id == id }.status)
        // Submitting only queues the request, so bob is still not Premium while it waits.
        assertFalse(bob.isPremium())
        // An empty receipt is refused with the message asking to attach one.
        val noReceipt = runCatching { runBlocking { PremiumSubmitRequest(bob, plan, ByteArray(0), "", 0, "", mutableStateOf("")).run() } }.exceptionOrNull()
        assertEquals("Прикрепите чек", noReceipt?.message)
    }

    @Test
    fun topUpRequestWaitsAndCreditsNothing() {
        val bob = rule.startSignedIn("bob")
        // The package is passed as a GiftRecipient of 100 twins for 199; invoke returns the new
        // request's id.
        val id = runBlocking { SubmitTopupRequest(bob, GiftRecipient(100, 199.0), ByteArray(16) { 2 }, "", mutableStateOf("")).invoke(this) }
        // The twin count is stored as the string "100" in the request's fields.
        assertEquals("pending" to "100", StandInServer.paymentRequests.single { it.id == id }.let { it.status to it.fields["twins"] })
        // While the request is pending, nothing is credited.
        assertEquals(0.0, bob.getWallet(20, "all").balance, 0.0)
        // A package of 0 twins is refused with the message asking to choose a package.
        val noPackage = runCatching { runBlocking { SubmitTopupRequest(bob, GiftRecipient(0, 0.0), ByteArray(16), "", mutableStateOf("")).invoke(this) } }
        assertEquals("Выберите пакет", noPackage.exceptionOrNull()?.message)
    }
}
