package app.rtc

import app.api.IceServer
import app.util.TurnServers
import app.util.describe

/** Помощники звонка, которые зовёт CallManager. */
object CallUtils {
    fun hasTurnServer(servers: List<IceServer>): Boolean = TurnServers.isUsable(servers)

    /** Причина завершения звонка для hangUp: текст ошибки. */
    fun errorReason(e: Exception): String = e.describe()
}
