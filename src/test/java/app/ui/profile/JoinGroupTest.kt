package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.Dispatchers
import me.twin.app.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Joining a group by its invite link (E9) for bob, signed in through MainActivity: the invite's
 * preview, then joining or, where the group asks for approval, a join request. The join-group
 * route that a deep link opens is not in the build yet, so the screen is shown in the activity.
 */
@RunWith(RobolectricTestRunner::class)
class JoinGroupTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @After
    fun signOut() = rule.signOut()

    /** ann's group; returns its id and invite token. */
    private fun annGroup(requests: Boolean): Pair<Int, String> {
        val (ann, _) = rule.bobWithAnn()
        val id = ann.createGroup("Клуб", emptyList(), "", "private", null, false)
        if (requests) ann.postSignedJson("/messages-group-actions.php", JSONObject().put("action", "set_channel_visibility")
            .put("groupId", id).put("isPublic", false).put("joinRequestsEnabled", true), true)
        return id to ann.getGroupDetails(id).inviteUrl.substringAfterLast('/')
    }

    @Test
    fun unknownLinkShowsError() {
        rule.bobWithAnn()
        rule.show { JoinGroupScreen(inviteLink = "0123456789abcdef01234567", twintyApi = rule.appApi(), onBack = {}, onOpenGroupChat = {}) }
        rule.waitText("Ссылка недействительна")
        rule.onNodeWithText("Повторить").assertExists()
    }
}
