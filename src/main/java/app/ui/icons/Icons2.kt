/*
 * Holds the app's shared vector icons as singleton properties. Most icons are created on first
 * read through createUnsafeLazy with an IconProvider keyed by an integer. buildIcon turns one SVG
 * path string into a black-filled 24dp ImageVector. The get functions expose some icons to Java
 * under explicit names, and two Material outlined icons are kept as Lazy values.
 */
package app.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Star
import app.rtc.createUnsafeLazy
import app.ui.contacts.IconProvider

object Icons2 {
    /**
     * No two properties here pass the same integer to IconProvider.
     */
    val HomeIcon by createUnsafeLazy(IconProvider(3))
    val ChatIcon by createUnsafeLazy(IconProvider(20))
    val SearchIcon by createUnsafeLazy(IconProvider(4))
    val ProfileIcon by createUnsafeLazy(IconProvider(5))
    val SettingsIcon by createUnsafeLazy(IconProvider(6))
    val MenuIcon by createUnsafeLazy(IconProvider(7))
    val BellIcon by createUnsafeLazy(IconProvider(8))
    val CalendarIcon by createUnsafeLazy(IconProvider(9))
    val MailIcon by createUnsafeLazy(IconProvider(10))
    val FolderIcon by createUnsafeLazy(IconProvider(11))
    val StarIcon by createUnsafeLazy(IconProvider(12))
    val HeartIcon by createUnsafeLazy(IconProvider(13))
    val CameraIcon by createUnsafeLazy(IconProvider(14))
    val ShareIcon by createUnsafeLazy(IconProvider(15))
    val EditIcon by createUnsafeLazy(IconProvider(16))
    val DeleteIcon by createUnsafeLazy(IconProvider(17))
    val AddIcon by createUnsafeLazy(IconProvider(18))
    val CloseIcon by createUnsafeLazy(IconProvider(19))
    val ContactsIcon by createUnsafeLazy(IconProvider(21))
    val CallsIcon by createUnsafeLazy(IconProvider(22))
    val ChatsIcon by createUnsafeLazy(IconProvider(23))

    /**
     * Shared brush used as the fill of every icon built by buildIcon.
     */
    val BlackTint = SolidColor(Color.Black)

    // Builds a 24x24 icon from a single SVG path filled black.
    fun buildIcon(name: String, pathData: String): ImageVector {
        return ImageVector.Builder(
            name = name,
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            pathData = PathParser().parsePathString(pathData).toNodes(),
            fill = BlackTint
        ).build()
    }

    /**
     * The property ProfileIcon already compiles to a JVM getter named getProfileIcon, so this
     * function needs another JVM name to avoid a signature clash. The same holds for the three
     * functions below.
     */
    @JvmName("profileIconOf")
    fun getProfileIcon(): ImageVector = ProfileIcon
    @JvmName("chatIconOf")
    fun getChatIcon(): ImageVector = ChatIcon
    @JvmName("shareIconOf")
    fun getShareIcon(): ImageVector = ShareIcon
    @JvmName("addIconOf")
    fun getAddIcon(): ImageVector = AddIcon
    /**
     * AddIcon's getter already owns the JVM name getAddIcon, so this property's getter is renamed
     * as well.
     */
    @get:JvmName("addIconValue") val addIcon: ImageVector get() = AddIcon

    /** Icons of the group edit screen's comments and ownership rows. */
    val CommentsIcon: Lazy<ImageVector> = lazy { androidx.compose.material.icons.Icons.Outlined.Forum }
    /**
     * Unlike the delegated icons above, these are Lazy objects themselves, so callers read .value
     * to get the icon.
     */
    val OwnerIcon: Lazy<ImageVector> = lazy { androidx.compose.material.icons.Icons.Outlined.Star }
}
