/*
 * Shared defaults for the main UI: factory lambdas that build a fresh Compose state or constant on
 * each call, no-op callbacks, and lazily built singletons (a vector icon and two OkHttp clients)
 * that are created on first access and reused after that.
 */
package app.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp
import app.chat.StorageBreakdown
import app.ui.shell.ShellScreen
import app.ui.theme.DarkColors as darkColors
import coil.ImageLoader
import me.twin.app.push.TwinFirebaseMessagingService
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Each invocation creates a new MutableState, so two callers never share one flag; the other state
 * factories below work the same way.
 */
internal val falseStateFactory: () -> MutableState<Boolean> = { mutableStateOf(false) }

internal val nullStateFactory: () -> MutableState<Any?> = { mutableStateOf(null) }

internal val mainScreenStateFactory: () -> MutableState<ShellScreen> = { mutableStateOf(ShellScreen.Main) }

internal val noOpAction: () -> Unit = {}

val VkLogo: ImageVector by lazy {
    // Path coordinates use the 48 by 48 viewport, which is scaled to the 40 dp default size, so
    // one unit draws as about 0.83 dp.
    ImageVector.Builder(
        name = "VkLogo",
        defaultWidth = 40.dp,
        defaultHeight = 40.dp,
        viewportWidth = 48f,
        viewportHeight = 48f,
    ).apply {
        addPath(
            pathData = PathParser()
                .parsePathString("M42,37c0,2.762-2.238,5-5,5H11c-2.761,0-5-2.238-5-5V11c0-2.762,2.239-5,5-5h26c2.762,0,5,2.238,5,5 V37z")
                .toNodes(),
            fill = SolidColor(Color(0xFF1976D2)),
        )
        // Paths paint in the order they are added, so this white shape lands on top of the blue
        // rounded square above.
        addPath(
            pathData = PathParser()
                .parsePathString("M35.937,18.041c0.046-0.151,0.068-0.291,0.062-0.416C35.984,17.263,35.735,17,35.149,17h-2.618 c-0.661,0-0.966,0.4-1.144,0.801c0,0-1.632,3.359-3.513,5.574c-0.61,0.641-0.92,0.625-1.25,0.625C26.447,24,26,23.786,26,23.199 v-5.185C26,17.32,25.827,17,25.268,17h-4.649C20.212,17,20,17.32,20,17.641c0,0.667,0.898,0.827,1,2.696v3.623 C21,24.84,20.847,25,20.517,25c-0.89,0-2.642-3-3.815-6.932C16.448,17.294,16.194,17,15.533,17h-2.643 C12.127,17,12,17.374,12,17.774c0,0.721,0.6,4.619,3.875,9.101C18.25,30.125,21.379,32,24.149,32c1.678,0,1.85-0.427,1.85-1.094 v-2.972C26,27.133,26.183,27,26.717,27c0.381,0,1.158,0.25,2.658,2c1.730,2.018,2.044,3,3.036,3h2.618 c0.608,0,0.957-0.255,0.971-0.75c0.003-0.126-0.015-0.267-0.056-0.424c-0.194-0.576-1.084-1.984-2.194-3.326 c-0.615-0.743-1.222-1.479-1.501-1.879C32.062,25.36,31.991,25.176,32,25c0.009-0.185,0.105-0.361,0.249-0.607 C32.223,24.393,35.607,19.642,35.937,18.041z")
                .toNodes(),
            fill = SolidColor(Color.White),
        )
    }.build()
}

internal val darkColorsProvider = { darkColors }

internal val imageLoaderProvider = { ImageLoader.Builder.a() }

internal val messagingServiceProvider = { TwinFirebaseMessagingService.defaultValue() }

/**
 * Built once on first read and then shared, so calls reuse its connection pool; reads may wait up
 * to 60 seconds, three times the 20 second connect limit.
 */
val httpClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .build()
}

/**
 * Connects within 15 seconds instead of 20; no write timeout is set, so OkHttp's default applies.
 */
val shortConnectHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .build()
}

internal val zeroProvider: () -> Int = { 0 }

internal val trueProvider: () -> Boolean = { true }

/**
 * All five fields start at zero, and each call returns a new StorageBreakdown.
 */
internal val emptyStorageBreakdown: () -> StorageBreakdown = { StorageBreakdown(0L, 0L, 0L, 0L, 0L) }
