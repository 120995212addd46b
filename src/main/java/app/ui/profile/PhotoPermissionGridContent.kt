/*
 * Acts as one function object with two behaviours, and the argument order of the public
 * constructor decides which one it gets. One behaviour fills a lazy grid with square, rounded
 * photo tiles taken from the list held in hasPermission. The other reads a permission-request
 * result, writes a Boolean back into that same hasPermission state, and on denial sets an error
 * text and calls setFlag(dialogOpen, false). Because one state object holds a list in the first
 * case and a Boolean in the second, each instance expects a different type inside hasPermission.
 */
package app.ui.profile

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.stories.setFlag
import coil.compose.AsyncImage
import coil.request.ImageRequest

/** mode 0 — содержимое сетки фото, mode 1 — обработка результата запроса доступа к фото. */
class PhotoPermissionGridContent private constructor(
    @JvmField val mode: Int,
    @JvmField val context: Context,
    @JvmField val hasPermission: MutableState<*>,
    @JvmField val errorMessage: MutableState<String?>,
    @JvmField val dialogOpen: MutableState<Boolean>,
) : (Any?) -> Unit {

    /**
     * Passing context first selects mode 1.
     */
    constructor(
        context: Context,
        hasPermission: MutableState<*>,
        errorMessage: MutableState<String?>,
        dialogOpen: MutableState<Boolean>,
    ) : this(1, context, hasPermission, errorMessage, dialogOpen)

    /**
     * Passing hasPermission first selects mode 0; this argument order is the only thing that tells
     * the two constructors apart.
     */
    constructor(
        hasPermission: MutableState<*>,
        context: Context,
        errorMessage: MutableState<String?>,
        dialogOpen: MutableState<Boolean>,
    ) : this(0, context, hasPermission, errorMessage, dialogOpen)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // The argument must be a LazyGridScope and hasPermission.value must be a List,
                // otherwise these casts throw ClassCastException.
                val scope = value as LazyGridScope
                val uris = hasPermission.value as List<Uri>
                // Each tile is keyed by uri.toString(), so the list must not contain equal URIs,
                // because a lazy grid rejects duplicate keys.
                scope.items(
                    uris,
                    key = { uri -> uri.toString() },
                ) { uri ->
                    Box(
                        modifier = Modifier
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp)),
                    ) {
                        // Coil loads the image with a crossfade and crops it to fill the square
                        // tile; contentDescription is null, so accessibility services skip it.
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(uri).crossfade(true).build(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
            else -> {
                // The map values must be Booleans. An empty map makes any() false, and the result
                // then depends only on checkSelfPermission.
                val result = value as Map<*, *>
                // Доступ есть, если выдано хоть одно разрешение или оно уже было выдано раньше
                val granted = result.values.any { it as Boolean } ||
                    (
                        if (Build.VERSION.SDK_INT >= 33) {
                            androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES")
                        } else {
                            androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE")
                        }
                        ) == PackageManager.PERMISSION_GRANTED
                (hasPermission as MutableState<Boolean>).value = granted
                // This reads back the value written just above, so it always equals granted.
                if (!(hasPermission.value as Boolean)) {
                    errorMessage.value = "Нужен доступ к фото. Разрешите в настройках."
                    // Only the denial path touches errorMessage and dialogOpen; when access is
                    // granted, both keep their previous values.
                    setFlag(dialogOpen, false)
                }
            }
        }
    }
}
