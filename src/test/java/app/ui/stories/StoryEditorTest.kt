/*
 * Publishes stories from the in-app editor as bob, opened from the story tray's "+" through a
 * picker dialog. Each result is then loaded as ann's client sees it: its entities through
 * getUserStories, and its frame by downloading story.image and decoding it with ImageIO.
 * openEditor and openPicker set up the account, permissions and gallery rows. publish taps
 * "Опубликовать", retrying after the Premium refusal toast, until the story appears. Gallery rows
 * come from GalleryStandIn under the "media" authority, and camera and photo-picker answers are
 * fed in through Robolectric's activity shadows. Pixel checks sample the frame and compare colour
 * channels against thresholds.
 */
package app.ui.stories

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.datastore.preferences.core.edit
import app.api.FeedStory
import app.chat.SessionStore
import app.ui.chat.GalleryStandIn
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * Stories made in the editor from the tray's "+" and published, signed in as bob through MainActivity (Premium granted
 * by the test), then fetched as ann's app fetches them. Graphics are native so that the published frame holds real
 * pixels (legacy graphics only describe what is drawn); this needs a JVM of its own, apart from StoryTrayTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryEditorTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Before
    @After
    fun dropStoredSession() {
        // The stored session is cleared before and after every test, so that signIn always finds
        // the sign-in screen; waitForIdle lets the app react to the cleared store.
        runBlocking { SessionStore.getSessionDataStore2(rule.activity.application).edit { it.clear() } }
        rule.waitForIdle()
    }

    private val inDialog = hasAnyAncestor(isDialog())
    /**
     * tiles are clickable nodes that sit inside the dialog and inside a list scrollable by index,
     * which makes them the picker grid's tiles.
     */
    private val tiles = hasClickAction() and inDialog and hasAnyAncestor(hasScrollToIndexAction())

    private fun waitFor(matcher: SemanticsMatcher) = rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun bobId() = StandInServer.userId("bob")

    /**
     * Bob (Premium) with ann as a viewer; from the tray's "+", the picker's tile [tile] of [count] opens the editor
     * (after [answer], where the tile asks another app).
     */
    private fun openEditor(tile: Int, count: Int, answer: () -> Unit = {}) {
        rule.signIn("bob")
        // Premium is granted before the editor opens. publish still copes with the editor's own
        // Premium check answering late.
        StandInServer.premiumHolders.add(bobId()) // granted by the test alone
        registerOnStandIn("ann")
        // READ_MEDIA_IMAGES is granted so that the picker can list gallery photos without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        waitFor(hasContentDescription("Новая история") and hasAnyAncestor(hasTestTag("story-tray")))
        rule.onNode(hasContentDescription("Новая история")).performClick()
        // The grid must hold exactly count tiles before clicking, so that an index such as 3 or 4
        // lands on a settled tile.
        rule.waitUntil(10_000) { rule.onAllNodes(tiles).fetchSemanticsNodes().size == count }
        rule.onAllNodes(tiles)[tile].performClick()
        answer()
        waitFor(hasText("Опубликовать"))
    }

    /**
     * Publishes and returns bob's story as ann's client loads it, with its frame. The editor asks for Premium when it
     * opens; a tap before the answer is refused with a toast, and the test taps again.
     */
    private fun publish(): Pair<FeedStory, BufferedImage> {
        // Resetting first keeps an older refusal toast from triggering an extra tap.
        ShadowToast.reset()
        rule.onNodeWithText("Опубликовать").performClick()
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            // Each poll re-taps once per refusal toast, then asks whether ann's client now sees
            // any story of bob's.
            if (ShadowToast.getTextOfLatestToast() == "Публикация историй доступна только с Premium") {
                ShadowToast.reset()
                rule.onNodeWithText("Опубликовать").performClick()
            }
            clientOf("ann").getUserStories(bobId()).isNotEmpty()
        }
        // single() also checks that the retries published no more than one story.
        val story = clientOf("ann").getUserStories(bobId()).single()
        // The frame is fetched over HTTP from story.image and decoded. body!! requires the
        // response to carry a body.
        return story to ImageIO.read(OkHttpClient().newCall(Request.Builder().url(story.image).build()).execute().body!!.byteStream())
    }

    /**
     * Reads the pixel at (width / 2, height / 2), which is (45, 80) for a 90x160 image.
     */
    private fun BufferedImage.center() = java.awt.Color(getRGB(width / 2, height / 2))

    /** A red photo in the gallery, opened in the editor. */
    private fun openGalleryPhoto() {
        Robolectric.setupContentProvider(GalleryStandIn::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The gallery row carries bucket id, bucket name and mime type; the PNG bytes are written
        // into it next.
        val row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put("bucket_id", "7"); put("bucket_display_name", "Camera"); put("mime_type", "image/png") })!!
        // The whole image is red, so any pixel of the published frame that the photo covers should
        // read red.
        val red = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.RED; fillRect(0, 0, 90, 160) } }
        resolver.openOutputStream(row)!!.use { ImageIO.write(red, "png", it) }
        openEditor(4, count = 5) // the photo, after the picker's three buttons and the text tile
    }

    /** Bob opens the picker from the tray's "+" over a gallery of [images] photos and [videos] videos. */
    private fun openPicker(images: Int, videos: Int = 0) {
        Robolectric.setupContentProvider(GalleryStandIn::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Photo rows get no columns. Video rows get only a duration of 1000L.
        repeat(images) { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) }
        repeat(videos) { resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("duration", 1000L) }) }
        rule.signIn("bob")
        // Video permission is granted too, so the picker can list the inserted videos alongside
        // the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        waitFor(hasContentDescription("Новая история") and hasAnyAncestor(hasTestTag("story-tray")))
        rule.onNode(hasContentDescription("Новая история")).performClick()
    }

    /** Whether the picker's grid (the camera and text tiles, then the gallery) holds an item at [index]; scrolls to it. */
    private fun reaches(index: Int): Boolean {
        // waitForIdle runs first so a newly loaded page is in the grid. The scroll fails while
        // index is past the last item, which makes reaches false and lets the caller's wait poll
        // again.
        rule.waitForIdle()
        return runCatching { rule.onNode(hasScrollToIndexAction() and inDialog).performScrollToIndex(index) }.isSuccess
    }

    @Test
    fun thePickerLoadsAPageMoreEachTimeItsEndIsReached() {
        openPicker(images = 300) // pages of 120, 120 and 60 photos
        // Two tiles come before the photos, so the last index after each page is 2 + 120 - 1 =
        // 121, 2 + 240 - 1 = 241 and 2 + 300 - 1 = 301. Reaching each one loads the next page.
        for (last in listOf(121, 241, 301)) rule.waitUntil(10_000) { reaches(last) }
    }

    @Test
    fun thePickersNextPageGoesOnAfterThePhotosOfTheFirst() {
        openPicker(images = 130, videos = 5) // the first page: 120 photos and the 5 videos
        // 2 tiles + 120 photos + 5 videos = 127 items, so 126 is the last index of the first page,
        // and 136 = 126 + 10.
        rule.waitUntil(10_000) { reaches(126) }
        rule.waitUntil(10_000) { reaches(136) } // then the 10 photos left
    }

    @Test
    fun publishesAPhotoOfTheGallery() {
        openGalleryPhoto()
        val center = publish().second.center()
        // Red above 200 with green and blue below 60 means the gallery photo fills the centre of
        // the published frame.
        assertTrue("$center", center.red > 200 && center.green < 60 && center.blue < 60)
    }

    @Test
    fun publishesAStickerAMentionALinkMarksAndTheDuration() {
        openEditor(3, count = 4) // the text story tile
        rule.onNodeWithContentDescription("Стикеры").performClick() // the chat's sticker picker: a pack added from the catalog
        rule.onNodeWithText("Каталог").performClick()
        waitFor(hasText("Добавить Котики"))
        rule.onNodeWithText("Добавить Котики").performClick()
        waitFor(hasText("Удалить Котики"))
        rule.onNodeWithText("Мои стикеры").performClick()
        waitFor(hasContentDescription("Стикер 101"))
        rule.onNodeWithContentDescription("Стикер 101").performClick()
        // Each pass opens the text tool, picks the mention or link kind and sets the field's text.
        // For the mention it also picks the user found before tapping "Готово".
        for ((kind, text) in listOf("@" to "@an", "🔗" to "https://example.org")) {
            rule.onNodeWithText("Aa").performClick()
            rule.onNodeWithText(kind).performClick()
            // SetText replaces the field's whole text through its semantics action rather than
            // typing keys.
            rule.onNode(hasSetTextAction() and inDialog).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }
            if (kind == "@") { // the user found for the mention
                waitFor(hasText("@ann") and hasClickAction())
                rule.onNode(hasText("@ann") and hasClickAction()).performClick()
            }
            rule.onNodeWithText("Готово").performClick()
        }
        rule.onNodeWithText("Создано ИИ").performClick()
        rule.onNodeWithText("18+").performClick()
        // The 48-hour choice is checked below as expiresAt minus createdAt: 48 × 3600 = 172800
        // seconds.
        rule.onNodeWithText("48 ч").performClick()
        val (story, frame) = publish()
        val kept = clientOf("bob").getHighlightStories(false).single() // as its author's archive lists it
        assertEquals(48 * 3600L, Duration.between(Instant.parse(kept.createdAt), Instant.parse(kept.expiresAt)).seconds)
        // Entities keep their order. The mention names ann by username, and the link carries its
        // href.
        assertEquals(listOf("mention" to "ann", "link" to "https://example.org"), story.storyEntities.map { it.kind to (it.username ?: it.href) })
        assertEquals(StandInServer.userId("ann"), story.storyEntities.first().userId)
        assertTrue(story.aiGenerated && story.adultContent)
        val center = frame.center() // the sticker, in the middle of the frame
        // A green-dominant centre, with green above 150 and red below 80, shows the sticker was
        // drawn into the published frame.
        assertTrue("$center", center.green > 150 && center.red < 80)
    }

    @Test
    fun aMentionRetypedAfterThePickTagsNotThePickedUser() {
        openEditor(3, count = 4) // the text story tile
        rule.onNodeWithText("Aa").performClick()
        rule.onNodeWithText("@").performClick()
        val field = hasSetTextAction() and inDialog
        rule.onNode(field).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("@an")) }
        waitFor(hasText("@ann") and hasClickAction())
        rule.onNode(hasText("@ann") and hasClickAction()).performClick()
        // Retyping after the pick replaces the text with "@bob". The published mention must then
        // name bob and not carry ann's picked id.
        rule.onNode(field).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("@bob")) }
        rule.onNodeWithText("Готово").performClick()
        val mention = publish().first.storyEntities.single()
        assertEquals("bob", mention.username)
        assertNotEquals(StandInServer.userId("ann"), mention.userId)
    }

    @Test
    fun publishesAPhotoOfTheCamera() {
        val blue = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.BLUE; fillRect(0, 0, 90, 160) } }
        val photo = ByteArrayOutputStream().also { ImageIO.write(blue, "png", it) }.toByteArray()
        openEditor(0, count = 4) { // the camera app writes its photo where the app asked and answers
            val asked = shadowOf(rule.activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.action)
            // EXTRA_OUTPUT is the Uri the app asked the camera to write to. The resolver shadow
            // serves the blue PNG there before RESULT_OK is delivered.
            val out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(out) { ByteArrayInputStream(photo) }
            shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent())
        }
        val center = publish().second.center()
        assertTrue("$center", center.blue > 200 && center.red < 60 && center.green < 60)
    }

    @Test
    fun publishesADrawing() {
        openEditor(3, count = 4) // the text story tile
        rule.onNodeWithContentDescription("Рисовать").performClick()
        rule.onNodeWithText("Неон").performClick()
        val canvas = rule.onNodeWithTag("story-drawing")
        // The neon stroke runs across the canvas centre, from 20 px inside the left edge to 20 px
        // inside the right.
        canvas.performTouchInput { swipe(centerLeft + Offset(20f, 0f), centerRight - Offset(20f, 0f), 400) }
        for (tool in listOf("Кисть", "Ластик")) { // a line at a quarter of the height, erased along its way
            rule.onNodeWithText(tool).performClick()
            canvas.performTouchInput { swipe(Offset(20f, height / 4f), Offset(width - 20f, height / 4f), 400) }
        }
        rule.onNodeWithText("Готово").performClick()
        val frame = publish().second // the white line across the dark frame, at its middle only
        // Collects the rows of the frame's middle column whose pixel is near white, above 200 on
        // every channel.
        val white = (0 until frame.height).filter { java.awt.Color(frame.getRGB(frame.width / 2, it)).run { red > 200 && green > 200 && blue > 200 } }
        // Every white row must lie below 3/8 of the height. For a frame 1600 high, that means
        // below row 600, so the quarter-height line drawn and then erased has left nothing.
        assertTrue("$white", white.isNotEmpty() && white.all { it > frame.height * 3 / 8 })
    }

    @Test
    fun movesZoomsAndTurnsThePhotoAndALayer() {
        openGalleryPhoto()
        rule.onNodeWithText("Aa").performClick()
        rule.onNodeWithText("#").performClick()
        rule.onNode(hasSetTextAction() and inDialog).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("#море")) }
        rule.onNodeWithText("Готово").performClick()
        val layer = rule.onNodeWithText("#море")
        val before = layer.fetchSemanticsNode().boundsInRoot
        // Dragging 130 px right and pinching the fingers from 40 px to 160 px apart must move the
        // layer's centre over 80 px and widen it over 1.5 times.
        layer.performTouchInput { swipe(center, center + Offset(130f, 0f), 300) }
        layer.performTouchInput { pinch(center - Offset(20f, 0f), center - Offset(80f, 0f), center + Offset(20f, 0f), center + Offset(80f, 0f), 300) }
        val after = layer.fetchSemanticsNode().boundsInRoot
        assertTrue("$before $after", after.center.x - before.center.x > 80f && after.width > before.width * 1.5f)
        val photo = rule.onNode(isDialog()) // below the layer: zoomed out to half, moved right by a quarter, turned
        // One finger moves from x 85 to 145 and the other from 325 to 265, so their gap shrinks
        // from 240 to 120: a pinch to half size.
        photo.performTouchInput { pinch(Offset(85f, 450f), Offset(145f, 450f), Offset(325f, 450f), Offset(265f, 450f), 300) }
        photo.performTouchInput { swipe(Offset(150f, 450f), Offset(350f, 450f), 300) }
        // Two pointers 200 px apart, centred on (205, 450), turn in ten steps of 9°, 90° in all.
        // The first pointer ends at (305, 450) and the second at (105, 450).
        photo.performTouchInput {
            down(0, Offset(205f, 350f)); down(1, Offset(205f, 550f))
            for (step in 1..10) { val a = Math.toRadians(9.0 * step); val d = Offset(100f * Math.sin(a).toFloat(), -100f * Math.cos(a).toFloat())
                updatePointerTo(0, Offset(205f, 450f) + d); updatePointerTo(1, Offset(205f, 450f) - d); move() }
            up(0); up(1)
        }
        val (story, frame) = publish()
        // After the drag, the hashtag layer's stored x must be above 0.65.
        assertTrue(story.storyEntities.single().x!! > 0.65f)
        // red samples the pixel at fractions x and y of the frame's width and height.
        fun red(x: Double, y: Double) = java.awt.Color(frame.getRGB((x * frame.width).toInt(), (y * frame.height).toInt())).let { it.red > 200 && it.green < 80 }
        // With the photo shrunk, shifted right and turned, (0.1, 0.5) and (0.75, 0.3) must not be
        // red, while (0.75, 0.5) must be.
        assertTrue(listOf(red(0.1, 0.5), red(0.75, 0.5), red(0.75, 0.3)).toString(), !red(0.1, 0.5) && red(0.75, 0.5) && !red(0.75, 0.3))
    }

    @Test
    fun stylesATextAndAddsAnEmoji() {
        openEditor(3, count = 4) // the text story tile
        rule.onNodeWithText("Aa").performClick()
        rule.onNodeWithText("#").performClick()
        rule.onNode(hasSetTextAction() and inDialog).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("#море")) }
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("text-colors")))[3].performClick() // yellow
        rule.onNodeWithText("Машинка").performClick()
        rule.onNodeWithText("Фон").performClick()
        rule.onNodeWithText("Готово").performClick()
        // GetTextLayoutResult hands the layer's layout to the lambda. The layout's input style
        // carries the chosen font and colour.
        val style = mutableListOf<TextLayoutResult>().also { rule.onNodeWithText("#море").performSemanticsAction(SemanticsActions.GetTextLayoutResult) { f -> f(it) } }.single().layoutInput.style
        // "Машинка" must map to FontFamily.Monospace, and the fourth swatch to 0xFFFFCC00.
        assertEquals(FontFamily.Monospace to Color(0xFFFFCC00), style.fontFamily to style.color)
        rule.onNodeWithContentDescription("Эмодзи").performClick() // DrawingContentLambda's emoji grid: its smileys
        rule.onAllNodes(hasText("😀"))[0].performClick()
        rule.onAllNodes(hasText("😀"))[1].performClick()
        // The grid's "Смайлы и люди" label must be gone, which shows the emoji grid has closed
        // after the pick.
        rule.onNodeWithText("Смайлы и люди").assertDoesNotExist()
        rule.onNodeWithText("😀").assertExists() // the emoji layer on the canvas
        val (story, frame) = publish()
        // Only the hashtag becomes an entity, with frame "fill" after "Фон" was chosen; the emoji
        // layer adds no entity.
        assertEquals(listOf("hashtag" to "fill"), story.storyEntities.map { it.kind to it.frame })
        // Some pixel of the middle column must be yellowish (red above 200, green above 150, blue
        // below 90), showing yellow was drawn into the frame.
        assertTrue((0 until frame.height).map { java.awt.Color(frame.getRGB(frame.width / 2, it)) }.any { it.red > 200 && it.green > 150 && it.blue < 90 })
    }

    @Test
    fun publishesAPhotoAndAGifLayer() {
        val green = BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.GREEN; fillRect(0, 0, 90, 90) } }
        val photo = ByteArrayOutputStream().also { ImageIO.write(green, "png", it) }.toByteArray()
        openEditor(3, count = 4) // the text story tile
        rule.onNodeWithContentDescription("Фото").performClick() // the system's photo picker answers with a picture
        val asked = shadowOf(rule.activity).nextStartedActivityForResult
        // The picked Uri only needs an input stream registered for it. The result Intent carries
        // it as its data.
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1")
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(photo) }
        shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(picked))
        rule.onNodeWithContentDescription("GIF").performClick()
        waitFor(hasContentDescription("Собака"))
        // Picking the "Собака" item adds a GIF layer, published as a gif entity whose text is the
        // GIF's URL.
        rule.onNodeWithContentDescription("Собака").performClick()
        val (story, frame) = publish()
        assertEquals(listOf("gif" to "https://messenger.example/uploads/gif/1.gif"), story.storyEntities.map { it.kind to it.text })
        val center = frame.center() // the photo; the GIF plays over the frame in the viewer
        assertTrue("$center", center.green > 200 && center.red < 60 && center.blue < 60)
    }
}
