/*
 * Counts bytes written through to the wrapped sink and passes the share written, 0 to 1, to
 * ProgressRequestBody.reportProgress.
 */
package app.api

class ProgressSink(
    delegate: okio.BufferedSink,
    private val totalBytes: Long,
    private val listener: ProgressRequestBody,
) : okio.ForwardingSink(delegate) {

    private var bytesWritten: Long = 0
    private var lastPercent: Int = -1

    // Reports progress only when the whole percentage changes.
    override fun write(source: okio.Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        // For example, 50 of 200 bytes gives 25, and the clamp caps any overshoot at 100.
        val percent = ((bytesWritten * 100L) / totalBytes).toInt().coerceIn(0, 100)
        if (percent != lastPercent) {
            lastPercent = percent
            listener.reportProgress(percent / 100f)
        }
    }
}
