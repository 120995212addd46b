package app.ui.chat

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * The device gallery's stand-in (MediaStore, authority "media"), which Robolectric does not hold: each inserted
 * image is a row with its values, and the bytes the app writes to the row land in [images]. (Robolectric's
 * ParcelFileDescriptor needs java.io opened to reflection, so the resolver hands the app the row's stream.)
 */
class GalleryStandIn : ContentProvider() {
    val rows = mutableMapOf<Uri, ContentValues>()
    val images = mutableMapOf<Uri, ByteArrayOutputStream>()

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = Uri.withAppendedPath(uri, (rows.size + 1).toString())
        rows[row] = ContentValues(values)
        images[row] = ByteArrayOutputStream().also { shadowOf(context!!.contentResolver).registerOutputStream(row, it) }
        return row
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        rows[uri]?.putAll(values ?: return 0) ?: return 0
        return 1
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = rows[uri]?.getAsString("mime_type")
}
