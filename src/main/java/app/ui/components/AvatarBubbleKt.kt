/*
 * Draws circular avatars and settings-list pieces in Compose, fills an SVG path string onto an
 * Android canvas, and detects built-in bots by name. AvatarBubble shrinks the avatar circle inside
 * a fixed box when a premium frame is active and lays the frame image over it at a larger required
 * size. The frame comes from an explicit URL or from AvatarFrameCache, and Coil loads both photo
 * and frame with fixed memory and disk keys. The settings composables share one layout of 16dp
 * padding, a 24dp icon and a 14dp gap, which SettingsDivider's inset follows. drawSvgPath splits
 * the path text into PathCommand nodes before building one filled Path.
 */
@file:JvmName("AvatarBubbleKt")
package app.ui.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.chat.AvatarFrameCache
import app.media.AvatarUrls
import app.svg.PathCommand
import app.ui.icons.Icons2
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgDivider as tgDivider
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import coil.Coil
import coil.compose.AsyncImage
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest

@Composable
@JvmName("AvatarBubble_tEV47LM")
fun AvatarBubble(title: String, avatarColor: Color, size: Dp = 54.dp, premium: Boolean = false, photoUrl: String? = null, premiumColorId: Int = 0, premiumFrameUrl: String? = null, frameScale: Float = 1.18f, compactAction: Boolean = true, onClick: (() -> Unit)? = null) {
    var frameScale2 = frameScale
    // Takes the first letter or digit, uppercased, so "  @bob" gives "B"; a title with no letter
    // or digit, or an empty one, gives "?".
    val initial = remember(title) { title.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "?" }
    val ctx = LocalContext.current
    val density = LocalDensity.current
    val imageLoader = Coil.imageLoader(ctx)
    // A non-blank premiumFrameUrl wins. Otherwise a positive premiumColorId looks up a cached
    // frame, then a remote one, and zero or a negative id gives no frame.
    val frameSource = remember(premiumColorId, premiumFrameUrl) { if (premiumFrameUrl == null || premiumFrameUrl.isBlank()) if (premiumColorId > 0) AvatarFrameCache.cachedFrame(premiumColorId) ?: AvatarFrameCache.remoteFrame(premiumColorId) else null else premiumFrameUrl }
    // Needs a positive premiumColorId even when premiumFrameUrl is set, so a frame URL with id 0
    // is never drawn.
    val avatarFrameActive = premiumColorId > 0 && frameSource != null
    // Clamps the scale to 1.0..1.5, so 2.0 becomes 1.5 and 0.9 becomes 1.0.
    val frameScale3 = frameScale2.coerceIn(1.0f, 1.5f)
    // With the defaults (54dp, compactAction true) and a frame, the circle is 54 × 0.85 = 45.9dp
    // and the frame is 54 × 1.18 = 63.72dp; without a frame both stay 54dp.
    val avatarSize = size * (if (avatarFrameActive) if (compactAction) 0.85f else 0.88f else 1.0f)
    val frameSize = if (avatarFrameActive) size * frameScale3 else size
    // The photo is requested at the circle's pixel size but never under 48px. At density 2, 45.9dp
    // rounds to 92px.
    val avatarPixels = with(density) { avatarSize.roundToPx() }.coerceAtLeast(48)
    val photoModel = remember(photoUrl, avatarPixels) {
        if (photoUrl != null && !photoUrl.isBlank()) {
            val photoUrl2 = photoUrl
            // Prefers AvatarUrls.cacheKey of the normalized URL, then the normalized URL, then the
            // raw URL. The "@" + pixels suffix gives each size its own memory entry.
            val cacheKey = (AvatarUrls.cacheKey(AvatarUrls.normalize(photoUrl2) ?: photoUrl2) ?: (AvatarUrls.normalize(photoUrl2) ?: photoUrl2)) + "@" + avatarPixels
            // The disk key has no size suffix, so all sizes of one photo share a disk entry while
            // memory holds a separate bitmap per size.
            ImageRequest.Builder(ctx).data(photoUrl2).size(avatarPixels).crossfade(false)
                .memoryCacheKey(cacheKey)
                .diskCacheKey(AvatarUrls.cacheKey(AvatarUrls.normalize(photoUrl2) ?: photoUrl2) ?: (AvatarUrls.normalize(photoUrl2) ?: photoUrl2))
                .placeholderMemoryCacheKey(cacheKey)
                .build()
        } else null
    }
    // The key is built for 1024px, the same size the frame request below asks for, so both point
    // at the same memory entry.
    val frameMemoryKey = remember(premiumColorId) { AvatarFrameCache.memoryKey(premiumColorId, 1024) }
    val frameMemoryPainter = remember(premiumColorId, frameMemoryKey) {
        // Reads Coil's memory cache synchronously, so a frame that is already decoded can be drawn
        // on the first frame without an async load. Because of remember, a miss stays null until
        // premiumColorId or the key changes, and the AsyncImage path draws instead.
        val cachedBitmap = if (premiumColorId > 0) imageLoader.memoryCache?.get(MemoryCache.Key(frameMemoryKey))?.bitmap else null
        if (cachedBitmap != null) BitmapPainter(cachedBitmap.asImageBitmap()) else null
    }
    val frameModel = remember(frameSource, premiumColorId, frameMemoryKey) {
        if (frameSource != null && premiumColorId > 0) {
            // The disk key depends only on premiumColorId, so every frameSource for the same id
            // reuses one disk entry.
            ImageRequest.Builder(ctx).data(frameSource).size(1024).crossfade(false).allowHardware(true)
                .memoryCacheKey(frameMemoryKey)
                .diskCacheKey("avatar_frame_$premiumColorId")
                .placeholderMemoryCacheKey(frameMemoryKey)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED).build()
        } else null
    }

    // The outer box keeps the caller's size in layout. The frame below uses requiredSize, so it
    // overflows this box evenly on each side (63.72dp over 54dp) without pushing siblings.
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
        val contentSize = avatarSize
        Box(modifier = Modifier.size(contentSize), contentAlignment = Alignment.Center) {
            // The click target is only the inner circle. A tap on the frame ring outside it does
            // nothing, and indication = null means no ripple.
            val clickModifier = if (onClick != null) {
                val interactionSource = remember { MutableInteractionSource() }
                Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            } else Modifier
            Box(
                modifier = Modifier
                    .size(contentSize)
                    .clip(CircleShape)
                    .background(avatarColor)
                    .then(clickModifier),
                contentAlignment = Alignment.Center
            ) {
                // With no usable photo URL, the background color and the initial letter show
                // instead.
                if (photoModel != null) {
                    AsyncImage(model = photoModel, contentDescription = title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // The letter is 36% of the circle's diameter, so a 45.9dp circle gets about
                    // 16.5sp.
                    Text(text = initial, color = Color.White, fontSize = (contentSize.value * 0.36f).sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        if (avatarFrameActive) {
            // The painter from memory is used first; the Coil request with the shared imageLoader
            // runs only when there was no cached bitmap.
            if (frameMemoryPainter != null) {
                Image(
                    painter = frameMemoryPainter,
                    contentDescription = null,
                    modifier = Modifier.requiredSize(frameSize).align(Alignment.Center),
                    contentScale = ContentScale.Fit
                )
            } else if (frameModel != null) {
                AsyncImage(model = frameModel, contentDescription = null, imageLoader = imageLoader, modifier = Modifier.requiredSize(frameSize).align(Alignment.Center), contentScale = ContentScale.Fit)
            }
        }
        if (premium) {
            // The badge aligns to the outer box's bottom-end corner, not to the smaller circle.
            // zIndex 2 keeps it above the frame, and it is 28% of the circle with an 18% dot
            // inside.
            Box(modifier = Modifier.align(Alignment.BottomEnd).zIndex(2.0f).size(contentSize * 0.28f).clip(CircleShape).background(flicktyThemeColors.accent), contentAlignment = Alignment.Center) {
                Box(modifier = Modifier.size(contentSize * 0.18f).clip(CircleShape).background(Color(4281263517L)))
            }
        }
    }
}

@Composable
fun ScreenTitle(title: String) {
    Text(text = title, color = tgText, fontSize = 22.sp, fontWeight = FontWeight.Bold, letterSpacing = (-0.3f).sp)
}

@Composable
fun SettingsDivider() {
    // The 54dp inset equals SettingsRow's 16dp padding + 24dp icon + 14dp gap, so the line starts
    // under the title text.
    HorizontalDivider(modifier = Modifier.padding(start = 54.dp), thickness = 0.5.dp, color = tgDivider)
}

@Composable
fun SettingsGroup(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Clipping to 18dp corners here also clips each row's content to the rounded card.
    Column(modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(tgElevated)) {
        content()
    }
}

@Composable
@JvmName("SettingsRow_YVnJamc")
fun SettingsRow(title: String, icon: ImageVector? = null, iconPainter: Painter? = null, sub: String? = null, trailing: String? = null, destructive: Boolean = false, accentColor: Color? = null, titleBrush: Brush? = null, showChevron: Boolean = true, onClick: (() -> Unit)? = null) {
    // destructive overrides accentColor, and tgText is used only when neither applies; the icon
    // tint follows the same rule.
    val titleColor = if (destructive) Color(4294925418L) else accentColor ?: tgText
    val iconTint = if (destructive) Color(4294925418L) else accentColor ?: tgText
    // Created on every call, but it is attached only when onClick is non-null; indication = null
    // means taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconPainter takes precedence over icon and is drawn without a tint, keeping its own
        // colors.
        if (iconPainter != null) {
            Image(painter = iconPainter, contentDescription = null, modifier = Modifier.size(24.dp), contentScale = ContentScale.Fit)
            Spacer(Modifier.width(14.dp))
        } else if (icon != null) {
            Icon(icon, null, modifier = Modifier.size(24.dp), tint = iconTint)
            Spacer(Modifier.width(14.dp))
        }
        Column(modifier = Modifier.weight(1.0f)) {
            // A brush title uses SemiBold where the plain title uses Medium, and destructive rows
            // ignore the brush so the title keeps the destructive color.
            if (titleBrush != null && !destructive) {
                Text(text = title, style = TextStyle(brush = titleBrush, fontSize = 16.sp, fontWeight = FontWeight.SemiBold))
            } else {
                Text(text = title, color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
            if (sub != null) {
                Spacer(Modifier.height(2.dp))
                Text(sub, color = tgSecondary, fontSize = 13.sp)
            }
        }
        // The trailing text sits between the title column and the chevron, with a 4dp gap before
        // the chevron.
        if (trailing != null) {
            Text(text = trailing, color = tgSecondary, fontSize = 14.sp)
            Spacer(Modifier.width(4.dp))
        }
        // The chevron appears only on clickable rows, even when showChevron is true.
        if (showChevron && onClick != null) {
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, modifier = Modifier.size(20.dp), tint = tgSecondary)
        }
    }
}

@Composable
fun SettingsSwitchRow(title: String, icon: ImageVector? = null, sub: String? = null, value: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Vertical padding is 8dp here against 14dp in SettingsRow. The row itself is not clickable;
    // only the Switch reacts.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(icon, null, modifier = Modifier.size(24.dp), tint = tgText)
            Spacer(Modifier.width(14.dp))
        }
        Column(modifier = Modifier.weight(1.0f)) {
            Text(text = title, color = tgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            if (sub != null) {
                Spacer(Modifier.height(2.dp))
                Text(sub, color = tgSecondary, fontSize = 12.sp)
            }
        }
        // Both thumbs stay white; only the track changes, brand color when on and the divider
        // color when off.
        Switch(checked = value, onCheckedChange = onCheckedChange, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = brandColor, uncheckedThumbColor = Color.White, uncheckedTrackColor = tgDivider))
    }
}

@Composable
@JvmName("StickerBotAvatar_Kz89ssw")
fun StickerBotAvatar(size: Dp, onClick: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(Color(4280557330L)).then(if (onClick != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        } else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // The icon fills 58% of the circle and carries a content description.
        Icon(Icons2.StarIcon, "Sticker Bot", modifier = Modifier.size(size * 0.58f), tint = Color(4294297676L))
    }
}

@Composable
@JvmName("SupportBotAvatar_Kz89ssw")
fun SupportBotAvatar(size: Dp, onClick: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(Color(4279904054L)).then(if (onClick != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        } else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // The support icon fills 55% of the circle and has no content description.
        Icon(Icons.Default.SupportAgent, null, modifier = Modifier.size(size * 0.55f), tint = Color(4284194303L))
    }
}

@Composable
@JvmName("VerificationBotAvatar_Kz89ssw")
fun VerificationBotAvatar(size: Dp, onClick: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(Color(4279904054L)).then(if (onClick != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        } else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // Color.Unspecified leaves the vector's own colors untinted; it fills 68% of the circle.
        Icon(Icons2.ShareIcon, "Verification Bot", modifier = Modifier.size(size * 0.68f), tint = Color.Unspecified)
    }
}

/**
 * Throws RuntimeException when a number fails to parse or when PathCommand.toPath fails, so a bad
 * string never draws a partial path.
 */
fun drawSvgPath(canvas: Canvas, pathData: String, fillColor: Int) {
    val path = Path()
    val nodes = ArrayList<PathCommand>()
    var start = 0
    // The character at index 0 is taken to be the first command letter, so the scan for the next
    // letter starts at 1.
    var end = 1
    while (end < pathData.length) {
        // Advance to the next command letter; 'e'/'E' belong to number exponents
        while (end < pathData.length) {
            val current = pathData[end]
            // (c - 'Z') * (c - 'A') <= 0 holds exactly when c is between 'A' and 'Z' inclusive;
            // the lowercase test works the same way.
            if (((current - 'Z') * (current - 'A') <= 0 || (current - 'z') * (current - 'a') <= 0) && current != 'e' && current != 'E') break
            end++
        }
        // Each segment runs from one command letter up to the next, like "M10-5.5.5" or "L1 1".
        val segment = pathData.substring(start, end).trim()
        if (segment.isNotEmpty()) {
            val values = if (segment[0] != 'z' && segment[0] != 'Z') {
                try {
                    // A segment cannot hold more numbers than characters, so its length is a safe
                    // capacity; copyOf(count) trims it below.
                    val parsed = FloatArray(segment.length)
                    var count = 0
                    // Starts after the command letter. "M10-5.5.5" yields 10, -5.5 and 0.5: the
                    // '-' ends "10", then the second '.' ends "-5.5".
                    var position = 1
                    while (position < segment.length) {
                        var exponent = false
                        var secondDot = false
                        var separator = false
                        // A '-' or a second '.' starts the next number without a separator
                        var endsWithSignOrDot = false
                        var index = position
                        while (index < segment.length) {
                            val previousExponent = exponent
                            exponent = false
                            when (segment[index]) {
                                ' ', ',' -> separator = true
                                '-' -> if (index != position && !previousExponent) {
                                    separator = true
                                    endsWithSignOrDot = true
                                }
                                '.' -> if (!secondDot) {
                                    secondDot = true
                                } else {
                                    separator = true
                                    endsWithSignOrDot = true
                                }
                                'e', 'E' -> exponent = true
                            }
                            if (separator) break
                            index++
                        }
                        // An empty token, such as from ", " between numbers, adds nothing.
                        if (position < index) {
                            parsed[count] = segment.substring(position, index).toFloat()
                            count++
                        }
                        // A space or comma is skipped, but a '-' or '.' that ended a number is
                        // kept as the first character of the next one.
                        position = if (endsWithSignOrDot) index else index + 1
                    }
                    parsed.copyOf(count)
                } catch (e: NumberFormatException) {
                    // Rethrows with the failing segment in the message; the cause keeps the
                    // original exception.
                    throw RuntimeException("error in parsing \"$segment\"", e)
                }
            } else FloatArray(0)
            nodes.add(PathCommand(segment[0], values))
        }
        // The next segment starts at the letter just found.
        start = end
        end++
    }
    // A command letter in the last position exits the loop without being added. For "M0 0Z" this
    // adds the trailing Z; when the last segment had numbers, start equals the length and nothing
    // is added.
    if (end - start == 1 && start < pathData.length) nodes.add(PathCommand(pathData[start], FloatArray(0)))
    try {
        PathCommand.toPath(nodes.toTypedArray(), path)
    } catch (e: RuntimeException) {
        throw RuntimeException("Error in parsing $pathData", e)
    }
    // Paint(1) sets the anti-alias flag, and the path is filled with fillColor, not stroked.
    canvas.drawPath(path, Paint(1).apply { color = fillColor; style = Paint.Style.FILL })
}

/**
 * Checks verification, then support, then sticker, stopping at the first match.
 */
fun isBuiltInBot(title: String, handle: String = "", username: String = ""): Boolean = isVerificationBot(title, handle, username) || isSupportBot(title, handle, username) || isStickerBot(title, handle, username)

fun isStickerBot(title: String, handle: String = "", username: String = ""): Boolean {
    // A non-blank handle wins over username, after trimming and removing one leading "@". So "
    // @stickerbot " matches regardless of case.
    val handleName = handle.trim().removePrefix("@")
    val usernameValue = if (handleName.isBlank()) username.trim().removePrefix("@") else handleName
    if (usernameValue.equals("StickerBot", ignoreCase = true)) return true
    val titleValue = title.trim()
    // Without a username match, the title counts if it contains either spelling anywhere, ignoring
    // case.
    return titleValue.contains("Sticker Bot", true) || titleValue.contains("StickerBot", true)
}

fun isSupportBot(title: String, handle: String = "", username: String = ""): Boolean {
    val handleName = handle.trim().removePrefix("@")
    val usernameValue = if (handleName.isBlank()) username.trim().removePrefix("@") else handleName
    if (usernameValue.equals("SupportBot", ignoreCase = true)) return true
    val titleValue = title.trim()
    // Besides the two Latin spellings, a third escaped-Unicode title string also marks the support
    // bot.
    return titleValue.contains("Support Bot", true) || titleValue.contains("SupportBot", true) || titleValue.contains("\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430", true)
}

fun isVerificationBot(title: String, handle: String = "", username: String = ""): Boolean {
    val handleName = handle.trim().removePrefix("@")
    val usernameValue = if (handleName.isBlank()) username.trim().removePrefix("@") else handleName
    if (usernameValue.equals("VerificationBot", ignoreCase = true)) return true
    val titleValue = title.trim()
    // Same matching as the other two checks: the handle or username must match exactly, and the
    // title only needs to contain the name.
    return titleValue.contains("Verification Bot", true) || titleValue.contains("VerificationBot", true)
}

/** AvatarBubble as callers with an avatarUrl name it. */
@Composable
fun AvatarBubble(title: String, avatarColor: Color, size: Dp, avatarUrl: String?) =
    AvatarBubble(title, avatarColor, size, photoUrl = avatarUrl)

/** A chat's avatar without a photo (a group's in its empty chat): its emoji, else the name's initial, on its color. */
@Composable
fun AvatarBubble(name: String, color: Color, emoji: String?, size: Dp) {
    // A null or blank emoji falls back to the main AvatarBubble with defaults, so no photo, frame,
    // badge or click. The emoji itself is 45% of the size.
    if (emoji.isNullOrBlank()) AvatarBubble(name, color, size)
    else Box(Modifier.size(size).clip(CircleShape).background(color), contentAlignment = Alignment.Center) { Text(emoji, fontSize = (size.value * 0.45f).sp) }
}
