package app.ui.chat

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * The device gallery's stand-in (MediaStore, authority "media"), which Robolectric does not hold: each inserted
 * image is a row with its values, and the bytes written to the row land in [images]; a query lists the rows of a
 * table (newest first, `bucket_id=?` as the only selection) and reading a row gives its bytes. (Robolectric's
 * ParcelFileDescriptor needs java.io opened to reflection, so the resolver hands the app the row's streams.)
 */
class GalleryStandIn : ContentProvider() {
    val rows = mutableMapOf<Uri, ContentValues>()
    val images = mutableMapOf<Uri, ByteArrayOutputStream>()

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = Uri.withAppendedPath(uri, (rows.size + 1).toString())
        rows[row] = ContentValues(values)
        images[row] = ByteArrayOutputStream().also { shadowOf(context!!.contentResolver).registerOutputStream(row, it) }
        shadowOf(context!!.contentResolver).registerInputStreamSupplier(row) { ByteArrayInputStream(images.getValue(row).toByteArray()) }
        return row
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        rows[uri]?.putAll(values ?: return 0) ?: return 0
        return 1
    }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf("_id")
        val cursor = MatrixCursor(columns)
        rows.filterKeys { it.toString().startsWith("$uri/") }.entries.reversed()
            .filter { selection != "bucket_id=?" || it.value.getAsString("bucket_id") == args?.first() }
            .forEach { (row, values) -> cursor.addRow(columns.map { if (it == "_id") row.lastPathSegment!!.toLong() else values.get(it) }) }
        return cursor
    }
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = rows[uri]?.getAsString("mime_type")
}
