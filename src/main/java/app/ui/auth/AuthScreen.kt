/*
 * Renders the sign-in flow as one Compose screen with three modes: login, registration and code
 * verification. Local state picks the mode and resets it whenever the caller flips codeSent. The
 * caller owns the async work and the status: it passes error, info, loading and stepText in, and
 * receives trimmed field values through onLogin, onRegister or onVerify. submit() makes those
 * calls only when the current mode's form is valid and nothing is loading. During registration a
 * LaunchedEffect checks the username live through ApiClient.isUsernameAvailable, and its result
 * gates the form. AuthPillField draws every text input, and AuthLegalConsentText draws the consent
 * line whose two links open through openUrl.
 */
package app.ui.auth

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import app.R
import app.api.ApiClient
import kotlin.coroutines.cancellation.CancellationException

// ─── Colors, shapes and patterns ───
val backgroundColor = Color(0xFF0B0C10)
/**
 * Field background while unfocused; AuthPillField swaps it for focusedFieldColor while its text
 * field holds focus.
 */
val idleFieldColor = Color(0xFF1A1C22)
val focusedFieldColor = Color(0xFF22252D)
val inputTextColor = Color(0xFFF5F6F8)
val secondaryTextColor = Color(0xFF8A909C)
/**
 * Also used for placeholder text and for the non-link parts of the consent line; the links
 * themselves use accentColor.
 */
val linkColor = Color(0xFF5C6370)
val accentColor = Color(0xFF3D8BFF)
val disabledButtonColor = Color(0xFF2A2D36)
/**
 * Submit background only while the form is valid and not loading; otherwise disabledButtonColor is
 * used.
 */
val activeButtonColor = Color(0xFF3D8BFF)
/**
 * Used for the caller's error text and for username feedback that is neither pending nor a failed
 * check.
 */
val errorColor = Color(0xFFFF5C6A)
/**
 * Marks success states: a free username, its check mark, and the step text in Verify mode.
 */
val hintColor = Color(0xFF3DCF8E)
/**
 * Shared by the submit button and every AuthPillField, applied with clip so their backgrounds
 * follow the 28dp corners.
 */
val cardShape = RoundedCornerShape(28.dp)
/**
 * Whole-string match of lowercase Latin letters, digits and underscore, 3 to 30 characters;
 * "john_doe1" passes, while "John" (uppercase) and "ab" (too short) fail, so no server check is
 * made for them.
 */
val usernamePattern = Regex("^[a-z0-9_]{3,30}$")

/**
 * Builds one annotated paragraph: prefix, a clickable terms link, a joining word, a clickable
 * privacy link and a trailing name, so both links sit inline and wrap with the text. Taps go to
 * the callbacks rather than to a URL annotation, so the caller decides how to open them; centered
 * switches alignment from start to center.
 */
@Composable
private fun AuthLegalConsentText(
    prefix: String,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    centered: Boolean = false,
) {
    // Applied only to the two link spans through TextLinkStyles; underline plus accent color sets
    // them apart from the linkColor body text.
    val linkStyle = SpanStyle(color = accentColor, textDecoration = TextDecoration.Underline)
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = linkColor)) { append(prefix) }
        // LinkAnnotation.Clickable runs the lambda on tap; the tag strings only tell the two
        // annotations apart and are not read anywhere else here.
        withLink(LinkAnnotation.Clickable("terms", TextLinkStyles(style = linkStyle)) { onTermsClick() }) {
            append("пользовательское соглашение")
        }
        withStyle(SpanStyle(color = linkColor)) { append(" и ") }
        withLink(LinkAnnotation.Clickable("privacy", TextLinkStyles(style = linkStyle)) { onPrivacyClick() }) {
            append("политику конфиденциальности")
        }
        withStyle(SpanStyle(color = linkColor)) { append(" Twin / Твинти") }
    }
    // Every span sets its own color, so this style mainly supplies size, line height and alignment
    // for the whole paragraph.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = linkColor,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        ),
    )
}

/**
 * All field values live in remember inside this composable, so they survive recomposition and mode
 * switches but not leaving the composition. The caller only sees results through the three
 * callbacks. onClose defaults to doing nothing and is wired only to the second link in Verify
 * mode.
 */
