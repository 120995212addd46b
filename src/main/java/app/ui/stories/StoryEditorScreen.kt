/*
 * Builds a Compose story editor and publishes its result. The picked photo sits as the background,
 * with freehand strokes, text-like layers and picture layers on top. All of it lives in remembered
 * state in StoryEditorScreen: the layers and stickers lists, the strokes list, the photo's pan,
 * zoom and turn, and the canvas size from onSizeChanged. Gestures turn pixel drags into fractions
 * of that canvas, so a layer's x and y stay within 0..1 and map onto any frame size. Publishing
 * redraws everything onto a 1080 x 1920 Android bitmap with renderStickerJpeg and collects the
 * tappable marks with layerEntities. PublishStoryTask then sends both through storyCreate and
 * hands the new FeedStory to onPublished.
 */
package app.ui.stories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.AddReaction
import androidx.compose.material.icons.outlined.Brush
import androidx.compose.material.icons.outlined.EmojiEmotions
import androidx.compose.material.icons.outlined.Gif
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.FeedStory
import app.api.StoryEntity
import app.ui.chat.GifPickerSheet
import app.ui.chat.StickerPickerSheet
import app.ui.chats.StartChatActions
import app.ui.chats.StartCommActions
import coil.compose.AsyncImage
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Used as a dp padding around the top toolbar and the publish button.
 */
const val paddingLarge = 16f
/**
 * The text size, in sp, that a new text layer starts with; renderStickerJpeg multiplies a layer's
 * size by 3 on the 1080-wide frame, so 28 becomes 84 px.
 */
const val defaultSize = 28f
const val largeSpacing = 24f

/** The text layer's fonts; a layer keeps the id. */
val storyFontPresets = listOf(FontPreset("classic", "Классика", weight = FontWeight.Normal),
    FontPreset("serif", "Антиква", FontFamily.Serif, FontWeight.Normal),
    FontPreset("mono", "Машинка", FontFamily.Monospace, FontWeight.Bold))

/**
 * An unknown or stale font id never fails: it falls back to the first preset, so a layer saved
 * with a removed font renders in the classic style.
 */
fun fontPreset(id: String): StoryFontPreset = storyFontPresets.firstOrNull { it.id == id } ?: storyFontPresets[0]

/** The colour of a text layer's background: a dark plate, or an outline in the text's colour. */
fun backgroundColor(background: StoryTextBackground, color: Long): ULong =
    (if (background == BorderStyle.Fill) Color(0xCC000000) else Color(color)).value

/** A text layer's background of [fillColor]; [withOutline] rings a selected layer. */
fun Modifier.surfaceModifier(background: StoryTextBackground, fillColor: ULong, withOutline: Boolean): Modifier =
    clip(RoundedCornerShape(8.dp)).then(when (background) {
        // The fill colour comes from backgroundColor, so a Fill plate is the dark translucent
        // black, not the text's colour.
        BorderStyle.Fill -> Modifier.background(Color(fillColor))
        // Outline draws a 2 dp ring in the given colour, which for this style is the text's own
        // colour, inside the same 8 dp rounded clip.
        BorderStyle.Outline -> Modifier.border(2.dp, Color(fillColor), RoundedCornerShape(8.dp))
        // With no frame only the clip applies; the selection ring below is still added on top when
        // withOutline is set.
        BorderStyle.None -> Modifier
    }).then(if (withOutline) Modifier.border(1.dp, Color.White, RoundedCornerShape(8.dp)) else Modifier)

/**
 * Shared helpers for text layers. They keep the on-screen text style and the line measuring in one
 * place.
 */
object GestureDefaults {
    const val paddingLarge = app.ui.stories.paddingLarge

    // Builds the on-screen text style from a layer's size in sp, its ARGB colour as a packed
    // Compose colour value, and the preset's family, weight, italic flag and letter spacing.
    fun presetTextStyle(size: Float, color: ULong, preset: StoryFontPreset) = TextStyle(color = Color(color),
        fontSize = size.sp, fontFamily = preset.family, fontWeight = preset.weight,
        fontStyle = if (preset.italic) FontStyle.Italic else FontStyle.Normal, letterSpacing = preset.letterSpacing.sp)

    // Returns the width of the widest laid-out line. Each line is measured from its left edge to
    // its right edge, and a layout with no lines gives 0.
    fun maxLineWidth(layout: TextLayoutResult): Float =
        (0 until layout.lineCount).maxOfOrNull { layout.getLineRight(it) - layout.getLineLeft(it) } ?: 0f
}

/** Output size of a published story frame. */
private const val FRAME_W = 1080
/**
 * Together with FRAME_W this gives a 9:16 portrait frame. Layer fractions are multiplied by these
 * two values when the frame is drawn.
 */
private const val FRAME_H = 1920

/**
 * A random UUID makes every id distinct. saveText, the delete button and updateLayerTransform all
 * find layers by this id alone.
 */
fun generateLayerId(): String = "layer_" + UUID.randomUUID().toString()

fun generateUniqueId(): String = generateLayerId()

fun newStrokeId(): String = "stroke_" + UUID.randomUUID().toString()

/** Width and alpha factor of a new stroke of [tool] at the chosen [width]. */
fun strokeStyle(tool: DrawTool, width: Float): Pair<Float, Float> = width to 1f

/** The eraser's points from [from] (none on the first touch) to [to], no further apart than half its [width]. */
fun interpolateStrokePoints(from: DrawPoint?, to: DrawPoint, width: Float): List<DrawPoint> {
    // On the first touch of a drag there is no previous point, so the eraser tests only the
    // touched point.
    if (from == null) return listOf(to)
    // The step length is half the eraser width, but never less than 1 px. Example: a move of 30 px
    // with width 12 gives a step of 6 and 5 points. At least one point is always produced.
    val steps = maxOf(1, ceil(hypot(to.x - from.x, to.y - from.y) / maxOf(width / 2f, 1f)).toInt())
    // The points start one step past from and end exactly at to. The previous point was already
    // tested on the last move, so it is not repeated.
    return (1..steps).map { DrawPoint(from.x + (to.x - from.x) * it / steps, from.y + (to.y - from.y) * it / steps) }
}

