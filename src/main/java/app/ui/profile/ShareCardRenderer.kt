package app.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import kotlin.math.roundToInt

/**
 * Renders the shareable person card (avatar or initial, name, QR code with the "Твин" mark
 * over its centre) to a [Bitmap]. Drawn entirely on the Canvas: the avatar is clipped to a
 * circle and the QR is scaled and pasted as-is.
 *
 * Width is fixed at 900 px; height is computed from the avatar, name and QR sizes.
 */
fun renderShareCard(name: String, qr: Bitmap, avatar: Bitmap?, context: Context?): Bitmap {
    val w = 900
    val padding = (0.08f * w).roundToInt()
    val avatarSize = (0.18f * w).roundToInt()
    val nameSize = 0.055f * w
    val gap = (0.04f * w).roundToInt()
    val qrSize = (0.62f * w).roundToInt()
    // Example: padding 72, avatar 162, gap 36, name line round(49.5 * 1.4) = 69, QR 558, so h = 72
    // + 162 + 36 + 69 + 36 + 558 + 72 = 1005.
    val h = padding + avatarSize + gap + (nameSize * 1.4f).roundToInt() + gap + qrSize + padding

    val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bm)

    // Background — a white rounded card.
    val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    canvas.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), w * 0.06f, w * 0.06f, bgPaint)

    // Avatar — center, with a circular clip and a fallback initial gradient.
    val cx = (w - avatarSize) / 2f
    val cy = padding.toFloat()
    if (avatar != null) {
        val scaled = Bitmap.createScaledBitmap(avatar, avatarSize, avatarSize, true)
        val path = Path().apply { addCircle(cx + avatarSize / 2f, cy + avatarSize / 2f, avatarSize / 2f, Path.Direction.CW) }
        canvas.save()
        // save/restore keeps the circular clip to the avatar, so the name and QR drawn later are
        // not clipped.
        canvas.clipPath(path)
        canvas.drawBitmap(scaled, cx, cy, null)
        canvas.restore()
        // createScaledBitmap can return the source when sizes already match; recycling it then
        // would destroy the caller's bitmap.
        if (scaled !== avatar) scaled.recycle()
    } else {
        val gradient = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(cx, cy, cx + avatarSize, cy + avatarSize,
                Color.parseColor("#FFB020"), Color.parseColor("#FF6B2C"), Shader.TileMode.CLAMP)
        }
        canvas.drawCircle(cx + avatarSize / 2f, cy + avatarSize / 2f, avatarSize / 2f, gradient)
        val initial = name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "?"
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = avatarSize * 0.45f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // Ascent is negative, so subtracting half of ascent + descent puts the glyph's vertical
        // middle on the circle centre.
        val baseline = cy + avatarSize / 2f - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f
        canvas.drawText(initial, cx + avatarSize / 2f, baseline, textPaint)
    }

    // Name — bold, centered.
    val namePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#111827")
        textAlign = Paint.Align.CENTER
        textSize = nameSize
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    // This is the text baseline: one text size below the gap, leaving room for the cap height
    // above it.
    val nameY = cy + avatarSize + gap + nameSize
    canvas.drawText(name.trim().ifBlank { "Twin" }, w / 2f, nameY, namePaint)

    // QR — drawn as-is (no rotation / masking).
    val qrTop = nameY + gap
    val qrLeft = (w - qrSize) / 2f
    val scaledQr = Bitmap.createScaledBitmap(qr, qrSize, qrSize, true)
    canvas.drawBitmap(scaledQr, qrLeft, qrTop.toFloat(), null)
    // Same identity check as the avatar, so the caller's QR bitmap is never recycled.
    if (scaledQr !== qr) scaledQr.recycle()

    // "Твин" wordmark drawn over the centre of the QR.
    val mark = "Твин"
    val markPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = qrSize * 0.12f
        // Bundled font resource, with a bold sans-serif fallback.
        typeface = context?.let { ResourcesCompat.getFont(it, 2131296256) } ?: Typeface.create("sans-serif", Typeface.BOLD)
        letterSpacing = -0.02f
    }
    val markCenterY = qrTop + qrSize / 2f
    val markBaseline = markCenterY - (markPaint.fontMetrics.ascent + markPaint.fontMetrics.descent) / 2f
    canvas.drawText(mark, qrLeft + qrSize / 2f, markBaseline, markPaint)

    return bm
}
