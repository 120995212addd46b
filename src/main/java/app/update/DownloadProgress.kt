package app.update

/** Ход скачивания APK: прочитано байт, всего байт (0 — неизвестно) и доля 0..1. */
data class DownloadProgress(val readBytes: Long, val totalBytes: Long, val progress: Float)
