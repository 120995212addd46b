package app.api

import okhttp3.MediaType
import okhttp3.MultipartBody

/** The form fields of a send request, filled in as the senders add them (a multipart form). */
class ChatParams(expectedFields: Int) {
    internal val builder = MultipartBody.Builder()

    fun setType(type: MediaType) {
        builder.setType(type)
    }

    fun add(name: String, value: String) {
        builder.addFormDataPart(name, value)
    }

    fun addFormField(name: String, value: String) = add(name, value)

    fun build(): MultipartBody = builder.build()
}