/** Removes the strokes that the eraser of [width] touches at any of [points]. */
fun eraseStrokes(strokes: SnapshotStateList<DrawStroke>, points: List<DrawPoint>, width: Float) {
    // A stroke goes if any of its points lies within half the sum of the eraser width and the
    // stroke's own width. Example: eraser 12 and stroke 12 remove points within 12 px.
    strokes.removeAll { stroke ->
        stroke.points.any { p -> points.any { hypot(p.x - it.x, p.y - it.y) <= (width + stroke.widthPx) / 2f } }
    }
}

/**
 * The drawing canvas' drags, wired as DragGestureHandler.run wires them (it and its move piece, DrawingGestureHandler,
 * are out of the build): DrawingContentLambda's kind 0 starts a stroke of the tool or erases at the touch, the move
 * extends the stroke or erases along its way, and StartCommActions keeps the stroke when the drag ends.
 */
suspend fun PointerInputScope.drawStrokes(
    strokes: SnapshotStateList<DrawStroke>, tool: MutableState<DrawTool>, width: MutableFloatState,
    color: MutableState<Long>, opacity: MutableFloatState, active: MutableState<DrawStroke?>,
) {
    // Ref holders let the drag-start, drag-end, cancel and move lambdas share the last eraser
    // point and the growing point list across one drag.
    val lastPoint = Ref.ObjectRef<DrawPoint?>()
    // Stays null until a drag start sets it. The move step only appends while it is non-null, so
    // moves without a started stroke are ignored.
    val points = Ref.ObjectRef<ArrayList<DrawPoint>?>()
    fun erase(point: DrawPoint) {
        // The eraser is tested along the whole path since the previous point. A fast swipe
        // therefore cannot skip a stroke between two move events.
        eraseStrokes(strokes, interpolateStrokePoints(lastPoint.element, point, width.floatValue), width.floatValue)
        lastPoint.element = point
    }
    detectDragGestures(DrawingContentLambda(lastPoint, strokes, points, tool, width, color, opacity, active),
        StartCommActions(strokes, points, lastPoint, tool, active, 8), {
        // A cancelled drag drops the unfinished stroke: the shared points and last point are
        // cleared, and the preview in active is removed without being added to strokes.
        points.element = null
        lastPoint.element = null
        active.value = null
    }) { change, _ ->
        change.consume()
        val point = DrawPoint(change.position.x, change.position.y)
        // The eraser erases along the path and never adds points; the other tools extend the
        // current stroke.
        if (tool.value == DrawTool.Eraser) erase(point) else points.element?.let {
            it.add(point)
            // A fresh copy of the points is stored in active, so Compose sees a changed value and
            // the preview redraws on each move.
            active.value = active.value?.copy(points = it.toList())
        }
    }
}

/**
 * True only when the state holds the Boolean true; null or any other value reads as false.
 */
fun readEnabled(state: MutableState<*>): Boolean = state.value == true

/**
 * The photo's pan, zoom and turn for PointerGestureCoroutine, as TransformGestureHandler and its DragGestureAction do them
 * (out: javac cannot name Offset's mangled members): the scale within 0.4..3, turns of more than 0.15 degrees kept within
 * -180..180, the pan within the scaled photo's overflow of the canvas of width x height.
 */
fun photoPan(scale: MutableFloatState, offsetX: MutableFloatState, offsetY: MutableFloatState, width: MutableFloatState,
    height: MutableFloatState): (Float, Float) -> Unit = { dx, dy ->
    val limitX = abs(scale.floatValue - 1f) * width.floatValue / 2f
    val limitY = abs(scale.floatValue - 1f) * height.floatValue / 2f
    offsetX.floatValue = (offsetX.floatValue + dx).coerceIn(-limitX, limitX)
    offsetY.floatValue = (offsetY.floatValue + dy).coerceIn(-limitY, limitY)
}

/**
 * Each pinch factor multiplies the scale, clamped to 0.4..3. Example: a scale of 2.8 pinched by
 * 1.2 gives 3.
 */
fun photoZoom(scale: MutableFloatState): (Float) -> Unit = { scale.floatValue = (scale.floatValue * it).coerceIn(0.4f, 3f) }

/**
 * Turns of 0.15 degrees or less are dropped, so a two-finger pan does not slowly rotate the photo.
 */
