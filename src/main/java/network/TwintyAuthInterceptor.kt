package network

import me.twin.app.FlicktyApp
import okhttp3.Interceptor
import okhttp3.Response
import session.SessionStore

/**
 * Adds the session's auth headers to the image loader's requests that need them (https to file.php or the
 * service host: [FlicktyApp.needsTwintyAuth]), as ApiClient's requests carry them.
 */
class TwintyAuthInterceptor(private val app: FlicktyApp) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SessionStore.token?.trim().orEmpty()
        if (token.isEmpty() || !app.needsTwintyAuth(request.url)) return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .header("Authorization", "Bearer $token")
                .header("X-Twinty-Session", token)
                .header("X-Twinty-Client", "mobile")
                .header("X-Twinty-App", "twin")
                .build()
        )
    }
}
