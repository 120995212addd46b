/*
 * Exercises story and highlight calls through ApiClient once the app holds a session, using
 * startSignedIn and clientOf. publish runs storyCreate blocking, with a 64-byte image of bytes 0
 * to 63, no entities, a duration state of 24 and both flags false. The tests set Premium
 * themselves in StandInServer.premiumHolders. Bob without it is refused, while ann or bob with it
 * can publish, view, mark seen, delete and gather stories into highlights.
 */
package app.ui.stories

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.runBlocking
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

/** Stories and highlights against the stand-in, once the app is signed in (their screens open from other parts' entry points). */
@RunWith(RobolectricTestRunner::class)
class StoriesStandInTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private fun publish(api: ApiClient) = runBlocking {
        storyCreate(api, ByteArray(64) { it.toByte() }, emptyList(), emptyList(), mutableStateOf(24), mutableStateOf(false), mutableStateOf(false))
    }

    @Test
    fun publishingNeedsPremium() {
        val bob = rule.startSignedIn("bob")
        assertFalse(bob.isPremium())
        // Without Premium, storyCreate must throw a MessageException whose message contains
        // "Premium". The next check confirms nothing was stored.
        val refused = runCatching { publish(bob) }.exceptionOrNull()
        assertTrue(refused is MessageException && refused.message!!.contains("Premium"))
        assertTrue(bob.getUserStories(StandInServer.userId("bob")).isEmpty())
    }

    @Test
    fun publishWatchViewersDelete() {
        rule.startSignedIn("bob")
        registerOnStandIn("ann")
        val ann = clientOf("ann")
        StandInServer.premiumHolders.add(StandInServer.userId("ann")) // granted by the test alone
        val story = publish(ann)
        val bob = clientOf("bob")
        // bob reads ann's stories by the published story's userId. After markStorySeen, bob is the
        // only viewer ann's view list shows.
        val seen = bob.getUserStories(story.userId)
        assertEquals(listOf(story.id), seen.map { it.id })
        bob.markStorySeen(story.id)
        assertEquals(listOf("bob"), ann.getStoryViews(story.id).views.map { it.username })
        ann.deleteStory(story.id)
        assertTrue(bob.getUserStories(story.userId).isEmpty())
    }

    @Test
    fun highlightCreatePinView() {
        val bob = rule.startSignedIn("bob")
        StandInServer.premiumHolders.add(StandInServer.userId("bob")) // granted by the test alone
        val first = publish(bob)
        val second = publish(bob)
        val created = bob.createHighlight(0, "Лето", listOf(first.id))
        // An id of 0 creates a highlight. Passing created.id with an empty title adds the second
        // story to the same highlight, and the asserts show the title "Лето" is kept.
        bob.createHighlight(created.id, "", listOf(second.id))
        val (item, slides) = bob.getHighlight(created.id)
        assertEquals("Лето", item.title)
        assertEquals(listOf(first.id, second.id), slides.map { it.storyId })
        assertTrue(bob.setHighlightPinned(created.id, true))
        // single() also checks that bob holds exactly one highlight, the pinned one.
        assertTrue(bob.getHighlights(StandInServer.userId("bob")).single().isPinned)
        bob.deleteHighlight(created.id)
        assertTrue(bob.getHighlights(StandInServer.userId("bob")).isEmpty())
    }
}
