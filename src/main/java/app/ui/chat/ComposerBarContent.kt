/*
 * Renders the chat composer as a callable composable object: every piece of state and every
 * callback arrives through the constructor, so a caller builds an instance with current values and
 * invokes it inside composition. invoke picks between two layouts, the voice record bar while
 * isRecording is true and otherwise a row of sticker button, growing text field, tool buttons and
 * send button. The text field is controlled by the caller: edits leave through onTextChange and
 * only show on screen once a new textFieldValue comes back. The file-private counterButton draws
 * the numeric counter in the tool row.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Reply
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.icons.Icons2
import app.ui.profile.FocusTapCallback
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.ui.theme.Brand as primaryColor
import app.ui.chat.SpoilerTextParser.spoilerPattern

// Composer bar content: the voice record bar while recording, otherwise the input row.
class ComposerBarContent(
    private val navigationBarsPadding: Boolean,
    private val isRecording: Boolean,
    private val voiceRecordDuration: Long,
    private val voiceRecordLocked: Boolean,
    private val voiceRecordPaused: Boolean,
    private val voiceRecordCancelable: Boolean,
    private val voiceRecordDragX: Float,
    private val voiceRecordWaveform: List<Float>,
    private val onVoiceRecordStop: () -> Unit,
    private val onVoiceRecordCancel: () -> Unit,
    private val onVoiceRecordSend: () -> Unit,
    private val isCompact: Boolean,
    private val isEditing: Boolean,
    private val useAccentColor: Boolean,
    private val contentColor: Color,
    private val isSending: Boolean,
    private val onStickersClick: () -> Unit,
    private val textFieldValue: TextFieldValue,
    private val onSpoilerClick: () -> Unit,
    private val counterValue: Int,
    private val onCounterClick: (() -> Unit)?,
    private val onQuickRepliesClick: (() -> Unit)?,
    private val onAttachClick: () -> Unit,
    private val onVideoNoteClick: () -> Unit,
    private val showSendButton: Boolean,
    private val onHoldStart: (() -> Unit)?,
    private val onTap: () -> Unit,
    private val colors: ThemeColors,
    private val focusRequester: FocusRequester,
    private val onFocusChange: () -> Unit,
    private val onTextChange: (TextFieldValue) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The outer Box spans the full width; navigation bar insets are added only when
        // navigationBarsPadding is true.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (navigationBarsPadding) Modifier.navigationBarsPadding() else Modifier
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The recording bar replaces the whole input row; voiceRecordLocked feeds the bar's
            // isRecording flag and onVoiceRecordStop is wired to its pause/resume action.
            if (isRecording) {
                // Held, the bar shows the slide-to-cancel hint; locked, its delete, pause and send buttons.
                TelegramVoiceRecordBar(
                    elapsedMs = voiceRecordDuration,
                    isRecording = voiceRecordLocked,
                    isPaused = voiceRecordPaused,
                    isCancelling = voiceRecordCancelable,
                    dragX = voiceRecordDragX,
                    levels = voiceRecordWaveform,
                    onCancel = onVoiceRecordCancel,
                    onPauseResume = onVoiceRecordStop,
                    onSend = onVoiceRecordSend
                )
            } else {
                // Children are placed left to right in declaration order, and the text field Box
                // takes whatever width is left through weight(1f), so each extra button narrows
                // the field rather than the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 4.dp,
                            top = 4.dp,
                            end = if (isCompact) 4.dp else 2.dp,
                            bottom = 4.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // ── Слева: стикеры (скрыто при редактировании) ──
                    if (!isEditing) {
                        // Shown only for new messages; tinted with the brand colour when
                        // useAccentColor is set, and marked not clickable while isSending.
                        iconButton(
                            icon = Icons2.StarIcon,
                            contentDescription = "Стикеры",
                            tint = if (useAccentColor) brandColor else contentColor,
                            clickable = !isSending,
                            onClick = onStickersClick
                        )
                    }

                    // ── По центру: поле ввода (контент, само растёт) ──
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .defaultMinSize(minHeight = 44.dp)
                            .padding(horizontal = 2.dp, vertical = 10.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Placeholder — overlay that disappears as soon as there's any text
                        if (textFieldValue.text.isEmpty()) {
                            // Drawn in the same CenterStart Box as the field with the same
                            // 16sp/22sp metrics as its TextStyle, so the hint sits where the first
                            // typed line will appear; the wording switches to the edit prompt when
                            // isEditing.
                            Text(
                                text = if (isEditing) "Изменить сообщение" else "Сообщение",
                                color = colors.placeholderColor,
                                fontSize = 16.sp,
                                lineHeight = 22.sp
                            )
                        }
                        // Copying the callback into a local and keying remember on it means the
                        // FocusTapCallback is rebuilt only when a different onFocusChange instance
                        // arrives, not on every recomposition.
                        val currentOnFocusChange = onFocusChange
                        val focusTap = remember(currentOnFocusChange) {
                            FocusTapCallback(4, currentOnFocusChange)
                        }
                        // onValueChange hands each edit to onTextChange and the field shows
                        // whatever textFieldValue the next instance carries; maxLines = 5 caps its
                        // height at five lines, focusRequester lets outside code move focus here,
                        // and focus changes reach onFocusChange through focusTap.
                        BasicTextField(
                            value = textFieldValue,
                            onValueChange = onTextChange,
                            enabled = true,
                            readOnly = false,
                            textStyle = TextStyle(
                                color = colors.textColor,
                                fontSize = 16.sp,
                                lineHeight = 22.sp
                            ),
                            singleLine = false,
                            maxLines = 5,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester)
                                .onFocusChanged(focusTap),
                            cursorBrush = SolidColor(brandColor)
                        )
                    }

                    // While editing, this whole tool cluster is skipped, leaving only the field
                    // and the save button in the row.
                    if (!isEditing) {
                        val textLength = textFieldValue.text
                        // textLength is the text itself; the spoiler button appears only when it
                        // holds at least one non-whitespace character, so "  " hides it and " a"
                        // shows it.
                        if (!textLength.isBlank()) {
                            // Accent tint while a range is selected or the text already holds a spoiler
                            val spoilerEnabled =
                                textFieldValue.selection.min < textFieldValue.selection.max ||
                                    (textLength.contains("||") && spoilerPattern.matcher(textLength).find())
                            // Example: with text "a||b||" and the cursor at 2 (selection 2..2) the
                            // accent depends only on spoilerPattern finding a match, while
                            // selecting 0..1 accents it whatever the text; the contains("||")
                            // check runs first, so the regex is tried only when a double bar is
                            // present.
                            iconButton(
                                icon = Icons.Outlined.VisibilityOff,
                                contentDescription = "Спойлер",
                                tint = if (spoilerEnabled) brandColor else contentColor,
                                clickable = !isSending,
                                onClick = onSpoilerClick
                            )
                        }
                        // The counter needs both a positive counterValue and a non-null
                        // onCounterClick; zero, a negative value or a null callback draws nothing.
                        if (counterValue > 0) {
                            onCounterClick?.let { click ->
                                counterButton(
                                    tintColor = contentColor,
                                    onClick = click,
                                    clickable = !isSending,
                                    count = counterValue
                                )
                            }
                        }
                        // Quick replies appear only when the caller supplies a handler; null omits
                        // the button entirely.
                        onQuickRepliesClick?.let { onClick ->
                            iconButton(
                                icon = Icons.AutoMirrored.Outlined.Reply,
                                contentDescription = "Быстрые ответы",
                                tint = contentColor,
                                clickable = !isSending,
                                onClick = onClick
                            )
                        }
                        // Outside editing the attach button is always present and is marked not
                        // clickable while isSending.
                        iconButton(
                            icon = Icons2.SettingsIcon,
                            contentDescription = "Вложение",
                            tint = contentColor,
                            clickable = !isSending,
                            onClick = onAttachClick
                        )
                        iconButton(
                            icon = Icons2.MailIcon,
                            contentDescription = "Видеокружок",
                            tint = contentColor,
                            clickable = !isSending && !isRecording,
                            onClick = onVideoNoteClick
                        )
                    }

                    // ── Справа: кнопка Отправить / Сохранить ──
                    if (showSendButton) {
                        // Remembered before the branch so the same MutableInteractionSource
                        // survives when onHoldStart switches between null and non-null; only the
                        // plain clickable path uses it, with indication = null so no ripple is
                        // drawn.
                        val interactionSource = remember { MutableInteractionSource() }
                        // With a hold handler the button takes raw pointer input through
                        // TapGestureCollector; without one, an ordinary click calls onTap.
                        val pointerModifier = if (onHoldStart != null) {
                            val gestureHandler = remember(onHoldStart, onTap) {
                                TapGestureCollector(
                                    onHold = onHoldStart,
                                    onTap = onTap
                                )
                            }
                            // The collector is both the restart key and the gesture block, so
                            // pointer handling restarts exactly when remember yields a new
                            // collector, that is when onHoldStart or onTap changes.
                            Modifier.pointerInput(
                                gestureHandler,
                                gestureHandler
                            )
                        } else {
                            Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onTap
                            )
                        }
                        // The 44dp outer Box carries the gesture modifier, giving a larger touch
                        // area than the 36dp circle drawn inside it.
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .then(pointerModifier),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .clip(CircleShape)
                                    .background(primaryColor),
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon follows isEditing only; isSending changes just the
                                // content description and takes precedence over isEditing, so a
                                // message being saved is announced as sending.
                                Icon(
                                    imageVector = if (isEditing) Icons.Filled.Check else Icons2.FolderIcon,
                                    contentDescription = when {
                                        isSending -> "Отправка…"
                                        isEditing -> "Сохранить"
                                        else -> "Отправить"
                                    },
                                    modifier = Modifier.size(20.dp),
                                    tint = androidx.compose.ui.graphics.Color.White
                                )
                            }
                        }
                    } else if (isCompact) {
                        // In compact mode an empty 44dp spacer takes the send button's place while
                        // it is hidden, keeping the field's width steady as the button comes and
                        // goes; outside compact mode the field simply widens.
                        Spacer(modifier = Modifier.size(44.dp))
                    }
                }
            }
        }
    }
}

/** The composer's counter: [count] tinted [tintColor] in a 44dp slot, which [onClick] answers while [clickable]. */
@Composable
private fun counterButton(tintColor: Color, onClick: () -> Unit, clickable: Boolean, count: Int) {
    // clickable(enabled = clickable) ignores taps while disabled but still shows the count, which
    // is drawn in full through toString, so 12 shows as "12".
    Box(Modifier.size(44.dp).clickable(enabled = clickable, onClick = onClick), contentAlignment = Alignment.Center) {
        Text(count.toString(), color = tintColor, fontSize = 14.sp)
    }
}
