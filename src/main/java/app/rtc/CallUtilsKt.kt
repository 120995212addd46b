/*
 * Gathers top-level helpers used around calls: Camera2 capture-request assembly for
 * LoadSessionWorker, a suspending WebRTC offer, text and date utilities, argument checks, a lazy
 * factory and status-bar styling. createCaptureRequest builds a request in a fixed order:
 * template, capture intent, FPS range, stabilization, JPEG options, then the configured
 * parameters, then targets and tag. Because applyCaptureParameters runs after the explicit
 * settings, any key it also sets overrides them. parseHttpDate walks its input token by token with
 * indexOfSpecialChar. sanitizeDisplayText and formatRelativeTime turn raw strings into short
 * display text.
 */
package app.rtc

import android.graphics.Color
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.util.Range
import android.view.Surface
import android.view.View
import android.view.Window
import app.api.Call
import app.api.CallPeer
import app.api.IceServer
import app.call.SdpResultObserver
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.StreamSpec
import kotlinx.serialization.KSerializer
import okhttp3.TlsVersion
import okhttp3.internal.UTC
import app.core.FileStateHolder
import app.core.Lazy
import app.core.ValueChangeHandler
import avatars.AvatarUrls
import camera.Camera2Config
import camera.LoadSessionWorker
import logging.Logger
import net.DatePatterns
import options.CaptureConfigs
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import serializers.CommentRowUpdate
import ui.ShownVersionTracker
import workaround.CaptureIntentOverride
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine

private const val TAG = "Camera2CaptureRequestBuilder"

/**
 * Alpha is scaled from 0..255 to a fraction, and Locale.US keeps the decimal point a dot; e.g.
 * 0x80FF0000 gives alpha 128, 128 / 255.0 ≈ 0.502, so the result is "rgba(255,0,0,0.502)".
 */
fun Int.toRgbaString(): String {
    val r = Color.red(this)
    val g = Color.green(this)
    val b = Color.blue(this)
    val a = Color.alpha(this) / 255.0
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", r, g, b, a)
}

/**
 * The coroutine suspends until SdpResultObserver resumes the continuation it is handed, with empty
 * MediaConstraints; suspendCoroutine is not cancellable, so the caller waits as long as the
 * observer does not resume it.
 */
suspend fun PeerConnection.createOfferAwait(): SessionDescription =
    suspendCoroutine { cont ->
        createOffer(SdpResultObserver(cont), MediaConstraints())
    }

/**
 * Every key built from config is copied into the builder; a key the builder rejects with
 * IllegalArgumentException is logged and skipped, so one unsupported key does not stop the rest
 * from being applied.
 */
fun CaptureRequest.Builder.applyCaptureParameters(config: Camera2Config) {
    val capturerConfig = CaptureConfigs.from(config).build()
    val keys = capturerConfig.keys
    for (key in keys) {
        val keyName = key.key
        try {
            @Suppress("UNCHECKED_CAST")
            val requestKey = keyName as CaptureRequest.Key<Any>
            set(requestKey, capturerConfig.get(key))
        } catch (e: IllegalArgumentException) {
            Logger.warn(TAG, "CaptureRequest.Key is not supported: $keyName")
        }
    }
}

fun CaptureRequest.Builder.applyCaptureIntent(templateType: Int, config: CaptureIntentOverride) {
    // Only two cases override the template's intent: a record template with the preview flag gets
    // the preview intent, and a video-snapshot template with the videoRecord flag gets the
    // still-capture intent; every other combination sets nothing.
    val intentValues: Map<CaptureRequest.Key<*>, Any> = when {
        templateType == CameraDevice.TEMPLATE_RECORD && config.preview -> {
            mapOf(CaptureRequest.CONTROL_CAPTURE_INTENT to CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW)
        }
        templateType == CameraDevice.TEMPLATE_VIDEO_SNAPSHOT -> {
            if (config.videoRecord) {
                mapOf(CaptureRequest.CONTROL_CAPTURE_INTENT to CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE)
            } else {
                emptyMap()
            }
        }
        else -> {
            emptyMap()
        }
    }
    for ((key, value) in intentValues) {
        @Suppress("UNCHECKED_CAST")
        set(key as CaptureRequest.Key<Any>, value)
    }
}