@Composable
fun AuthScreen(
    error: String?,
    info: String?,
    loading: Boolean,
    codeSent: Boolean,
    stepText: String?,
    twintyApi: ApiClient,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String, String, String) -> Unit,
    onVerify: (String) -> Unit,
    onClose: () -> Unit = {}
) {
    // Keyed on codeSent, so a change of that flag recreates the mode: true jumps to Verify, false
    // returns to Login. The in-screen links below change mode without touching codeSent, so a
    // later change of the flag overrides them.
    var mode by remember(codeSent) { mutableStateOf(if (codeSent) AuthMode.Verify else AuthMode.Login) }
    // Field values are not keyed on mode, so text typed in one mode stays when switching; password
    // is shared by Login and Register.
    var regName by remember { mutableStateOf("") }
    var regUsername by remember { mutableStateOf("") }
    var loginValue by remember { mutableStateOf("") }
    var regEmail by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var showPassword by remember { mutableStateOf(false) }
    var consentAccepted by remember { mutableStateOf(false) }
    // Helper text under the username field; it starts as the format rule and the availability
    // check below rewrites it.
    var usernameError by remember { mutableStateOf("Только латиница (a–z), цифры и _ · 3–30 символов") }
    // Separates a failed request from a taken name, so the helper text for a failed check is not
    // drawn in error color.
    var usernameCheckFailed by remember { mutableStateOf(false) }
    var usernameChecking by remember { mutableStateOf(false) }
    // Set true only by a successful check; it is one of the Register validity conditions.
    var usernameAvailable by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // Opens a link with an ACTION_VIEW intent; any exception, such as no activity able to handle
    // it, is caught and shown as a short toast instead of crashing.
    fun openUrl(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(context, "Не удалось открыть документ", Toast.LENGTH_SHORT).show()
        }
    }

    // Checks the entered username while registering
    LaunchedEffect(regUsername, mode) {
        // The effect restarts on every username edit and every mode change, cancelling the
        // previous run. Outside Register it exits without touching the username state, so the last
        // result is kept until registration is shown again.
        if (mode != AuthMode.Register) return@LaunchedEffect
        val candidate = regUsername.trim()
        // Each run first clears the previous result, so an earlier "available" never validates a
        // changed username.
        usernameAvailable = false
        usernameCheckFailed = false
        usernameError = "Только латиница (a–z), цифры и _ · 3–30 символов"
        // Names that fail the local pattern skip the network call; the helper stays the format
        // rule and shows in error color once the field is non-empty.
        if (!usernamePattern.matches(candidate)) {
            usernameChecking = false
            return@LaunchedEffect
        }
        usernameChecking = true
        try {
            // Suspends on the API call. If the user types again first, this coroutine is cancelled
            // and the new run starts from the reset above: typing "anna" then "anna_" drops the
            // check for "anna" and checks "anna_".
            usernameAvailable = twintyApi.isUsernameAvailable(candidate)
            usernameError = if (usernameAvailable) "Username свободен" else "Этот username уже занят"
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Any other error keeps usernameAvailable false, so Register stays invalid, and flags
            // the failure so the helper text uses the neutral color.
            usernameCheckFailed = true
            usernameError = "Не удалось проверить username"
        } finally {
            // Runs on success, failure and cancellation alike, so the spinner is turned off
            // whenever a run ends.
            usernameChecking = false
        }
    }

    // Recomputed from current state on every recomposition. Register needs non-blank name and
    // email, a free username with no check in flight, a password of at least 8 characters and the
    // consent box. Verify only checks length: "123" is invalid and "1234" valid. Login only checks
    // that both values are non-blank.
    val isFormValid = when (mode) {
        AuthMode.Login -> loginValue.isNotBlank() && password.isNotBlank()
        AuthMode.Register -> regName.isNotBlank() && usernameAvailable && !usernameChecking &&
            regEmail.isNotBlank() && password.length >= 8 && consentAccepted
        AuthMode.Verify -> code.length >= 4
    }

    // Shared by the button and the keyboard Done actions. The guard is repeated here because
    // keyboard actions bypass the button's enabled flag. Focus is cleared before the callback
    // runs, and every value is trimmed except the password, which is passed as typed.
    fun submit() {
        if (loading || !isFormValid) return
        focusManager.clearFocus()
        when (mode) {
            AuthMode.Login -> onLogin(loginValue.trim(), password)
            AuthMode.Register -> onRegister(regName.trim(), regUsername.trim(), regEmail.trim(), password)
            AuthMode.Verify -> onVerify(code.trim())
        }
    }

    // Also inserted into the consent sentence shown outside Register, so the button label and the
    // sentence always match.
    val buttonTitle = when (mode) {
        AuthMode.Login -> "Продолжить"
        AuthMode.Register -> "Создать аккаунт"
        AuthMode.Verify -> "Подтвердить"
    }

    // Full-screen dark backdrop; the three gradient boxes are drawn first and the content column
    // on top of them.
    Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
        // Top ambient glow
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(280.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF153A6B).copy(alpha = 0.55f),
                            Color(0xFF0F1E38).copy(alpha = 0.35f),
                            Color.Transparent,
                        ),
                    ),
                ),
        )
        // Radial glow anchored top-right, overlapping the linear gradient above.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 40.dp)
                .size(220.dp)
                .background(
                    brush = Brush.radialGradient(
                        listOf(
                            Color(0xFF2B6FD6).copy(alpha = 0.28f),
                            Color.Transparent,
                        ),
                    ),
                ),
        )
        // Smaller, fainter radial glow offset from the top-left corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 12.dp, top = 60.dp)
                .size(180.dp)
                .background(
                    brush = Brush.radialGradient(
                        listOf(Color(0xFF1E90FF).copy(alpha = 0.18f), Color.Transparent),
                    ),
                ),
        )

        // Keeps content clear of the status and navigation bars; the header row stays fixed while
        // the inner column scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(18.dp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Stacks a 52dp circular glow behind the 40x32dp icon, both centered in one Box.
                Box(contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .background(
                                brush = Brush.radialGradient(
                                    listOf(
                                        accentColor.copy(alpha = 0.35f),
                                        Color.Transparent,
                                    ),
                                ),
                                shape = CircleShape,
                            ),
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_twin_mark),
                        contentDescription = "Twin",
                        modifier = Modifier.width(40.dp).height(32.dp),
                        tint = Color.White,
                    )
                }
                Spacer(Modifier.width(10.dp))
                Text(
                    text = "Twin",
                    color = inputTextColor,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.5).sp,
                )
            }

            // weight(1f) gives this column the height left below the header. imePadding comes
            // before verticalScroll, so the scroll area shrinks while the keyboard is open and the
            // lower fields can still be scrolled into view.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(48.dp))

                // Cross-fades when mode changes, but the text is always the caller's stepText
                // (empty when null); only its color and size depend on the mode shown, with Verify
                // using the smaller hint style.
                AnimatedContent(
                    targetState = mode,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "auth-title",
                ) { target ->
                    Text(
                        text = stepText.orEmpty(),
                        color = if (target == AuthMode.Verify) hintColor else inputTextColor,
                        fontSize = if (target == AuthMode.Verify) 14.sp else 20.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }

                Spacer(Modifier.height(28.dp))

                // Only the current mode's fields are composed; the other modes' values stay in the
                // remembered state above.
                when (mode) {
                    AuthMode.Login -> {
                        // Next moves focus down to the password field.
                        AuthPillField(
                            value = loginValue,
                            onValueChange = { loginValue = it },
                            placeholder = "Email или username",
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next,
                            ),
                            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        )
                        Spacer(Modifier.height(10.dp))
                        // Done on the keyboard submits, subject to the same guard as the button.
                        AuthPillField(
                            value = password,
                            onValueChange = { password = it },
                            placeholder = "Пароль",
                            isPassword = true,
                            visible = showPassword,
                            onVisibilityToggle = { showPassword = !showPassword },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Done,
                            ),
                            keyboardActions = KeyboardActions(onDone = {
                                submit()
                            }),
                        )
                    }

                    // No field here sets a Done action, so in this mode only the button can
                    // submit; the username's Next is the only IME action.
                    AuthMode.Register -> {
                        AuthPillField(
                            value = regName,
                            onValueChange = { regName = it },
                            placeholder = "Имя",
                        )
                        Spacer(Modifier.height(10.dp))
                        // The trailing slot shows a spinner while a check runs and a check mark
                        // once the name is confirmed free, and nothing otherwise. Capitalization
                        // and autocorrect are off so the keyboard does not alter the name the
                        // pattern checks.
                        AuthPillField(
                            value = regUsername,
                            onValueChange = { regUsername = it },
                            placeholder = "Username (латиница)",
                            trailingIcon = {
                                if (usernameChecking) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        color = accentColor,
                                        strokeWidth = 2.dp,
                                    )
                                } else if (usernameAvailable) {
                                    Icon(
                                        imageVector = Icons.Outlined.Check,
                                        contentDescription = null,
                                        tint = hintColor,
                                    )
                                }
                            },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.None,
                                autoCorrectEnabled = false,
                                keyboardType = KeyboardType.Ascii,
                                imeAction = ImeAction.Next,
                            ),
                        )
                        Spacer(Modifier.height(6.dp))
                        // Color priority: available wins; then error color for a non-empty name
                        // that is neither being checked nor failed, meaning bad format or taken;
                        // otherwise neutral. For "ab" the format rule shows in error color; an
                        // empty field or a failed check shows it neutral.
                        Text(
                            text = usernameError,
                            color = if (usernameAvailable) {
                                hintColor
                            } else if (regUsername.isNotEmpty() && !usernameChecking && !usernameCheckFailed) {
                                errorColor
                            } else {
                                secondaryTextColor
                            },
                            fontSize = 13.sp,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                        )
                        Spacer(Modifier.height(10.dp))
                        AuthPillField(
                            value = regEmail,
                            onValueChange = { regEmail = it },
                            placeholder = "Email",
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        )
                        Spacer(Modifier.height(10.dp))
                        AuthPillField(
                            value = password,
                            onValueChange = { password = it },
                            placeholder = "Пароль (от 8 символов, буквы и цифры)",
                            isPassword = true,
                            visible = showPassword,
                            onVisibilityToggle = { showPassword = !showPassword },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        )
                    }

                    // Number keyboard whose Done submits once the code reaches 4 characters; text
                    // and placeholder are centered.
                    AuthMode.Verify -> {
                        AuthPillField(
                            value = code,
                            onValueChange = { code = it },
                            placeholder = "Код из письма",
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = { submit() }),
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                // Caller-provided messages; both can show at once with error first, and blank
                // strings count as absent.
                if (!error.isNullOrBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = error,
                        modifier = Modifier.fillMaxWidth(),
                        color = errorColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                if (!info.isNullOrBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = info,
                        modifier = Modifier.fillMaxWidth(),
                        color = accentColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                // The button below is a clipped Box, not a Material button. Its clickable has no
                // ripple indication and is enabled only while the form is valid and not loading,
                // which matches the guard in submit().
                Spacer(Modifier.height(28.dp))

                // Submit button
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .clip(cardShape)
                        .background(if (isFormValid && !loading) activeButtonColor else disabledButtonColor)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = isFormValid && !loading,
                        ) { submit() },
                    contentAlignment = Alignment.Center,
                ) {
                    // While loading, the spinner replaces the title; the clickable is already
                    // disabled by the same flag.
                    if (loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        // Color follows validity alone, since this branch is reached only when not
                        // loading.
                        Text(
                            text = buttonTitle,
                            color = if (isFormValid) Color.White else secondaryTextColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }

                Spacer(Modifier.height(16.dp))
                // The footer link depends on mode. Moving between Login and Register masks the
                // password again; leaving Verify resets neither showPassword nor codeSent.
                when (mode) {
                    AuthMode.Login -> {
                        Text(
                            text = "Нет аккаунта? Создать",
                            modifier = Modifier.clickable {
                                mode = AuthMode.Register
                                showPassword = false
                            },
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                        )
                    }

                    AuthMode.Register -> {
                        Text(
                            text = "Уже есть аккаунт? Войти",
                            modifier = Modifier.clickable {
                                mode = AuthMode.Login
                                showPassword = false
                            },
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                        )
                    }

                    AuthMode.Verify -> {
                        Text(
                            text = "Назад ко входу",
                            modifier = Modifier.clickable { mode = AuthMode.Login },
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                        )
                        Spacer(Modifier.height(10.dp))
                        // Calls onClose, whose effect the caller defines; the link is disabled and
                        // its label changes while loading.
                        Text(
                            text = if (loading) "Отправляем…" else "Отправить код снова",
                            modifier = Modifier.clickable(enabled = !loading) { onClose() },
                            color = accentColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))

                // Register shows a checkbox whose state gates isFormValid. The other modes show
                // the same legal links as a notice that names the current button label.
                if (mode == AuthMode.Register) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Hand-drawn checkbox: border and fill switch to the accent color when
                        // checked, and a tap anywhere on the 22dp box toggles consentAccepted
                        // without a ripple.
                        Box(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(22.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .border(
                                    1.5.dp,
                                    if (consentAccepted) accentColor else secondaryTextColor,
                                    RoundedCornerShape(6.dp),
                                )
                                .background(if (!consentAccepted) Color.Transparent else accentColor)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) { consentAccepted = !consentAccepted },
                            contentAlignment = Alignment.Center,
                        ) {
                            if (consentAccepted) {
                                Icon(
                                    imageVector = Icons.Outlined.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = Color.White,
                                )
                            }
                        }
                        Spacer(Modifier.width(10.dp))
                        // Link taps open the documents through openUrl, which reports failures
                        // with a toast.
                        AuthLegalConsentText(
                            prefix = "Я согласен с ",
                            onTermsClick = { openUrl("https://twin.example/terms") },
                            onPrivacyClick = { openUrl("https://twin.example/privacy") },
                        )
                    }
                } else {
                    AuthLegalConsentText(
                        prefix = "Нажимая «$buttonTitle», вы принимаете ",
                        onTermsClick = { openUrl("https://twin.example/terms") },
                        onPrivacyClick = { openUrl("https://twin.example/privacy") },
                        centered = true,
                    )
                }
                Spacer(Modifier.height(28.dp))
            }
        }
    }
}

