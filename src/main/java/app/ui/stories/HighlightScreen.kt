/*
 * Shows a saved highlight as a full-screen slideshow of timed slides, and gives its owner controls
 * for viewers, pinning and deleting. A keyed effect fetches the highlight, keeps only the slides
 * that resolve as playable, and stores them in a list. The slide index into that list selects the
 * current slide. A second effect fills one Animatable from 0 to 1 over the slide's duration and
 * then moves to the next slide. Holding a finger down or opening the viewers sheet pauses that
 * fill. startPlayback writes fetched viewers and totals into state objects owned by the screen,
 * and both the count pills and the StoryViewersContent sheet read from them.
 */
@file:JvmName("HighlightScreen")

package app.ui.stories

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import app.api.ApiClient
import app.api.HighlightSlide
import app.api.StoryHighlight
import app.api.StoryViewUser
import app.ui.theme.ThemeColors
import app.rtc.formatRelativeDate
import app.rtc.pluralViews
import app.ui.chat.formatCount
import app.ui.icons.Icons2
import app.ui.theme.FlicktyThemeColors

/** Цвет незаполненной части полоски прогресса. */
private val dimmedWhite = Color.White.copy(alpha = 0.28f)

/** Цвет заполненной части полоски прогресса. */
private val white = Color.White

