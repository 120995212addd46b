/*
 * Wraps three click or back-press behaviours in one callable object; the constructor used picks
 * one, and it is fixed in variant. The two navigation variants use the same state holders and both
 * end in handleBackPress. The photo variant reads the chat history and either hands off to
 * openHistoryPhotoViewer or builds the photo list and start index itself, publishing them through
 * showAttachmentSourceSheet. Each constructor sets the fields its variant does not use to null,
 * and invoke unwraps only the ones its branch reads.
 */
package app.ui.premium

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage
import app.ui.chat.ChatPhotoUi
import app.ui.chat.PhotoViewerItem
import app.ui.chat.openHistoryPhotoViewer

private class ActionHandler : () -> Unit {
    // 0: close the open overlay first, otherwise go back
    // 1: go back
    // 2: open the photo viewer for a message
    private val variant: Int
    private val fromHistory: Boolean
    private val onNavigateUp: (() -> Unit)?
    private val selectedTab: MutableState<Boolean>?
    private val showTopUpSheet: MutableState<Boolean>?
    private val attachedImageUri: MutableState<Boolean>?
    private val mainTab: MutableState<Boolean>?
    private val msg: ChatMessage?
    private val history: SnapshotStateList<ChatMessage>?
    private val galleryItems: MutableState<PhotoViewerItem?>?
    private val galleryPosition: MutableState<Int>?
    private val showAttachmentSourceSheet: MutableState<Pair<List<PhotoViewerItem>, Int>?>?

    constructor(
        mainTab: MutableState<Boolean>,
        fromHistory: Boolean,
        onNavigateUp: () -> Unit,
        selectedTab: MutableState<Boolean>,
        showTopUpSheet: MutableState<Boolean>,
        attachedImageUri: MutableState<Boolean>
    ) {
        // This constructor and the variant-1 one take the same parameter types in a different
        // order, so where mainTab sits in the argument list alone decides whether the overlay
        // check runs.
        variant = 0
        this.fromHistory = fromHistory
        this.onNavigateUp = onNavigateUp
        this.mainTab = mainTab
        this.selectedTab = selectedTab
        this.showTopUpSheet = showTopUpSheet
        this.attachedImageUri = attachedImageUri
        msg = null
        history = null
        galleryItems = null
        galleryPosition = null
        showAttachmentSourceSheet = null
    }

    constructor(
        msg: ChatMessage,
        fromHistory: Boolean,
        history: SnapshotStateList<ChatMessage>,
        galleryItems: MutableState<PhotoViewerItem?>,
        galleryPosition: MutableState<Int>,
        showAttachmentSourceSheet: MutableState<Pair<List<PhotoViewerItem>, Int>?>
    ) {
        variant = 2
        this.fromHistory = fromHistory
        this.msg = msg
        this.history = history
        this.galleryItems = galleryItems
        this.galleryPosition = galleryPosition
        this.showAttachmentSourceSheet = showAttachmentSourceSheet
        onNavigateUp = null
        mainTab = null
        selectedTab = null
        showTopUpSheet = null
        attachedImageUri = null
    }

    constructor(
        fromHistory: Boolean,
        onNavigateUp: () -> Unit,
        selectedTab: MutableState<Boolean>,
        showTopUpSheet: MutableState<Boolean>,
        attachedImageUri: MutableState<Boolean>,
        mainTab: MutableState<Boolean>
    ) {
        variant = 1
        this.fromHistory = fromHistory
        this.onNavigateUp = onNavigateUp
        this.selectedTab = selectedTab
        this.showTopUpSheet = showTopUpSheet
        this.attachedImageUri = attachedImageUri
        this.mainTab = mainTab
        msg = null
        history = null
        galleryItems = null
        galleryPosition = null
        showAttachmentSourceSheet = null
    }

    override fun invoke() {
        when (variant) {
            0 -> {
                val mainTab = mainTab!!
                // Example: with mainTab true, one call only sets it to false; a second call then
                // reaches handleBackPress with the same arguments variant 1 passes.
                if (mainTab.value) mainTab.value = false else handleBackPress(
                    selectedTab!!,
                    fromHistory,
                    onNavigateUp!!,
                    showTopUpSheet!!,
                    attachedImageUri!!,
                    mainTab
                )
            }
            1 -> handleBackPress(
                selectedTab!!,
                fromHistory,
                onNavigateUp!!,
                showTopUpSheet!!,
                attachedImageUri!!,
                mainTab!!
            )
            else -> {
                val msg = msg!!
                // A message for which hasAttachedPhoto is true opens nothing here.
                if (ChatPhotoUi.hasAttachedPhoto(msg)) return
                val h = history!!
                val idx = msg.id
                if (fromHistory) {
                    // In history mode the message id is passed on, and building the item list is
                    // left to openHistoryPhotoViewer.
                    openHistoryPhotoViewer(h, galleryItems!!, galleryPosition!!, idx)
                } else {
                    // Keeps, in history order, each message that has no attached photo and whose
                    // imageUrl is present and not blank; every other message is dropped.
                    val photoItems = h.mapNotNull { m ->
                        if (!ChatPhotoUi.hasAttachedPhoto(m))
                            m.imageUrl?.takeIf { it.isNotBlank() }?.let { u ->
                                PhotoViewerItem(m.id, u, m.text, m.time)
                            }
                        else null
                    }
                    // The start index is the position of the tapped message's id in that list; a
                    // miss gives -1, which is raised to 0. For example, ids [5, 7, 9] with id 7
                    // give 1, and id 8 gives 0. An empty list also gives 0.
                    val initial = photoItems.indexOfFirst { it.itemId == idx }.coerceAtLeast(0)
                    showAttachmentSourceSheet!!.value = photoItems to initial
                }
            }
        }
    }
}