/** Creates a [CaptureRequest] from this capture configuration. */
@Throws(CameraAccessException::class)
fun LoadSessionWorker.createCaptureRequest(
    cameraDevice: CameraDevice?,
    configuredSurfaceMap: HashMap<DeferrableSurface, Surface>,
    isReprocessRequest: Boolean,
    cameraConfig: CaptureIntentOverride,
): CaptureRequest? {
    // With no camera device no request can be built, so null is returned rather than throwing.
    if (cameraDevice == null) {
        return null
    }

    val surfaces: MutableList<Surface> = ArrayList()
    // Targets follow the order of deferrableSurfaces, and each one must already have a configured
    // Surface; a missing entry throws instead of silently dropping a target.
    for (deferrableSurface in Collections.unmodifiableList(deferrableSurfaces)) {
        val surface = configuredSurfaceMap[deferrableSurface]
            ?: throw IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap")
        surfaces.add(surface)
    }
    // A capture request needs at least one target, so an empty surface list yields null.
    if (surfaces.isEmpty()) {
        return null
    }

    val templateType = templateType
    val result = action
    val builder: CaptureRequest.Builder
    // A reprocess request is built only for the zero-shutter-lag template when the action holds a
    // TotalCaptureResult; otherwise that template falls back to PREVIEW when isReprocessRequest is
    // set and to STILL_CAPTURE when it is not.
    if (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG && result != null && result.result() is TotalCaptureResult
    ) {
        Logger.debug(TAG, "createReprocessCaptureRequest")
        builder = cameraDevice.createReprocessCaptureRequest(result.result() as TotalCaptureResult)
    } else {
        Logger.debug(TAG, "createCaptureRequest")
        if (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG) {
            val requestTemplate =
                if (isReprocessRequest) CameraDevice.TEMPLATE_PREVIEW else CameraDevice.TEMPLATE_STILL_CAPTURE
            builder = cameraDevice.createCaptureRequest(requestTemplate)
        } else {
            builder = cameraDevice.createCaptureRequest(templateType)
        }
    }
    // Runs right after the builder is created so that the intent can still be overridden by
    // applyCaptureParameters at the end.
    builder.applyCaptureIntent(templateType, cameraConfig)

    // Apply FPS range if it was set explicitly.
    var fpsRange: Any? = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED
    // A missing option leaves the unspecified sentinel, and the sentinel comparison below then
    // skips setting any target FPS range.
    try {
        fpsRange = config.retrieveOption(LoadSessionWorker.fpsRangeKey)
    } catch (e: IllegalArgumentException) {
        // Option missing: keep the unspecified default.
    }
    // An option stored as null fails requireNonNull with a NullPointerException rather than being
    // treated as unspecified.
    val range = fpsRange as Range<*>?
    Objects.requireNonNull(range)
    if (range != StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED) {
        // The value actually written is read again from the same fpsRangeKey, with the same
        // fallback and null check.
        var targetFpsRange: Any? = StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED
        try {
            targetFpsRange = config.retrieveOption(LoadSessionWorker.fpsRangeKey)
        } catch (e: IllegalArgumentException) {
            // Option missing: keep the unspecified default.
        }
        @Suppress("UNCHECKED_CAST")
        val targetRange = targetFpsRange as Range<Int>?
        Objects.requireNonNull(targetRange)
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetRange)
    }

    // Stabilization modes of the configuration: 1 = off, 2 = on. Turning either one off
    // disables stabilization; otherwise preview stabilization wins over video stabilization.
    if (previewStabilizationMode() == 1 || videoStabilizationMode() == 1) {
        builder.set(
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF
        )
    } else if (previewStabilizationMode() == 2) {
        builder.set(
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION
        )
    } else if (videoStabilizationMode() == 2) {
        builder.set(
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
            CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON
        )
    }

    // Jpeg orientation and quality are only set when present in the options.
    if (config.options.containsKey(LoadSessionWorker.orientationKey)) {
        builder.set(
            CaptureRequest.JPEG_ORIENTATION,
            config.retrieveOption(LoadSessionWorker.orientationKey) as Int?
        )
    }

    if (config.options.containsKey(LoadSessionWorker.qualityKey)) {
        builder.set(
            CaptureRequest.JPEG_QUALITY,
            (config.retrieveOption(LoadSessionWorker.qualityKey) as Int).toByte()
        )
    }

    // Applied last, so any key it shares with the settings above replaces them.
    builder.applyCaptureParameters(config)

    for (sharedSurface in surfaces) {
        builder.addTarget(sharedSurface)
    }
    // The tag travels with the request and can be read back from it with getTag in capture
    // callbacks.
    builder.setTag(tag)
    return builder.build()
}