fun photoTurn(rotation: MutableFloatState): (Float) -> Unit = { turn ->
    if (abs(turn) > 0.15f) rotation.floatValue = ((rotation.floatValue + turn) % 360f).let {
        // Folds the sum back into -180..180. Example: 170 plus 20 gives 190, which becomes -170.
        if (it > 180f) it - 360f else if (it < -180f) it + 360f else it
    }
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setLayerPickerShown(state: MutableState<Boolean>, shown: Boolean) { state.value = shown }

/**
 * Moves, scales and turns the layer [text] (its id). Drag amounts are pixels of a canvas of
 * width x height, so they become fractions; [dragState] tells a layer is being moved.
 */
fun updateLayerTransform(
    layers: SnapshotStateList<StoryLayer>, zoomLocalState: MutableFloatState, zoomState: MutableFloatState,
    dragState: MutableState<Boolean>, dimensionState: MutableState<Boolean>, text: String,
    dragAmountX: Float, dragAmountY: Float, scale: Float, rotation: Float,
) {
    // The layer is found by id. Both editor lists are passed in turn, and only the list holding
    // the id changes; the other returns here without touching the flags.
    val index = layers.indexOfFirst { it.id == text }
    if (index < 0) return
    val layer = layers[index]
    // A canvas size of 0, before the first measure, is treated as 1 to avoid dividing by zero.
    // Example: on a 1080 px canvas a 108 px drag moves x by 0.1.
    val width = zoomLocalState.floatValue.takeIf { it > 0f } ?: 1f
    val height = zoomState.floatValue.takeIf { it > 0f } ?: 1f
    // Position is kept inside the canvas, 0..1, and scale stays within 0.3..6. Rotation is only
    // summed and never wrapped.
    layers[index] = layer.copy(
        x = (layer.x + dragAmountX / width).coerceIn(0f, 1f),
        y = (layer.y + dragAmountY / height).coerceIn(0f, 1f),
        scale = (layer.scale * scale).coerceIn(0.3f, 6f),
        rotate = layer.rotate + rotation,
    )
    // Set on any transform, including a pure pinch or turn.
    dragState.value = true
    // True only for a move; a pinch or turn with zero drag sets it back to false.
    dimensionState.value = dragAmountX != 0f || dragAmountY != 0f
}

/** Opens the text editor on [layer]: its id, text, colour, frame, font, kind, link, size and the open flag. */
fun loadItemState(
    editingId: MutableState<String?>, text: MutableState<String>, color: MutableState<Long>,
    frame: MutableState<BorderStyle>, font: MutableState<String>, kind: MutableState<LayerType>,
    href: MutableState<String>, size: MutableState<Float>, editing: MutableState<Boolean>, layer: StoryLayer,
) {
    // The layer id marks an edit of an existing layer; saveText replaces the layer with this id
    // instead of adding one.
    editingId.value = layer.id
    text.value = layer.content
    color.value = layer.color
    frame.value = layer.frame
    font.value = layer.font
    kind.value = layer.kind
    // A missing link is shown as an empty field; saveText treats a blank field as no link.
    href.value = layer.href ?: ""
    size.value = layer.size
    editing.value = true
}

/** Opens the text editor for a new layer: the same states as [loadItemState], reset; the layer list is unchanged. */
fun selectLayerByName(
    layers: SnapshotStateList<StoryLayer>, editingId: MutableState<String?>, text: MutableState<String>,
    color: MutableState<Long>, frame: MutableState<BorderStyle>, font: MutableState<String>,
    kind: MutableState<LayerType>, href: MutableState<String>, size: MutableState<Float>, editing: MutableState<Boolean>,
) {
    // A null id makes saveText add a new layer instead of replacing one.
    editingId.value = null
    text.value = ""
    color.value = 0xFFFFFFFF
    frame.value = BorderStyle.None
    // The new text takes the font of the most recent text layer, so consecutive captions keep one
    // style; with none it is classic.
    font.value = layers.lastOrNull { it.kind == LayerType.Text }?.font ?: "classic"
    kind.value = LayerType.Text
    href.value = ""
    size.value = defaultSize
    editing.value = true
}

/** Back: closes the first open panel (a true flag or a non-null value); with none open leaves the editor. */
fun dismissEditor(
    onClose: () -> Unit, first: MutableState<Any?>, second: MutableState<Any?>, third: MutableState<Any?>,
    fourth: MutableState<Any?>, fifth: MutableState<Any?>, sixth: MutableState<Any?>, seventh: MutableState<Any?>,
) {
    // The order of the seven states is the priority: the first open panel found is closed and
    // nothing else happens on that back press.
    for (state in listOf(first, second, third, fourth, fifth, sixth, seventh)) {
        // A Boolean panel flag is closed by setting it to false; any other non-null value, such as
        // a selection, is cleared to null.
        when (val value = state.value) {
            true -> { state.value = false; return }
            null, false -> {}
            else -> if (value !is Boolean) { state.value = null; return }
        }
    }
    // Runs only when all seven states are null or false.
    onClose()
}

/** Downloads an image; null on any failure. */
suspend fun loadBitmapFromUrl(context: Context?, url: String?): Bitmap? = withContext(Dispatchers.IO) {
    try {
        // A null or blank address gives null, without any access to storage or the network.
        if (url.isNullOrBlank()) null
        else if (url.startsWith("content:") || url.startsWith("file:")) {
            // Content and file addresses are read through the context's content resolver; without
            // a context the result is null.
            context?.contentResolver?.openInputStream(Uri.parse(url))?.use { BitmapFactory.decodeStream(it) }
        } else URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        // Any exception while opening or decoding ends as null, so callers skip the image instead
        // of failing the render.
        null
    }
}

/** The frame without drawing, as BitmapDrawContinuation and UploadMediaCoroutine call it. */
suspend fun renderStickerJpeg(
    context: Context, mediaUri: Uri?, videoDurationMs: Int, layers: List<StoryLayer>, allMediaLayers: List<StoryLayer>,
    mediaScale: Float, mediaOffsetX: Float, mediaOffsetY: Float, bgZoom: Float, bgRotation: Float, bgBlur: Float,
): ByteArray = renderStickerJpeg(context, mediaUri, videoDurationMs, layers, allMediaLayers, mediaScale, mediaOffsetX,
    mediaOffsetY, bgZoom, bgRotation, bgBlur, emptyList(), Size.Zero)

/**
 * Draws the story frame: the picked media (moved, zoomed and turned), the drawn strokes, the picture
 * layers, then the text layers, and returns it as JPEG. With no media the frame is a plain dark background.
 */
suspend fun renderStickerJpeg(
    context: Context, mediaUri: Uri?, videoDurationMs: Int, layers: List<StoryLayer>, allMediaLayers: List<StoryLayer>,
    mediaScale: Float, mediaOffsetX: Float, mediaOffsetY: Float, bgZoom: Float, bgRotation: Float, bgBlur: Float,
    strokes: List<DrawStroke>, drawnOn: Size,
): ByteArray {
    // The frame is built in memory at the fixed output size, independent of the screen, and starts
    // with a dark fill as its background.
    val frame = Bitmap.createBitmap(FRAME_W, FRAME_H, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(frame)
    canvas.drawColor(0xFF1C1C1E.toInt())
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    // Media that fails to load leaves the plain dark fill, just as when no media was picked.
    val background = mediaUri?.let { loadBitmapFromUrl(context, it.toString()) }
    if (background != null) {
        // The larger of the two ratios covers the whole frame and crops the other side. Example: a
        // 1000 x 1000 photo gets 1.92 and is drawn 1920 px wide.
        val fit = maxOf(FRAME_W / background.width.toFloat(), FRAME_H / background.height.toFloat())
        canvas.save()
        // The offsets are fractions of the frame, added to its centre; PublishStoryTask divides
        // the on-screen pixel offsets by the canvas size before passing them.
        canvas.translate(FRAME_W / 2f + mediaOffsetX * FRAME_W, FRAME_H / 2f + mediaOffsetY * FRAME_H)
        canvas.rotate(bgRotation)
        // All three scales multiply: the cover fit, the user's pinch and bgZoom.
        canvas.scale(fit * mediaScale * bgZoom, fit * mediaScale * bgZoom)
        // The bitmap is drawn centred on the origin, so the rotation and scale above turn it about
        // its own centre.
        canvas.drawBitmap(background, -background.width / 2f, -background.height / 2f, paint)
        canvas.restore()
    }
    // The overload without strokes passes Size.Zero, which skips this step.
    if (strokes.isNotEmpty() && drawnOn.width > 0f && drawnOn.height > 0f) {
        // The strokes are in pixels of the editor's canvas of size drawnOn.
        canvas.save()
        // Stretches the editor canvas onto the frame. Example: a 540 x 960 editor canvas scales by
        // 2 on both axes.
        canvas.scale(FRAME_W / drawnOn.width, FRAME_H / drawnOn.height)
        // Draws the strokes through a Compose draw scope on a wrapper around the Android canvas,
        // using the same StartChatActions drawing the editor's Canvas uses on screen, after the
        // scale above.
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, androidx.compose.ui.graphics.Canvas(canvas), drawnOn) {
            StartChatActions(7, strokes.toMutableStateList(), mutableStateOf<DrawStroke?>(null)).invoke(this)
        }
        canvas.restore()
    }
    // Picture layers are drawn over the strokes and under all text.
    for (layer in allMediaLayers) {
        // A picture that cannot be loaded is skipped, and the other layers are still drawn.
        val picture = loadBitmapFromUrl(context, layer.imageUrl) ?: continue
        // The longer side of a picture becomes 40% of the frame width times the layer's scale.
        // Example: a 500 x 250 picture at scale 1 gets a factor of 0.864, so it is drawn 432 px
        // wide.
        val side = FRAME_W * 0.4f * layer.scale / maxOf(picture.width, picture.height)
        canvas.save()
        canvas.translate(layer.x * FRAME_W, layer.y * FRAME_H)
        canvas.rotate(layer.rotate)
        canvas.scale(side, side)
        canvas.drawBitmap(picture, -picture.width / 2f, -picture.height / 2f, paint)
        canvas.restore()
    }
    for (layer in layers) {
        // Picture kinds are skipped here, so only text-like layers are drawn as text.
        if (layer.kind == LayerType.Gif || layer.kind == LayerType.Photo || layer.kind == LayerType.CatalogSticker) continue
        // Layer sizes are in sp on a 360-wide reference, scaled to the 1080 frame. Example: size
        // 28 at scale 1.5 gives 126 px.
        paint.textSize = layer.size * layer.scale * FRAME_W / 360f
        paint.textAlign = Paint.Align.CENTER
        val font = fontPreset(layer.font)
        // Only generic families carry a name; other families give null, which picks the default
        // typeface. Weights of Bold and above are drawn bold.
        paint.typeface = Typeface.create((font.family as? GenericFontFamily)?.name, if (font.weight >= FontWeight.Bold) Typeface.BOLD else Typeface.NORMAL)
        canvas.save()
        canvas.translate(layer.x * FRAME_W, layer.y * FRAME_H)
        canvas.rotate(layer.rotate)
        if (layer.frame != BorderStyle.None) {
            // The plate's half-width is half the text width plus half the text size. Vertically it
            // runs from one text size above the baseline to half a size below it.
            val w = paint.measureText(layer.content) / 2f + paint.textSize / 2f
            // A Fill plate is dark and translucent; an Outline ring uses the text's colour.
            paint.color = if (layer.frame == BorderStyle.Fill) 0xCC000000.toInt() else layer.color.toInt()
            paint.style = if (layer.frame == BorderStyle.Fill) Paint.Style.FILL else Paint.Style.STROKE
            paint.strokeWidth = 4f
            canvas.drawRoundRect(-w, -paint.textSize, w, paint.textSize / 2f, 24f, 24f, paint)
            // The style goes back to FILL before the text is drawn, so outlined layers still get
            // solid glyphs.
            paint.style = Paint.Style.FILL
        }
        paint.color = layer.color.toInt()
        // The text is centred on the layer's point, because textAlign is CENTER and the canvas is
        // already moved and turned.
        canvas.drawText(layer.content, 0f, 0f, paint)
        canvas.restore()
    }
    val out = ByteArrayOutputStream()
    // JPEG quality 88; the bytes are returned whole for a single upload.
    frame.compress(Bitmap.CompressFormat.JPEG, 88, out)
    return out.toByteArray()
}

/**
 * Tappable entities of the text layers other than plain text, placed where they are drawn, and the GIF layers,
 * which the frame leaves out (as UploadMediaCoroutine does) and the viewer plays from their address.
 */
internal fun layerEntities(layers: List<StoryLayer>): List<StoryEntity> = layers
    .filter { it.kind in listOf(LayerType.Mention, LayerType.Place, LayerType.Hashtag, LayerType.Link, LayerType.Gif) }
    .map {
        // The kind is sent as the lowercased enum name, such as "hashtag". Mentions lose a leading
        // "@" in username, and the frame is sent as "none", "fill" or "outline".
        StoryEntity(
            kind = it.kind.name.lowercase(), text = if (it.kind == LayerType.Gif) it.imageUrl ?: "" else it.content,
            username = if (it.kind == LayerType.Mention) it.content.removePrefix("@") else null,
            userId = it.mentionUserId, href = it.href, x = it.x, y = it.y, frame = it.frame.name.lowercase(),
        )
    }

/**
 * The publish run PublishClickHandler starts once Premium and the canvas are checked: renders the
 * frame, sends it with the marks and the duration, then hands the new story on.
 */
class PublishStoryTask(
    private val stickers: SnapshotStateList<StoryLayer>, private val context: Context,
    private val onPublished: (FeedStory) -> Unit, private val layers: SnapshotStateList<StoryLayer>,
    private val uri: MutableState<Uri?>, private val durationHours: MutableState<Int>,
    private val canvasWidth: MutableFloatState, private val canvasHeight: MutableFloatState,
    private val offsetX: MutableFloatState, private val offsetY: MutableFloatState,
    private val rotation: MutableFloatState, private val scale: MutableFloatState, private val api: ApiClient,
    private val aiGenerated: MutableState<Boolean>, private val adultContent: MutableState<Boolean>,
    private val activeId: MutableState<String?>, private val publishing: MutableState<Boolean>,
    private val strokes: SnapshotStateList<DrawStroke>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The selection is cleared before rendering.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            activeId.value = null
            // Rendering runs on the Default dispatcher. The stroke size passed is the on-screen
            // canvas size, so strokes stretch onto the frame as they appear.
            val bytes = withContext(Dispatchers.Default) {
                renderStickerJpeg(context, uri.value, 0, layers.toList(), stickers.filter { it.type != LayerType.Gif }, scale.floatValue,
                    offsetX.floatValue / canvasWidth.floatValue, offsetY.floatValue / canvasHeight.floatValue,
                    1f, rotation.floatValue, 0f, strokes.toList(), Size(canvasWidth.floatValue, canvasHeight.floatValue))
            }
            // Marks come from both lists, so GIF stickers are included as entities while the
            // filtered stickers are drawn into the picture.
            val entities = layerEntities(layers + stickers)
            val story = withContext(Dispatchers.IO) {
                // The mention user ids sent are those of the entities that carry one, in layer
                // order.
                storyCreate(api, bytes, entities, entities.mapNotNull { it.userId }, durationHours, aiGenerated, adultContent)
            }
            // Toasts must be shown on the main thread; onPublished runs only after a successful
            // send.
            withContext(Dispatchers.Main) { Toast.makeText(context, "История опубликована", Toast.LENGTH_SHORT).show() }
            onPublished(story)
        } catch (e: Exception) {
            // A failure in rendering or sending shows the exception's message, or a fixed text
            // when that message is blank; the error is not rethrown.
            withContext(Dispatchers.Main) { Toast.makeText(context, e.message?.takeIf { it.isNotBlank() } ?: "Не удалось опубликовать", Toast.LENGTH_SHORT).show() }
        } finally {
            // Runs after success or failure, so the publish button and the mark toggles are
            // enabled again.
            publishing.value = false
        }
    }
}

