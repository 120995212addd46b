/*
 * Turns chat message text into styled, clickable annotated strings and recognizes the app's own
 * deep links. Message text is first split into spoiler and plain parts. Each visible part is then
 * scanned for URLs, mentions and hashtags, which become click annotations that hand a normalized
 * URL, username or tag to caller callbacks. openLink routes a tapped URL through the group-invite,
 * channel and profile parsers in that order and opens a browser only when none match. The preview
 * card reads previewCache for a message's first URL, and parseLinkPreview builds preview data from
 * page HTML with the meta-tag helpers.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.net.URI
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Result of parseLoginQr; both fields are trimmed and at least 8 characters long.
 */
data class LoginQrPayload(val id: String, val secret: String)

/**
 * Kind of a recognized span in message text; it picks the link style and which click callback
 * appendLinkedText wires up.
 */
enum class LinkType { URL, Mention, Hashtag }

object ChatLinks {
    @Composable
    @JvmStatic
    @JvmName("ChatLinkPreviewCard_RfXq3Jk")
    fun ChatLinkPreviewCard(
        messageText: String,
        widthDp: Dp,
        isDark: Boolean,
        isMine: Boolean,
        compact: Boolean = false,
        onClick: (String) -> Unit = {}
    ) {
        val linkUrl = extractUrls(messageText).firstOrNull() ?: return
        val context = LocalContext.current
        // State is keyed by linkUrl, so a different link resets it. The initial value comes
        // straight from the cache, so a cached preview shows on the first frame.
        var preview by remember(linkUrl) { mutableStateOf(previewCache[normalizeUrl(linkUrl)]) }
        var failed by remember(linkUrl) { mutableStateOf(false) }

        // Runs once per linkUrl and checks the cache again. If the preview is still absent it sets
        // failed, and the card switches from the loading text to the bare-URL fallback.
        LaunchedEffect(linkUrl) {
            val cached = previewCache[normalizeUrl(linkUrl)]
            if (cached != null) preview = cached else failed = true
        }

        // без превью: при ошибке показываем сам URL, иначе — «Загрузка…»
        val displayPreview = preview ?: if (failed) {
            // Fallback uses the host as title and site name and the URL itself as description. The
            // rendering below hides a description equal to url, so only the host lines show.
            LinkPreview(linkUrl, extractHostLabel(linkUrl), linkUrl, null, extractHostLabel(linkUrl), false)
        } else {
            // Loading placeholder; its description is the exact loading text that the rendering
            // below compares against.
            LinkPreview(linkUrl, extractHostLabel(linkUrl), "Загрузка…", null, extractHostLabel(linkUrl), false)
        }

        // Declared without initializers, so both branches below must assign all four colors before
        // use.
        val cardBg: Color
        val textClr: Color
        val subClr: Color
        val imageBg: Color
        // Compact mode uses translucent overlays. Dark theme gets a black overlay. Own messages in
        // light theme get a faint black overlay with dark text. Everything else gets a faint white
        // overlay with white text.
        if (compact) {
            cardBg = if (isDark) Color.Black.copy(alpha = 0.22f) else if (isMine) Color.Black.copy(alpha = 0.06f) else Color.White.copy(alpha = 0.10f)
            textClr = if (!isDark && isMine) Color(0xFF1A1D24) else Color.White
            subClr = textClr.copy(alpha = 0.72f)
            imageBg = textClr.copy(alpha = 0.12f)
        } else {
            // Full mode uses solid colors that depend only on isMine.
            cardBg = if (isMine) Color(0xFFF0F2F5) else Color(0xFF1E222B)
            textClr = Color(if (isMine) 0xFF1A1D24 else 0xFFF2F4F8)
            subClr = Color(if (isMine) 0xFF6B7280 else 0xFFA8B0C0)
            imageBg = Color(if (isMine) 0xFFE8EAED else 0xFF151820)
        }
        // Compact cards get the larger image slot because they also show a letter placeholder when
        // there is no image.
        val imgSize = if (compact) 52.dp else 36.dp
        val cardShape = RoundedCornerShape(if (compact) 10.dp else 12.dp)

        // Size and border modifiers come before clip and background so both follow cardShape. The
        // inner padding comes last, so it lies inside the shaped, clickable area. Long press
        // copies the link and tap reports linkUrl.
        Row(
            modifier = Modifier
                .then(
                    if (compact) {
                        Modifier.padding(top = 6.dp, bottom = 2.dp).fillMaxWidth()
                    } else {
                        // Width is capped at widthDp and the card then takes 92% of that cap: with
                        // a 400dp parent and widthDp 300dp the card is 276dp wide.
                        Modifier
                            .padding(top = 6.dp)
                            .widthIn(max = widthDp)
                            .fillMaxWidth(0.92f)
                            .border(1.dp, Color(if (isMine) 0xFFD8DCE3 else 0xFF2C3340), cardShape)
                    }
                )
                .clip(cardShape)
                .background(cardBg)
                .combinedClickable(onLongClick = { copyLinkToClipboard(context, displayPreview) }, onClick = { onClick(linkUrl) })
                .padding(start = 10.dp, top = 8.dp, end = if (compact) 6.dp else 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the spacer and image slot leave over.
            Column(Modifier.weight(1f)) {
                // сначала siteName/host, потом title
                Text(displayPreview.siteName.ifBlank { extractHostLabel(linkUrl) }, color = subClr, fontSize = if (compact) 12.sp else 11.sp, fontWeight = if (compact) FontWeight.Normal else FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(2.dp))
                // A blank title falls back to the host so the bold line is never empty.
                Text(displayPreview.title.ifBlank { extractHostLabel(linkUrl) }, color = textClr, fontSize = if (compact) 15.sp else 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // Description is shown only when it is real content. It must not be blank, not the
                // loading text, and not the URL copied in by the failed fallback.
                if (displayPreview.description.isNotBlank() && displayPreview.description != "Загрузка…" && displayPreview.description != displayPreview.url) {
                    Spacer(Modifier.height(2.dp))
                    Text(displayPreview.description, color = subClr, fontSize = 12.sp, maxLines = if (compact) 2 else 3, overflow = TextOverflow.Ellipsis)
                } else if (!compact && displayPreview.description == "Загрузка…") {
                    // Only full cards show the loading text, on one line; compact cards keep just
                    // site and title while loading.
                    Spacer(Modifier.height(2.dp))
                    Text(displayPreview.description, color = subClr, fontSize = 12.sp, maxLines = 1)
                }
            }
            Spacer(Modifier.size(8.dp))
            // RoundedCornerShape(50) is a 50 percent corner radius, which draws a circle on the
            // square image slot.
            val imageShape = if (displayPreview.circularImage) RoundedCornerShape(50) else RoundedCornerShape(8.dp)
            // A preview image takes precedence. Without one, compact cards show a letter
            // placeholder and full cards show a copy button.
            if (!displayPreview.imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context).data(displayPreview.imageUrl).crossfade(true).build(),
                    contentDescription = null,
                    modifier = Modifier.size(imgSize).clip(imageShape).background(imageBg),
                    contentScale = ContentScale.Crop
                )
            } else if (compact) {
                // Placeholder with the first letter or digit of the title, e.g. "«Hello»" gives
                // "H". A title with no letters falls back to the site name's first character, and
                // if both are empty a link emoji is shown.
                Box(
                    modifier = Modifier.size(imgSize).clip(imageShape).background(imageBg),
                    contentAlignment = Alignment.Center
                ) {
                    // первая буква/цифра заголовка, иначе первая буква сайта
                    val initial = displayPreview.title.firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString()
                        ?: displayPreview.siteName.take(1).uppercase(Locale.ROOT).ifBlank { "🔗" }
                    Text(initial, color = textClr.copy(alpha = 0.85f), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            } else {
                // Full cards get a separate copy button. Its own clickable consumes the tap, so
                // tapping here copies the link instead of calling onClick.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { copyLinkToClipboard(context, displayPreview) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Outlined.ContentCopy, contentDescription = "Копировать ссылку", modifier = Modifier.size(18.dp), tint = subClr)
                }
            }
        }
    }

    fun copyLinkToClipboard(context: Context, preview: LinkPreview) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("link", normalizeUrl(preview.url)))
        Toast.makeText(context, "Ссылка скопирована", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds preview data from raw HTML through fallback chains: an Open Graph tag, then a Twitter
     * tag, then the title element for the title or the plain description meta tag for the
     * description. Site name falls back to the host. With no title, description or image, the
     * result has the same shape as the card's failed fallback. Otherwise a missing title becomes
     * the host and a missing description an empty string. The circular flag is false in both
     * results.
     */
    fun parseLinkPreview(url: String, html: String): LinkPreview {
        val ogTitle = findMetaContent(html, "og:title") ?: findMetaContent(html, "twitter:title") ?: run {
            // (?is) lets the title span lines and match any tag case. The lazy group stops at the
            // first closing tag, and a blank result counts as missing.
            val m = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html)
            if (m.find()) decodeHtmlEntities(m.group(1) ?: "").trim().ifBlank { null } else null
        }
        val ogDescription = findMetaContent(html, "og:description") ?: findMetaContent(html, "twitter:description") ?: findMetaContent(html, "description")
        var ogImage = findMetaContent(html, "og:image") ?: findMetaContent(html, "twitter:image") ?: findMetaContent(html, "twitter:image:src")
        val siteName = findMetaContent(html, "og:site_name") ?: extractHostLabel(url)
        // относительный адрес картинки разрешаем относительно страницы
        if (!ogImage.isNullOrBlank() && !ogImage.startsWith("http://", true) && !ogImage.startsWith("https://", true)) {
            ogImage = runCatching { URI(url).resolve(ogImage).toString() }.getOrDefault(ogImage)
        }
        if (ogTitle.isNullOrBlank() && ogDescription.isNullOrBlank() && ogImage.isNullOrBlank()) return LinkPreview(url, extractHostLabel(url), url, null, extractHostLabel(url), false)
        return LinkPreview(url, ogTitle ?: extractHostLabel(url), ogDescription ?: "", ogImage, siteName, false)
    }

