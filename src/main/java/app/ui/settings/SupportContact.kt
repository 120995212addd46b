package app.ui.settings

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.MessengerProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads the @SupportBot profile that the about screen's support card shows and opens. */
internal class LoadSupportInfoWork(private val api: ApiClient) {
    suspend operator fun invoke(): MessengerProfile = api.getUserByUsername("SupportBot")
}

/**
 * The support card's tap: opens the chat with @SupportBot through [OpenSupportAction]. A tap while
 * one is loading is ignored; the loading flag clears when the action ends.
 */
internal fun CoroutineScope.startChatsActionHandler(
    onContact: (String) -> Unit,
    onUpdateCheck: (String) -> Unit,
    scope: CoroutineScope,
    isDeliveryLoading: () -> Boolean,
    setDeliveryLoading: (Boolean) -> Unit,
    profile: () -> MessengerProfile?,
    currentContext: Context,
    api: ApiClient,
) {
    if (isDeliveryLoading()) return
    setDeliveryLoading(true)
    val result = mutableStateOf(profile())
    val loading = mutableStateOf(true)
    scope.launch {
        OpenSupportAction(onContact, { onUpdateCheck(it.toString()) }, currentContext, api, result, loading)()
        setDeliveryLoading(loading.value)
    }
}

/** The manual update check has ended: the update card stops showing its spinner. */
internal fun showUpdateCheckProgressHandler(context: Context, setChecking: (Boolean) -> Unit) {
    setChecking(false)
}

/** The VK community logo: a plain rounded square placeholder. */
internal fun buildVkLogoIcon(): ImageVector =
    ImageVector.Builder(name = "VkLogo", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
        .path(fill = SolidColor(Color.White)) {
            moveTo(6f, 2f); lineTo(18f, 2f); arcTo(4f, 4f, 0f, false, true, 22f, 6f); lineTo(22f, 18f)
            arcTo(4f, 4f, 0f, false, true, 18f, 22f); lineTo(6f, 22f); arcTo(4f, 4f, 0f, false, true, 2f, 18f)
            lineTo(2f, 6f); arcTo(4f, 4f, 0f, false, true, 6f, 2f); close()
        }
        .build()
