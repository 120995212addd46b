/*
 * Turns an integer kind into one of Material's filled icons, as a function object the caller
 * invokes when it needs the vector. The constructor only stores the kind, so an unsupported kind
 * goes unnoticed until the first call. Kinds 3 through 23 each map to one distinct icon, and any
 * other value ends in IllegalArgumentException.
 */
package app.ui.contacts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

/** Builds the icon of Icons2 keyed by kind (3 to 23, in Icons2's order). */
class IconProvider(private val kind: Int) : () -> ImageVector {
    /**
     * The icon is chosen again on every call rather than once: an IconProvider(12) returns
     * Icons.Filled.Star each time it is invoked.
     */
    override fun invoke(): ImageVector = when (kind) {
        3 -> Icons.Filled.Home
        4 -> Icons.Filled.Search
        5 -> Icons.Filled.Person
        6 -> Icons.Filled.Settings
        7 -> Icons.Filled.Menu
        8 -> Icons.Filled.Notifications
        9 -> Icons.Filled.CalendarToday
        10 -> Icons.Filled.Mail
        11 -> Icons.Filled.Folder
        12 -> Icons.Filled.Star
        13 -> Icons.Filled.Favorite
        14 -> Icons.Filled.PhotoCamera
        15 -> Icons.Filled.Share
        16 -> Icons.Filled.Edit
        17 -> Icons.Filled.Delete
        18 -> Icons.Filled.Add
        19 -> Icons.Filled.Close
        20 -> Icons.Filled.Chat
        21 -> Icons.Filled.Contacts
        22 -> Icons.Filled.Call
        // Kind 23 is the last one mapped, so 24, 2, 0 or a negative kind reaches the throwing
        // branch below.
        23 -> Icons.Filled.Forum
        else -> throw IllegalArgumentException("no icon $kind")
    }
}
