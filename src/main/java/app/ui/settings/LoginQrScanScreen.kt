/*
 * Lets the user approve or refuse a website sign-in, either by scanning its QR code or by
 * confirming a payload passed in directly. LoginQrScanScreen creates the shared state: the current
 * payload, a verifying flag, status text and an authState counter. It passes these same
 * MutableState objects to callback objects for permission results, scanning, confirming and
 * rejecting, so those callbacks change the UI by writing into them. While payload is null the
 * camera area is shown, and once it holds a value the screen switches to the confirm or reject
 * view. startVerification stores a scanned payload and sets the flag before it launches background
 * work, and resetVerifyingFlag clears the flag.
 */
package app.ui.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.api.ApiClient
import app.compose.locals.LocalLifecycleOwner
import app.ui.chat.LoginQrPayload
import app.ui.chats.StartChatActions
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Which phase is shown depends only on whether payload holds a value. A non-null initialPayload
 * seeds that state, so the camera is skipped entirely. onDone goes only to the confirm handler and
 * onBack goes to the back button and the reject handler.
 */
@Composable
fun LoginQrScanScreen(
    twintyApi: ApiClient,
    /** Если задан — сразу экран подтверждения. */
    initialPayload: LoginQrPayload? = null,
    onBack: () -> Unit,
    onDone: () -> Unit,
) {
    val colors = FlicktyThemeColors
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Null means scanning and non-null means the confirm view, so any handler that sets or clears
    // this value switches the screen.
    val payload = remember { mutableStateOf(initialPayload) }
    // While true, both buttons are disabled, the confirm button is drawn at half alpha and a
    // spinner is shown.
    val isVerifying = remember { mutableStateOf(false) }
    // Handed to the scan and sync handlers, and startVerification writes a progress message here
    // when a check begins.
    val statusText = remember { mutableStateOf<String?>(null) }
    // Used as the key around the camera preview, so a handler that changes it (for example 0 to 1)
    // disposes the preview and builds a new one with a fresh handled flag and executor.
    val authState = remember { mutableIntStateOf(0) }

    // Read once from the current permission at first composition. After that only the permission
    // result callback, which holds this same state, updates it.
    val hasCamera = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }

    // The callback is remembered per context, so recomposition does not create a new result
    // handler.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = remember(context) { CameraPermissionResult(context, hasCamera) }
    )

    // Runs once. It asks for the camera permission only when scanning is needed (no initial
    // payload) and the permission is not already granted.
    LaunchedEffect(Unit) {
        if (initialPayload == null && !hasCamera.value) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    // The keys are initialPayload and the effect object itself, so a new value for either restarts
    // the effect. The body receives the same shared states as the scan handler.
    LaunchedEffect(
        initialPayload,
        ProfileSyncEffect(
            initialPayload, scope, isVerifying, payload, statusText, context,
            twintyApi, authState, null,
        ) as suspend CoroutineScope.() -> Unit
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back button sits at the start of this Box and the title is centred over the full
        // width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = colors.iconTint)
            }
            Text(
                text = "Вход на сайте",
                modifier = Modifier.align(Alignment.Center),
                color = colors.title,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        if (payload.value == null) {
            Text(
                text = "Наведите камеру на QR с сайта Nimbus",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                color = colors.subtitle,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            // weight(1f) gives the camera the remaining height. The black background shows while
            // the preview starts and behind the no-permission message.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart,
            ) {
                if (hasCamera.value) {
                    // Новое значение authState пересоздаёт превью камеры.
                    key(authState.intValue) {
                        // The scan callback is rebuilt only when scope, API client or context
                        // change. The states it writes are stable objects, so they are not keys.
                        QrCameraPreview(
                            remember(scope, twintyApi, context) {
                                LoginQrScanned(
                                    scope, isVerifying, payload, statusText,
                                    context, twintyApi, authState
                                )
                            }
                        )
                    }
                } else {
                    Text(
                        text = "Нет доступа к камере",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                    )
                }
            }
        } else {
            // Confirm view: the prompt text, plus a spinner while a request is running.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "Подтвердить вход\nв Nimbus Web?",
                        fontSize = 22.sp,
                        lineHeight = 28.sp,
                        color = colors.title,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = "На сайте появится ваша сессия Nimbus WEB",
                        color = colors.subtitle,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    if (isVerifying.value) {
                        Spacer(Modifier.height(20.dp))
                        CircularProgressIndicator(color = brandColor)
                    }
                }
            }
            // The clickable is disabled and the colour dimmed while isVerifying is true, so a
            // second tap cannot start another request until the flag is cleared.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (isVerifying.value) brandColor.copy(alpha = 0.5f) else brandColor)
                    .clickable(
                        enabled = !isVerifying.value,
                        onClick = remember(scope, twintyApi, context, onDone) {
                            LoginQrConfirm(
                                scope, payload, isVerifying,
                                context, onDone, twintyApi
                            )
                        }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Подтвердить",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Follows the same disable rule as confirm. Its content comes from a
            // RejectButtonLambda built with the theme colors and invoked directly.
            TextButton(
                onClick =
                    remember(scope, twintyApi, onBack) {
                        LoginQrReject(
                            scope, payload, isVerifying,
                            onBack, twintyApi
                        )
                    },
                enabled = !isVerifying.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                with(RejectButtonLambda(colors)) { invoke() }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Each instance remembers its own handled flag and single-thread analysis executor. Recreating the
 * instance through the authState key therefore starts with a fresh flag and a fresh executor.
 */
@Composable
private fun QrCameraPreview(onScan: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val handled = remember { AtomicBoolean(false) }
    val analysisExecutor = remember { Executors.newSingleThreadExecutor() }

    // Keyed on lifecycleOwner, so a new owner disposes and reruns the effect. The effect body
    // receives the same flag and executor that the camera view uses.
    DisposableEffect(
        lifecycleOwner,
        remember(handled, analysisExecutor) { StartChatActions(4, handled, analysisExecutor) } as DisposableEffectScope.() -> DisposableEffectResult
    )

    // The factory is remembered on all four inputs, so the camera view shares onScan, the handled
    // flag and the executor with the effect above.
    AndroidView(
        factory = remember(analysisExecutor, handled, onScan, lifecycleOwner) {
            LoginQrCameraView(analysisExecutor, handled, onScan, lifecycleOwner)
        } as (Context) -> android.view.View,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * JVM callers see this function as processScannedQr. It returns without changing anything if a
 * check is already running or a payload is already held, so a second call before the state resets
 * is ignored. Setting payload first switches the screen to the confirm view at once, and
 * isVerifying disables its buttons. The launched block gets the same states so it can update or
 * clear them when it finishes.
 */
@JvmName("processScannedQr")
fun startVerification(
    scope: CoroutineScope,
    isVerifying: MutableState<Boolean>,
    payload: MutableState<LoginQrPayload?>,
    statusText: MutableState<String?>,
    context: Context,
    twintyApi: ApiClient,
    authState: MutableIntState,
    scannedPayload: LoginQrPayload
) {
    if (isVerifying.value || payload.value != null) return
    payload.value = scannedPayload
    isVerifying.value = true
    statusText.value = "Проверяем…"

    scope.launch(
        block = LoginScanCoroutine(
            context, twintyApi, scannedPayload, statusText, payload, authState, isVerifying, null
        )
    )
}

/**
 * Passing the screen's isVerifying state here re-enables both buttons and hides the spinner.
 */
fun resetVerifyingFlag(state: MutableState<Boolean>){
    state.value = false
}
