package app.ui.settings

import app.api.ApiClient
import app.ui.chat.LoginQrPayload

/** Confirms the web sign-in the scanned QR stands for ("Подтвердить"). */
internal class ClearCacheTask(
    private val client: ApiClient,
    private val payload: LoginQrPayload,
) {
    suspend operator fun invoke() {
        client.approveQrLogin("approve", payload.id, payload.secret)
    }
}