@Composable
fun metaChip(label: String, containerColor: Long, onClick: () -> Unit) {
    // A pill-shaped label: the 50% corner radius makes the ends fully round, and the whole chip is
    // clickable.
    Text(label, color = Color.White, fontSize = 13.sp,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(Color(containerColor))
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp))
}

@Composable
fun storyMarkToggle(text: String, value: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // The whole row is clickable and the switch calls the same onClick. When enabled is false,
    // neither reacts.
    Row(Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = Color.White, modifier = Modifier.weight(1f))
        Switch(checked = value, onCheckedChange = { onClick() }, enabled = enabled)
    }
}

@Composable
fun ValueSlider(value: Float, onValueChange: (Float) -> Unit, onDismiss: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The value is limited to 0.3..3; onDismiss is only the "Готово" button.
        Slider(value = value, onValueChange = onValueChange, valueRange = 0.3f..3f, modifier = Modifier.weight(1f))
        TextButton(onClick = onDismiss) { Text("Готово", color = Color.White) }
    }
}

/**
 * One layer on the canvas of canvasWidth x canvasHeight pixels; a tap selects it, a selected one can be removed; its drag
 * (in pixels) goes to onChange, its pinch and turn to onTransform (zoom, turn), through PointerGestureCoroutine.
 */
@Composable
fun EditorLayerItem(
    layer: StoryLayer, canvasWidth: Float, canvasHeight: Float, selected: Boolean, editing: Boolean,
    onClick: () -> Unit, onChange: (Offset) -> Unit, onTransform: (Float, Float) -> Unit,
    onTextChange: (String) -> Unit, onDelete: (String) -> Unit, onEditDone: () -> Unit = {},
) {
    // The layer's fractions become dp offsets through the current density.
    val density = LocalDensity.current
    val x = with(density) { (layer.x * canvasWidth).toDp() }
    val y = with(density) { (layer.y * canvasHeight).toDp() }
    // The gesture block is keyed only on the layer id, so it keeps running across recompositions;
    // these holders let it call the newest callbacks.
    val change = rememberUpdatedState(onChange)
    val transform = rememberUpdatedState(onTransform)
    // The box is shifted left 60 dp and up 20 dp, so its content sits roughly around the layer's
    // point.
    Box(Modifier.offset(x - 60.dp, y - 20.dp).pointerInput(layer.id) {
        // A pinch reports zoom with a turn of 0, and a turn reports a zoom of 1, so each goes to
        // onTransform without changing the other.
        PointerGestureCoroutine(mutableStateOf(false), mutableStateOf(Offset.Zero), mutableStateOf({ dx: Float, dy: Float ->
            change.value(Offset(dx, dy)) }), mutableFloatStateOf(1f), mutableFloatStateOf(1f),
            mutableStateOf({ zoom: Float -> transform.value(zoom, 0f) }), mutableStateOf({ turn: Float -> transform.value(1f, turn) }))
    }
        .graphicsLayer(scaleX = layer.scale, scaleY = layer.scale, rotationZ = layer.rotate)) {
        // When editing, an inline single-line field replaces the layer's look.
        if (editing) {
            TextField(value = layer.content, onValueChange = onTextChange, singleLine = true)
            TextButton(onClick = onEditDone, modifier = Modifier.align(Alignment.BottomEnd)) { Text("Готово") }
        } else if (layer.imageUrl != null) {
            // Layers with an image address are shown as pictures that fit inside their box.
            AsyncImage(layer.imageUrl, null, Modifier.clickable(onClick = onClick), contentScale = ContentScale.Fit)
        } else {
            Text(layer.content, style = GestureDefaults.presetTextStyle(layer.size, Color(layer.color).value, fontPreset(layer.font)),
                modifier = Modifier.surfaceModifier(layer.frame, backgroundColor(layer.frame, layer.color), false)
                    .clickable(onClick = onClick).padding(6.dp))
        }
        // The remove mark shows only on a selected layer that is not being edited; it reports the
        // id, and the caller removes it.
        if (selected && !editing) Text("✕", color = Color.White,
            modifier = Modifier.align(Alignment.TopEnd).clickable { onDelete(layer.id) })
    }
}

