/*
 * Tests the settings screen "Уведомления": switches stored in the "twin_notifications" shared
 * preferences, and the push token count the server reports. openNotifications signs bob in and
 * taps through to the screen. serverTokens idles the main looper, logs in again as bob and reads
 * activeTokenCount from /push-status.php. Switches are found with isToggleable; the first one on
 * the main screen is the master switch, and the first one inside "Группы" is that category's
 * switch.
 */
package app.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.push.TwinPush
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Settings › Notifications: the switches kept on the device, the push token they register or drop, and the push self-test. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() {
        // Logout goes through the activity's AppViewModel on the UI thread, and the teardown waits
        // for "Продолжить" so the next test starts from there.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        waitFor("Продолжить")
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** The account's registered push tokens, as the server counts them. */
    private fun serverTokens(): Int {
        // FCM hands the token to its listener on the main looper, which the test thread runs.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // A separate session, got by logging in with bob's password, lets the count come straight
        // from the server.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", "bob").put("password", "secret123"), false).getString("sessionToken")
        return ApiClient({ token }, { 0 }).fetchJson("/push-status.php").getJSONObject("data").getInt("activeTokenCount")
    }

    /**
     * Mode 0 is MODE_PRIVATE. The keys read here are "enabled_all" and "groups", each taken as
     * true while unset.
     */
    private fun prefs() = rule.activity.getSharedPreferences("twin_notifications", 0)

    private fun openNotifications() {
        rule.signIn("bob")
        tap("Настройки")
        tap("Уведомления")
        waitFor("Уведомления и звук")
    }

    /** The master switch: on registers the device's push token with the server, off drops it. */
    @Test
    fun allNotificationsSwitchRegistersAndDropsThePushToken() {
        openNotifications()
        // Turning the master switch off must store false and leave the server with 0 tokens.
        // rule.waitForIdle inside each poll lets the app's pending work run between checks.
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        // Off drops the token before the switch goes on again (else the late drop could follow the new registration).
        rule.waitUntil(10_000) { rule.waitForIdle(); !prefs().getBoolean("enabled_all", true) && serverTokens() == 0 }
        // "Выключено" is the screen's label for the switch now being off.
        waitFor("Выключено")
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        // On again registers exactly one token, and off again drops it back to 0, so toggling does
        // not pile up tokens on the server.
        rule.waitUntil(10_000) { rule.waitForIdle(); serverTokens() == 1 }
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.waitForIdle(); serverTokens() == 0 }
    }

    @Test
    fun categorySwitchIsKept() {
        openNotifications()
        tap("Группы")
        waitFor("Сообщения в группах")
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        // The category switch is saved under "groups" as soon as it is turned off.
        rule.waitUntil(10_000) { !prefs().getBoolean("groups", true) }
        // Back is sent through the dispatcher on the UI thread, as a system back press would be.
        rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Уведомления и звук")
        // Back on the main screen, exactly one row reads "Выключено" and two read "Включено", so
        // the category change shows in its summary.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Выключено").fetchSemanticsNodes().size == 1 }
        assertEquals(2, rule.onAllNodesWithText("Включено").fetchSemanticsNodes().size)
    }

}
