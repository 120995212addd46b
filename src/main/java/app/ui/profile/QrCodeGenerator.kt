/*
 * Renders text as a square QR bitmap on white, inside a one-cell quiet zone. Each dark module is
 * drawn as a rounded square filled with a horizontal gradient. The three finder corners are drawn
 * as rounded rings instead, and a centred band can be left blank for a logo. A helper also
 * normalizes a username into a profile address.
 */
package app.ui.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import kotlin.math.abs

object QrCodeGenerator {
    val gradientStart = Color.parseColor("#2ec8ff")
    val gradientEnd = Color.parseColor("#a855f7")

    fun createQrBitmap(content: String, size: Int = 720, withLogo: Boolean = true): Bitmap {
        // Level H error correction keeps the code readable with the centre band left empty. Margin
        // 0 makes the matrix one cell per module, so its width equals the module count.
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 0,
            EncodeHintType.CHARACTER_SET to "UTF-8",
        )
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints)
        val moduleCount = matrix.width
        // One extra cell of quiet zone on each side
        val cellSize = size.toFloat() / (moduleCount + 2)
        // Example: size 720 with 25 modules gives a cell of 720 / 27 ≈ 26.67 px and a dot corner
        // radius of about 10.1 px.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(Color.WHITE)

        val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            shader = LinearGradient(
                0f,
                0f,
                size.toFloat(),
                0f,
                gradientStart,
                gradientEnd,
                Shader.TileMode.CLAMP,
            )
        }

        val dotRadius = cellSize * 0.38f
        val logoCx = size / 2f
        val logoCy = size / 2f
        // The logo band is a centred rectangle with half-width 14% and half-height 5.5% of size,
        // about 201.6 × 79.2 px at 720. With withLogo false, inLogoArea is always false.
        val logoClearX = if (withLogo) size * 0.14f else 0f
        val logoClearY = if (withLogo) size * 0.055f else 0f

        fun inFinder(col: Int, row: Int): Boolean {
            if (col < 7 && row < 7) return true
            if (col >= moduleCount - 7 && row < 7) return true
            if (col < 7 && row >= moduleCount - 7) return true
            return false
        }

        fun inLogoArea(cx: Float, cy: Float): Boolean =
            withLogo && abs(cx - logoCx) <= logoClearX && abs(cy - logoCy) <= logoClearY

        for (row in 0 until moduleCount) {
            for (col in 0 until moduleCount) {
                // Finder modules are skipped because drawFinderPattern draws them whole below. The
                // logo test uses each cell's centre, so a cell is dropped only when its centre
                // falls in the band.
                if (!matrix[col, row]) continue
                if (inFinder(col, row)) continue

                // The added cellSize shifts each module past the quiet zone. The 0.5 px inset
                // leaves a small gap between neighbouring dots.
                val left = col * cellSize + cellSize
                val top = row * cellSize + cellSize
                val centerX = left + cellSize / 2f
                val centerY = top + cellSize / 2f

                if (inLogoArea(centerX, centerY)) continue

                val rect = RectF(
                    left + 0.5f,
                    top + 0.5f,
                    left + cellSize - 0.5f,
                    top + cellSize - 0.5f,
                )
                val r = dotRadius
                canvas.drawRoundRect(rect, r, r, dotPaint)
            }
        }

        drawFinderPattern(canvas, dotPaint, cellSize, cellSize, cellSize)
        // (moduleCount - 6) * cellSize is the finder's column, moduleCount - 7, plus the
        // quiet-zone cell, e.g. 19 × 26.67 ≈ 506.7 px for 25 modules.
        drawFinderPattern(canvas, dotPaint, (moduleCount - 6) * cellSize, cellSize, cellSize)
        drawFinderPattern(canvas, dotPaint, cellSize, (moduleCount - 6) * cellSize, cellSize)

        return bitmap
    }

    /**
     * Draws three nested rounded squares: a 7-cell gradient square, a 5-cell white square inset by
     * one cell, then a 3-cell gradient square inset by two cells. This gives the dark-light-dark
     * finder rings.
     */
    fun drawFinderPattern(
        canvas: Canvas,
        gradientPaint: Paint,
        x: Float,
        y: Float,
        cellSize: Float,
    ) {
        val outer = cellSize * 7f
        val middle = cellSize * 5f
        val inner = cellSize * 3f
        val outerR = cellSize * 1.15f
        val middleR = cellSize * 0.9f
        val innerR = cellSize * 0.7f

        val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        canvas.drawRoundRect(RectF(x, y, x + outer, y + outer), outerR, outerR, gradientPaint)
        canvas.drawRoundRect(
            RectF(x + cellSize, y + cellSize, x + cellSize + middle, y + cellSize + middle),
            middleR,
            middleR,
            whitePaint,
        )
        canvas.drawRoundRect(
            RectF(x + cellSize * 2f, y + cellSize * 2f, x + cellSize * 2f + inner, y + cellSize * 2f + inner),
            innerR,
            innerR,
            gradientPaint,
        )
    }

    fun buildProfileUrl(username: String): String {
        // Surrounding spaces and one leading @ are removed and the name is lowercased before
        // encoding, so "  @Alice " becomes alice.
        val normalized = username.trim().removePrefix("@").lowercase()
        return "https://app.example/u/" + Uri.encode(normalized)
    }
}