/** Creates a [CaptureRequest] using the template.  */
@Throws(CameraAccessException::class)
fun LoadSessionWorker.createRequestFromTemplate(
    cameraDevice: CameraDevice?,
    cameraConfig: CaptureIntentOverride,
): CaptureRequest? {
    // Unlike createCaptureRequest, this adds no targets, FPS range, stabilization or JPEG
    // settings: only the template, intent and configured parameters.
    if (cameraDevice == null) {
        return null
    }

    val templateType = templateType
    Logger.debug(TAG, "template type = $templateType")
    val builder = cameraDevice.createCaptureRequest(templateType)
    builder.applyCaptureIntent(templateType, cameraConfig)
    builder.applyCaptureParameters(config)
    return builder.build()
}

fun checkRadix(radix: Int) {
    // Accepts the same bounds as Character.MIN_RADIX and MAX_RADIX; e.g. 37 throws.
    if (radix < 2 || radix > 36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
}

fun checkedAdd(a: Int, b: Int): Int {
    // The sum is formed in Long so it cannot wrap; if narrowing changes it, the Int sum
    // overflowed. E.g. Int.MAX_VALUE + 1 is 2147483648L, which narrows to -2147483648, so it
    // throws.
    val result = a.toLong() + b
    val narrowed = result.toInt()
    if (result != narrowed.toLong()) {
        throw ArithmeticException("overflow: checkedAdd($a, $b)")
    }
    return narrowed
}

fun checkToIndex(toIndex: Int, size: Int) {
    // Only the upper bound is checked, and toIndex equal to size passes because it is an exclusive
    // end.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Returns the index of the first date character in [pos, limit), or of the first non-date
 * character when [invert] is true; returns [limit] if there is none.
 */
fun indexOfSpecialChar(invert: Boolean, input: String, pos: Int, limit: Int): Int {
    for (i in pos until limit) {
        val c = input[i]
        // Date characters are digits, ASCII letters, colons, control characters other than tab,
        // and anything from U+007F up; spaces, commas, dashes and tabs are delimiters. E.g. in
        // "Sun, 06", a search from 0 returns 0, and an inverted search from 1 returns 3, the
        // comma.
        val dateCharacter = c < ' ' && c != '\t' || c >= '\u007f' ||
            c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':'
        if (dateCharacter == !invert) {
            return i
        }
    }
    return limit
}

fun decimalDigitOf(c: Char): Int {
    // Character.digit accepts decimal digits from any Unicode script and returns -1 for everything
    // else.
    val digit = Character.digit(c.code, 10)
    if (digit < 0) {
        throw IllegalArgumentException("Char $c is not a decimal digit")
    }
    return digit
}

fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Some characters do not survive a single case conversion, so the lowercase forms of the
    // uppercased characters are compared as a second chance.
    val upperFirst = Character.toUpperCase(first)
    val upperSecond = Character.toUpperCase(second)
    return upperFirst == upperSecond ||
        Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
}

/**
 * Maps the protocol names used by Java's SSL APIs onto okhttp's TlsVersion; any other name throws.
 */
fun tlsVersionForJavaName(javaName: String): TlsVersion = when (javaName) {
    "TLSv1.3" -> TlsVersion.TLS_1_3
    "TLSv1.2" -> TlsVersion.TLS_1_2
    "TLSv1.1" -> TlsVersion.TLS_1_1
    "TLSv1" -> TlsVersion.TLS_1_0
    "SSLv3" -> TlsVersion.SSL_3_0
    else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
}

/**
 * Normalizes [text], strips combining marks and invisible format characters and shortens it
 * to [maxLength] characters with an ellipsis. Returns [fallback] if nothing is left.
 */
fun sanitizeDisplayText(maxLength: Int, text: String?, fallback: String): String {
    // Covers the three Unicode mark categories: non-spacing, spacing combining and enclosing.
    fun isMark(type: Int): Boolean =
        type == Character.NON_SPACING_MARK.toInt() ||
            type == Character.COMBINING_SPACING_MARK.toInt() ||
            type == Character.ENCLOSING_MARK.toInt()

    // A null text becomes empty and so returns the fallback; NFKC also folds compatibility forms
    // such as fullwidth letters into their plain forms.
    val normalized = Normalizer.normalize(text ?: "", Normalizer.Form.NFKC)
    val collapsed = Regex("\\s+").replace(normalized, " ").trim()
    if (collapsed.isEmpty()) {
        return fallback
    }
    val markCount = collapsed.count { isMark(Character.getType(it)) }
    val otherCount = collapsed.count { !isMark(Character.getType(it)) }
    // Marks survive only if there are at most 3 and they are no more than 0.3 of the other
    // characters; e.g. 10 letters with 2 marks keep the first mark of each run, while 10 letters
    // with 4 marks lose all of them. The coercion to 1 avoids dividing by zero when the text is
    // all marks.
    val withoutMarks = if (markCount <= 3 && !(markCount.toFloat() / otherCount.coerceAtLeast(1) > 0.3f)) {
        // Few marks: keep only the first mark of each run.
        buildString(collapsed.length) {
            var previousWasMark = false
            for (c in collapsed) {
                val mark = isMark(Character.getType(c))
                // previousWasMark changes only when a character is appended, so a dropped mark
                // never lets the next mark in the same run through.
                if (!mark || !previousWasMark) {
                    append(c)
                    previousWasMark = mark
                }
            }
        }
    } else {
        collapsed.filter { !isMark(Character.getType(it)) }
    }
    // Drops FORMAT characters and the zero-width, bidi embedding and override, word-joiner and
    // byte-order-mark characters, which render as nothing.
    val visible = withoutMarks.filter { c ->
        Character.getType(c) != Character.FORMAT.toInt() &&
            c !in '\u200b'..'\u200f' &&
            c !in '\u202a'..'\u202e' &&
            c !in '\u2060'..'\u206f' &&
            c != '\ufeff'
    }
    // Whitespace is collapsed again because removed characters can leave spaces next to each other
    // or at the ends.
    val result = Regex("\\s+").replace(visible, " ").trim()
    if (result.isEmpty()) {
        return fallback
    }
    val chars = result.toList()
    if (chars.size > maxLength) {
        // The ellipsis counts toward the limit; e.g. maxLength 5 and "abcdefg" give "abcd…". With
        // maxLength 0 or 1, one character is still kept before the ellipsis.
        return chars.take((maxLength - 1).coerceAtLeast(1)).joinToString("") + "\u2026"
    }
    return result
}

/** Formats a timestamp string as a short relative time in Russian. */
fun formatRelativeTime(value: String?): String {
    val trimmed = value?.trim() ?: ""
    // The literal string "null" is treated like a missing value.
    if (trimmed.isBlank() || trimmed == "null") {
        return ""
    }
    // The second candidate swaps T for a space and keeps 19 characters, the length of "yyyy-MM-dd
    // HH:mm:ss", which drops fractional seconds and any zone suffix.
    val candidates = listOf(trimmed, trimmed.replace('T', ' ').take(19))
    val patterns = listOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
    var date: Date? = null
    search@ for (candidate in candidates) {
        for (pattern in patterns) {
            val parsed = runCatching {
                // Patterns are tried in order and the first successful parse wins;
                // SimpleDateFormat.parse accepts a matching prefix, so "yyyy-MM-dd" also matches
                // full timestamps, and patterns without a zone use the device time zone.
                SimpleDateFormat(pattern, Locale.US).apply { isLenient = true }.parse(candidate)
            }.getOrNull()
            if (parsed != null) {
                date = parsed
                break@search
            }
        }
    }
    // Unparseable input is shown as its first 16 characters instead of a relative time.
    val found = date ?: return trimmed.take(16)

    // Timestamps in the future clamp to zero elapsed time and so show as "только что".
    val elapsed = (System.currentTimeMillis() - found.time).coerceAtLeast(0L)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed)
    val hours = TimeUnit.MILLISECONDS.toHours(elapsed)
    val dateCalendar = Calendar.getInstance().apply { time = found }
    val now = Calendar.getInstance()
    val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
    val timeFormat = SimpleDateFormat("HH:mm", Locale("ru"))
    // Checked in order: under a minute; under an hour in minutes; the same calendar day, in hours
    // below 6 and as a clock time otherwise; the previous calendar day; the same year without the
    // year; else with the year. E.g. 180 minutes ago, across midnight, is not the same day and
    // falls to the "вчера в" branch.
    return when {
        minutes < 1L -> "только что"
        minutes < 60L -> "$minutes мин назад"
        hours < 24L &&
            dateCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            dateCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ->
            if (hours < 6L) "$hours ч назад" else "сегодня в ${timeFormat.format(found)}"
        dateCalendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
            dateCalendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) ->
            "вчера в ${timeFormat.format(found)}"
        dateCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) ->
            SimpleDateFormat("d MMM, HH:mm", Locale("ru")).format(found)
        else -> SimpleDateFormat("d MMM yyyy", Locale("ru")).format(found)
    }
}

