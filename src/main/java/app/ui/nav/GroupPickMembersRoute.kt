/*
 * Renders the member picker for an existing group whose id comes from the navigation arguments. On
 * entry LoadMembersEffect fills remembered state with the group's contact ids, which the screen
 * receives as existingIds, while memberIds is passed as the excluded list. Back goes through
 * ChatAction and completion through StoryActionHandler. Both are remembered, so recomposition
 * reuses them until one of their keys changes.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.gifts.StoryActionHandler
import app.ui.profile.GroupPickMembersScreen

// Маршрут «Добавить участников» в существующей группе.
class GroupPickMembersRoute(
    val navController: NavHostController,
    val memberIds: List<Int>,
    val repository: ApiClient
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // A missing argument bundle gives group id 0, which is then loaded and passed on like any
        // other id.
        val groupId = navEntry.arguments?.getInt("groupId") ?: 0
        val contactIds = remember(groupId) { mutableStateOf(emptySet<Int>()) }
        // Keyed on groupId, so the load reruns only when the id changes; until it finishes,
        // existingIds is the empty set.
        LaunchedEffect(groupId) { LoadMembersEffect(repository, groupId, contactIds).invoke() }
        val context = LocalContext.current
        val continuation = rememberCoroutineScope()
        val existingIds = contactIds.value
        // The remember key is navController alone, so the same ChatAction instance survives
        // recomposition.
        val handleBackPress = remember(navController) { ChatAction(navController, 7) }
        val handleGroupEdit = remember(continuation, repository, groupId, context, navController) {
            StoryActionHandler(
                continuation,
                context,
                navController,
                repository,
                groupId,
                1
            )
        }
        GroupPickMembersScreen(
            title = "Добавить участников",
            hint = "Выберите из контактов",
            excludedIds = memberIds,
            existingIds = existingIds,
            onBack = handleBackPress,
            onDone = handleGroupEdit
        )
    }
}
