package profile

import api.UserProfile
import app.chat.ProfileCache2

/** The cached profiles (ProfileCache2) as the gift marketplace reads them. */
object UserCache {
    fun get(userId: Int): UserProfile? = ProfileCache2.loadProfile(userId)?.let { UserProfile(it.id, it.fullName, it.username, it.avatar) }
}
