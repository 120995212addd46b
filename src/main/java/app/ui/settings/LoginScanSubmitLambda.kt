/*
 * Submits a QR login approval, passing the fixed "scan" tag plus the payload's id and secret to
 * the API client.
 */
package app.ui.settings

import app.api.ApiClient
import app.ui.chat.LoginQrPayload

internal class LoginScanSubmitLambda(
    private val service: ApiClient,
    private val credentials: LoginQrPayload
) {
    suspend operator fun invoke() {
        service.approveQrLogin("scan", credentials.id, credentials.secret)
    }
}