/**
 * The story editor: the picked photo (or a text background), drawing, text, sticker, photo and GIF
 * layers on it, the duration and the AI/18+ marks, and "Опубликовать", which only goes on for Premium accounts.
 */
@Composable
fun StoryEditorScreen(
    api: ApiClient, onClose: () -> Unit, onPublished: (FeedStory) -> Unit, baseUrl: String?, locale: String?,
    initialUri: Uri? = null, textMode: Boolean = false,
) {
    val context = LocalContext.current
    // Publishing goes on on the main thread after each call, where the editor reads its states (whatever dispatcher effects get).
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    // A photo handed in at launch is shown at once; the picker below can replace it.
    val uri = remember { mutableStateOf(initialUri) }
    val content = remember { mutableStateOf(textMode) }
    val premium = remember { mutableStateOf(false) }
    val publishing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val showCaption = remember { mutableStateOf(false) }
    val stickers = remember { mutableStateListOf<StoryLayer>() }
    val layers = remember { mutableStateListOf<StoryLayer>() }
    val durationHours = remember { mutableStateOf(24) }
    val canvasWidth = remember { mutableFloatStateOf(0f) }
    val canvasHeight = remember { mutableFloatStateOf(0f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    val rotation = remember { mutableFloatStateOf(0f) }
    val scale = remember { mutableFloatStateOf(1f) }
    val layerDrag = remember { mutableStateOf(false) }
    val layerMoved = remember { mutableStateOf(false) }
    // Tries both lists; updateLayerTransform returns early for the list without the id, so one
    // call moves either a text layer or a sticker.
    val moveLayer = { id: String, dx: Float, dy: Float, zoom: Float, turn: Float ->
        for (list in listOf(layers, stickers)) updateLayerTransform(list, canvasWidth, canvasHeight, layerDrag, layerMoved, id, dx, dy, zoom, turn)
    }
    val aiGenerated = remember { mutableStateOf(false) }
    val adultContent = remember { mutableStateOf(false) }
    val activeId = remember { mutableStateOf<String?>(null) }
    val editingId = remember { mutableStateOf<String?>(null) }
    val editText = remember { mutableStateOf("") }
    val editColor = remember { mutableStateOf(0xFFFFFFFF) }
    val editFrame = remember { mutableStateOf(BorderStyle.None) }
    val editFont = remember { mutableStateOf("classic") }
    val editKind = remember { mutableStateOf(LayerType.Text) }
    val editHref = remember { mutableStateOf("") }
    val editSize = remember { mutableStateOf(defaultSize) }
    val editing = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val showStickers = remember { mutableStateOf(false) }
    // Remembered so each picker receives the same callback across recompositions.
    val addSticker = remember { StickerAddCallback(stickers, activeId, showStickers, 1) }
    val showGifs = remember { mutableStateOf(false) }
    val showEmoji = remember { mutableStateOf(false) }
    val addGif = remember { StickerAddCallback(stickers, activeId, showGifs, 2) }
    val addPhoto = remember { StickerAddCallback(stickers, activeId, showStickers, 0) }
    val pickLayerPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { addPhoto(it) }
    val editMentionId = remember { mutableStateOf<Int?>(null) }
    val mentionKind = remember { mutableStateOf<LayerType?>(null) }
    val mentions = remember { mutableStateOf<List<MentionSuggestion>>(emptyList()) }
    val drawing = remember { mutableStateOf(false) }
    val strokes = remember { mutableStateListOf<DrawStroke>() }
    val activeStroke = remember { mutableStateOf<DrawStroke?>(null) }
    val drawTool = remember { mutableStateOf(DrawTool.Pen) }
    val drawColor = remember { mutableStateOf(0xFFFFFFFF) }
    val drawWidth = remember { mutableFloatStateOf(12f) }
    val drawOpacity = remember { mutableFloatStateOf(1f) }
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { picked ->
        if (picked != null) uri.value = picked
    }
    // Keyed on Unit, so it runs once for the life of the editor.
    LaunchedEffect(Unit) {
        // Premium is asked once (/settings.php); a failure reads as no Premium.
        premium.value = withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { runCatching { api.isPremium() }.getOrDefault(false) } }
    }
    // Built once from state holders instead of values, so a click reads the latest photo, layers
    // and flags.
    val onPublish = remember {
        PublishClickHandler(context, scope, publishing, uri, content, premium, canvasWidth, canvasHeight, error,
            showCaption, stickers, onPublished, layers, durationHours, offsetX, offsetY, rotation, scale, api,
            aiGenerated, adultContent, activeId, strokes)
    }
    // A blank text adds nothing and leaves an existing layer unchanged, but the editor still
    // closes and the pending mention id is dropped.
    fun saveText() {
        val text = editText.value.trim()
        if (text.isNotEmpty()) {
            val id = editingId.value ?: generateLayerId()
            // Only the text list is searched, so an edited text layer keeps its position, scale
            // and turn; a new one starts at 0.5, 0.42.
            val old = layers.firstOrNull { it.id == id }
            // A Link with a blank link field uses its own text as the address; other kinds with a
            // blank field get none. The user id is kept only for mentions: the picked one, or the
            // old one when the text is unchanged.
            val layer = StoryLayer(id, editKind.value, text, editColor.value, editSize.value, old?.x ?: 0.5f,
                old?.y ?: 0.42f, old?.scale ?: 1f, old?.rotate ?: 0f, editFrame.value, editFont.value,
                href = editHref.value.ifBlank { if (editKind.value == LayerType.Link) text else null },
                mentionUserId = (editMentionId.value ?: old?.takeIf { it.content == text }?.mentionUserId).takeIf { editKind.value == LayerType.Mention })
            val index = layers.indexOfFirst { it.id == id }
            // Replaces an existing layer in place, so the drawing order stays the same, or adds a
            // new layer on top.
            if (index >= 0) layers[index] = layer else layers.add(layer)
            activeId.value = id
        }
        editing.value = false
        editingId.value = null
        editMentionId.value = null
    }
    // Restarts on every change to the text, the kind or the open flag, cancelling the search still
    // in flight; when not editing the kind becomes null.
    LaunchedEffect(editText.value, editKind.value, editing.value) {
        mentionKind.value = editKind.value.takeIf { editing.value }
        withContext(Dispatchers.Main.immediate) {
            searchMentions(mentionKind, mentions, editText) { q -> api.searchUsersForMention(q).map { MentionSuggestion(it.id, it.username) } }
        }
    }
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        // Sizes are in pixels. Layer fractions, photo pan limits and the publish offsets all
        // divide by these.
        Box(Modifier.weight(1f).fillMaxWidth().onSizeChanged {
            canvasWidth.floatValue = it.width.toFloat()
            canvasHeight.floatValue = it.height.toFloat()
        }) {
            if (uri.value != null) {
                // Keyed on drawing and the edited id, so the block restarts when either changes;
                // photo gestures run only while not drawing and no layer is open in the editor.
                AsyncImage(uri.value, null, Modifier.fillMaxSize().pointerInput(drawing.value, editingId.value) {
                    if (!readEnabled(drawing) && editingId.value == null) PointerGestureCoroutine(mutableStateOf(false),
                        mutableStateOf(Offset.Zero), mutableStateOf(photoPan(scale, offsetX, offsetY, canvasWidth, canvasHeight)),
                        mutableFloatStateOf(1f), mutableFloatStateOf(1f), mutableStateOf(photoZoom(scale)), mutableStateOf(photoTurn(rotation)))
                }.graphicsLayer(scaleX = scale.floatValue, scaleY = scale.floatValue, rotationZ = rotation.floatValue,
                    translationX = offsetX.floatValue, translationY = offsetY.floatValue), contentScale = ContentScale.Crop)
            } else {
                // Without a photo the canvas is a plain blue; the published frame then has
                // renderStickerJpeg's dark fill instead.
                Box(Modifier.fillMaxSize().background(Color(0xFF4A90C8)))
            }
            // Input is added only in drawing mode, so otherwise taps go through to the layers and
            // the photo.
            Canvas(if (drawing.value) Modifier.fillMaxSize().testTag("story-drawing").pointerInput(Unit) {
                drawStrokes(strokes, drawTool, drawWidth, drawColor, drawOpacity, activeStroke)
            } else Modifier.fillMaxSize()) { StartChatActions(7, strokes, activeStroke).invoke(this) }
            // Stickers come after the text layers, so they are drawn above them; the list is
            // rebuilt on each recomposition.
            for (layer in layers + stickers) {
                EditorLayerItem(layer, canvasWidth.floatValue, canvasHeight.floatValue, activeId.value == layer.id, false,
                    onClick = { activeId.value = layer.id; ToolbarAction(layer, editingId, editText, editColor, editFrame,
                        editFont, editKind, editHref, editSize, editing, 0).invoke() },
                    onChange = { pan: Offset -> moveLayer(layer.id, pan.x, pan.y, 1f, 0f) },
                    onTransform = { zoom: Float, turn: Float -> moveLayer(layer.id, 0f, 0f, zoom, turn) },
                    onTextChange = {}, onDelete = { id -> layers.removeAll { it.id == id }; stickers.removeAll { it.id == id } })
            }
            Row(Modifier.fillMaxWidth().padding(paddingLarge.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = onClose) { Text("✕", color = Color.White, fontSize = 20.sp) }
                TextButton(onClick = { pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
                    Text("🖼", fontSize = 20.sp)
                }
                TextButton(onClick = { ResetAction(layers, editingId, editText, editColor, editFrame, editFont, editKind,
                    editHref, editSize, editing, 0).invoke() }) { Text("Aa", color = Color.White, fontSize = 20.sp) }
                IconButton(onClick = { showStickers.value = true }) { Icon(Icons.Outlined.EmojiEmotions, "Стикеры", tint = Color.White) }
                // Entering drawing mode clears the selection, so no remove mark is shown while
                // drawing.
                IconButton(onClick = { drawing.value = true; activeId.value = null }) { Icon(Icons.Outlined.Brush, "Рисовать", tint = Color.White) }
                IconButton(onClick = { pickLayerPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
                    Icon(Icons.Outlined.AddPhotoAlternate, "Фото", tint = Color.White)
                }
                IconButton(onClick = { showGifs.value = true }) { Icon(Icons.Outlined.Gif, "GIF", tint = Color.White) }
                IconButton(onClick = { showEmoji.value = true }) { Icon(Icons.Outlined.AddReaction, "Эмодзи", tint = Color.White) }
            }
        }
        if (drawing.value) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                for ((tool, label) in listOf(DrawTool.Pen to "Кисть", DrawTool.Neon to "Неон", DrawTool.Eraser to "Ластик")) {
                    // The chip of the current tool is highlighted, and a tap only switches the
                    // tool.
                    metaChip(label, if (drawTool.value == tool) 0xFF3897F0 else 0xFF262626) { drawTool.value = tool }
                }
                TextButton(onClick = { drawing.value = false }) { Text("Готово", color = Color.White) }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (color in listOf(0xFFFFFFFF, 0xFF000000, 0xFFFF3B30, 0xFFFFCC00, 0xFF34C759, 0xFF3897F0)) {
                    // As NavBarColorAction picks a drawing colour: the eraser gives way to the pen.
                    Box(Modifier.size(28.dp).clip(RoundedCornerShape(50)).background(Color(color)).clickable {
                        drawColor.value = color
                        if (drawTool.value == DrawTool.Eraser) drawTool.value = DrawTool.Pen
                    })
                }
            }
        }
        // The second argument of the sticker callback is ignored; only the sticker is passed on to
        // addSticker.
        if (showStickers.value) StickerPickerSheet(api, { sticker, _ -> addSticker(sticker) }, { showStickers.value = false })
        if (showGifs.value) GifPickerSheet(api, addGif, { showGifs.value = false })
        if (showEmoji.value) StoryEmojiGrid(Modifier.height(280.dp)) { emoji ->
            layers.add(StoryLayer(generateLayerId(), LayerType.Text, emoji, size = 64f, x = 0.5f, y = 0.5f))
            activeId.value = layers.last().id
            showEmoji.value = false
        }
        // The edit panels show only while the text editor is open; they change the edit states,
        // and nothing reaches the layer lists until saveText.
        if (editing.value) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for ((kind, label) in listOf(LayerType.Text to "Aa", LayerType.Mention to "@", LayerType.Hashtag to "#",
                    LayerType.Link to "🔗", LayerType.Place to "📍")) {
                    metaChip(label, if (editKind.value == kind) 0xFF3897F0 else 0xFF262626) { editKind.value = kind }
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                BoxWithConstraints(Modifier.weight(1f)) {
                    TextEditorOverlayContent(editText.value, Color(editColor.value).value, fontPreset(editFont.value), editFrame.value,
                        backgroundColor(editFrame.value, editColor.value), {
                            // Any change to the text drops a picked mention id, so a hand-edited
                            // mention is no longer linked to the chosen user.
                            if (it != editText.value) editMentionId.value = null
                            editText.value = it
                        }, focusRequester)
                }
                TextButton(onClick = { saveText() }) { Text("Готово", color = Color.White) }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp).testTag("text-colors"), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (color in listOf(0xFFFFFFFF, 0xFF000000, 0xFFFF3B30, 0xFFFFCC00, 0xFF34C759, 0xFF3897F0)) {
                    Box(Modifier.size(28.dp).clip(RoundedCornerShape(50)).background(Color(color)).clickable { editColor.value = color })
                }
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (font in storyFontPresets) {
                    metaChip(font.label, if (editFont.value == font.id) 0xFF3897F0 else 0xFF262626) { editFont.value = font.id }
                }
            }
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for ((frame, label) in listOf(BorderStyle.None to "Без фона", BorderStyle.Fill to "Фон", BorderStyle.Outline to "Контур")) {
                    metaChip(label, if (editFrame.value == frame) 0xFF3897F0 else 0xFF262626) { editFrame.value = frame }
                }
            }
            // Suggestions come from the mention search effect above and are shown only while
            // editing.
            for (user in mentions.value) {
                Text("@" + user.username, color = Color.White, modifier = Modifier.fillMaxWidth().clickable {
                    // Picking a suggestion puts "@" and the username in the field and keeps that
                    // user's id for saveText.
                    editText.value = "@" + user.username
                    editMentionId.value = user.userId
                }.padding(horizontal = 16.dp, vertical = 6.dp))
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (hours in listOf(24, 48, 72)) {
                // The story lifetime in hours; 24 is the default, and it is passed to storyCreate
                // when publishing.
                metaChip("$hours ч", if (durationHours.value == hours) 0xFF3897F0 else 0xFF262626) { durationHours.value = hours }
            }
        }
        // Both marks are locked while a publish is running, so the values sent cannot change
        // mid-upload.
        storyMarkToggle("Создано ИИ", aiGenerated.value, !publishing.value) { aiGenerated.value = !aiGenerated.value }
        storyMarkToggle("18+", adultContent.value, !publishing.value) { adultContent.value = !adultContent.value }
        // The error state is passed only to PublishClickHandler, so any message shown here comes
        // from the publish click.
        error.value?.let { Text(it, color = Color(0xFFFF6B6B), modifier = Modifier.padding(horizontal = 16.dp)) }
        // Disabled while publishing; PublishStoryTask clears the flag when it finishes.
        Button(onClick = { onPublish.invoke() }, enabled = !publishing.value,
            modifier = Modifier.fillMaxWidth().padding(paddingLarge.dp)) {
            Text(if (publishing.value) "Публикация…" else "Опубликовать")
        }
    }
}

/** Marker the editor's gesture lambdas read before they act. */
object StoryEditorLocalGeometry {
    const val defaultValue = 0
}

/** PointerGestureCoroutine's block: PointerTransformGesture. */
internal typealias TransformGestureBlock = PointerTransformGesture
