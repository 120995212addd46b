/*
 * Navigates to "profile/<id>" built from user.id; openUser ignores every other argument, including
 * items, onOpen, state and position.
 */
package app.ui.users

import androidx.navigation.NavHostController
import app.data.UserData
import app.state.AppState

/** StoryGestureHandler's other kind: opens [user]'s profile. */
object UserNavigation {
    fun openUser(items: List<*>, onOpen: Function1<*, *>, nav: NavHostController, state: AppState, user: UserData,
        position: Int, username: String, flag: Boolean) = nav.navigate("profile/${user.id}")
}
