/*
 * Tests bob's view of another user, ann, whose profile is opened by setting the activity's
 * pendingProfileUsername or by tapping her name in a private chat's header. The tests cover
 * opening her chat, deleting and clearing it, the links and common-groups tabs, adding, renaming
 * and deleting her as a contact, calling, sharing, blocking, and the city, business card and site
 * rows. ann acts through her own ApiClient, and bob's side is checked on the server or through the
 * app model from appModelOf. Throughout, the "Звук" action marks ann's profile as open, and its
 * absence marks it as closed.
 */
package app.ui.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.compose.runtime.mutableStateOf
import app.api.ApiClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import me.twin.app.onMainThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Another user's profile, its actions and the contact editor, opened from a link and from a private chat's header. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    /**
     * Exact text on non-editable nodes only, so a typed value such as "Анна" in the contact editor
     * does not count until a label shows it.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = false) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Scrolls the first scrollable node to the text when it is not yet found, then invokes OnClick
     * on the first match. This works for rows further down the profile's list.
     */
    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodes(hasText(text, substring = false)).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = false)) }
            rule.onAllNodes(hasText(text, substring = false)).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodes(hasText(text, substring = false))[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /**
     * The app model behind the activity, read for activeChatId, conversations and contacts. The !!
     * fails the test at once if none is found.
     */
    private fun model() = appModelOf(rule.activity)!!

    @Test
    fun profileLinkOpensTheUserAndItsChat() {
        rule.signInAfresh("bob")
        registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        // Setting the pending username on the UI thread opens ann's profile without navigating to
        // it.
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitFor("Ann")
        waitFor("Звук")
        tap("Чат")
        // Private chats are keyed "u_" plus the partner's numeric id, so "Чат" must make ann's
        // chat the active one.
        rule.waitUntil(10_000) { model().activeChatId == "u_$annId" }
    }

    /** bob's profile of ann, after ann wrote [texts] to bob (none: a stranger). */
    private fun openAnnsProfile(vararg texts: String): ApiClient {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val ann = ApiClient({ token }, { StandInServer.userId("ann") })
        texts.forEach { ann.sendMessage("u_${StandInServer.userId("bob")}", it) }
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitFor("Звук")
        return ann
    }

    /**
     * Reads bob's thread with ann from the server using the token held in session.SessionStore,
     * independent of what the screen shows.
     */
    private fun bobsThreadWithAnn() = ApiClient({ session.SessionStore.token }, { 0 }).loadThread("u_${StandInServer.userId("ann")}").messages

    @Test
    fun profileDeletesTheChat() {
        openAnnsProfile("Привет")
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Удалить чат")
        tap("Удалить")
        // The chat is gone on the server when bob's thread comes back empty, and the profile then
        // closes.
        rule.waitUntil(10_000) { bobsThreadWithAnn().isEmpty() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Звук")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun profileClearsTheHistory() {
        openAnnsProfile("Привет")
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Очистить историю")
        tap("Очистить")
        rule.waitUntil(10_000) { bobsThreadWithAnn().isEmpty() }
    }

    /** bob's chat with ann, who wrote "Привет", and ann's profile opened from the chat's header. */
    private fun openAnnsProfileFromHerChat() {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        ApiClient({ token }, { annId }).sendMessage("u_${StandInServer.userId("bob")}", "Привет")
        rule.runOnUiThread { rule.activity.pendingChatId = "u_$annId" }
        waitFor("Привет")
        tap("Ann")
        waitFor("Звук")
        rule.onNodeWithContentDescription("Ещё").performClick()
    }

    @Test
    fun chatDeletedFromItsPartnersProfileIsClosed() {
        openAnnsProfileFromHerChat()
        tap("Удалить чат")
        tap("Удалить")
        // Deleting from a profile opened out of the chat must also close that chat: no active
        // chat, no profile, and no "Привет" left on screen.
        rule.waitUntil(10_000) { model().activeChatId == null && rule.onAllNodes(hasText("Звук")).fetchSemanticsNodes().isEmpty() }
        assertTrue(rule.onAllNodes(hasText("Привет")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun chatClearedFromItsPartnersProfileShowsNoOldMessage() {
        openAnnsProfileFromHerChat()
        tap("Очистить историю")
        tap("Очистить")
        // The toast is posted on the main looper, so it is idled before each read of the latest
        // toast.
        rule.waitUntil(10_000) { shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Переписка очищена" }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Звук")).fetchSemanticsNodes().isEmpty() }
        // Unlike deletion, clearing keeps ann's chat open underneath, but without its old message.
        assertEquals("u_${StandInServer.userId("ann")}", model().activeChatId)
        assertTrue(rule.onAllNodes(hasText("Привет")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun profileListsTheChatsLinksAndCommonGroups() {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val ann = ApiClient({ token }, { StandInServer.userId("ann") })
        val bobId = StandInServer.userId("bob")
        ann.sendMessage("u_$bobId", "Смотри https://example.org/page")
        val groupId = ann.createGroup("Клуб", listOf(bobId), "", "private", null, false)
        // ann's group is made through the API, so the conversation list is refreshed and the "g_"
        // chat is awaited. Only then is her profile opened, whose common-groups tab should list
        // "Клуб".
        rule.runOnUiThread { model().refreshConversations() }
        rule.waitUntil(10_000) { model().uiState.value.conversations.any { it.id == "g_$groupId" } }
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitFor("Звук")
        tap("Ссылки")
        // A substring is matched because the shown link text need not equal the whole message.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("example.org/page", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        tap("Общие группы")
        waitFor("Клуб")
    }

    @Test
    fun linksLoadCancelledByTheTabsNextEffectLeavesThatEffectsLinks() {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val viewer = registerOnStandIn("cat")
        ApiClient({ token }, { StandInServer.userId("ann") }).sendMessage("u_${StandInServer.userId("cat")}", "Смотри https://example.org/page")
        val links = mutableStateOf(emptyList<Person>())
        // ContentLoader runs as a plain coroutine outside the UI, with cat viewing ann's links,
        // since ann wrote the link to cat. yield lets it start its request; cancel then stops it
        // mid-flight. Setting the list stands in for the newer effect's result, and join waits for
        // the cancelled load to finish. The list must still hold exactly what was set, so a
        // cancelled load may neither overwrite nor clear it.
        runBlocking {
            val load = launch { ContentLoader(false, mutableStateOf(ContentMode.Links), mutableStateOf(true), mutableStateOf(false), ApiClient({ viewer }, { StandInServer.userId("cat") }),
                StandInServer.userId("ann"), mutableStateOf(emptyList()), links, mutableStateOf(false), mutableStateOf(emptyList()), mutableStateOf(false)) }
            yield()
            // Cancelled while its request is out, as when its effect restarts on a tap of a tab; the next effect's links come first.
            load.cancel()
            links.value = listOf(Person("https://example.org/page", "1"))
            load.join()
        }
        assertEquals(listOf("https://example.org/page"), links.value.map { it.url })
    }

    @Test
    fun strangerIsAddedAsContact() {
        openAnnsProfile()
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Добавить в контакты")
        // The contact is stored when the model marks ann as an explicit contact. The menu then
        // offers "Изменить контакт" instead of adding.
        rule.waitUntil(10_000) { model().isExplicitContact(StandInServer.userId("ann")) }
        rule.onNodeWithContentDescription("Ещё").performClick()
        waitFor("Изменить контакт")
    }

    @Test
    fun profileCallsTheUser() {
        val ann = openAnnsProfile()
        // The microphone permission is granted first, so "Звонок" goes straight to placing the
        // call.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tap("Звонок")
        // The newest entry in ann's call history being "ringing" shows the call reached her. The
        // model then hangs up before the test ends.
        rule.waitUntil(10_000) { ann.getCallHistory().first.firstOrNull()?.status == "ringing" }
        rule.runOnUiThread { model().hangupVoiceCall() }
    }

    @Test
    fun profileSharesAndBlocksTheContact() {
        openAnnsProfile()
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Поделиться контактом")
        // The next started activity is the share chooser. Its wrapped intent carries the text:
        // display name, the "Напиши мне в Twin" line and the username, joined by newlines. The
        // suppression covers the untyped getParcelableExtra.
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        @Suppress("DEPRECATION")
        assertEquals("Ann\nНапиши мне в Twin\nann", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Заблокировать")
        waitFor("Заблокировать пользователя?")
        tap("Заблокировать")
        val bob = ApiClient({ session.SessionStore.token }, { 0 })
        // The block is checked on the server: bob's /blocked-users.php answer must name "ann" in
        // its users array.
        rule.waitUntil(10_000) { bob.fetchJson("/blocked-users.php").getJSONObject("data").getJSONArray("users").toString().contains("\"ann\"") }
    }

    @Test
    fun chatHeaderOpensTheProfileWhoseContactIsRenamedAndDeleted() {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        val ann = ApiClient({ token }, { annId })
        // Ann's message reaches bob's chat list through the signed-in socket: a chat in the list is a contact.
        rule.waitUntil(10_000) { model().realtime.reconnecting.get() }
        ann.sendMessage("u_${StandInServer.userId("bob")}", "Привет")
        rule.runOnUiThread { rule.activity.pendingChatId = "u_$annId" }
        waitFor("Привет")
        // ann's chat must be in bob's list before her name in the header is tapped, since that
        // makes her a contact whose editor can be opened.
        rule.waitUntil(10_000) { model().uiState.value.conversations.any { it.id == "u_$annId" } }
        tap("Ann")
        waitFor("Звук")
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Изменить контакт")
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText("Ann")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction() and hasText("Ann"))[0].performTextReplacement("Анна")
        rule.onNodeWithContentDescription("Назад").performClick()
        // The rename shows on the profile once the editor is left with "Назад", with no separate
        // save step.
        waitFor("Анна")
        rule.onNodeWithContentDescription("Ещё").performClick()
        tap("Изменить контакт")
        tap("Удалить контакт")
        // Deleting takes a second tap on the confirming "Нажмите ещё раз".
        tap("Нажмите ещё раз")
        // After deletion ann's id is among the model's deleted contacts, and her profile stays
        // open.
        rule.waitUntil(10_000) { annId in model().uiState.value.deletedContactIds }
        waitFor("Звук")
        // No longer a contact: the menu offers no contact editor.
        rule.onNodeWithContentDescription("Ещё").performClick()
        waitFor("Заблокировать")
        assertTrue(rule.onAllNodes(hasText("Изменить контакт")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun profileShowsTheCityAndBusinessCardItsOwnerSaved() {
        rule.signInAfresh("bob")
        val token = registerOnStandIn("ann")
        val ann = ApiClient({ token }, { StandInServer.userId("ann") })
        // ann saves her own city and then turns on a business account with an intro, all before
        // bob opens her profile. The profile must show the business label, the intro and "Казань".
        ann.updateTwintyProfile("Ann", "ann", "", "Казань", "", "", true, null)
        ann.getBusinessAccount(JSONObject().put("action", "enable"))
        ann.getBusinessAccount(JSONObject().put("action", "update_settings").put("intro", "Свежий хлеб каждое утро"))
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitFor("Звук")
        waitFor("Бизнес-аккаунт")
        waitFor("Свежий хлеб каждое утро")
        waitFor("Казань")
    }

    @Test
    fun siteRowOpensTheSite() {
        rule.signInAfresh("bob")
        registerOnStandIn("ann")
        // The site as an earlier load left it in the profile cache (the stand-in's profile names none).
        app.chat.ProfileCache2.saveProfile(app.api.MessengerProfile(StandInServer.userId("ann"), "ann", "Ann", null, website = "pages.example/ann", isPremium = false))
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitFor("Звук")
        tap("pages.example/ann")
        assertEquals("https://pages.example/ann", shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString)
    }
}
