/*
 * Tests MainActivity's Contacts tab under Robolectric, signed in as "bob", with users seeded on
 * StandInServer. openContacts grants READ_CONTACTS and registers PhoneBook under the
 * "com.android.contacts" authority, so the tab reads two fixed phone entries: one matches a user's
 * phone and the other becomes an invite. Further tests rename and delete contacts through
 * AppViewModel, add a contact from a chat banner while the thread request is held, and check the
 * intents started for an SMS invite and a new system contact. Results are checked both on screen
 * and in the view model's state.
 */
package app.ui.contacts

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.chat.ContactAlias
import standin.StandInServer
import androidx.lifecycle.ViewModelProvider
import me.twin.app.AppViewModel
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The Contacts tab: the phone book matched on the server, invite candidates, adding a contact. */
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** Signs out, so the next test starts at the sign-in screen again. */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        // logout is called directly, and the wait then blocks until the sign-in screen's
        // "Продолжить" is visible again.
        ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The device's phone book as Android's contacts provider serves it (contact id, name, number). */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("contact_id", "display_name", "data1")).apply {
                addRow(arrayOf("1", "Анна Телефон", "+7 900 111-22-33"))
                addRow(arrayOf("2", "Пётр", "+7 900 555-66-77"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun openContacts() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Permission and provider are set up before the tab opens, so the tab's read of the phone
        // book finds both rows.
        Robolectric.setupContentProvider(PhoneBook::class.java, "com.android.contacts")
        rule.onAllNodesWithText("Контакты")[0].performClick()
    }

    @Test
    fun phoneBookMatchesUsersAndOffersInvites() {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        ApiClient({ ann }, { 0 }).postSignedJson("/profile-edit.php", JSONObject().put("username", "ann").put("fullName", "Ann")
            .put("phone", "+79001112233"), true)
        openContacts()
        // The summary counts one user match ("Анна Телефон", whose number matches Ann's after
        // formatting is stripped) and one invite (Пётр).
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1 в Twinty · 1 пригласить").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Анна Телефон").assertExists()
        rule.onNodeWithText("Пригласить в Twin").assertExists()
        rule.onNodeWithText("Пётр").assertExists()
        // The match is kept as a contact: her chat offers no "add to contacts".
        assertTrue(vm().isExplicitContact(StandInServer.userId("ann")))
    }

    @Test
    fun renamedContactShowsItsNameAndADeletedOneLeaves() {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        // Ann's message creates Bob's chat with her, so she shows in his list as "Ann".
        ApiClient({ ann }, { 0 }).sendText("u_${StandInServer.userId("bob")}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.id == "u_$annId" } }
        openContacts()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Ann").fetchSemanticsNodes().isNotEmpty() }
        // An alias with a first and a last name is shown joined by a space, as "Мариша Соколова".
        rule.runOnUiThread { vm().setContactAlias(ContactAlias(annId, "Мариша", "Соколова")) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Мариша Соколова").fetchSemanticsNodes().isNotEmpty() }
        rule.runOnUiThread { vm().deleteContact(annId) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Мариша Соколова").fetchSemanticsNodes().isEmpty() }
        // After deleteContact neither the alias nor Ann's own name stays on the tab.
        assertTrue(rule.onAllNodesWithText("Ann").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun deletedPhoneMatchLeavesTheTabAndItsChatShowsTheUsersName() {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        ApiClient({ ann }, { 0 }).postSignedJson("/profile-edit.php", JSONObject().put("username", "ann").put("fullName", "Ann")
            .put("phone", "+79001112233"), true)
        ApiClient({ ann }, { 0 }).sendText("u_${StandInServer.userId("bob")}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.id == "u_$annId" } }
        // The alias has an empty last name, so the tab is expected to show just "Мариша".
        rule.runOnUiThread { vm().setContactAlias(ContactAlias(annId, "Мариша", "")) }
        openContacts()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Мариша").fetchSemanticsNodes().isNotEmpty() }
        // The profile's "Удалить контакт" (UserProfilePane's onDeleteContact).
        rule.runOnUiThread { vm().deleteContact(annId) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Мариша").fetchSemanticsNodes().isEmpty() }
        // Deleting the matched contact also removes her phone-book entry from the tab.
        rule.onNodeWithText("Анна Телефон").assertDoesNotExist()
        // Her chat, in the list and in its header, is named as she named herself, before the list reloads.
        assertEquals("Ann", vm().uiState.value.conversations.single { it.id == "u_$annId" }.title)
        // Setting pendingChatId on the activity opens that chat. Her message appearing shows that
        // the thread loaded.
        rule.runOnIdle { rule.activity.pendingChatId = "u_$annId" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Привет").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(rule.onAllNodesWithText("Мариша").fetchSemanticsNodes().isEmpty())
    }

    /** "Добавить" on the chat's "Нет в контактах" banner, tapped before the thread has loaded, keeps the user's name. */
    @Test
    fun contactAddedFromTheBannerAtOnceKeepsTheUsersName() {
        rule.signIn("bob")
        val nina = registerOnStandIn("nina", "Нина")
        val ninaId = StandInServer.userId("nina")
        ApiClient({ nina }, { 0 }).sendText("u_${StandInServer.userId("bob")}", "Здравствуйте, это Нина")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Нина").fetchSemanticsNodes().isNotEmpty() }
        // The stand-in holds the chat's thread back until the banner's "Добавить" is tapped.
        val server = StandInServer.start()
        val standIn = server.dispatcher
        val tapped = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Thread requests block on the latch for up to 10 seconds. Meanwhile the chat
                // shows its banner with the thread still unloaded.
                if (request.path.orEmpty().contains("/messages-thread.php")) tapped.await(10, TimeUnit.SECONDS)
                return standIn.dispatch(request)
            }
        }
        try {
            rule.onNodeWithText("Нина").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Добавить").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Добавить").performClick()
        } finally {
            // The finally block releases the latch and restores the dispatcher even if a step
            // above throws, so no later request is held.
            tapped.countDown()
            server.dispatcher = standIn
        }
        rule.waitUntil(10_000) { rule.waitForIdle(); ninaId in vm().uiState.value.savedContacts }
        // The saved contact takes name "Нина" and username "nina" from the user record, although
        // the thread had not loaded when "Добавить" was tapped.
        assertEquals("Нина" to "nina", vm().savedContacts[ninaId]!!.let { it.name to it.username })
        assertEquals("Нина", vm().uiState.value.conversations.single { it.id == "u_$ninaId" }.title)
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        openContacts()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Нина").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun phoneContactIsInvitedBySms() {
        rule.signIn("bob")
        openContacts()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Пётр").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Пётр").performClick()
        // The first started activity is a chooser, and its EXTRA_INTENT holds the SMS intent.
        // @Suppress covers the deprecated getParcelableExtra(String).
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        @Suppress("DEPRECATION")
        val sms = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The number is sent with spaces and dashes removed: "+7 900 555-66-77" becomes
        // "smsto:+79005556677".
        assertEquals("smsto:+79005556677", sms.dataString)
    }

    @Test
    fun searchFindsUsersByNick() {
        rule.signIn("bob")
        registerOnStandIn("carl")
        openContacts()
        // The search button is the header's round icon just left of "Добавить".
        val add = rule.onNodeWithContentDescription("Добавить").fetchSemanticsNode().boundsInRoot
        // Among clickable nodes that end left of the add button's left edge and overlap it
        // vertically, the one whose right edge is greatest sits nearest to it.
        val search = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.right <= add.left && it.boundsInRoot.bottom > add.top && it.boundsInRoot.top < add.bottom }
            .maxBy { it.boundsInRoot.right }
        // filterToOne matches on the semantics id of the node found above, because the button has
        // no text or description to match on.
        rule.onAllNodes(hasClickAction()).filterToOne(SemanticsMatcher("search") { it.id == search.id }).performClick()
        // The query "@car" is a prefix of the nick, so "carl" should be found.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("@car")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("carl").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Поиск в Twinty").assertExists()
        // The found user opens their chat.
        rule.onNodeWithText("carl").performClick()
        rule.waitUntil(10_000) { vm().activeChatId == "u_${StandInServer.userId("carl")}" }
    }

    @Test
    fun plusMenuFindsByNick() {
        rule.signIn("bob")
        openContacts()
        rule.onNodeWithContentDescription("Добавить").performClick()
        rule.onNodeWithText("Найти по нику").performClick()
        // The new-conversation screen's search by username, with its one field.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("username").fetchSemanticsNodes().isNotEmpty() }
        // Exactly one text field shows that this is the username search and not the chat list,
        // which has its own search box.
        assertEquals(1, rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
    }

    @Test
    fun newContactOpensTheSystemEditor() {
        rule.signIn("bob")
        openContacts()
        rule.onNodeWithContentDescription("Добавить").performClick()
        rule.onNodeWithText("Новый контакт").performClick()
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // ACTION_INSERT is the action that opens the system's new-contact editor.
        assertEquals(Intent.ACTION_INSERT, started.action)
    }
}
