/*
 * Signs the user out. It stops background jobs, makes best-effort outbox and push-token calls
 * before cachedToken is cleared, and disconnects realtime. It then resets session and push state,
 * wipes user-scoped caches in memory and on disk, and finally erases the persisted session. The
 * previous user id is captured before it is reset, so ClearUserCachesJob can still target that
 * user. Most file deletions and both network calls sit inside runCatching, so their failures are
 * swallowed and later steps still run.
 */
package app.session

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.state.ProfileHolder
import app.chat.ChatDetailsCache
import app.chat.ChatDraftStore
import catalog.AvatarUrls
import app.chat.ChatStateHolder
import app.chat.GiftCache
import app.chat.ProfileCache2
import app.chat.LocalStore
import app.chat.ProfileCache
import app.chat.sessionDataStore
import shop.PlanCache
import app.api.MathUtils
import app.chat.PlanStore
import app.ui.stories.ListStore
import app.ui.stories.StoryStateHolder
import coil.Coil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

suspend fun signOut(viewModel: AppViewModel) {
    viewModel.presenceJob?.cancel()
    viewModel.presenceJob = null
    viewModel.outboxFlushJob?.cancel()
    viewModel.outboxFlushJob = null
    viewModel.outboxFlushing.set(false)

    // Best-effort IO work while the session is still known.
    runCatching {
        withContext(Dispatchers.IO) { viewModel.flushOutboxOnce() }
    }
    runCatching {
        withContext(Dispatchers.IO) { viewModel.unregisterPushToken() }
    }

    // Shut down voice calls on their own scope.
    val voiceCalls = viewModel.voiceCalls
    // The launch is not awaited, so calls may still be ending while the rest of sign-out proceeds.
    voiceCalls.scope.launch { voiceCalls.endAllCalls() }

    // Tear down the realtime connection, then drop the auth token / cached userId.
    viewModel.realtime.disconnect()
    // Captured before the reset, because cachedUserId is 0 afterward and ClearUserCachesJob needs
    // the old id.
    val userIdBeforeLogout = viewModel.cachedUserId
    viewModel.cachedToken = null
    viewModel.cachedUserId = 0
    TwinPush.setSession(viewModel.getApplication(), 0, null)
    viewModel.activeChatId = null
    TwinPush.setActiveChatId(null)
    TwinPush.setAppInForeground(false)
    viewModel.conversationsJob?.cancel()
    viewModel.warmTopJob?.cancel()
    viewModel.threadJobs.values.forEach { it.cancel() }
    viewModel.threadJobs.clear()
    viewModel.threadPersistJobs.values.forEach { it.cancel() }
    viewModel.threadPersistJobs.clear()
    viewModel.threadCache.clear()

    // Wipe user-scoped in-memory and on-disk caches.
    ChatStateHolder.reset()
    ChatDetailsCache.clear()
    ProfileCache2.clearAll()
    GiftCache.clear(0)

    PlanStore.plans = emptyList()
    runCatching { PlanStore.plansFile?.delete() }

    ProfileHolder.giftTarget = null

    AvatarUrls.catalog = null
    runCatching { AvatarUrls.catalogFile?.delete() }

    PlanCache.selfPlans = null
    PlanCache.giftPlans = null
    runCatching {
        PlanCache.dir?.listFiles()?.forEach { file -> file.delete() }
    }

    LocalStore.clear()

    ProfileCache.cachedProfile = null
    runCatching { ProfileCache.cacheFile?.delete() }

    StoryStateHolder.clear()

    // The owner id and store are read before the fields are reset, so the old owner's file can
    // still be deleted. Nothing is deleted when the id is 0 or less or the store is null.
    val listOwnerId = ListStore.listenerId
    val listFiles = ListStore.storeHolder
    ListStore.mentionList = emptyList()
    ListStore.version = 0
    ListStore.listenerId = 0
    if (listOwnerId > 0 && listFiles != null) {
        runCatching { listFiles.userFile(listOwnerId).delete() }
    }

    val application: Context = viewModel.getApplication()
    // Loaded first so that drafts reflects what is on disk. The file is rewritten and version
    // incremented only if drafts existed.
    ChatDraftStore.ensureLoaded(application)
    val drafts = ChatDraftStore.drafts
    if (drafts.isNotEmpty()) {
        drafts.clear()
        ChatDraftStore.persistDrafts(application.applicationContext)
        ChatDraftStore.version.value = ChatDraftStore.version.value + 1
    }

    runCatching {
        Coil.imageLoader(viewModel.getApplication()).memoryCache?.clear()
    }

    // This call is not inside runCatching, so an exception here ends signOut before the session
    // data is cleared.
    withContext(Dispatchers.IO) {
        ClearUserCachesJob(viewModel, userIdBeforeLogout).run()
    }

    // Wipe the persisted session.
    MathUtils.clearForLogout(application.applicationContext)
    viewModel.sessionRepository.context.sessionDataStore.edit { it.clear() }
}
