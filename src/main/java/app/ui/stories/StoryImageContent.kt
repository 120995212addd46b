/*
 * Renders one story image inside a Coil subcompose scope: a spinner while the painter is loading
 * or empty, an error message for failures that meet extra conditions, and the image itself
 * otherwise, while an effect reacts to changes in load state.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.api.FeedStory
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope

@Composable
fun SubcomposeAsyncImageScope.StoryImageContent(
    story: FeedStory,
    storyId: String,
    storyUrl: String,
    loadingState: MutableState<Boolean>,
    retryState: MutableState<Int>,
) {
  val painterState = painter.state
  // The effect restarts whenever the story id, the painter state or the loading flag changes,
  // running StoryImageLoadEffect with the id, the URL and both mutable states.
  LaunchedEffect(
    story.id,
    painterState,
    StoryViewer.readFlag(loadingState),
    StoryImageLoadEffect(painterState, storyId, storyUrl, retryState, loadingState),
  )
  when (painterState) {
    is AsyncImagePainter.State.Error -> when {
      // An error shows the message only if the flag is set, the id is blank or the id equals the
      // URL; any other error draws nothing here.
      StoryViewer.readFlag(loadingState) || storyId.isBlank() || storyId == storyUrl -> {
        Box(
          modifier = Modifier.fillMaxSize(),
          contentAlignment = Alignment.Center,
        ) {
          Text(
            text = "Не удалось загрузить",
            color = Color.White.copy(alpha = 0.65f),
          )
        }
      }
    }
    is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Empty -> {
      Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
      ) {
        CircularProgressIndicator(
          modifier = Modifier.size(28.dp),
          color = Color.White.copy(alpha = 0.85f),
          strokeWidth = 2.dp,
        )
      }
    }
    else -> { SubcomposeAsyncImageContent() }
  }
}
