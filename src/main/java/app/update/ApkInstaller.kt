package app.update

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** Установка скачанного APK через системный инсталлер. */
object ApkInstaller {

    /** Флаг отмены загрузки; сбрасывается в начале каждого скачивания. */
    val cancelled = AtomicBoolean(false)

    val httpClient = OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(5L, TimeUnit.MINUTES)
            writeTimeout(60L, TimeUnit.SECONDS)
            callTimeout(0L, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()

    /**
     * @return false, если файла нет, он меньше 1 КБ или запуск установщика не удался.
     */
    fun installApk(context: Context, file: File): Boolean {
        if (!file.exists() || file.length() < 1024) return false
        val uri =
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file,
            )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return runCatching { context.startActivity(intent) }.isSuccess
    }

}
