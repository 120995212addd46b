package app.ui.stories

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

class UriLoader(
    private val context: Context,
    private val path: String,
) : suspend (CoroutineScope) -> ImageLoadState {
    override suspend fun invoke(scope: CoroutineScope): ImageLoadState {
        val uri = Uri.parse(if (path.startsWith("/")) "file://$path" else path)
        return loadScaledBitmap(context, uri)
    }
}
