package app.ui.profile

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import me.twin.app.onMainThread
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import me.twin.app.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** My QR code: the profile tab's QR button opens the profile QR sheet with the share action. */
@RunWith(RobolectricTestRunner::class)
class ProfileQrTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    @Test
    fun qrButtonOpensTheQrSheet() {
        rule.signInAfresh("bob")
        rule.onNodeWithText("Профиль").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Редактировать").fetchSemanticsNodes().isNotEmpty() }
        // The profile tab first asks for a phone number in a sheet over it.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Позже").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Позже").performClick()
        rule.onNodeWithContentDescription("QR-код").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Поделиться").fetchSemanticsNodes().isNotEmpty() }
        // The share card (name, QR, the bundled font's wordmark) is ready to go out.
        rule.waitUntil(10_000) { rule.onNodeWithText("Поделиться").fetchSemanticsNode().config.contains(SemanticsProperties.Disabled).not() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qrCodeReadsBackAsTheProfileLink() {
        val url = QrCodeGenerator.buildProfileUrl("bob")
        val bitmap = QrCodeGenerator.createQrBitmap(url, 720)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Whatever is drawn on the white card reads as dark, as a camera sees the gradient.
        for (i in pixels.indices) if (pixels[i] != android.graphics.Color.WHITE) pixels[i] = android.graphics.Color.BLACK
        val source = com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val read = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(source)))
        org.junit.Assert.assertEquals(url, read.text)
    }
}
