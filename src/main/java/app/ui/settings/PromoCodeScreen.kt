package app.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.main.bottomBarInset
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

// Экран ввода и активации промокода.
@Composable
fun PromoCodeScreen(twintyApi: ApiClient, onBack: () -> Unit) {
    val context = LocalContext.current
    val themeColors = FlicktyThemeColors
    val coroutineScope = rememberCoroutineScope()
    var inputCode by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var feedback by remember { mutableStateOf<PromoFeedback?>(null) }
    // Local helper shared by the button and the keyboard Done action, so both paths run the same
    // validation and request. It reads inputCode at call time, sets isLoading before launching,
    // and relies on the finally block to clear it again.
    fun submit() {
        // Trimming means a code such as "  ABC " is sent as "ABC", and input made only of spaces
        // counts as empty.
        val trimmed = inputCode.trim()
        // Empty input shows a local error without a request and without touching isLoading, so the
        // user can fix it at once.
        if (trimmed.isBlank()) {
            feedback = PromoFeedback("Введите промокод", null, "", ok = false)
            return
        }
        // Guards against a second request while one is running, even if submit is reached by some
        // path other than the disabled button and field.
        if (isLoading) return
        isLoading = true
        // Hides the previous message so an old result is not shown next to the spinner of a new
        // attempt.
        feedback = null
        // The scope comes from rememberCoroutineScope, so the job is cancelled when the screen
        // leaves composition; the finally block still runs then.
        coroutineScope.launch {
            try {
                // The blocking request runs on the IO dispatcher. withContext returns its result
                // to the launching coroutine, so the state writes below happen outside the IO
                // block.
                val result = withContext(Dispatchers.IO) { RedeemPromoRequest(twintyApi, trimmed).execute() }
                run {
                    // Caption falls back from title to label: with rewardTitle "" and rewardLabel
                    // "Premium", the caption becomes "Premium". The image URL may be null or
                    // blank, and the UI then skips the picture.
                    feedback = PromoFeedback(
                        text = "Промокод активирован",
                        imageUrl = result.rewardImage,
                        caption = result.rewardTitle.ifBlank { result.rewardLabel },
                        ok = true,
                    )
                    // Input is cleared only on success, so a failed code stays in the field for
                    // editing. This assignment does not go through onValueChange, so the success
                    // feedback is not wiped.
                    inputCode = ""
                }
            } catch (e: MessageException) {
                run {
                    // Maps the server's message key to user text. A null message or any key not
                    // listed falls to the generic else text. Any other exception skips this branch
                    // and reaches the generic catch below.
                    val reason = when (e.message) {
                        "code_not_found" -> "Такого промокода не существует."
                        "code_disabled" -> "Промокод отключён."
                        "code_exhausted" -> "Лимит активаций промокода исчерпан."
                        "code_expired" -> "Срок действия промокода истёк."
                        "already_redeemed" -> "Вы уже активировали этот промокод."
                        "resonance_not_enough" -> "Недостаточно резонанса для активации."
                        "code_required" -> "Код не передан."
                        "user_not_found" -> "Вы не авторизованы"
                        else -> "Промокод не активирован."
                    }
                    // Failure feedback has no image and an empty caption, so only the red text
                    // line renders.
                    feedback = PromoFeedback(reason, null, "", ok = false)
                }
            } catch (e: Exception) {
                // Shows the exception's own message, or "попробуйте позже" when the message is
                // null.
                feedback = PromoFeedback(
                    "Ошибка при активации: ${e.message ?: "попробуйте позже"}",
                    null, "", ok = false,
                )
            } finally {
                // Always re-enables the field and button, whether the request succeeded, failed or
                // was cancelled.
                isLoading = false
            }
        }
    }
    // imePadding lifts the content above the keyboard. statusBarsPadding keeps the header clear of
    // the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TgBg)
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header: кнопка назад + заголовок.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 44dp circular tap target; clip comes before clickable, so the ripple is round too.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                androidx.compose.material3.Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = TgText,
                )
            }
            // weight(1f) lets the title take the rest of the header row after the back button.
            Text(
                text = "Промокод",
                color = TgText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
        }
        // weight(1f) gives this column all height below the fixed 52dp header, and only this part
        // scrolls. Its bottom gets the navigation bar inset plus bottomBarInset, so the last card
        // can scroll clear of both.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .navigationBarsPadding()
                .padding(
                    bottom = bottomBarInset,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
        Row(
            modifier = Modifier.padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            androidx.compose.material3.Icon(
                Icons.Filled.Redeem,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = brandColor,
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = "Активация промокода",
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // Static hint text; it has no effect on the request.
        Text(
            text = "Введите код из акции, стрима или партнёрской рассылки. " +
                    "Награда сразу попадёт на аккаунт.",
            modifier = Modifier.padding(bottom = 18.dp),
            color = TgSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        // Any edit clears the shown message, so feedback always belongs to the current text. The
        // field is disabled while loading, so the code cannot change mid-request. Characters
        // capitalization only changes the keyboard, and the code is sent as typed.
        OutlinedTextField(
            value = inputCode,
            onValueChange = {
                inputCode = it
                // Сбрасываем старое сообщение при вводе.
                if (feedback != null) feedback = null
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading,
            placeholder = { Text("Промокод") },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { submit() }),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = TgText,
                unfocusedTextColor = TgText,
                focusedBorderColor = brandColor,
                unfocusedBorderColor = TgSecondary.copy(alpha = 0.35f),
                cursorColor = brandColor,
            ),
        )
        // feedback has the type PromoFeedback?, so the is-branch covers every non-null value and
        // null renders nothing.
        when (val fb = feedback) {
            is PromoFeedback -> {
                Spacer(Modifier.height(14.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The reward image appears only for a success with a non-blank URL. Its
                    // background depends on themeColors.isDark, so the picture stays visible in
                    // both themes.
                    if (fb.ok && !fb.imageUrl.isNullOrBlank()) {
                        // Картинка награды слева от текста.
                        AsyncImage(
                            model = fb.imageUrl,
                            contentDescription = fb.caption,
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (themeColors.isDark) Color(0xFF1E2430) else Color(0xFFEEF0F7))
                                .padding(6.dp),
                            contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                        )
                        Spacer(Modifier.size(12.dp))
                    }
                    // weight(1f) lets the text take the width left after the optional image and
                    // wrap there instead of pushing past the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The caption line appears only for a success; failures pass an empty
                        // caption, which isNullOrBlank filters out.
                        if (fb.ok && !fb.caption.isNullOrBlank()) {
                            Text(
                                text = fb.caption,
                                color = TgText,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(bottom = 4.dp),
                            )
                        }
                        // The ok flag alone picks the colour: green for success, red for any
                        // error, local validation included.
                        Text(
                            text = fb.text,
                            color = if (fb.ok) Color(0xFF34C759) else Color(0xFFFF5C5C),
                            fontSize = 14.sp,
                            lineHeight = 19.sp,
                        )
                    }
                }
            }
            // No feedback means nothing is drawn, so no spacer is added between the field and the
            // button.
            null -> Unit
        }
        Spacer(Modifier.height(22.dp))
        // The button is disabled while loading, which together with the isLoading guard in submit
        // prevents duplicate requests.
        Button(
            onClick = { submit() },
            enabled = !isLoading,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = brandColor,
                disabledContainerColor = brandColor.copy(alpha = 0.45f),
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
        ) {
            // The spinner replaces the label for the whole request, so the 50dp button height
            // stays the same.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = "Активировать",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // Static info card listing possible reward kinds. Its content does not depend on any
        // state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(TgElevated)
                .padding(horizontal = 14.dp, vertical = 12.dp),
        ) {
            Column {
                Text(
                    text = "Что можно получить",
                    color = TgText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "• Тины на баланс\n" +
                            "• Premium на несколько дней\n" +
                            "• Подарок в профиль\n" +
                            "• Рамку аватарки\n" +
                            "• Достижение",
                    color = TgSecondary,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
            }
        }
        } // inner scroll Column
    } // outer Column
}