    fun appendLinkedText(
        builder: AnnotatedString.Builder,
        text: String,
        textColor: Color,
        linkColor: Color,
        highlightQuery: String,
        onUrlClick: (String) -> Unit,
        onMentionClick: (String) -> Unit,
        onHashtagClick: (String) -> Unit
    ) {
        // Empty text appends nothing, not even an empty styled range.
        if (text.isEmpty()) return
        val spans = mutableListOf<ChatTextSpan>()
        val urlMatcher = urlPattern.matcher(text)
        while (urlMatcher.find()) {
            val start = urlMatcher.start(1)
            val end = urlMatcher.end(1)
            val raw = urlMatcher.group(1) ?: continue
            spans.add(ChatTextSpan(start, end, LinkType.URL, raw))
        }
        val mentionMatcher = mentionPattern.matcher(text)
        while (mentionMatcher.find()) {
            // The mention span includes the "@" so the whole token becomes the link, while the
            // payload is the captured name without it.
            val start = mentionMatcher.start()
            val end = mentionMatcher.end()
            val username = mentionMatcher.group(1) ?: continue
            // Half-open ranges overlap when each starts before the other ends, so [5,10) and
            // [10,15) do not conflict.
            if (spans.any { start < it.end && end > it.start }) continue
            spans.add(ChatTextSpan(start, end, LinkType.Mention, username))
        }
        val hashtagMatcher = hashtagPattern.matcher(text)
        while (hashtagMatcher.find()) {
            val start = hashtagMatcher.start()
            val end = hashtagMatcher.end()
            val hashtag = hashtagMatcher.group(1) ?: continue
            if (spans.any { start < it.end && end > it.start }) continue
            spans.add(ChatTextSpan(start, end, LinkType.Hashtag, hashtag))
        }
        // Sorting is needed because spans were added grouped by kind, not by position. Since they
        // never overlap, one cursor pass can cover them all.
        val ordered = spans.sortedBy { it.start }
        val queryRanges = mutableListOf<IntRange>()
        if (highlightQuery.isNotBlank()) {
            // Matches do not overlap: after a hit the search resumes at its end, so query "aa" in
            // "aaaa" gives 0..1 and 2..3.
            val lowerText = text.lowercase()
            val lowerQ = highlightQuery.lowercase()
            var from = 0
            while (from < text.length) {
                val idx = lowerText.indexOf(lowerQ, from)
                if (idx < 0) break
                queryRanges.add(idx until (idx + lowerQ.length))
                from = idx + lowerQ.length
            }
        }
        // Fast path for text with no links and no highlights: the whole text is appended in one
        // styled run.
        if (ordered.isEmpty() && queryRanges.isEmpty()) {
            builder.withStyle(SpanStyle(color = textColor)) { builder.append(text) }
            return
        }
        // Appends text[from, to) as alternating plain and highlighted runs. Each step either emits
        // the highlight that contains pos, clipped at to, or emits plain text up to the next
        // highlight start in the range. For "hello world" with query "lo w", this gives "hel"
        // plain, "lo w" highlighted and "orld" plain. A match that started before from but still
        // covers pos is highlighted on its remaining part.
        fun appendPlainRange(from: Int, to: Int) {
            if (from >= to) return
            if (queryRanges.isEmpty()) {
                builder.withStyle(SpanStyle(color = textColor)) { builder.append(text.substring(from, to)) }
                return
            }
            var pos = from
            while (pos < to) {
                val hl = queryRanges.firstOrNull { pos in it && it.first < to }
                if (hl == null) {
                    val nextStart = queryRanges.filter { it.first >= pos && it.first < to }.minOfOrNull { it.first } ?: to
                    builder.withStyle(SpanStyle(color = textColor)) { builder.append(text.substring(pos, nextStart)) }
                    pos = nextStart
                } else {
                    // IntRange is inclusive, so last + 1 is the exclusive end, clipped so a
                    // highlight never spills past the range.
                    val hlEnd = (hl.last + 1).coerceAtMost(to)
                    builder.withStyle(SpanStyle(color = Color(0xFF1A1D24), fontWeight = FontWeight.SemiBold, background = Color(0xFFFFEB3B))) { builder.append(text.substring(pos, hlEnd)) }
                    pos = hlEnd
                }
            }
        }
        var cursor = 0
        for (span in ordered) {
            if (span.start > cursor) appendPlainRange(cursor, span.start)
            // The cursor jumps to the span's end, so the next plain gap starts right after this
            // link.
            cursor = span.end
            // Only the URL branch uses the normalized form. Mention and hashtag callbacks receive
            // the raw captured name without its "@" or "#".
            val normalized = normalizeUrl(span.payload)
            when (span.kind) {
                LinkType.URL -> builder.withLink(LinkAnnotation.Clickable(tag = "url", styles = TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)), linkInteractionListener = { onUrlClick(normalized) })) { builder.append(text.substring(span.start, span.end)) }
                LinkType.Mention -> builder.withLink(LinkAnnotation.Clickable(tag = "mention", styles = TextLinkStyles(SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold)), linkInteractionListener = { onMentionClick(span.payload) })) { builder.append(text.substring(span.start, span.end)) }
                LinkType.Hashtag -> builder.withLink(LinkAnnotation.Clickable(tag = "hashtag", styles = TextLinkStyles(SpanStyle(color = linkColor, fontWeight = FontWeight.SemiBold)), linkInteractionListener = { onHashtagClick(span.payload) })) { builder.append(text.substring(span.start, span.end)) }
            }
        }
        // Trailing text after the last link goes through the same highlighting as the gaps.
        if (cursor < text.length) appendPlainRange(cursor, text.length)
    }

    /**
     * Builds the annotated string for a whole message, with spoiler parts split out by
     * SpoilerTextParser using messageId. A spoiler whose non-blank key is in revealedSpoilerKeys
     * renders like normal text with links. A hidden spoiler renders as transparent, unlinked text,
     * and tapping it calls onRevealSpoiler(key). The caller must add the key to the set and
     * rebuild for the text to appear.
     */
    fun buildMessageAnnotatedString(
        text: String,
        textColor: Color,
        linkColor: Color,
        highlightQuery: String,
        onUrlClick: (String) -> Unit,
        onMentionClick: (String) -> Unit,
        onHashtagClick: (String) -> Unit,
        messageId: String,
        revealedSpoilerKeys: Set<String>,
        onRevealSpoiler: (String) -> Unit
    ): androidx.compose.ui.text.AnnotatedString {
        // Empty text short-circuits to an empty annotated string without calling the spoiler
        // parser.
        if (text.isEmpty()) return androidx.compose.ui.text.buildAnnotatedString { append("") }
        val parts = SpoilerTextParser.splitSpoilers(text, messageId)
        return androidx.compose.ui.text.buildAnnotatedString {
            for (part in parts) {
                if (part.isSpoiler) {
                    val key = part.spoilerKey
                    if (key.isNotBlank() && key in revealedSpoilerKeys) {
                        appendLinkedText(this, part.text, textColor, linkColor, highlightQuery, onUrlClick, onMentionClick, onHashtagClick)
                        continue
                    }
                    // pushStringAnnotation and pop bracket exactly the appended spoiler text, so
                    // the spoiler-hidden annotation covers that range with the key as its value.
                    // Transparent color keeps the text's layout space while hiding its glyphs.
                    pushStringAnnotation(tag = "spoiler-hidden", annotation = key)
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "spoiler",
                            styles = TextLinkStyles(SpanStyle(color = Color.Transparent, background = Color.Transparent)),
                            linkInteractionListener = { onRevealSpoiler(key) }
                        )
                    ) { append(part.text) }
                    pop()
                } else {
                    appendLinkedText(this, part.text, textColor, linkColor, highlightQuery, onUrlClick, onMentionClick, onHashtagClick)
                }
            }
        }
    }

    /**
     * Shortcut with no highlight, where mention and hashtag taps do nothing.
     */
    fun buildAnnotatedString(
        s: String,
        textColor: Color,
        linkColor: Color,
        onUrlClick: (String) -> Unit,
        messageId: String,
        revealedSpoilerKeys: Set<String>,
        onRevealSpoiler: (String) -> Unit
    ): androidx.compose.ui.text.AnnotatedString = buildMessageAnnotatedString(s, textColor, linkColor, "", onUrlClick, {}, {}, messageId, revealedSpoilerKeys, onRevealSpoiler)
    /**
     * Only decimal numeric entities are decoded; hex forms such as "&#x27;" stay as they are. All
     * whitespace runs, newlines included, collapse into a single space.
     */
    fun decodeHtmlEntities(value: String): String {
        // "&amp;" is replaced last, so "&amp;lt;" ends as "&lt;" rather than "<". A numeric entity
        // outside the valid code point range is removed: "&#65;" gives "A" and "&#99999999;" gives
        // "".
        return value
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
            .replace(Regex("&#(\\d+);")) { match ->
                match.groupValues[1].toIntOrNull()?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) }.orEmpty()
            }
            .replace("&amp;", "&")
            .replace(Pattern.compile("\\s+").toRegex(), " ")
    }

    fun extractUrls(text: String): List<String> {
        if (text.isBlank()) return emptyList()
        return buildList {
            val matcher = urlPattern.matcher(text)
            while (matcher.find()) {
                val raw = matcher.group(1) ?: continue
                val normalized = normalizeUrl(raw)
                add(normalized)
            }
        }.distinct()
    }

    /**
     * Picks the Russian plural form from the last two digits. 11 to 14 take the many form,
     * otherwise a last digit of 1 takes the one form and 2 to 4 the few form. So 21 gives the one
     * form, 112 the many form and 3 the few form. Negative counts return an empty string and 0
     * takes the many form.
     */
    fun formatMemberCount(count: Int, isChannel: Boolean): String {
        if (count < 0) return ""
        val mod100 = count % 100
        val mod10 = count % 10
        val word = if (isChannel) {
            when {
                mod100 in 11..14 -> "подписчиков"
                mod10 == 1 -> "подписчик"
                mod10 in 2..4 -> "подписчика"
                else -> "подписчиков"
            }
        } else {
            when {
                mod100 in 11..14 -> "участников"
                mod10 == 1 -> "участник"
                mod10 in 2..4 -> "участника"
                else -> "участников"
            }
        }
        return "$count $word"
    }

    fun extractHostLabel(url: String): String {
        return runCatching { URI(url).host?.removePrefix("www.") }.getOrNull() ?: url
    }

    fun normalizeUrl(raw: String): String {
        val trimmed = raw.trim().trimEnd('.', ',', ';', ')', ']', '}', '"', '\'')
        return if (trimmed.startsWith("http://", true) || trimmed.startsWith("https://", true)) trimmed else "https://$trimmed"
    }

    /**
     * Routes a tapped link; the first match wins. A valid invite code goes to onJoinGroup, then a
     * channel username to onJoinChannel, then a profile username to onOpenProfile. Only an
     * unrecognized link is opened in an external app.
     */
    fun openLink(
        context: Context,
        url: String,
        onJoinGroup: (String) -> Unit,
        onOpenProfile: (String) -> Unit = {},
        onJoinChannel: (String) -> Unit = {},
    ) {
        val code = parseGroupJoinCode(url)
        if (code != null) {
            onJoinGroup(code)
            return
        }
        // extractUsername also accepts channel post links, so those go to onJoinChannel with only
        // the channel name.
        extractUsername(url)?.let { ref ->
            onJoinChannel(ref)
            return
        }
        val profileUsername = parseProfileUsername(url)
        if (profileUsername != null) {
            onOpenProfile(profileUsername)
            return
        }
        val uri = Uri.parse(normalizeUrl(url))
        // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a non-Activity context.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When no app can handle the intent, the exception is swallowed and the tap does nothing.
        runCatching { context.startActivity(intent) }
    }

    /** Открывает ссылку без обработчиков профиля и канала */
    fun openLinkSimple(context: Context, url: String, onJoinGroup: (String) -> Unit) {
        // Profile and channel links are still recognized but their handlers are empty, so they are
        // consumed without a browser fallback.
        openLink(context, url, onJoinGroup, {}, {})
    }

    /** Ссылка на пост канала: chatapp://c|twin/<username>/<id> или https://chatapp.example/twin/<username>/<id> */
    fun parseChannelReference(url: String): Pair<String, Int>? {
        val raw = url.trim()
        if (raw.isBlank()) return null
        val normalized = if (raw.startsWith("chatapp://", ignoreCase = true)) raw else normalizeUrl(raw)
        val uri = runCatching { Uri.parse(normalized) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        // Blank segments are dropped, so a doubled slash does not shift the username and id
        // positions.
        val segments = uri.pathSegments.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val pair = when {
            // In the custom scheme the host names the link kind, so the path holds username then
            // id. Web links carry the kind as their first path segment instead.
            scheme == "chatapp" && (host == "twin" || host == "c") ->
                segments.getOrNull(0)?.lowercase().orEmpty() to segments.getOrNull(1)?.toIntOrNull()
            (scheme == "https" || scheme == "http") && (host == "chatapp.example" || host == "www.chatapp.example" || host == "chatlink.example" || host == "www.chatlink.example") -> {
                val first = segments.firstOrNull()?.lowercase().orEmpty()
                if (first == "twin" || first == "c") {
                    segments.getOrNull(1)?.lowercase().orEmpty() to segments.getOrNull(2)?.toIntOrNull()
                } else return null
            }
            else -> return null
        }
        val username = pair.first
        val messageId = pair.second
        // The id must be a positive integer: ".../twin/news/0" and ".../twin/news/abc" both give
        // null.
        if (username.isBlank() || messageId == null || messageId <= 0) return null
        // Channel names use the 3 to 30 character rule, not the 32-character profile rule.
        if (!legacyUsernameRegex.matches(username)) return null
        return username to messageId
    }


    /**
     * Tries a post link first and returns its channel name. Otherwise the custom scheme takes the
     * first segment or a username/u query parameter, and web links take the segment after "twin"
     * or "c".
     */
    fun extractUsername(url: String): String? {
        parseChannelReference(url)?.let { return it.first }
        val raw = url.trim()
        if (raw.isBlank()) return null
        val normalized = if (raw.startsWith("chatapp://", ignoreCase = true)) raw else normalizeUrl(raw)
        val uri = runCatching { Uri.parse(normalized) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        val segments = uri.pathSegments.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val candidate = when {
            scheme == "chatapp" && (host == "twin" || host == "c") ->
                segments.firstOrNull() ?: uri.getQueryParameter("username") ?: uri.getQueryParameter("u")
            (scheme == "https" || scheme == "http") && (host == "chatapp.example" || host == "www.chatapp.example" || host == "chatlink.example" || host == "www.chatlink.example") -> {
                val first = segments.firstOrNull()?.lowercase().orEmpty()
                // Index -1 gives null, so web paths not starting with "twin" or "c" yield no
                // channel.
                segments.getOrNull(if (first == "twin" || first == "c") 1 else -1)
            }
            else -> null
        }
        // Trims the name, drops one leading "@" and lowercases it before the 3 to 30 character
        // check, so "@News_1" becomes "news_1".
        return candidate?.trim()?.removePrefix("@")?.lowercase()?.takeIf { username -> legacyUsernameRegex.matches(username) }
    }

    /**
     * Finds an invite code in three tiers: custom-scheme "join" or "join-group" links, then web
     * "/join/<code>" or "join-group?token=" links, then any URL mentioning join-group or /join/.
     * Every result must match inviteCodeRegex: 24 hex characters, or 20 to 64 of letters, digits,
     * "_" and "-".
     */
    fun parseGroupJoinCode(url: String): String? {
        val raw = url.trim()
        if (raw.isBlank()) return null
        val normalized = if (raw.startsWith("chatapp://", ignoreCase = true)) raw else normalizeUrl(raw)
        val uri = runCatching { Uri.parse(normalized) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        // The path is lowercased only for matching; codes are taken from the segments or query, so
        // their case is kept.
        val path = (uri.path ?: "").trimEnd('/').lowercase()
        val segments = uri.pathSegments.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        if (scheme == "chatapp") {
            // These branches return directly, so a custom-scheme join link with a malformed code
            // gives null instead of falling through to the later tiers.
            if (host == "join") return segments.firstOrNull().orEmpty().takeIf { inviteCodeRegex.matches(it) }
            if (host == "join-group" || path.contains("join-group")) {
                return uri.getQueryParameter("token")?.trim().orEmpty().takeIf { inviteCodeRegex.matches(it) }
            }
        }
        if ((scheme == "https" || scheme == "http") && (host == "chatapp.example" || host == "www.chatapp.example" || host == "chatlink.example" || host == "www.chatlink.example")) {
            when {
                segments.firstOrNull().equals("join", ignoreCase = true) -> {
                    return segments.getOrNull(1).orEmpty().takeIf { inviteCodeRegex.matches(it) }
                }
                path == "/join-group" || path.endsWith("/join-group") || path.contains("join-group") -> {
                    val token = uri.getQueryParameter("token")?.trim().orEmpty()
                        .ifBlank { tokenRegex.find(normalized)?.groupValues?.getOrNull(1).orEmpty() }
                    return token.takeIf { inviteCodeRegex.matches(it) }
                }
            }
        }
        // Last tier: a link from any host qualifies only if it mentions join-group or /join/.
        if (!normalized.contains("join-group", ignoreCase = true) && !normalized.contains("/join/", ignoreCase = true)) return null
        val tokenValue = uri.getQueryParameter("token")?.trim().orEmpty()
            .ifBlank { tokenRegex.find(normalized)?.groupValues?.getOrNull(1).orEmpty() }
        if (inviteCodeRegex.matches(tokenValue)) return tokenValue
        // Last resort for "/join/<code>" on any host.
        return Regex("(?i)/join/([A-Za-z0-9_-]{20,64})").find(normalized)?.groupValues?.getOrNull(1).orEmpty().takeIf { inviteCodeRegex.matches(it) }
    }

    /**
     * Only explicit custom, http or https links are accepted, since bare hosts are not normalized
     * here. The custom scheme takes the id from the query or first segment, and the secret from
     * "s", "secret" or the second segment. Web links must be "/login-qr/<id>/<secret>" on a
     * narrower host list, with the query as the secret's fallback.
     */
    fun parseLoginQr(url: String): LoginQrPayload? {
        val raw = url.trim()
        if (raw.isBlank() || !(raw.startsWith("chatapp://", true) || raw.startsWith("http://", true) || raw.startsWith("https://", true))) return null
        val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        val segments = uri.pathSegments.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val (id, secret) = when {
            scheme == "chatapp" && (host == "login-qr" || host == "login_qr") -> {
                (uri.getQueryParameter("id") ?: segments.getOrNull(0)) to (uri.getQueryParameter("s") ?: uri.getQueryParameter("secret") ?: segments.getOrNull(1))
            }
            (scheme == "https" || scheme == "http") && (host == "chatapp.example" || host == "www.chatapp.example") &&
                segments.firstOrNull()?.equals("login-qr", ignoreCase = true) == true -> {
                segments.getOrNull(1) to (segments.getOrNull(2) ?: uri.getQueryParameter("s") ?: uri.getQueryParameter("secret"))
            }
            else -> return null
        }
        val cleanId = id?.trim().orEmpty()
        val cleanSecret = secret?.trim().orEmpty()
        // Both values must be at least 8 characters after trimming, otherwise the payload is
        // rejected.
        return if (cleanId.length >= 8 && cleanSecret.length >= 8) LoginQrPayload(cleanId, cleanSecret) else null
    }

    fun findMetaContent(html: String, name: String): String? {
        // Both attribute orders are tried, name/property before or after content. Content that is
        // empty does not match; content may hold the quote character it is not wrapped in.
        val patterns = listOf(
            Pattern.compile("(?is)<meta[^>]+(?:property|name)=[\"']${Pattern.quote(name)}[\"'][^>]+content=(?:\"([^\"]+)\"|'([^']+)')", Pattern.CASE_INSENSITIVE),
            Pattern.compile("(?is)<meta[^>]+content=(?:\"([^\"]+)\"|'([^']+)')[^>]+(?:property|name)=[\"']${Pattern.quote(name)}[\"']", Pattern.CASE_INSENSITIVE)
        )
        // The name-then-content pattern is tried before the reverse one, and each takes its first
        // match in the document. The quote required before name keeps "description" from matching
        // an "og:description" tag.
        for (p in patterns) {
            val m = p.matcher(html)
            // Group 1 holds double-quoted content and group 2 single-quoted. A value blank after
            // decoding returns null, so callers' fallback chains move on.
            if (m.find()) return decodeHtmlEntities(m.group(1) ?: m.group(2) ?: "").trim().ifBlank { null }
        }
        return null
    }
    /**
     * Profile links use the custom-scheme hosts "u" or "user", or web paths starting with "u",
     * "user" or "tw". Names are trimmed, stripped of one "@", lowercased and checked against the 3
     * to 32 character rule.
     */
    fun parseProfileUsername(url: String): String? {
        val raw = url.trim()
        if (raw.isBlank()) return null
        val normalized = if (raw.startsWith("chatapp://", ignoreCase = true)) raw else normalizeUrl(raw)
        val uri = runCatching { Uri.parse(normalized) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase().orEmpty()
        val host = uri.host?.lowercase().orEmpty()
        val segments = uri.pathSegments.orEmpty().map { it.trim() }.filter { it.isNotEmpty() }
        val candidate = when {
            scheme == "chatapp" && (host == "u" || host == "user") ->
                segments.firstOrNull() ?: uri.getQueryParameter("username") ?: uri.getQueryParameter("u")
            (scheme == "https" || scheme == "http") && (host == "chatapp.example" || host == "www.chatapp.example" || host == "chatlink.example" || host == "www.chatlink.example") -> {
                val first = segments.firstOrNull()?.lowercase().orEmpty()
                segments.getOrNull(if (first == "u" || first == "user" || first == "tw") 1 else -1)
            }
            else -> null
        }
        return candidate?.trim()?.removePrefix("@")?.lowercase()
            ?.takeIf { username -> usernameRegex.matches(username) }
    }



    val urlPattern: Pattern = Pattern.compile("""(?i)\b((?:https?://|www\.)[-a-z0-9+&@#/%?=~_|!:,.;]*[-a-z0-9+&@#/%=~_|])""", Pattern.CASE_INSENSITIVE)
    /**
     * Accepts a 24-character hex code or 20 to 64 URL-safe characters; the anchors require the
     * whole string to match.
     */
    val inviteCodeRegex = Regex("""^(?:[a-fA-F0-9]{24}|[A-Za-z0-9_-]{20,64})$""")
    /**
     * Captures a token value from a "?token=" or "&token=" pair anywhere in a raw string.
     */
    val tokenRegex = Regex("""(?i)[?&]token=([A-Za-z0-9_-]{20,64})""")
    /**
     * Profile usernames allow 3 to 32 characters, while the legacy rule below allows 3 to 30 for
     * channels.
     */
    val usernameRegex = Regex("""^[a-zA-Z0-9_]{3,32}$""")
    val legacyUsernameRegex = Regex("""^[a-zA-Z0-9_]{3,30}$""")
    val mentionPattern: Pattern = Pattern.compile("""(?<![\w])@([A-Za-z0-9_]{3,30})""")

    /** A channel's handle as a post link names it: "@" and its public name (3 to 32 of a–z, 0–9, _). */
    val handlePattern = Regex("^@[a-z0-9_]{3,32}$")
    /**
     * Tags take Unicode letters and digits, so non-Latin hashtags match. The lookbehind rejects
     * "a#b".
     */
    val hashtagPattern: Pattern = Pattern.compile("""(?<![\w])#([\p{L}\p{N}_]+)""")
    /**
     * Preview cache shared by all cards, keyed by normalizeUrl output; the card looks up the
     * normalized form of its link.
     */
    @JvmField val previewCache = ConcurrentHashMap<String, LinkPreview>()
    @JvmField val pendingLinkSet: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()
    /** The client that fetches a linked page for its preview (LinkPreviewLoader). */
    @JvmField val httpClient: Lazy<okhttp3.OkHttpClient> = lazy { okhttp3.OkHttpClient() }
}
