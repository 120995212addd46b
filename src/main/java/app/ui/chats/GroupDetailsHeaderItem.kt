/*
 * Renders the header row of a group details list: a 72 dp circular avatar slot followed by
 * editable group name and description fields. All three values live in MutableState objects owned
 * by the caller, so the fields read them on each recomposition and write them back through their
 * change handlers. Tapping the circle runs a click handler built from the
 * ManagedActivityResultLauncher held in viewModel. Whenever avatarUri is non-null, the circle
 * shows that image in place of the camera icon.
 */
package app.ui.chats

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated
import app.ui.theme.TgText
import coil.compose.AsyncImage
import androidx.activity.compose.ManagedActivityResultLauncher

// Большой кружок с камерой, рядом название и описание групп.
internal class GroupDetailsHeaderItem(
    private val viewModel: ManagedActivityResultLauncher<Any?, Any?>,
    private val avatarUri: MutableState<Uri?>,
    private val groupName: MutableState<String>,
    private val groupDescription: MutableState<String>
) {
    /**
     * Draws the row inside a lazy list item. Reading the three state values here makes the row
     * recompose whenever any of them changes.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // remember keyed on viewModel keeps the same PermissionRequester across recompositions
            // and builds a new one only when a different launcher is passed. clip comes before
            // background and clickable, so both the fill and the click ripple stay inside the
            // circle.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(TgElevated)
                    .clickable(onClick = remember(viewModel) { PermissionRequester(viewModel, 1) }),
                contentAlignment = Alignment.Center
            ) {
                // With a null URI the camera icon is shown as a placeholder. Any non-null URI is
                // handed to Coil to load.
                if (avatarUri.value != null) {
                    // Crop scales the image to cover the whole 72 dp square and trims the
                    // overflow, and the circular clip then rounds it.
                    AsyncImage(
                        model = avatarUri.value,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Icon(
                        imageVector = Icons.Outlined.CameraAlt,
                        contentDescription = "Аватар",
                        modifier = Modifier.size(28.dp),
                        tint = brandColor
                    )
                }
            }
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the column all the width left after the 72 dp avatar and the 14 dp
            // spacer. The fields therefore shrink rather than push past the row's 16 dp side
            // padding.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // remember without keys builds the change handler once per composition, bound to
                // the groupName state object, which is cast to MutableState<Any?> to fit the
                // handler's constructor. The decoration box wraps the inner text field with
                // GroupNameLabel built from the same state.
                BasicTextField(
                    value = groupName.value,
                    onValueChange = remember { GroupNameTextChangeAction(13, groupName as MutableState<Any?>) }::invoke,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = TgText,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { innerTextField -> GroupNameLabel(groupName)(innerTextField) }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Unlike the name field, this one has no singleLine flag, so the description can
                // wrap onto several lines. Its handler is built the same way but with the number
                // 14.
                BasicTextField(
                    value = groupDescription.value,
                    onValueChange = remember { GroupNameTextChangeAction(14, groupDescription as MutableState<Any?>) }::invoke,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = TgText,
                        fontSize = 14.sp
                    ),
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { innerTextField -> DescriptionLabel(groupDescription)(innerTextField) }
                )
            }
        }
    }
}
