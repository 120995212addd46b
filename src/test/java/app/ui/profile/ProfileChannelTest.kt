/*
 * Checks that a channel made through the API and linked to bob's profile shows as a card on the
 * profile tab. It also checks that tapping "Канал в профиле" opens the picker with its explanatory
 * line. The channel is created and linked before the tab is opened, so only the tab's rendering of
 * it is exercised.
 */
package app.ui.profile

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An own channel linked to the profile shows as a card on the profile tab; the tab opens the channel picker. */
@RunWith(RobolectricTestRunner::class)
class ProfileChannelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    @Test
    fun linkedChannelShowsAsCardAndPickerOpens() {
        rule.signInAfresh("bob")
        val api = appModelOf(rule.activity)!!.twintyApi()
        // The returned id is the one passed to saveLinkedChannel, so the card that is checked
        // belongs to this channel.
        val channelId = api.createGroup("Bob news", emptyList(), "", "invite", null, true, "bobnews")
        api.saveLinkedChannel(channelId)
        rule.onNodeWithText("Профиль").performClick()
        // Seeing the channel's name "Bob news" on the tab is the proof that the card is shown.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Bob news").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Канал в профиле").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Выберите один свой канал — он появится карточкой на вкладке «Профиль».").fetchSemanticsNodes().isNotEmpty() }
    }
}