/**
 * Single-line text input in a rounded pill that lightens while focused. The placeholder is a
 * separate Text drawn under the BasicTextField in the same Box while the value is empty. Both
 * share width and alignment, and the placeholder disappears on the first character. Masking
 * applies only when isPassword is set and visible is false, and the visibility button needs both
 * isPassword and a toggle callback.
 */
@Composable
private fun AuthPillField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    isPassword: Boolean = false,
    visible: Boolean = false,
    onVisibilityToggle: (() -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Fed by onFocusChanged on the text field; it only drives the background color.
    var focused by remember { mutableStateOf(false) }
    val background = if (focused) focusedFieldColor else idleFieldColor

    // clip comes before background so the fill follows the pill shape; the 56dp minimum keeps
    // every pill the same height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .clip(cardShape)
            .background(background)
            .padding(horizontal = 18.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) leaves room after the text for the optional 40dp trailing slots.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = linkColor,
                    fontSize = 16.sp,
                    textAlign = textAlign,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Composed after the placeholder, so it sits on top and receives taps across the full
            // width.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focused = it.isFocused },
                singleLine = true,
                textStyle = TextStyle(
                    color = inputTextColor,
                    fontSize = 16.sp,
                    textAlign = textAlign,
                ),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                cursorBrush = SolidColor(accentColor),
                visualTransformation = if (isPassword && !visible) PasswordVisualTransformation() else VisualTransformation.None,
            )
        }
        // Caller-supplied slot such as the username spinner or check mark; it keeps its 40dp size
        // even when the content is empty, so the row does not shift.
        if (trailingIcon != null) {
            Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                trailingIcon()
            }
        }
        if (isPassword && onVisibilityToggle != null) {
            // The icon shows the action's result: VisibilityOff while text is shown, Visibility
            // while it is masked.
            IconButton(onClick = onVisibilityToggle, modifier = Modifier.size(40.dp)) {
                Icon(
                    imageVector = if (visible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = null,
                    tint = secondaryTextColor,
                )
            }
        }
    }
}
