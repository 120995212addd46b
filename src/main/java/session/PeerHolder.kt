package session

import api.UserProfile
import app.state.ProfileHolder

/** The user whose profile last chose a gift recipient (ProfileHolder), as the gift marketplace reads it. */
object PeerHolder {
    val current: UserProfile?
        get() = ProfileHolder.current?.let { UserProfile(it.userId, it.fullName, it.username, it.avatarUrl) }
}
