/*
 * Runs each time the lifecycle resumes. It shows any cached gifts for the user right away, then
 * launches LoadSessionsJob with all the screen's states so a fresh load follows. The returned
 * GiftsPauseEffectResult is what the resume effect runs on pause or dispose.
 */
package app.ui.gifts

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeScope
import app.api.ApiClient
import app.chat.GiftCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * On resume: takes the cached gifts if there are any, then starts loading them.
 */
internal class ProfileGiftsLoader(
    private val userId: Int,
    private val giftsState: MutableState<List<Any?>>,
    private val loadingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val pinned: Boolean,
    private val errorState: MutableState<String?>,
    private val api: ApiClient,
    private val selectedState: MutableState<String?>,
    private val countState: MutableState<Boolean>,
    private val sessionKey: String?
) : (LifecycleResumeScope) -> LifecyclePauseOrDisposeEffectResult {
    override fun invoke(resume: LifecycleResumeScope): LifecyclePauseOrDisposeEffectResult {
        // On a cache miss, giftsState and loadingState are left untouched.
        GiftCache.load(userId)?.let { cached ->
            giftsState.value = cached
            loadingState.setBooleanValue(false)
        }
        // This is read after the cache step, so it is true on a cache hit and also when gifts were
        // already shown before the resume.
        val hadCachedGifts = giftsState.value.isNotEmpty()
        // The job is launched, not awaited, so invoke returns at once.
        scope.launch(
            block = LoadSessionsJob(
                hadCachedGifts,
                pinned,
                userId,
                loadingState,
                errorState,
                api,
                selectedState,
                countState,
                sessionKey,
                giftsState,
                null
            )
        )
        return GiftsPauseEffectResult()
    }
}
