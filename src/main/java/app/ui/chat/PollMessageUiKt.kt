/*
 * Renders a chat poll as a rounded card with the question, a hint, one row per option with vote
 * badge and bar, an optional cancel-vote button, a total-answers button and a footer with time and
 * delivery state. PollMessageBubble derives the shared flags: whether results show, the top vote
 * count and whether a vote can be cancelled. It passes per-option state to PollOptionBlock, which
 * draws VoteCountBadge. Taps go back through the caller's callbacks: onVote or longPress with an
 * option id, longPress with null, onClick and onViews. No poll state is held here; layout values
 * are derived from poll on each composition.
 */
@file:JvmName("PollMessageUiKt")
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPoll
import app.chat.ChatPoll2
import app.ui.components.AvatarBubble

/**
 * Votes are never applied inside this function: taps only report an option id, so the caller must
 * pass an updated poll for the card to change. The slot lambdas let callers inject content around
 * the fixed layout.
 */
@Composable
@JvmName("PollMessageBubble_ItttaVE")
fun PollMessageBubble(
    poll: ChatPoll2,
    isOwn: Boolean,
    isHighlighted: Boolean,
    time: String,
    isRead: Boolean,
    isPending: Boolean = false,
    showViews: Boolean = false,
    viewCount: Int = 0,
    onViews: (() -> Unit)? = null,
    brush: Brush? = null,
    tintColor: Color? = null,
    onVote: (Int) -> Unit,
    onClick: () -> Unit = {},
    longPress: (Int?) -> Unit = {},
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    bottom: (@Composable () -> Unit)? = null,
    top: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Only an incoming highlighted bubble uses dark text; every other case, own messages included,
    // uses white, and the secondary colours below are this colour at lower alpha.
    val contentColor = if (!isOwn && isHighlighted) Color(0xFF1A1D24) else Color.White
    val timeColor = contentColor.copy(alpha = 0.68f)
    // Badges and bars appear once the user has voted, anyone has voted or the poll is closed; an
    // open poll with no votes shows plain options.
    val showResults = poll.voted || poll.totalVotes > 0 || poll.isClosed
    // Highest vote count among options, 0 for an empty option list; every option tied at this
    // count is marked as leading, e.g. counts 3, 5, 5 mark both 5s.
    val maxVotes = poll.options.maxOfOrNull { it.votesCount } ?: 0
    val cardShape = RoundedCornerShape(18.dp)
    // The accent tints the check mark on selected options and the trophy in the leading badge.
    val accent = when {
        isOwn -> Color(0xFF5B4F9A)
        isHighlighted -> Color(0xFF5B6BFF)
        else -> Color(0xFF6B4BE8)
    }
    val trackColor = contentColor.copy(alpha = 0.22f)
    val fillColor = contentColor.copy(alpha = if (isOwn) 0.95f else 0.85f)
    val cancelBg = contentColor.copy(alpha = 0.16f)
    val hasLeading = leading != null
    // The cancel button needs an open poll, an existing own vote and a poll that allows
    // withdrawing it.
    val canCancel = !poll.isClosed && poll.voted && poll.allowVoteCancel

    Column(
        modifier = modifier
            .widthIn(min = 240.dp)
            .clip(cardShape)
            .then(
                when {
                    // A brush wins over tintColor, and either one replaces the default own or
                    // incoming background.
                    brush != null -> Modifier.background(brush)
                    tintColor != null -> Modifier.background(tintColor)
                    else -> Modifier.background(if (isOwn) Color(0xFF5B4F9A) else Color(0xFF1C212B))
                }
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Column(
            modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Caller content above the question; the 6 dp gap is added only when it is present.
            if (top != null) {
                top.invoke()
                Spacer(modifier = Modifier.height(6.dp))
            }
            Text(
                text = poll.question,
                color = contentColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Order matters: closed beats everything, and the combined multiple-choice-and-cancel
            // text is checked before the plain multiple-choice one. The texts name a limit of 2
            // options, matching the size < 2 check below.
            val hint = when {
                poll.isClosed -> "Опрос завершён"
                poll.allowMultiple && canCancel -> "До 2 вариантов · тап по выбранному — снять"
                poll.allowMultiple -> "Выберите до 2 вариантов"
                canCancel -> "Тап по выбранному — отменить голос"
                else -> "Выберите вариант ответа"
            }
            Text(
                text = hint,
                color = timeColor,
                fontSize = 12.sp,
                lineHeight = 15.sp
            )
            Spacer(modifier = Modifier.height(14.dp))
            poll.options.forEachIndexed { index, chatPoll ->
                val selected = chatPoll.id in poll.myOptionIds
                // This local Boolean shadows the leading parameter inside the loop. Requiring
                // votesCount > 0 means a poll where every count is 0 has no leader, even though
                // maxVotes is 0 too.
                val leading = showResults && chatPoll.votesCount > 0 && chatPoll.votesCount == maxVotes
                // True for an unselected option once two options are already chosen in a
                // multiple-choice poll; it is used only to skip the longPress fallback in the
                // click handler.
                val showBars = poll.allowMultiple && !selected && poll.myOptionIds.size >= 2
                // Whether tapping this option may change the current vote
                val enabled = when {
                    poll.isClosed -> false
                    // In multiple choice, a selected option is tappable only if cancelling is
                    // allowed, an unselected one only while fewer than 2 are chosen; with A and B
                    // chosen, tapping C is disabled.
                    poll.allowMultiple -> if (selected) poll.allowVoteCancel else poll.myOptionIds.size < 2
                    // In single choice, any option is tappable before voting; after voting, taps
                    // are allowed only when cancelling is.
                    !poll.voted -> true
                    else -> poll.allowVoteCancel
                }
                PollOptionBlock(
                    option = chatPoll,
                    isSelected = selected,
                    hasResults = showResults,
                    isLeading = leading,
                    textColor = contentColor,
                    accent = accent,
                    trackColor = trackColor,
                    fillColor = fillColor,
                    onClick = remember(longPress, poll, chatPoll, enabled, showBars, onVote) {
                        {
                            // Enabled taps send the option id to onVote. Disabled taps fall back
                            // to longPress with the id, except when showBars is true, where
                            // nothing happens. The remember keys rebuild this lambda whenever
                            // poll, option, state or callbacks change, so it never calls outdated
                            // ones.
                            if (enabled) {
                                onVote(chatPoll.id)
                            } else if (!showBars) {
                                longPress(chatPoll.id)
                            }
                        }
                    }
                )
                // Gaps go only between options, none after the last one.
                if (index != poll.options.lastIndex) {
                    Spacer(modifier = Modifier.height(14.dp))
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            // The cancel button calls onClick, not onVote, so the caller decides what cancelling
            // does.
            if (canCancel) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(22.dp))
                        .background(cancelBg)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClick
                        )
                        .padding(vertical = 11.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Отменить голос",
                        color = contentColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(cancelBg)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        // The total-answers button reports longPress with null, meaning no
                        // particular option.
                        longPress(null)
                    }
                    .padding(vertical = 11.dp),
                contentAlignment = Alignment.Center
            ) {
                val total = poll.totalVotes
                // Examples: 21 gives c100 21 and 21 % 10 = 1, so "ответ"; 3 gives "ответа"; 12 and
                // 112 fall in 11..14, so "ответов"; 0 and 25 also give "ответов".
                val c100 = total % 100
                // Russian plural form of "answer"
                val word = if (c100 in 11..14) {
                    "ответов"
                } else when (total % 10) {
                    1 -> "ответ"
                    2, 3, 4 -> "ответа"
                    else -> "ответов"
                }
                Text(
                    text = "$total $word",
                    color = contentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                if (hasLeading) {
                    // Here leading is the composable parameter again, not the per-option Boolean
                    // from the loop. hasLeading was taken from it before the loop, so the non-null
                    // assertion holds.
                    leading!!.invoke()
                }
                // The weighted spacer pushes the time block to the row's end whatever width the
                // leading slot takes.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    if (showViews) {
                        // The view counter and the delivery icon exclude each other: with
                        // showViews on, no check marks are drawn, even for own messages.
                        ChannelViewsPrefix(viewCount, timeColor, isPending, onClick = onViews)
                    }
                    Text(text = time, color = timeColor, fontSize = 11.sp)
                    if (!showViews && isOwn) {
                        Icon(
                            imageVector = when {
                                // Pending outranks read, so an unsent message shows the clock even
                                // if isRead is true.
                                isPending -> Icons.Default.Schedule
                                isRead -> Icons.Default.DoneAll
                                else -> Icons.Default.Done
                            },
                            contentDescription = null,
                            tint = contentColor.copy(alpha = 0.85f),
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }
            }
        }
        // bottom and trailing sit in the outer column, outside the 14 dp padding, so they span the
        // card's full width below the footer.
        bottom?.invoke()
        trailing?.invoke()
    }
}

/**
 * Draws one option: a check circle when selected, up to three lines of text, a vote badge and a 5
 * dp track. The whole column is one click target without a ripple.
 */
@Composable
private fun PollOptionBlock(
    option: ChatPoll,
    isSelected: Boolean,
    hasResults: Boolean,
    isLeading: Boolean,
    textColor: Color,
    accent: Color,
    trackColor: Color,
    fillColor: Color,
    onClick: () -> Unit
) {
    // Percent is clamped to 0..100 and then raised to at least 6% when the option has votes, so a
    // tiny share stays visible. Examples: percent 2 with 1 vote gives 0.06, percent 150 gives 1.0,
    // and no votes gives 0.
    val fraction = if (hasResults) {
        (option.percent.coerceIn(0, 100) / 100f)
            .coerceAtLeast(if (option.votesCount > 0) 0.06f else 0f)
    } else 0f
    // Only the first voter is passed on, as the avatar shown in the leading badge.
    val sampleVoter = option.voters.firstOrNull()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(textColor),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = accent,
                        modifier = Modifier.size(13.dp)
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = option.text,
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            if (hasResults) {
                Spacer(modifier = Modifier.width(8.dp))
                VoteCountBadge(
                    count = option.votesCount,
                    isLeading = isLeading,
                    avatarUrl = sampleVoter?.avatarUrl,
                    username = sampleVoter?.username.orEmpty(),
                    textColor = textColor,
                    accent = accent
                )
            }
        }
        if (hasResults) {
            Spacer(modifier = Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(trackColor)
            ) {
                // With a zero fraction, a 5 dp dot at the start of the track replaces the fill
                // bar.
                if (fraction > 0f) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(fraction)
                            .height(5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(fillColor)
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(5.dp)
                            .clip(CircleShape)
                            .background(textColor.copy(alpha = 0.9f))
                    )
                }
            }
        }
    }
}

