/*
 * Shows a full-height bottom sheet for creating a highlight and loads its candidate stories once,
 * when the sheet first appears. CreateHighlightPickerSheet holds the sheet's remembered state and
 * passes it, with the API client and callbacks, to HighlightPickerSheet, whose result is invoked
 * with the sheet's content scope. loadHighlightItems fetches on the IO dispatcher, then sets the
 * list and clears the loading flag on the main dispatcher, showing a toast on failure.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.api.ApiClient

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateHighlightPickerSheet(
    twintyApi: ApiClient,
    onDismiss: () -> Unit,
    onCreated: (Any?) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val flicktyThemeColors = app.ui.theme.FlicktyThemeColors
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at a half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // stories starts true because loadHighlightItems uses it as its loading flag and clears it;
    // str receives the loaded list.
    val stories = remember { mutableStateOf(true) }
    val combinedList = remember { mutableStateOf(false) }
    val str = remember { mutableStateOf(emptyList<Any>()) }
    val listOf = remember { mutableStateOf(emptySet<Any>()) }
    val receivedData = remember { mutableStateOf("") }
    // Keyed on Unit, so the load runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        loadHighlightItems(context, stories, str, twintyApi)
    }
    ModalBottomSheet(
        // The sheet cannot be dismissed while the highlight is being created
        onDismissRequest = { if (!combinedList.value) onDismiss() },
        sheetState = sheetState,
        containerColor = flicktyThemeColors.surface,
        dragHandle = null
    ) {
        HighlightPickerSheet(
            context,
            onDismiss,
            combinedList,
            receivedData,
            stories,
            str,
            listOf,
            coroutineScope,
            twintyApi,
            onCreated
        )(this)
    }
}

/** Loads the stories a publication can be made of (current and archived) into [stories]. */
suspend fun loadHighlightItems(context: Context, loading: MutableState<Boolean>, stories: MutableState<List<Any>>, api: ApiClient) {
    loading.value = true
    val result = withContext(Dispatchers.IO) { runCatching { api.getHighlightStories(false) } }
    // The state is written on the main thread, where the sheet composes (the effect may resume elsewhere).
    withContext(Dispatchers.Main) {
        // On failure the list becomes empty instead of keeping earlier items, and the toast uses
        // the exception message when there is one.
        stories.value = result.getOrDefault(emptyList())
        result.exceptionOrNull()?.let {
            Toast.makeText(context, it.message ?: "Не удалось загрузить истории", Toast.LENGTH_SHORT).show()
        }
        loading.value = false
    }
}
