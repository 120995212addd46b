package app.ui.premium

import android.content.Context
import android.net.Uri

/** Every byte behind a content [Uri] (a picked receipt); an empty array when the resolver opens no stream. */
internal fun Uri.readBytes(context: Context): ByteArray =
    context.contentResolver.openInputStream(this)?.use { it.readBytes() } ?: ByteArray(0)
