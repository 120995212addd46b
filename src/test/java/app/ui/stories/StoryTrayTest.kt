package app.ui.stories

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasStateDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.printToString
import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.api.ApiClient
import app.api.FeedStory
import app.chat.ChatMessage
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Stories from the chat list's story tray and a user's profile, publications from the own profile, signed in as bob through MainActivity, with "ann". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoryTrayTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Before
    @After
    fun dropStoredSession() {
        runBlocking { SessionStore.getSessionDataStore2(rule.activity.application).edit { it.clear() } }
        rule.waitForIdle()
    }

    /** Waits on [cond]; with the clock held (a story playing), a frame a try; the app's main-thread work runs between tries. */
    private fun waitTree(cond: () -> Boolean) = try {
        rule.waitUntil(10_000) { if (!rule.mainClock.autoAdvance) rule.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle(); cond() }
    } catch (e: Throwable) {
        println("DEBUGTREE " + rule.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(Int.MAX_VALUE)); throw e }

    /** Types into the field of the dialog on top by its set-text action (a dialog's window takes no IME focus here). */
    private fun type(text: String) {
        waitTree { rule.onAllNodes(hasSetTextAction() and inDialog).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction() and inDialog).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }
    }

    private val inTray = hasAnyAncestor(hasTestTag("story-tray"))
    private val inDialog = hasAnyAncestor(isDialog())

    private fun publish(api: ApiClient): FeedStory = runBlocking {
        storyCreate(api, ByteArray(64) { it.toByte() }, emptyList(), emptyList(), mutableStateOf(24), mutableStateOf(false), mutableStateOf(false))
    }

    private fun bobId() = StandInServer.userId("bob")

    /** Signs bob in; ann (Premium granted by the test) publishes a story and writes to bob. */
    private fun annWithStory(): Pair<ApiClient, FeedStory> {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val ann = clientOf("ann")
        StandInServer.premiumHolders.add(StandInServer.userId("ann")) // granted by the test alone
        val story = publish(ann)
        ann.sendMessage("u_${bobId()}", "Привет")
        return ann to story
    }

    private fun waitFor(text: String, where: androidx.compose.ui.test.SemanticsMatcher = inDialog) =
        waitTree { rule.onAllNodes(hasText(text, substring = true) and where).fetchSemanticsNodes().isNotEmpty() }

    /** Opens [name]'s stories from the tray, the clock held so that they do not play to their end meanwhile. */
    private fun openTray(name: String) {
        waitFor(name, inTray)
        rule.mainClock.autoAdvance = false
        rule.onNode(hasText(name) and inTray).performClick()
    }

    /** Bob with own stories (Premium granted by the test; [setUp] runs on his client first), the first opened from "Моя история". */
    private fun ownStoryOpened(count: Int = 1, setUp: (ApiClient, List<FeedStory>) -> Unit = { _, _ -> }): List<FeedStory> {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        val bob = clientOf("bob")
        val stories = List(count) { publish(bob) }
        setUp(bob, stories)
        // A message of ann changes bob's chat list: its tray loads the feed anew.
        registerOnStandIn("ann")
        clientOf("ann").sendMessage("u_${bobId()}", "Привет")
        waitTree { rule.onAllNodes(hasText("Моя история") and hasStateDescription("$count") and inTray).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.autoAdvance = false
        rule.onNode(hasText("Моя история") and inTray).performClick()
        waitFor("Просмотры")
        return stories
    }

    @Test
    fun watchesAPartnersStory() {
        val (ann, story) = annWithStory()
        openTray("Ann")
        waitTree { rule.onAllNodes(hasText("Ann") and inDialog).fetchSemanticsNodes().isNotEmpty() }
        waitFor("Ответить")
        waitTree { ann.getStoryViews(story.id).views.any { it.username == "bob" } } // marked seen
    }

    @Test
    fun watchesAUsersStoryFromTheirProfileAvatar() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val ann = clientOf("ann")
        StandInServer.premiumHolders.add(StandInServer.userId("ann")) // granted by the test alone
        val story = publish(ann)
        ann.uploadAvatar(ByteArray(64) { it.toByte() }, "image/png") // a photo too: the avatar asks which to open
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        // The profile loads the stories after it shows; until then its avatar opens the photo (closed again).
        waitTree {
            when {
                rule.onAllNodes(hasText("Смотреть историю")).fetchSemanticsNodes().isNotEmpty() -> true
                rule.onAllNodes(hasContentDescription("Назад") and inDialog).fetchSemanticsNodes().isNotEmpty() -> {
                    rule.onNode(hasContentDescription("Назад") and inDialog).performClick(); false }
                rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() -> false
                rule.onAllNodes(hasContentDescription("Ann") and !inDialog).fetchSemanticsNodes().isEmpty() -> false
                else -> { rule.onAllNodes(hasContentDescription("Ann") and !inDialog)[0].performClick(); false }
            }
        }
        rule.onNodeWithText("Смотреть историю").performClick()
        waitTree {
            shadowOf(Looper.getMainLooper()).idle() // the viewer opens on the main thread
            ann.getStoryViews(story.id).views.any { it.username == "bob" } // marked seen
        }
    }

    @Test
    fun watchesAUsersPublicationFromTheirProfile() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val ann = clientOf("ann")
        StandInServer.premiumHolders.add(StandInServer.userId("ann")) // granted by the test alone
        val story = publish(ann)
        ann.createHighlight(0, "Лето", listOf(story.id))
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        waitTree { rule.onAllNodes(hasContentDescription("Лето")).fetchSemanticsNodes().isNotEmpty() } // in the profile's publications grid
        rule.mainClock.autoAdvance = false // the publication stands still meanwhile
        rule.onNode(hasContentDescription("Лето")).performClick()
        waitFor("Лето") // its title over the loaded slide
        waitTree { ann.getStoryViews(story.id).views.any { it.username == "bob" } } // its story marked seen
    }

    /** From the tray's "+": a text story typed in the editor, then "Опубликовать". */
    private fun publishTextStory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        waitTree { rule.onAllNodes(hasContentDescription("Новая история") and inTray).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasContentDescription("Новая история") and inTray).performClick()
        waitTree { rule.onAllNodes(hasClickAction() and inDialog and hasAnyAncestor(hasScrollToIndexAction())).fetchSemanticsNodes().size == 4 }
        rule.onAllNodes(hasClickAction() and inDialog and hasAnyAncestor(hasScrollToIndexAction()))[3].performClick() // the text story tile
        waitFor("Опубликовать")
        rule.onNodeWithText("Aa").performClick()
        type("Привет всем")
        rule.onNodeWithText("Готово").performClick()
        rule.onNodeWithText("Опубликовать").performClick()
    }

    @Test
    fun publishesATextStoryWithPremium() {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        publishTextStory()
        waitTree { // a tap before the editor's Premium answer is refused with a toast, and the test taps again
            if (ShadowToast.getTextOfLatestToast() == "Публикация историй доступна только с Premium") {
                ShadowToast.reset()
                rule.onNodeWithText("Опубликовать").performClick()
            }
            clientOf("bob").getUserStories(bobId()).isNotEmpty()
        }
        waitTree { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun publishingWithoutPremiumIsRefused() {
        rule.signIn("bob")
        publishTextStory()
        assertEquals("Публикация историй доступна только с Premium", ShadowToast.getTextOfLatestToast())
        assertTrue(clientOf("bob").getUserStories(bobId()).isEmpty())
        waitFor("Опубликовать") // the editor stays open
    }

    @Test
    fun showsTheViewersOfOwnStory() {
        val story = ownStoryOpened().single()
        clientOf("ann").markStorySeen(story.id)
        rule.onNode(hasText("Просмотры", substring = true) and inDialog).performClick()
        waitFor("Ann")
    }

    @Test
    fun repliesToAStory() {
        val (ann, _) = annWithStory()
        openTray("Ann")
        type("Красиво!")
        rule.onNodeWithText("Отправить").performClick()
        waitTree {
            ann.loadThread("u_${bobId()}").messages.filterIsInstance<ChatMessage>().any { it.text == "Красиво!" }
        }
    }

    @Test
    fun sharesOwnStoryToAChat() {
        ownStoryOpened()
        waitFor("Поделиться") // offered once the chat list holds ann's chat, which may come after the tray's count
        rule.onNode(hasText("Поделиться") and inDialog).performClick()
        rule.mainClock.autoAdvance = true // the story stands still while its sheet is open
        waitFor("Поделиться историей")
        rule.onNode(hasText("Ann") and inDialog and hasClickAction()).performClick()
        rule.onNode(hasText("Отправить") and inDialog).performClick()
        waitTree {
            shadowOf(Looper.getMainLooper()).idle() // the send runs on the main thread
            clientOf("ann").loadThread("u_${bobId()}").messages.filterIsInstance<ChatMessage>().any { !it.isMine && !it.imageUrl.isNullOrBlank() }
        }
    }

    @Test
    fun deletesOwnStory() {
        ownStoryOpened()
        rule.onNode(hasText("Удалить") and inDialog).performClick()
        waitFor("Удалить историю?")
        rule.onAllNodes(hasText("Удалить") and hasClickAction() and inDialog)[1].performClick()
        waitTree { clientOf("bob").getUserStories(bobId()).isEmpty() }
    }

    @Test
    fun savesOwnStoryAsANewPublication() {
        val story = ownStoryOpened().single()
        rule.onNode(hasText("В профиль") and inDialog).performClick()
        rule.mainClock.autoAdvance = true // the story stands still while its sheet is open
        rule.onNodeWithText("Новая карточка").performClick()
        waitTree { clientOf("bob").getHighlights(bobId()).isNotEmpty() }
        val bob = clientOf("bob")
        assertEquals(listOf(story.id), bob.getHighlight(bob.getHighlights(bobId()).single().id).second.map { it.storyId })
    }

    @Test
    fun addsOwnStoryToAPublication() {
        var summer = 0
        val (first, second) = ownStoryOpened(2) { bob, stories -> summer = bob.createHighlight(0, "Лето", listOf(stories[1].id)).id }
        rule.onNode(hasText("В профиль") and inDialog).performClick()
        rule.mainClock.autoAdvance = true // the story stands still while its sheet is open
        waitTree { rule.onAllNodesWithText("В «Лето»").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("В «Лето»").performClick()
        waitTree { clientOf("bob").getHighlight(summer).second.size == 2 }
        assertEquals(listOf(second.id, first.id), clientOf("bob").getHighlight(summer).second.map { it.storyId })
    }

    @Test
    fun createsAPublicationOfSeveralStoriesFromTheProfile() {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        val bob = clientOf("bob")
        val stories = List(2) { publish(bob) }
        rule.onNodeWithText("Профиль").performClick()
        waitFor("Позже") // the sheet asking for a phone number, which the profile tab opens first
        rule.onNodeWithText("Позже").performClick()
        waitFor("Новая публикация", !inDialog)
        rule.onNodeWithText("Новая публикация").performClick()
        val cards = hasClickAction() and inDialog and hasAnyAncestor(hasScrollToIndexAction())
        waitTree { rule.onAllNodes(cards).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(cards)[0].performClick()
        rule.onAllNodes(cards)[1].performClick()
        waitFor("Выбрано: 2 / 10")
        type("Лето")
        rule.onNode(hasText("Опубликовать") and inDialog).performClick()
        waitTree { bob.getHighlights(bobId()).any { it.title == "Лето" } }
        val made = bob.getHighlight(bob.getHighlights(bobId()).single().id).second
        assertEquals(stories.map { it.id }.toSet(), made.map { it.storyId }.toSet())
        waitTree { rule.onAllNodes(hasContentDescription("Лето")).fetchSemanticsNodes().isNotEmpty() } // in the grid
    }

    @Test
    fun pinsPublicationsOfTheProfileThreeAtMost() {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        val bob = clientOf("bob")
        val ids = listOf("Лето", "Море", "Горы", "Город").map { bob.createHighlight(0, it, listOf(publish(bob).id)).id }
        ids.take(3).forEach { bob.setHighlightPinned(it, true) }
        fun pinned(i: Int) = bob.getHighlights(bobId()).single { it.id == ids[i] }.isPinned
        rule.onNodeWithText("Профиль").performClick()
        waitFor("Позже") // the sheet asking for a phone number, which the profile tab opens first
        rule.onNodeWithText("Позже").performClick()
        waitTree { rule.onAllNodes(hasContentDescription("Город")).fetchSemanticsNodes().isNotEmpty() }
        val toasts = ShadowToast.shownToastCount()
        rule.onNode(hasContentDescription("Город")).performTouchInput { longClick() } // a fourth: refused before any request
        waitTree { rule.onAllNodes(hasContentDescription("Город")).fetchSemanticsNodes(); ShadowToast.shownToastCount() > toasts }
        assertFalse(pinned(3))
        rule.onNode(hasContentDescription("Лето")).performTouchInput { longClick() } // unpinning is never capped
        waitTree { rule.onAllNodes(hasContentDescription("Лето")).fetchSemanticsNodes(); !pinned(0) && ListStore.getMentionList().any { it.id == ids[0] && !it.isPinned } }
        rule.onNode(hasContentDescription("Город")).performTouchInput { longClick() }
        waitTree { rule.onAllNodes(hasContentDescription("Город")).fetchSemanticsNodes(); pinned(3) }
    }

    @Test
    fun archiveDeletesOneExpiredStoryAndPublishesAnother() {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        val bob = clientOf("bob")
        val ids = List(2) { publish(bob).id }
        StandInServer.stories.filter { it.id in ids }.forEach { it.createdAt = it.createdAt.minusSeconds(25 * 3600L) } // expired
        rule.onNodeWithText("Профиль").performClick()
        waitFor("Позже") // the sheet asking for a phone number, which the profile tab opens first
        rule.onNodeWithText("Позже").performClick()
        waitFor("Архив", !inDialog)
        rule.onNodeWithText("Архив").performClick()
        val cards = hasContentDescription("История") and hasClickAction()
        waitTree { rule.onAllNodes(cards).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(cards)[0].performClick()
        waitFor("Удалить", !inDialog)
        rule.onNodeWithText("Удалить").performClick()
        waitFor("Удалить публикацию из архива?")
        rule.onNode(hasText("Удалить") and inDialog).performClick()
        waitTree { bob.getHighlightStories(true).size == 1 && rule.onAllNodes(cards).fetchSemanticsNodes().size == 1 }
        rule.onNode(cards).performClick()
        waitFor("Опубликовать в профиле", !inDialog)
        rule.onNodeWithText("Опубликовать в профиле").performClick()
        waitTree { bob.getHighlights(bobId()).isNotEmpty() }
        val left = bob.getHighlightStories(true).single().id
        assertEquals(listOf(left), bob.getHighlight(bob.getHighlights(bobId()).single().id).second.map { it.storyId })
    }

    /** Bob's publication of one story (made through the API), opened from the own profile's grid. */
    private fun ownHighlightOpened(): Int {
        rule.signIn("bob")
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        val bob = clientOf("bob")
        val id = bob.createHighlight(0, "Лето", listOf(publish(bob).id)).id
        rule.onNodeWithText("Профиль").performClick()
        waitFor("Позже") // the sheet asking for a phone number, which the profile tab opens first
        rule.onNodeWithText("Позже").performClick()
        waitTree { rule.onAllNodes(hasContentDescription("Лето")).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.autoAdvance = false // the publication stands still meanwhile
        rule.onNode(hasContentDescription("Лето")).performClick()
        waitTree { rule.onAllNodes(hasContentDescription("Закрепить") and inDialog).fetchSemanticsNodes().isNotEmpty() }
        return id
    }

    @Test
    fun pinsAPublicationOfTheProfile() {
        val id = ownHighlightOpened()
        rule.onNode(hasContentDescription("Закрепить") and inDialog).performClick()
        waitTree { clientOf("bob").getHighlights(bobId()).single { it.id == id }.isPinned }
    }

    @Test
    fun deletesAPublicationOfTheProfile() {
        ownHighlightOpened()
        // The delete button (no label of its own) stands next to the pin button.
        val buttons = rule.onNode(hasContentDescription("Закрепить") and inDialog).onParent().onChildren()
        val pin = buttons.fetchSemanticsNodes().indexOfFirst { "Закрепить" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
        buttons[pin + 1].performClick()
        waitTree { clientOf("bob").getHighlights(bobId()).isEmpty() }
        waitTree { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    }
}
