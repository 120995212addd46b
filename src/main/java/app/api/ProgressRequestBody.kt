package app.api

import android.os.Looper

class ProgressRequestBody(
    private val body: N3.x,
    private val progressCallback: (Float) -> Unit,
) : V3.l_2() {

    // Content type of the wrapped body.
    override fun j(): N3.v_2? = body.g

    // Content length of the wrapped body.
    override fun i(): Long = body.i()

    // Writes the wrapped body through a sink that reports upload progress.
    override fun y(sink: b4.l_2) {
        // Floored at 1 so ProgressSink never divides by a zero or negative length.
        val total = body.i().coerceAtLeast(1L)
        val countingSink = b4.b_2.b(ProgressSink(sink, total, this))
        body.z(countingSink, false)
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
