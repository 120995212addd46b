package app.update

import java.io.File

/** Скачанный APK, готовый к установке. */
data class UpdateReady(val file: File) : UpdateResult() {
    override fun toString(): String = "Ready(file=$file)"
}
