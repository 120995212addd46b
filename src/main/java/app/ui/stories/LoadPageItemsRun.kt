package app.ui.stories

import app.api.ApiClient

/** [LoadPageItemsCoroutine] run at once, as SendHistoryCoroutine calls it: sends story [storyId] to [chats]. */
fun LoadPageItemsCoroutine(repository: ApiClient, storyId: Int, chats: List<*>) = LoadPageItemsRun(repository, storyId, chats)

class LoadPageItemsRun(private val repository: ApiClient, private val storyId: Int, private val chats: List<*>) {
    /** The number of chats the story reached, or the failure of the send (its body never suspends). */
    @Suppress("UNCHECKED_CAST")
    fun run(): Result<Int> = LoadPageItemsCoroutine(repository, storyId, chats, null).invokeSuspend(Unit) as Result<Int>
}