/** Returns the platform emoji consistency set, or an empty set if unavailable or malformed. */
fun emojiConsistencySet(): Set<*> {
    try {
        // The class and its static method are looked up by reflection; any Throwable, such as the
        // class being absent on the running platform, yields an empty set.
        val result = Class.forName("android.text.EmojiConsistency")
            .getMethod("getEmojiConsistencySet")
            .invoke(null)
            ?: return Collections.emptySet<Any>()
        val set = result as Set<*>
        // Each element must be an IntArray; a single element of another type makes the whole
        // result empty.
        for (item in set) {
            if (item !is IntArray) {
                return Collections.emptySet<Any>()
            }
        }
        return set
    } catch (e: Throwable) {
        return Collections.emptySet<Any>()
    }
}

/**
 * An already nullable serializer is returned unchanged, so wrapping happens at most once.
 */
fun asNullable(serializer: KSerializer<Any?>): KSerializer<Any?> =
    if (!serializer.descriptor.isNullable) CommentRowUpdate(serializer) else serializer

/**
 * Character.isWhitespace excludes non-breaking spaces such as U+00A0, which Character.isSpaceChar
 * accepts, so the two tests together cover both.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

fun createLazyByMode(
    mode: LazyThreadSafetyMode,
    initializer: Function0<Unit>,
): Lazy = when (mode) {
    LazyThreadSafetyMode.SYNCHRONIZED -> FileStateHolder(initializer)
    // The PUBLICATION and NONE holders start out holding the UNINITIALIZED_VALUE sentinel together
    // with the initializer.
    LazyThreadSafetyMode.PUBLICATION -> ValueChangeHandler().apply {
        this.initializer = initializer
        value = UNINITIALIZED_VALUE
    }
    LazyThreadSafetyMode.NONE -> UnsafeLazyImpl().apply {
        this.initializer = initializer
        value = UNINITIALIZED_VALUE
    }
}

/**
 * Builds the same FileStateHolder type as the SYNCHRONIZED branch of createLazyByMode.
 */
