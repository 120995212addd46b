/*
 * Draws a QR card with a title, an avatar, the name and optional username, and the QR bitmap with
 * a text label over it, followed by a share button. Each recomposition reads qrBitmap and
 * isSharing, so whatever writes those states switches the spinner to the image and sets how the
 * button looks and whether it is enabled. The click handler is a remembered BitmapSaveAction built
 * from the same constructor values.
 */
package app.ui.profile

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.ui.avatar.AvatarDefaults
import app.ui.components.AvatarBubble
import app.ui.components.VerificationBotAvatar
import app.ui.theme.Brand as brandColor
import app.ui.theme.RegularFontFamily as regularFontFamily
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every input for the card; qrBitmap and isSharing are read here and the same state objects
 * are handed to the click action.
 */
class ProfileQrSheet(
    private val qrIndex: Int,
    private val scope: CoroutineScope,
    private val context: Context,
    private val qrBitmap: MutableState<Bitmap?>,
    private val isSharing: MutableState<Boolean>,
    private val displayName: String,
    private val username: String,
    private val shareUrl: String,
    private val avatarLabel: String,
    private val shareAction: ApiClient,
    private val isBot: Boolean,
) {
    /**
     * Member extension on ColumnScope, so a caller needs both this instance and a ColumnScope
     * receiver in scope to call it.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (isBot) "QR-код бота" else "Мой QR-код",
                modifier = Modifier
                    .padding(top = 4.dp, bottom = 16.dp),
                color = TgText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Shadow comes before clip so it is drawn outside the rounded 24 dp corners; the white
            // background and padding then apply inside the clipped shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(elevation = 12.dp, shape = RoundedCornerShape(24.dp))
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Bots get the fixed verification avatar; everyone else gets an AvatarBubble with
                // a fixed color, built from displayName and avatarLabel.
                if (isBot) VerificationBotAvatar(size = 64.dp) else AvatarBubble(
                    name = displayName,
                    color = Color(0xFFFF8A3D),
                    sizeDp = 64.dp,
                    label = avatarLabel,
                    style = AvatarDefaults.style(),
                )
                Spacer(Modifier.height(12.dp))
                // Limited to one line with an ellipsis, so a long name cannot push the QR box
                // down.
                Text(
                    text = displayName,
                    color = Color(0xFF111827),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The username row and its 3 dp spacer are left out when username is empty or
                // whitespace only; otherwise the name is shown with an @ prefix.
                if (!username.isBlank()) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = "@$username",
                        color = Color(0xFF6B7280),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(Modifier.height(18.dp))
                // A 220 dp box is clipped to 20 dp corners and filled with the gradient, then
                // padded by 3 dp and clipped again on white, which leaves a 3 dp gradient border;
                // the final 12 dp padding leaves 220 - 2×3 - 2×12 = 190 dp a side for the QR
                // content.
                Box(
                    modifier = Modifier
                        .size(220.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFF2EC8FF), Color(0xFFA855F7)))
                        )
                        .padding(3.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .padding(12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The state is read once so that the null check and the image use the same
                    // value; while it is null, a spinner shows instead.
                    val bitmap = qrBitmap.value
                    if (bitmap != null) {
                        // This box has no size of its own, so the fillMaxSize image sizes it to
                        // the 190 dp frame and the label is centered over the QR code.
                        Box(
                            modifier = Modifier,
                            contentAlignment = Alignment.Center,
                        ) {
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "QR-код профиля",
                                modifier = Modifier.fillMaxSize(),
                            )
                            // Drawn after the image, so it lies on top of the QR code's center.
                            Text(
                                text = "Твин",
                                color = Color.Black,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = regularFontFamily,
                                letterSpacing = (-0.2).sp,
                            )
                        }
                    } else {
                        CircularProgressIndicator(
                            modifier = Modifier.size(32.dp),
                            color = brandColor,
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Read once per composition and used for both the button color and its enabled flag.
            val qrBitmapValue = qrBitmap.value
            // The action is rebuilt only when one of these keys changes, so recompositions caused
            // by state changes alone reuse the same callback.
            val callback = remember(
                qrIndex,
                scope,
                context,
                qrBitmap,
                displayName,
                username,
                shareUrl,
                avatarLabel,
                shareAction,
                isBot
            ) {
                // Receives the same qrBitmap and isSharing state objects as this card, so any
                // value it writes to them shows up in the QR box and the button here.
                BitmapSaveAction(
                    qrIndex,
                    scope,
                    context,
                    qrBitmap,
                    isSharing,
                    displayName,
                    username,
                    shareUrl,
                    avatarLabel,
                    shareAction,
                    isBot,
                )
            }
            // The share button stays disabled until the QR bitmap is ready and while sharing runs
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (qrBitmapValue != null && !isSharing.value) brandColor
                        else brandColor.copy(alpha = 0.45f)
                    )
                    .clickable(enabled = qrBitmapValue != null && !isSharing.value, onClick = callback)
                    .padding(vertical = 15.dp),
                contentAlignment = Alignment.Center,
            ) {
                // A white spinner replaces the label while isSharing is true; the same flag also
                // dims the button to 45% alpha.
                if (isSharing.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Shown whenever no share is in progress, including while the bitmap is still
                    // null and the button is disabled.
                    Text(
                        text = "Поделиться",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