/** Полноэкранный просмотрщик актуального: переключение слайдов тапами, просмотры владельца, закреп и удаление. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HighlightViewerScreen(
    twintyApi: ApiClient,
    highlightId: Int,
    autoPlay: Boolean,
    initiallyPinned: Boolean = false,
    onClose: () -> Unit,
    onFinished: () -> Unit = {},
    onSelect: (Pair<Int, Story>) -> Unit = {},
    onViewerClick: (Int) -> Unit = {},
) {
    // The context is used for image requests and toasts. The coroutine scope is tied to this
    // composition, so any pin, delete or viewer request started from it is cancelled when the
    // screen leaves.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(true) }
    var playableHighlight by remember { mutableStateOf<StoryHighlight?>(null) }
    // The list is kept as a State object rather than only as a delegate, so it can be passed to
    // StoryLoader and startPlayback, which take MutableState parameters. The delegated var below
    // is only for local reads and writes.
    val storiesState = remember { mutableStateOf<List<HighlightSlide>>(emptyList()) }
    var stories by storiesState
    // Despite its name, this holds the current slide index for the whole session. It is reset to 0
    // after each load, changed by taps and advance(), and clamped into currentIndex before use.
    var initialPage by remember { mutableIntStateOf(0) }
    // When set together with showViews, this pauses the progress animation and makes both tap
    // zones ignore taps.
    val dismissedState = remember { mutableStateOf(false) }
    var dismissed by dismissedState
    val isPressedState = remember { mutableStateOf(false) }
    var isPressed by isPressedState
    // isDeleting and isActionLoading each disable both the pin button and the delete button, so
    // only one of those requests can run at a time.
    var isDeleting by remember { mutableStateOf(false) }
    var isActionLoading by remember { mutableStateOf(false) }
    // Keyed on highlightId, so switching to another highlight starts again from the caller's
    // initial value. The server's value then replaces it once loading succeeds.
    var isPinned by remember(highlightId) { mutableStateOf(initiallyPinned) }
    val showViewsState = remember { mutableStateOf(false) }
    var showViews by showViewsState
    // This flag is passed to startPlayback as its loading flag and to the sheet as isLoading. It
    // is true while a viewers request is in flight.
    val viewsExpandedState = remember { mutableStateOf(false) }
    var viewsExpanded by viewsExpandedState
    val viewsCountState = remember { mutableIntStateOf(0) }
    var viewsCount by viewsCountState
    val viewersState = remember { mutableStateOf<List<app.api.StoryViewUser>>(emptyList()) }
    var viewers by viewersState
    // This is the fill fraction, from 0 to 1, of the current slide's bar. It is shared by the
    // timer effect, the tap handlers and the bar row.
    val progress = remember { Animatable(0f) }

    // Загружает зрителей слайда; при openSheet ещё и открывает шторку просмотров.
    fun loadViewers(storyId: Int, openSheet: Boolean) =
        startPlayback(autoPlay, coroutineScope, showViewsState, dismissedState, viewsExpandedState, twintyApi,
            viewsCountState, viewersState, storiesState, context, storyId, openSheet)

    // Переход к следующему слайду, после последнего — закрытие.
    fun advance() {
        // Example with 3 slides: index 0 or 1 steps forward, but index 2 equals lastIndex, so the
        // screen closes.
        if (initialPage < stories.lastIndex) {
            initialPage += 1
            // This clears the pressed flag so the next slide's timer does not start out held.
            // snapTo suspends, so the reset to 0 runs in a coroutine.
            isPressed = false
            coroutineScope.launch { progress.snapTo(0f) }
        } else {
            onClose()
        }
    }

    // The effect runs again for each new highlightId, and the previous fetch is cancelled.
    LaunchedEffect(highlightId) {
        isLoading = true
        runCatching {
            val envelope = twintyApi.getHighlight(highlightId)
            playableHighlight = envelope.highlight
            isPinned = envelope.highlight.isPinned
            // The when has no else branch, so every resolution kind must be handled here. Only
            // Playable slides are kept, which means the bars and the index count only slides that
            // can be shown.
            stories =
                envelope.slidesSorted()
                    .filter { slide ->
                        when (PlayableMediaResolver.resolveSlide(envelope, slide)) {
                            is PlayableMediaResolver.MediaResolution.Playable -> true
                            is PlayableMediaResolver.MediaResolution.Unavailable -> false
                            is PlayableMediaResolver.MediaResolution.NonPlayableStory -> false
                        }
                    }
            initialPage = 0
        }.onFailure {
            // runCatching also catches cancellation. Rethrowing it stops a cancelled load, such as
            // one replaced by a new highlightId, from showing the error toast and closing the
            // screen.
            if (it is CancellationException) throw it
            context.showToast("Не удалось открыть коллекцию")
            onClose()
        }
        // This runs after both success and a reported failure, so the spinner always clears,
        // unless the effect was cancelled.
        isLoading = false
    }

    // This keeps the index valid if the list shrinks. With an empty list, max(-1, 0) gives the
    // range 0..0, getOrNull(0) returns null, and the spinner stays up.
    val currentIndex = initialPage.coerceIn(0, max(stories.size - 1, 0))
    val currentStory = stories.getOrNull(currentIndex)
    // Owner controls need autoPlay and a positive storyId. A slide with storyId 0 hides the views
    // pills and the sheet, even for the owner.
    val isOwner = autoPlay && (currentStory?.storyId ?: 0) > 0
    val progressPaused = dismissed || showViews

    LaunchedEffect(currentStory?.id, currentStory?.storyId) {
        // The effect runs again whenever the current slide's id or storyId changes, and the
        // previous run is cancelled.
        StoryLoader(progress, currentStory, autoPlay, isPressedState, showViewsState, viewersState, viewsCountState,
            coroutineScope, dismissedState, viewsExpandedState, twintyApi, storiesState, context).load()
    }

    // The effect also restarts when a pause starts or ends. On restart, the running animateTo is
    // cancelled and leaves progress where it stopped. When the pause ends, the fill resumes from
    // that point.
    LaunchedEffect(currentStory?.id, progressPaused, isPressed) {
        val story = currentStory ?: return@LaunchedEffect
        val durMillis = story.totalDurationSeconds() * 1000
        // The fill resumes with only the time that is left. Example: a 5-second slide at progress
        // 0.4 gives 5000 × 0.6 = 3000 ms.
        val remaining = (durMillis * (1f - progress.value)).toInt()
        val finished = progress.value >= 1f
        if (!finished && !progressPaused && !isPressed) {
            // max(remaining, 1) keeps the tween duration at least 1 ms. This matters when a slide
            // reports zero duration.
            progress.animateTo(
                1f,
                animationSpec = tween(durationMillis = max(remaining, 1), easing = LinearEasing),
            )
        }
        // A cancelled animateTo throws, so this step is reached only when the fill completes or
        // was already full. A full bar does not advance while the sheet pauses playback.
        if (progress.value >= 1f && !progressPaused) {
            advance()
        }
    }

    // Back closes the viewers sheet first and clears the pause. Only a second Back closes the
    // screen.
    BackHandler {
        if (showViews) {
            showViews = false
            dismissed = false
        } else {
            onClose()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black),
    ) {
        // Box is inline, so the return below leaves HighlightViewerScreen itself. Nothing after
        // it, including the viewers sheet, is composed until a slide exists.
        if (isLoading || currentStory == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            }
            return
        }
        val slide = currentStory
        // The resolved address is computed once per image value. If the resolver returns null, the
        // raw value is used instead.
        val slideMedia =
            remember(slide.image) {
                val raw = slide.image
                app.api.AvatarUrls.resolve(raw) ?: raw
            }

        // Crossfade is turned off, so the image changes at once when the slide changes.
        SubcomposeAsyncImage(
            model =
                ImageRequest.Builder(context)
                    .data(slideMedia)
                    .crossfade(false)
                    .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        ) {
            SubcomposeAsyncImageContent()
        }

        // Two tap zones split the screen in half. For the owner, they stop 128dp above the bottom,
        // leaving the views pill area free of them. At zIndex 2, they sit under the header at 5
        // and the pill at 20.
        Row(
            modifier =
                Modifier.fillMaxSize()
                    .padding(bottom = if (isOwner) 128.dp else 0.dp)
                    .zIndex(2f),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier =
                    Modifier.weight(1f).fillMaxHeight()
                        .pointerInput(slide.id) {
                            // The detector is keyed on slide.id, so it restarts for each slide.
                            // The finally block clears the pressed flag even if the gesture is
                            // cancelled, so playback cannot stay paused.
                            detectTapGestures(
                                onPress = {
                                    isPressed = true
                                    try {
                                        awaitRelease()
                                    } finally {
                                        isPressed = false
                                    }
                                },
                                onTap = {
                                    if (!dismissed && initialPage > 0) {
                                        // The left half steps back one slide, but not past the
                                        // first slide and not while the sheet pause is set.
                                        // Progress is reset to 0 the same way as in advance().
                                        initialPage -= 1
                                        isPressed = false
                                        coroutineScope.launch { progress.snapTo(0f) }
                                    }
                                },
                            )
                        },
            )
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .pointerInput(slide.id) {
                            detectTapGestures(
                                onPress = {
                                    isPressed = true
                                    try {
                                        awaitRelease()
                                    } finally {
                                        isPressed = false
                                    }
                                },
                                onTap = {
                                    if (!dismissed) {
                                        // The right half uses advance(), so tapping on the last
                                        // slide closes the screen.
                                        advance()
                                    }
                                },
                            )
                        },
            )
        }

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .zIndex(5f)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Black.copy(alpha = 0.55f), Color.Transparent),
                        ),
                    )
                    .statusBarsPadding()
                    .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Reading progress.value here recomposes the bar row on every animation frame.
                val barProgress = progress.value
                stories.forEachIndexed { barIndex, _ ->
                    val fill =
                        when {
                            // Example with 3 slides, current index 1 and progress 0.5: the bars
                            // fill as 1, 0.5 and 0.
                            barIndex < currentIndex -> 1f
                            barIndex == currentIndex -> barProgress
                            else -> 0f
                        }
                    Box(
                        modifier =
                            Modifier
                                .weight(1f)
                                .height(2.5.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(dimmedWhite),
                    ) {
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(fill.coerceIn(0f, 1f))
                                    .background(white),
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The text falls back to a fixed title until the highlight has loaded, and
                    // also when getTitle() returns null.
                    val titleText = playableHighlight?.getTitle() ?: "Актуальное"
                    Text(
                        text = titleText,
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // A blank slide date falls back to the highlight's date. The datePart line is
                    // hidden when the formatted result is blank.
                    val datePart = remember(slide.createdAt, playableHighlight?.createdAt) {
                        var rawDate = slide.createdAt
                        if (rawDate.isBlank()) rawDate = playableHighlight?.createdAt.orEmpty()
                        rawDate.formatRelativeDate()
                    }
                    if (!datePart.isBlank()) {
                        Text(
                            text = datePart,
                            color = Color.White.copy(alpha = 0.75f),
                            fontSize = 11.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }

                // count is the slide's own figure, while viewsCount is the last fetched total. The
                // pill shows the larger one. Example: a slide figure of 12 and a fetched total of
                // 15 show 15.
                val count = slide.viewsCount
                if (isOwner) {
                    Row(
                        modifier =
                            Modifier
                                .height(32.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color.White.copy(alpha = 0.18f))
                                .clickable {
                                    // Tapping this pill fetches viewers and opens the sheet, which
                                    // also pauses the timer.
                                    loadViewers(slide.storyId, openSheet = true)
                                }
                                .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons2.AddIcon,
                            contentDescription = "Просмотры",
                            modifier = Modifier.size(15.dp),
                            tint = Color.White,
                        )
                        Text(
                            text = formatCount(max(viewsCount, count)),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(Modifier.width(4.dp))
                }

                if (autoPlay) {
                    Box(
                        modifier =
                            Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .clickable(enabled = !isActionLoading && !isDeleting) {
                                    // The pin state flips only after setHighlightPinned returns
                                    // without throwing, and onSelect then reports the new value.
                                    // After a failure, the toast shows and isPinned stays as it
                                    // was. The busy flag is cleared in both cases.
                                    isActionLoading = true
                                    coroutineScope.launch {
                                        runCatching {
                                            twintyApi.setHighlightPinned(highlightId, !isPinned)
                                            isPinned = !isPinned
                                            onSelect(highlightId to Story(isPinned = isPinned))
                                        }.onFailure {
                                            context.showToast("Не удалось обновить коллекцию")
                                        }
                                        isActionLoading = false
                                    }
                                },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = if (isPinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
                            contentDescription = if (isPinned) "Открепить" else "Закрепить",
                            tint = Color.White,
                        )
                    }
                    Box(
                        modifier =
                            Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .clickable(enabled = !isDeleting && !isActionLoading) {
                                    // On success, the screen calls onFinished, shows a toast and
                                    // closes. On failure, it only shows a toast. isDeleting is
                                    // cleared afterwards in both cases, which re-enables the pin
                                    // and delete buttons.
                                    isDeleting = true
                                    coroutineScope.launch {
                                        runCatching {
                                            twintyApi.deleteHighlight(highlightId)
                                            onFinished()
                                            context.showToast("Сторис удалена из коллекции")
                                            onClose()
                                        }.onFailure {
                                            context.showToast("Не удалось удалить сторис")
                                        }
                                        isDeleting = false
                                    }
                                },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Delete,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }
                Box(
                    modifier =
                        Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable(onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
            }
        }

        // This is the larger bottom pill with the same count rule as the header pill, plus a
        // plural word for views. Its zIndex of 20 keeps it above the tap zones.
        if (isOwner) {
            val count = slide.viewsCount
            Row(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = 56.dp)
                        .zIndex(20f)
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Color(0xE61A1D24))
                        .clickable {
                            loadViewers(slide.storyId, openSheet = true)
                        }
                        .padding(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons2.AddIcon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
                Text(
                    text = formatCount(max(viewsCount, count)),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = pluralViews(max(viewsCount, count)),
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }

    // The sheet needs both flags. If the current slide stops being owner-eligible, the sheet
    // disappears even though showViews stays set.
    if (showViews && isOwner) {
        val viewColors = FlicktyThemeColors
        val viewerSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Dismissing the sheet clears both showViews and dismissed, which ends the pause and lets
        // the fill resume.
        ModalBottomSheet(
            onDismissRequest = {
                showViews = false
                dismissed = false
            },
            sheetState = viewerSheetState,
            containerColor = Color(if (viewColors.isDark) 0xFF1C1F26 else 0xFFF2F3F5),
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            // Picking a viewer closes the sheet and resumes playback before passing the user id to
            // the caller.
            StoryViewersContent(
                colors = viewColors,
                viewers = viewers,
                viewsCount = viewsCount,
                isLoading = viewsExpanded,
                onViewerClick = { userId ->
                    showViews = false
                    dismissed = false
                    onViewerClick(userId)
                },
            )
        }
    }
}

/** The owner's list of who viewed a slide. */
@Composable
fun StoryViewersContent(
    colors: ThemeColors, viewers: List<StoryViewUser>, viewsCount: Int, isLoading: Boolean, onViewerClick: (Int) -> Unit,
) {
    // Lists the viewers, with the total shown first.
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("Просмотры: $viewsCount", color = colors.text)
        // The spinner shows only while loading with an empty list. A refresh therefore keeps the
        // earlier viewers on screen instead of a spinner.
        if (isLoading && viewers.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
        for (viewer in viewers) {
            // Uses the username when the full name is blank. Tapping a row reports that viewer's
            // userId.
            Text(viewer.fullName.ifBlank { viewer.username }, color = colors.text,
                modifier = Modifier.fillMaxWidth().clickable { onViewerClick(viewer.userId) }.padding(vertical = 8.dp))
        }
    }
}

