/*
 * Maps an integer selector to one of a fixed set of values, returned as Any from a single invoke
 * call. The x passed to the constructor picks the branch. Each later invoke evaluates the when
 * again, so builder branches make a new ImageVector and state branches make a new Compose state
 * holder on every call; nothing is reused. Branches 3 through 20 yield icons, either built inline
 * with ImageVector.Builder or obtained from Icons2.icon. Branches 0 to 2 and 23 read a shared
 * value and return UnitValue, and 21, 22 and 24 to 28 return plain data or fresh mutable state.
 * Callers must cast the Any result to whatever type their index yields.
 */
package app.ui.contacts

import app.chat.StorageBreakdown
import app.core.UnitValue
import app.ui.gifts.rarityFilters
import app.ui.icons.Icons2
import app.ui.main.MainShellComposables
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * An Function0 whose whole behaviour is chosen by x. Each value from 0 to 28 selects one
 * fixed branch of invoke, and x never changes after construction.
 */
internal class ItemLambda(
    val x: Int) : Function0<Any> {
  /**
   * The result type is Any because the branches return ImageVector, UnitValue, StorageBreakdown
   * and state objects. Nothing is cached between calls, so two invokes on the same instance give
   * two distinct objects for every builder or state branch. Any x below 0 or above 28 falls to the
   * else branch, which behaves like 24, 25 and 28.
   */
  @Suppress("CYCLOMATIC_COMPLEXITY", "LONG_METHOD")
  override fun invoke(): Any = when (x) {
    0 -> {
        // Reads AvatarColors into a local and yields UnitValue, so the caller gets UnitValue and
        // not the palette itself. Branch 1 is identical, so indexes 0 and 1 give the same result.
        val palette = AvatarColors; UnitValue
    }
    1 -> {
        val palette = AvatarColors; UnitValue
    }
    2 -> {
        // Same pattern as 0 and 1, but it touches rarityFilters. The returned value is UnitValue,
        // not the filter list.
        val filters = rarityFilters; UnitValue
    }
    3 -> {
        // Twinty:messages. Stroked paper plane.
        ImageVector.Builder(
            name = "TwintyMessages",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {

            // No fill is given, so only the outline is stroked in Icons2.tintBrush at width 2 in
            // viewport units. At the 24dp default size that is also 2dp, because the viewport is
            // 24 by 24.
            path(
                stroke = Icons2.tintBrush,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ) {
                // Absolute commands throughout. The outline starts and ends at (13.973, 20.046):
                // the curve on the last segment lands on that start point, so close() adds no
                // visible segment.
                moveTo(13.973f, 20.046f)
                lineTo(21.77f, 6.928f)
                curveTo(22.8f, 5.195f, 21.55f, 3.0f, 19.535f, 3.0f)
                horizontalLineTo(4.466f)
                curveTo(2.138f, 3.0f, 0.984f, 5.825f, 2.646f, 7.456f)
                // The point reached here, (7.488, 12.208), is also where the second path begins.
                // Moving one without the other detaches the inner stroke from the outline.
                lineTo(7.488f, 12.208f)
                lineTo(9.211f, 19.329f)
                curveTo(9.759f, 21.595f, 12.782f, 22.05f, 13.973f, 20.046f)
                close()
            }
            // Drawn after the outline with the same stroke settings, so both share cap, join and
            // width. Changing either stroke alone makes them visibly differ.
            path(
                stroke = Icons2.tintBrush,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            ) {
                // A single open segment with no close(), so round caps are drawn at both ends.
                moveTo(7.488f, 12.208f)
                lineTo(15.515f, 7.641f)
            }
        }.build()
    }
    // Gear built from one filled path made of two subpaths: the toothed rim and an inner circle.
    4 -> {
        // Twinty:settings. Gear.
        ImageVector.Builder(
            name = "TwintySettings",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Filled with no pathFillType, so the builder's default NonZero rule decides how the
            // inner circle and the rim combine.
            path(fill = Icons2.tintBrush) {
                moveTo(19.14f, 12.94f)
                // Relative commands take offsets from the current point. Starting at (19.14,
                // 12.94), this curve ends at (19.20, 12.00), and the next one comes back to
                // (19.14, 11.06).
                curveToRelative(0.04f, -0.31f, 0.06f, -0.63f, 0.06f, -0.94f)
                curveToRelative(0f, -0.31f, -0.02f, -0.63f, -0.06f, -0.94f)
                lineToRelative(2.03f, -1.58f)
                curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
                lineToRelative(-1.92f, -3.32f)
                curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
                lineToRelative(-2.39f, 0.96f)
                curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
                // An absolute lineTo inside a run of relative commands. Its coordinates are not
                // offsets, so editing neighbouring relative steps does not move this point.
                lineTo(14.4f, 2.81f)
                curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
                horizontalLineToRelative(-3.84f)
                curveToRelative(-0.24f, 0f, -0.43f, 0.17f, -0.47f, 0.41f)
                lineTo(9.25f, 5.35f)
                curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
                lineTo(5.24f, 5.33f)
                curveToRelative(-0.22f, -0.08f, -0.47f, 0f, -0.59f, 0.22f)
                lineTo(2.74f, 8.87f)
                curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
                lineToRelative(2.03f, 1.58f)
                curveTo(4.84f, 11.37f, 4.8f, 11.69f, 4.8f, 12.0f)
                // reflectiveCurveToRelative mirrors the previous curve's second control point
                // about the current point, so only one control point and the end offset are given.
                reflectiveCurveToRelative(0.02f, 0.63f, 0.06f, 0.94f)
                lineToRelative(-2.03f, 1.58f)
                curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
                lineToRelative(1.92f, 3.32f)
                curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
                lineToRelative(2.39f, -0.96f)
                curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
                lineToRelative(0.36f, 2.54f)
                curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
                horizontalLineToRelative(3.84f)
                curveToRelative(0.24f, 0f, 0.44f, -0.17f, 0.47f, -0.41f)
                lineToRelative(0.36f, -2.54f)
                curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
                lineToRelative(2.39f, 0.96f)
                curveToRelative(0.22f, 0.08f, 0.47f, 0f, 0.59f, -0.22f)
                lineToRelative(1.92f, -3.32f)
                curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
                lineToRelative(-2.01f, -1.58f)
                close()
                // Starts the second subpath. The four curves below end at (8.4, 12), (12, 8.4),
                // (15.6, 12) and back at (12, 15.6), tracing a circle of radius 3.6 around (12,
                // 12).
                moveTo(12f, 15.6f)
                curveToRelative(-1.98f, 0f, -3.6f, -1.62f, -3.6f, -3.6f)
                reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f)
                reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f)
                reflectiveCurveToRelative(-1.62f, 3.6f, -3.6f, 3.6f)
                close()
            }
        }.build()
    }
    // Handset drawn as one filled path in tint, using mostly relative curves from (6.62, 10.79).
    5 -> {
        // Twinty:calls. Phone handset.
        ImageVector.Builder(
            name = "TwintyCalls",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            path(fill = Icons2.tintBrush) {
                // Fill is given and stroke is not, so nothing outlines the shape.
                moveTo(6.62f, 10.79f)
                curveToRelative(1.44f, 2.83f, 3.76f, 5.14f, 6.59f, 6.59f)
                lineToRelative(2.2f, -2.2f)
                curveToRelative(0.27f, -0.27f, 0.67f, -0.36f, 1.02f, -0.24f)
                curveToRelative(1.12f, 0.37f, 2.33f, 0.57f, 3.57f, 0.57f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                // verticalLineTo is absolute: it moves to y = 20 whatever the previous offsets
                // were, keeping x unchanged.
                verticalLineTo(20f)
                curveToRelative(0f, 0.55f, -0.45f, 1f, -1f, 1f)
                curveToRelative(-9.39f, 0f, -17f, -7.61f, -17f, -17f)
                curveToRelative(0f, -0.55f, 0.45f, -1f, 1f, -1f)
                horizontalLineToRelative(3.5f)
                curveToRelative(0.55f, 0f, 1f, 0.45f, 1f, 1f)
                curveToRelative(0f, 1.25f, 0.2f, 2.45f, 0.57f, 3.57f)
                curveToRelative(0.11f, 0.35f, 0.03f, 0.74f, -0.25f, 1.02f)
                lineToRelative(-2.2f, 2.2f)
                close()
            }
        }.build()
    }
    // Name and path string are handed to Icons2.icon, which owns the size and paint for this icon.
    6 -> {
        // Twinty:attach. Paperclip.
        Icons2.icon("TwintyAttach", "M18 15.75q0 2.6-1.825 4.425T11.75 22t-4.425-1.825T5.5 15.75V6.5q0-1.875 1.313-3.187T10 2t3.188 1.313T14.5 6.5v8.75q0 1.15-.8 1.95t-1.95.8t-1.95-.8t-.8-1.95V6h2v9.25q0 .325.213.538t.537.212t.538-.213t.212-.537V6.5q-.025-1.05-.737-1.775T10 4t-1.775.725T7.5 6.5v9.25q-.025 1.775 1.225 3.013T11.75 20q1.75 0 2.975-1.237T16 15.75V6h2z")
    }
    // Mic made of two paths: a filled capsule and a stroked stand that is not filled.
    7 -> {
        // Twinty:mic. Filled capsule + open arc + stand.
        ImageVector.Builder(
            name = "TwintyMic",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Uses PathParser to turn an SVG-style path string into nodes, instead of the builder
            // DSL used by branches 3 to 5.
            addPath(
                pathData = PathParser().parsePathString(
                    "M9 6a3 3 0 0 1 3-3v0a3 3 0 0 1 3 3v5a3 3 0 0 1-3 3v0a3 3 0 0 1-3-3z",
                ).toNodes(),
                fill = Icons2.tintBrush,
            )
            // fill = null keeps the open arc from being filled as a closed shape. Only the 2-unit
            // round stroke is painted.
            addPath(
                pathData = PathParser().parsePathString(
                    "M12 18a7 7 0 0 1-7-7v0v-1m7 8a7 7 0 0 0 7-7v0v-1m-7 8v3",
                ).toNodes(),
                fill = null,
                stroke = Icons2.tintBrush,
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        }.build()
    }
    // Uses a 48 by 48 viewport at a 48dp default size, so one viewport unit is one dp.
    8 -> {
        // Twinty:voice-play. Play-in-circle glyph.
        ImageVector.Builder(
            name = "TwintyVoicePlayCircle",
            defaultWidth = 48.dp,
            defaultHeight = 48.dp,
            viewportWidth = 48f,
            viewportHeight = 48f,
        ).apply {
            // EvenOdd leaves unpainted any area covered by both subpaths, so the inner shape shows
            // as a cutout of the filled circle.
            addPath(
                pathData = PathParser().parsePathString(
                    "M24 46.5C11.574 46.5 1.5 36.426 1.5 24S11.574 1.5 24 1.5S46.5 11.574 46.5 24S36.426 46.5 24 46.5m-3.49-32.279c-2.436-.97-4.724.496-5.076 3.094A50 50 0 0 0 15 24c0 2.67.195 4.925.434 6.685c.352 2.598 2.64 4.064 5.076 3.094c1.534-.611 3.547-1.528 6.137-2.904c2.446-1.3 4.378-2.462 5.878-3.446c2.653-1.74 2.653-5.118 0-6.858c-1.5-.984-3.432-2.147-5.878-3.446c-2.59-1.376-4.603-2.293-6.137-2.904",
                ).toNodes(),
                pathFillType = PathFillType.EvenOdd,
                fill = Icons2.tintBrush,
            )
        }.build()
    }
    // Same outer circle and viewport as branch 8. Only the inner subpaths differ, and the same
    // EvenOdd rule applies to them.
    9 -> {
        // Twinty:voice-pause. Pause-in-circle glyph, 48dp viewport.
        ImageVector.Builder(
            name = "TwintyVoicePauseCircle",
            defaultWidth = 48.dp,
            defaultHeight = 48.dp,
            viewportWidth = 48f,
            viewportHeight = 48f,
        ).apply {
            // The two zero-width-gap rectangles after the circle are inside it. Under EvenOdd they
            // render as holes rather than as extra paint.
            addPath(
                pathData = PathParser().parsePathString(
                    "M24 46.5C11.574 46.5 1.5 36.426 1.5 24S11.574 1.5 24 1.5S46.5 11.574 46.5 24S36.426 46.5 24 46.5M18.5 15.5h4.5v17h-4.5zm6.5 0h4.5v17H25z",
                ).toNodes(),
                pathFillType = PathFillType.EvenOdd,
                fill = Icons2.tintBrush,
            )
        }.build()
    }
    // Same path string as branch 8, but a 24dp default size over a 48 viewport, so each viewport
    // unit is 0.5dp.
    10 -> {
        // Twinty:video-note. The voice-play circle glyph, drawn at 24dp.
        ImageVector.Builder(
            name = "TwintyVideoNote",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 48f,
            viewportHeight = 48f,
        ).apply {
            // No pathFillType is passed here, unlike branch 8, so the default NonZero rule
            // applies. Whether the inner shape appears as a hole then depends on the winding of
            // the subpaths.
            addPath(
                pathData = PathParser().parsePathString(
                    "M24 46.5C11.574 46.5 1.5 36.426 1.5 24S11.574 1.5 24 1.5S46.5 11.574 46.5 24S36.426 46.5 24 46.5m-3.49-32.279c-2.436-.97-4.724.496-5.076 3.094A50 50 0 0 0 15 24c0 2.67.195 4.925.434 6.685c.352 2.598 2.64 4.064 5.076 3.094c1.534-.611 3.547-1.528 6.137-2.904c2.446-1.3 4.378-2.462 5.878-3.446c2.653-1.74 2.653-5.118 0-6.858c-1.5-.984-3.432-2.147-5.878-3.446c-2.59-1.376-4.603-2.293-6.137-2.904",
                ).toNodes(),
                fill = Icons2.tintBrush,
            )
        }.build()
    }
    // Built through Icons2.icon from a single path string, like branches 6, 12, 13, 14 and 18.
    11 -> {
        // Twinty:send. Paper airplane.
        Icons2.icon("TwintySend", "M3.478 2.404a.75.75 0 0 0-.926.941l2.432 7.905H13.5a.75.75 0 0 1 0 1.5H4.984l-2.432 7.905a.75.75 0 0 0 .926.94 60.519 60.519 0 0 0 18.445-8.986.75.75 0 0 0 0-1.218A60.517 60.517 0 0 0 3.478 2.404z")
    }
    // Same Icons2.icon route. The name string is the only identity the resulting icon carries.
    12 -> {
        // Twinty:emoji-stickers. Smiley.
        Icons2.icon("TwintyEmojiStickers", "M12 2a10 10 0 1 0 0 20 10 10 0 0 0 0-20Zm-3.25 8.25a1.25 1.25 0 1 1 0-2.5 1.25 1.25 0 0 1 0 2.5Zm6.5 0a1.25 1.25 0 1 1 0-2.5 1.25 1.25 0 0 1 0 2.5ZM8.1 14.35c1.72 2.1 5.08 2.1 6.8 0 .28-.34.78-.4 1.12-.12.34.28.4.78.12 1.12-2.35 2.88-6.93 2.88-9.28 0-.28-.34-.22-.84.12-1.12.34-.28.84-.22 1.12.12Z")
    }
    // Icons2.icon is given a shorter name and path than branch 11. The two send icons are separate
    // entries.
    13 -> {
        // Twinty:send-twin. Paper plane.
        Icons2.icon("TwintySendTwin", "M21.426 11.095l-17-8A1 1 0 0 0 3.03 4.242l1.212 4.849L12 12l-7.758 2.909l-1.212 4.849a.998.998 0 0 0 1.396 1.147l17-8a1 1 0 0 0 0-1.81z")
    }
    // Icons2.icon route again, with a path that has several subpaths in one string.
    14 -> {
        // Twinty:admin. Shield with a person.
        Icons2.icon("TwintyAdmin", "M12 1L3 5v6c0 5.55 3.84 10.74 9 12c5.16-1.26 9-6.45 9-12V5Zm0 3.9a3 3 0 1 1-3 3a3 3 0 0 1 3-3m0 7.9c2 0 6 1.09 6 3.08a7.2 7.2 0 0 1-12 0c0-1.99 4-3.08 6-3.08")
    }
    // Badge drawn in a 90 by 90 viewport at a 24dp default size, so one unit is about 0.267dp. Its
    // colours are fixed SolidColor fills rather than Icons2.tintBrush.
    15 -> {
        // Twinty:verified. Blue badge with a white tick.
        ImageVector.Builder(
            name = "TwintyVerified",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 90f,
            viewportHeight = 90f,
        ).apply {
            // The colour literal is ARGB with alpha FF, so the badge is opaque. Paths are painted
            // in order, so this one lies beneath the two that follow.
            path(fill = SolidColor(Color(0xFF0083F9))) {
                moveTo(49.66f, 1.125f)
                curveToRelative(4.67f, -2.393f, 10.394f, -0.859f, 13.243f, 3.548f)
                curveToRelative(1.784f, 2.761f, 4.788f, 4.495f, 8.071f, 4.66f)
                curveToRelative(5.241f, 0.263f, 9.431f, 4.453f, 9.694f, 9.694f)
                curveToRelative(0.165f, 3.283f, 1.899f, 6.286f, 4.66f, 8.071f)
                curveToRelative(4.407f, 2.848f, 5.941f, 8.572f, 3.548f, 13.242f)
                curveToRelative(-1.499f, 2.926f, -1.499f, 6.394f, 0f, 9.319f)
                curveToRelative(2.393f, 4.67f, 0.859f, 10.394f, -3.548f, 13.242f)
                curveToRelative(-2.761f, 1.784f, -4.495f, 4.788f, -4.66f, 8.071f)
                curveToRelative(-0.263f, 5.241f, -4.453f, 9.431f, -9.694f, 9.694f)
                curveToRelative(-3.283f, 0.165f, -6.286f, 1.899f, -8.071f, 4.66f)
                curveToRelative(-2.848f, 4.407f, -8.572f, 5.941f, -13.242f, 3.548f)
                curveToRelative(-2.926f, -1.499f, -6.394f, -1.499f, -9.319f, 0f)
                curveToRelative(-4.67f, 2.393f, -10.394f, 0.859f, -13.242f, -3.548f)
                curveToRelative(-1.784f, -2.761f, -4.788f, -4.495f, -8.071f, -4.66f)
                curveToRelative(-5.241f, -0.263f, -9.431f, -4.453f, -9.694f, -9.694f)
                curveToRelative(-0.165f, -3.283f, -1.899f, -6.286f, -4.66f, -8.071f)
                // An absolute curveTo within the relative run. Its end, (1.125, 49.66), anchors
                // the following relative steps.
                curveTo(0.266f, 60.054f, -1.267f, 54.33f, 1.125f, 49.66f)
                curveToRelative(1.499f, -2.926f, 1.499f, -6.394f, 0f, -9.319f)
                curveToRelative(-2.393f, -4.67f, -0.859f, -10.394f, 3.548f, -13.242f)
                curveToRelative(2.761f, -1.784f, 4.495f, -4.788f, 4.66f, -8.071f)
                curveToRelative(0.263f, -5.241f, 4.453f, -9.431f, 9.694f, -9.694f)
                curveToRelative(3.283f, -0.165f, 6.286f, -1.899f, 8.071f, -4.66f)
                curveToRelative(2.848f, -4.407f, 8.572f, -5.941f, 13.242f, -3.548f)
                // Ends exactly on the moveTo point (49.66, 1.125), so close() only closes the
                // contour and draws no extra segment.
                curveTo(43.266f, 2.624f, 46.734f, 2.624f, 49.66f, 1.125f)
                close()
            }
            // The darker quadrilateral starts at the tick's corner (36.94, 66.3), where the white
            // tick's path also starts. Both need to move together.
            path(fill = SolidColor(Color(0xFF0077E3))) {
                moveTo(36.94f, 66.3f)
                lineTo(36.94f, 46.9f)
                lineTo(62.8f, 35.34f)
                lineTo(72.5f, 45.04f)
                close()
            }
            // Painted last, so the white tick sits on top of both blue shapes.
            path(fill = SolidColor(Color.White)) {
                moveTo(36.94f, 66.3f)
                lineTo(17.5f, 46.87f)
                lineTo(27.2f, 37.16f)
                lineTo(36.94f, 46.9f)
                lineTo(60.11f, 23.7f)
                lineTo(69.81f, 33.39f)
                close()
            }
        }.build()
    }
    // The outline geometry below repeats branch 15 point for point, with only the colours changed.
    // Any shape edit has to be made in both branches to keep them matching.
    16 -> {
        // Twinty:verified-grey. Same badge shape, grey palette.
        ImageVector.Builder(
            name = "TwintyVerifiedGrey",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 90f,
            viewportHeight = 90f,
        ).apply {
            // Grey replaces the blue badge fill. The shape and the white tick are the same as in
            // branch 15.
            path(fill = SolidColor(Color(0xFF8E8E93))) {
                moveTo(49.66f, 1.125f)
                curveToRelative(4.67f, -2.393f, 10.394f, -0.859f, 13.243f, 3.548f)
                curveToRelative(1.784f, 2.761f, 4.788f, 4.495f, 8.071f, 4.66f)
                curveToRelative(5.241f, 0.263f, 9.431f, 4.453f, 9.694f, 9.694f)
                curveToRelative(0.165f, 3.283f, 1.899f, 6.286f, 4.66f, 8.071f)
                curveToRelative(4.407f, 2.848f, 5.941f, 8.572f, 3.548f, 13.242f)
                curveToRelative(-1.499f, 2.926f, -1.499f, 6.394f, 0f, 9.319f)
                curveToRelative(2.393f, 4.67f, 0.859f, 10.394f, -3.548f, 13.242f)
                curveToRelative(-2.761f, 1.784f, -4.495f, 4.788f, -4.66f, 8.071f)
                curveToRelative(-0.263f, 5.241f, -4.453f, 9.431f, -9.694f, 9.694f)
                curveToRelative(-3.283f, 0.165f, -6.286f, 1.899f, -8.071f, 4.66f)
                curveToRelative(-2.848f, 4.407f, -8.572f, 5.941f, -13.242f, 3.548f)
                curveToRelative(-2.926f, -1.499f, -6.394f, -1.499f, -9.319f, 0f)
                curveToRelative(-4.67f, 2.393f, -10.394f, 0.859f, -13.242f, -3.548f)
                curveToRelative(-1.784f, -2.761f, -4.788f, -4.495f, -8.071f, -4.66f)
                curveToRelative(-5.241f, -0.263f, -9.431f, -4.453f, -9.694f, -9.694f)
                curveToRelative(-0.165f, -3.283f, -1.899f, -6.286f, -4.66f, -8.071f)
                curveTo(0.266f, 60.054f, -1.267f, 54.33f, 1.125f, 49.66f)
                curveToRelative(1.499f, -2.926f, 1.499f, -6.394f, 0f, -9.319f)
                curveToRelative(-2.393f, -4.67f, -0.859f, -10.394f, 3.548f, -13.242f)
                curveToRelative(2.761f, -1.784f, 4.495f, -4.788f, 4.66f, -8.071f)
                curveToRelative(0.263f, -5.241f, 4.453f, -9.431f, 9.694f, -9.694f)
                curveToRelative(3.283f, -0.165f, 6.286f, -1.899f, 8.071f, -4.66f)
                curveToRelative(2.848f, -4.407f, 8.572f, -5.941f, 13.242f, -3.548f)
                curveTo(43.266f, 2.624f, 46.734f, 2.624f, 49.66f, 1.125f)
                close()
            }
            // Darker grey stands in for the darker blue quadrilateral of branch 15, with the same
            // vertices.
            path(fill = SolidColor(Color(0xFF75757A))) {
                moveTo(36.94f, 66.3f)
                lineTo(36.94f, 46.9f)
                lineTo(62.8f, 35.34f)
                lineTo(72.5f, 45.04f)
                close()
            }
            path(fill = SolidColor(Color.White)) {
                moveTo(36.94f, 66.3f)
                lineTo(17.5f, 46.87f)
                lineTo(27.2f, 37.16f)
                lineTo(36.94f, 46.9f)
                lineTo(60.11f, 23.7f)
                lineTo(69.81f, 33.39f)
                close()
            }
        }.build()
    }
    // Two filled flames in a 34 by 34 viewport. Both use fixed colours rather than the tint.
    17 -> {
        // Twinty:premium. Two-tone flame.
        ImageVector.Builder(
            name = "TwintyPremium",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 34f,
            viewportHeight = 34f,
        ).apply {
            // The larger outer flame is added first so that the second path paints over it.
            addPath(
                pathData = PathParser().parsePathString(
                    "M30.66 19.72c0 7.58-6.15 12.84-13.73 12.84S3.21 27.3 3.21 19.72c0-3.89.74-5.98 4.7-9.94 2.86-2.86 1.9-5.16 3.46-5.16 1.36 0 3.9 4.05 2.07 7.22-.98 1.69.43 3.4 2.01 3.4 1.88 0 2.98-2.58 2.98-4.86 0-6.17 1.28-9.32 3.66-9.32 1.82 0 1.05 3.78 2.91 5.92 3.56 4.11 5.66 7.76 5.66 12.74z",
                ).toNodes(),
                fill = SolidColor(Color(0xFFFF4500)),
            )
            // The smaller inner flame lies within the outer one and is drawn on top in a second
            // fixed colour.
            addPath(
                pathData = PathParser().parsePathString(
                    "M23.5 23.2c0 3.5-2.8 6.3-6.3 6.3s-6.3-2.8-6.3-6.3c0-1.8.3-2.8 2.2-4.6 1.3-1.3.9-2.4 1.6-2.4.6 0 1.8 1.9 1 3.3-.5.8.2 1.6.9 1.6.9 0 1.4-1.2 1.4-2.2 0-2.8.6-4.3 1.7-4.3.8 0 .5 1.7 1.3 2.7 1.6 1.9 2.6 3.6 2.6 5.9z",
                ).toNodes(),
                fill = SolidColor(Color(0xFFFFCC00)),
            )
        }.build()
    }
    // Icons2.icon route with one path string containing three subpaths.
    18 -> {
        // Twinty:views. Eye.
        Icons2.icon("TwintyViewsEye", "M12 4.5C7 4.5 2.73 7.61 1 12c1.73 4.39 6 7.5 11 7.5s9.27-3.11 11-7.5c-1.73-4.39-6-7.5-11-7.5M12 17c-2.76 0-5-2.24-5-5s2.24-5 5-5s5 2.24 5 5s-2.24 5-5 5m0-8c-1.66 0-3 1.34-3 3s1.34 3 3 3s3-1.34 3-3s-1.34-3-3-3")
    }
    // An outline-only bubble. Its fill is Transparent rather than null, and its stroke is 1.5
    // units wide.
    19 -> {
        // Twinty:comments. Stroked speech bubble with two text lines.
        ImageVector.Builder(
            name = "TwintyComments",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {

            // One path string holds the bubble and, after the m commands, two open horizontal
            // segments. All of them share the same stroke settings.
            addPath(
                pathData = PathParser().parsePathString(
                    "M2 10.5C2 5.5 6 3 12 3s10 2.5 10 7.5S18 18 12 18v3S2 18 2 10.5m6-2h8m-8 4h4",
                ).toNodes(),
                fill = SolidColor(Color.Transparent), stroke = Icons2.tintBrush,
                strokeLineWidth = 1.5f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
            )
        }.build()
    }
    // Filled person glyph in tint. Its name lacks the Twinty prefix used by the other builder
    // icons.
    20 -> {
        // Twinty:android-contacts. Person.
        ImageVector.Builder(
            name = "AndroidContacts",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The path string has two subpaths, the body and then the head. Each is closed with Z.
            addPath(
                pathData = PathParser().parsePathString(
                    "M6.4 20q-1 0-1.7-.7T4 17.6v-1.175q0-.95.688-1.763q.687-.812 1.812-1.4q1.125-.587 2.538-.925Q10.45 12 11.9 12q1.45 0 2.9.337q1.45.338 2.6.938q1.15.6 1.875 1.413Q20 15.5 20 16.45v1.15q0 1-.7 1.7t-1.7.7Zm5.5-9q-1.45 0-2.475-1.025Q8.4 8.95 8.4 7.5q0-1.45 1.025-2.475Q10.45 4 11.9 4q1.475 0 2.487 1.025Q15.4 6.05 15.4 7.5q0 1.45-1.025 2.475Q13.35 11 11.9 11Z",
                ).toNodes(),
                fill = Icons2.tintBrush,
            )
        }.build()
    }
    21 -> {
        // A StorageBreakdown with all five Long arguments set to 0.
        StorageBreakdown(0L, 0L, 0L, 0L, 0L)
    }
    22 -> {
        // A new int state starting at 2 on every invoke. Branches 26 and 27 start at 0 instead.
        mutableIntStateOf(2)
    }
    23 -> {
        // Like branches 0 to 2, this reads MainShellComposables.baseDimension and returns
        // UnitValue.
        val dimension = MainShellComposables.baseDimension; UnitValue
    }
    24 -> {
        // A fresh boolean state set to false. Branches 25, 28 and the else branch build the same
        // kind of value, but each call creates a separate object.
        mutableStateOf(false)
    }
    25 -> {
        // Same result as 24, yet a separate holder. Two callers using indexes 24 and 25 do not
        // share state.
        mutableStateOf(false)
    }
    26 -> {
        // A new int state at 0. Branch 27 builds an identical, independent one.
        mutableIntStateOf(0)
    }
    27 -> {
        // Same initial value as 26. Each invoke returns its own holder.
        mutableIntStateOf(0)
    }
    28 -> {
        // Same as 24 and 25. The else branch below returns this same kind of value for every x
        // outside 0..28.
        mutableStateOf(false)
    }
    else -> mutableStateOf(false)
  }
}
