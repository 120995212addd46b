package app.ui.calls

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A call from Ann rings through the realtime socket: the overlay offers accept and reject. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The ring comes over the view model's realtime socket (the shell's part). */
    @Before
    fun needsRealtime() = assumeTrue(runCatching { AppViewModel::class.java.getField("realtime") }.isSuccess)

    @After
    fun signOut() {
        ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Signs in as Bob and has Ann call him; returns Ann's client and the call id. */
    private fun annCalls(): Pair<ApiClient, String> {
        rule.signIn("bob")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val annToken = registerOnStandIn("ann")
        val ann = ApiClient({ annToken }, { 0 })
        val bob = ann.postSignedJson("/search.php", JSONObject().put("q", "bob"), true).getJSONArray("results").getJSONObject(0).getInt("id")
        // The socket connects after sign-in; Ann calls once Bob's app is listening.
        Thread.sleep(1500)
        val callId = ann.startCall(bob).call.id
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("Ann")[0].assertExists()
        return ann to callId
    }

    @Test
    fun acceptConnectsTheCall() {
        val (ann, callId) = annCalls()
        rule.onNodeWithContentDescription("Принять").performClick()
        rule.waitUntil(10_000) { ann.getCallStatus(callId)?.status == "active" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Соединение…").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun rejectEndsTheCall() {
        val (ann, callId) = annCalls()
        rule.onNodeWithContentDescription("Отклонить").performClick()
        rule.waitUntil(10_000) { ann.getCallStatus(callId)?.status == "rejected" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isEmpty() }
    }
}
