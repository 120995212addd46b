package app.api

import android.os.Looper
import okio.buffer

class ProgressRequestBody(
    private val body: okhttp3.MultipartBody,
    private val progressCallback: (Float) -> Unit,
) : okhttp3.RequestBody() {

    // Content type of the wrapped body.
    override fun contentType(): okhttp3.MediaType? = body.contentType()

    // Content length of the wrapped body.
    override fun contentLength(): Long = body.contentLength()

    // Writes the wrapped body through a sink that reports upload progress.
    override fun writeTo(sink: okio.BufferedSink) {
        // Floored at 1 so ProgressSink never divides by a zero or negative length.
        val total = body.contentLength().coerceAtLeast(1L)
        val countingSink = ProgressSink(sink, total, this).buffer()
        body.writeTo(countingSink)
        countingSink.flush()
        // Sent after flushing so progress always ends at 1, even if the sink never reached 100%.
        reportProgress(1f)
    }

    // Delivers progress on the main thread.
    fun reportProgress(progress: Float) {
        // Off the main thread the callback is posted, so it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progressCallback.invoke(progress)
        } else {
            AppUtils.mainHandler.post { progressCallback.invoke(progress) }
        }
    }
}
