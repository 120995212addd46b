package theme

import androidx.compose.ui.graphics.Color

/** Background of the saved-messages ("Избранное") avatar: the app's brand blue. */
val FavoritesAvatarColor = Color(0xFF3D8BFF)