/** Загружает зрителей слайда [storyId]; при [openSheet] ещё и открывает шторку просмотров. */
internal fun startPlayback(
    owner: Boolean,
    scope: CoroutineScope,
    visible: MutableState<Boolean>,
    paused: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    api: ApiClient,
    viewsCount: MutableIntState,
    viewers: MutableState<List<StoryViewUser>>,
    stories: MutableState<List<HighlightSlide>>,
    context: Context,
    storyId: Int,
    openSheet: Boolean,
) {
    // Does nothing unless the caller is the owner and storyId is positive. No state changes and no
    // request is made otherwise.
    if (storyId > 0 && owner) {
        // Opening the sheet also sets the paused state, so the caller's progress timer stops while
        // the sheet is up.
        if (openSheet) {
            visible.value = true
            paused.value = true
        }
        // loading acts as the sheet's loading flag. It is cleared after the request
        // whether it succeeded or failed, because runCatching swallows the error and keeps the
        // previous viewers.
        loading.value = true
        // The request runs in the caller's scope. Viewers and the total are replaced together, and
        // only when getStoryViews returns.
        scope.launch {
            runCatching {
                val envelope = api.getStoryViews(storyId)
                viewers.value = envelope.views
                viewsCount.intValue = envelope.totalViews
            }
            loading.value = false
        }
    }
}