/**
 * Draws the vote count pill. The leading variant adds a trophy icon and a voter avatar; the other
 * variant is a plain translucent pill in the text colour.
 */
@Composable
private fun VoteCountBadge(
    count: Int,
    isLeading: Boolean,
    avatarUrl: String?,
    username: String,
    textColor: Color,
    accent: Color
) {
    if (isLeading) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar is drawn when either an image URL or a username is present; with a URL
            // but a blank username, the bubble title falls back to "?".
            if (!avatarUrl.isNullOrBlank() || username.isNotBlank()) {
                // The offset moves the avatar 8 dp right so it overlaps the pill's left edge
                // without changing the layout size.
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .offset(x = 8.dp)
                        .clip(CircleShape)
                        .border(1.5.dp, Color.White.copy(alpha = 0.85f), CircleShape)
                ) {
                    AvatarBubble(
                        title = if (username.isBlank()) "?" else username,
                        avatarColor = Color(0xFFFF8A3D),
                        size = 22.dp,
                        avatarUrl = avatarUrl
                    )
                }
            }
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(Color.White)
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.EmojiEvents,
                    contentDescription = null,
                    tint = accent,
                    modifier = Modifier.size(13.dp)
                )
                Spacer(modifier = Modifier.width(3.dp))
                // The count uses a fixed dark colour because this pill is always white, whatever
                // the bubble's contentColor is.
                Text(
                    text = count.toString(),
                    color = Color(0xFF2A2A2E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    } else {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(Color.Black.copy(alpha = 0.28f))
                .padding(horizontal = 9.dp, vertical = 3.dp)
        ) {
            Text(
                text = count.toString(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
