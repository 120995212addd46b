/*
 * Packs many small callbacks into one function object whose branch is picked by index; each branch
 * casts its argument to a fixed type and returns a derived value, such as a list key, an id, a
 * filter result, a clamped number, a formatted string, a navigation argument type or a transition.
 */
package app.ui.stories

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.chat.ChatPreview
import app.api.FeedStory
import app.api.StoryViewUser
import app.ui.nav.AppVersion
import java.io.File
import java.util.Locale

class RouteLambda(val index: Int) : (Any?) -> Any? {

  /**
   * An argument of the wrong type for the chosen index throws ClassCastException, and branches
   * that only cast their argument return Unit.
   */
  override fun invoke(arg: kotlin.Any?): kotlin.Any? {
    when (index) {
      0 -> { val item = arg as StoryItem
        // Media items are keyed as "m_" plus their id, so an id of 42 yields "m_42", which can
        // never equal the fixed "camera" or "text" keys.
        return when (item) {
          LoadingItem -> "camera"
          TextStoryItem -> "text"
          is MediaStoryItem -> "m_${item.item.id}"
        }
      }
      1 -> { val album = arg as GalleryAlbum
        return album.id
      }
      2 -> { arg as Boolean
        val geometry = StoryEditorLocalGeometry.defaultValue
        return Unit
      }
      3 -> { arg as FeedStory
        return Unit
      }
      4 -> { val trayItem = arg as StoryTrayItem
        // Yields null when the tray item has no stories.
        return trayItem.stories.firstOrNull()
      }
      5 -> { arg as Int
        val initValue = StoryViewer.initValue
        return Unit
      }
      6 -> { val viewUser = arg as StoryViewUser
        return viewUser.id
      }
      7 -> { val file = arg as File
        return file.isFile()
      }
      8 -> { val value = arg as Int
        // Negative values clamp to zero, so -3 gives 0 and 5 stays 5.
        return if (value >= 0) value else 0
      }
      9 -> { val count = arg as Int
        return count > 0
      }
      10 -> { val value = arg as Int
        return if (value >= 0) value else 0
      }
      11 -> { val count = arg as Int
        return count > 0
      }
      12 -> { val s = arg as String
        return D2.P_2.h(s)
      }
      13 -> { val file = arg as File
        return file.isFile()
      }
      14 -> { val lower = arg as Float
        // Locale.US keeps a decimal point whatever the device locale, so 0.5 formats as "0.500".
        return "%.3f".format(Locale.US, lower)
      }
      15 -> { val i = arg as Int
        return i
      }
      16 -> { val count = arg as Int
        return count > 0
      }
      17 -> { val count = arg as Int
        return count > 0
      }
      18 -> { val chat = arg as ChatPreview
        // A chat passes only if it is neither archived, deleted nor blocked.
        return !chat.isArchived && !chat.isDeleted && !chat.isBlocked
      }
      19 -> { val chat = arg as ChatPreview
        // Empty or whitespace-only titles are rejected.
        return !chat.title.isBlank()
      }
      20 -> { arg as AnimatedContentTransitionScope<*>
        return EnterTransition.None
      }
      21 -> { arg as AnimatedContentTransitionScope<*>
        return EnterTransition.None
      }
      22 -> { arg as AnimatedContentTransitionScope<*>
        return AppVersion.enterTransition()
      }
      23 -> { val builder = arg as NavArgumentBuilder
        // Declares the navigation argument as an Int, while index 25 declares a String instead.
        builder.type = NavType.IntType
        return Unit
      }
      24 -> { val builder = arg as NavArgumentBuilder
        builder.type = NavType.IntType
        return Unit
      }
      25 -> { val builder = arg as NavArgumentBuilder
        builder.type = NavType.StringType
        return Unit
      }
      26 -> { arg as AnimatedContentTransitionScope<*>
        return AppVersion.exitTransition()
      }
      27 -> { arg as AnimatedContentTransitionScope<*>
        return ExitTransition.None
      }
      28 -> { arg as AnimatedContentTransitionScope<*>
        return EnterTransition.None
      }
      else -> { arg as AnimatedContentTransitionScope<*>
        return AppVersion.enterTransition()
      }
    }
  }
}