fun createUnsafeLazy(initializer: Function0<Unit>): FileStateHolder =
    FileStateHolder(initializer)

fun String.interleave(second: String): String {
    val lengthDifference = length - second.length

    // The receiver must have the same length as second or be one character longer; e.g.
    // "abc".interleave("xy") gives "axbycz".
    require(lengthDifference in 0..1) { "Invalid input received" }

    return buildString(length + second.length) {
        for (i in this@interleave.indices) {
            append(this@interleave[i])

            if (second.length > i) {
                append(second[i])
            }
        }

    }
}

/**
 * Parses an HTTP date found in the first [limit] characters of [dateString] into epoch
 * milliseconds. Throws [IllegalArgumentException] if a field is missing or out of range.
 */
fun parseHttpDate(limit: Int, dateString: String): Long {
    // Parsing starts at the first date character, skipping any leading delimiters.
    var position = indexOfSpecialChar(false, dateString, 0, limit)

    var second = -1
    var minute = -1
    var hour = -1
    var day = -1
    var month = -1
    var year = -1

    // Fields may appear in any order; each one is taken from its first match.
    val matcher = DatePatterns.TIME_PATTERN.matcher(dateString)
    while (position < limit) {
        // Each token runs from a date character up to the next delimiter, and the matcher is
        // limited to that region.
        val end = indexOfSpecialChar(true, dateString, position + 1, limit)
        matcher.region(position, end)

        // Fields are tried in the order time, day, month, year, and a field already filled is not
        // tried again, so a token goes to the first unfilled pattern it matches.
        if (hour == -1 && matcher.usePattern(DatePatterns.TIME_PATTERN).matches()) {
            hour = matcher.group(1).toInt()
            minute = matcher.group(2).toInt()
            second = matcher.group(3).toInt()
        } else if (day == -1 && matcher.usePattern(DatePatterns.DAY_PATTERN).matches()) {
            day = matcher.group(1).toInt()
        } else if (month == -1 && matcher.usePattern(DatePatterns.MONTH_PATTERN).matches()) {
            val monthString = matcher.group(1).lowercase(Locale.US)
            // The month number comes from where the matched lowercase name sits in MONTH_PATTERN's
            // own pattern text, divided by 4.
            month = DatePatterns.MONTH_PATTERN.pattern().indexOf(monthString) / 4
        } else if (year == -1 && matcher.usePattern(DatePatterns.YEAR_PATTERN).matches()) {
            year = matcher.group(1).toInt()
        }

        // Skip the delimiters up to the next field.
        position = indexOfSpecialChar(false, dateString, end + 1, limit)
    }

    // Two-digit years: 70..99 map to 1970..1999, 0..69 to 2000..2069.
    if (year in 70..99) {
        year += 1900
    } else if (year in 0..69) {
        year += 2000
    }

    // Any field that never matched is still -1 and fails here; e.g. the token "95" becomes 1995
    // and passes.
    require(year >= 1601)
    require(month != -1)
    require(day in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)

    // The calendar is built in UTC and is non-lenient, so an impossible combination such as day 31
    // in a 30-day month throws IllegalArgumentException when timeInMillis is computed.
    return GregorianCalendar(UTC).apply {
        isLenient = false
        set(Calendar.YEAR, year)

        // Calendar months are 0-based.
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}

fun Window.setLightStatusBar(isLightBar: Boolean) {
    // From API 30 on, ShownVersionTracker applies the setting; older releases flip the deprecated
    // light-status-bar bit while leaving the other visibility flags untouched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        ShownVersionTracker.applyApi35(this, isLightBar)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ShownVersionTracker.applyApi30(this, isLightBar)
    } else {
        decorView.apply {
            // Light status bar flag: set when the flag is true, cleared otherwise.
            @Suppress("DEPRECATION")
            systemUiVisibility = if (isLightBar) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
