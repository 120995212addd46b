package app.util

import app.api.IceServer

object TurnServers {
    /** Есть TURN-сервер с логином и паролем, через который можно пустить звонок ретранслятором. */
    fun isUsable(servers: List<IceServer>): Boolean = servers.any { s ->
        !s.username.isNullOrBlank() && !s.credential.isNullOrBlank() &&
            s.urls.any { it.startsWith("turn:") || it.startsWith("turns:") }
    }
}
