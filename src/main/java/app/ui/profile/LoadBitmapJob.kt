/*
 * Builds a QR bitmap for the URL with size argument 720 on the Default dispatcher and stores it in
 * the given state.
 */
package app.ui.profile

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBitmap(url: String, bitmapState: MutableState<Bitmap?>) { bitmapState.value = withContext(Dispatchers.Default) { QrCodeGenerator.createQrBitmap(url, 720) } }
