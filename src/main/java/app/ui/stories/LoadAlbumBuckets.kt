/*
 * Scans device images through MediaStore, newest first, and counts the images in each bucket. It
 * returns the album list, headed by a combined entry with id "__all__", together with the items
 * loaded for that entry.
 */
package app.ui.stories

import android.content.Context
import android.provider.MediaStore
import app.ui.contacts.ContactSortComparator

suspend fun LoadAlbumBuckets(context: Context): Pair<List<GalleryAlbum>, List<GalleryPhoto>> {
    val albumsMap = LinkedHashMap<String, Pair<String, Int>>()
    val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME), null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
    
    cursor?.use {
        val idCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
        val nameCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        
        while (it.moveToNext()) {
            val id = it.getString(idCol) ?: continue
            val name = it.getString(nameCol)?.trim().orEmpty().ifBlank { "Альбом" }
            // Each cursor row is one image, so a bucket seen three times ends with count 3; the
            // name from its last row read is the one kept.
            val count = (albumsMap[id]?.second ?: 0) + 1
            albumsMap[id] = name to count
        }
    }
    
    val albums = albumsMap.map { entry -> GalleryAlbum(entry.value.second, entry.key, entry.value.first) }.sortedWith(ContactSortComparator(9))
    // The leading entry's count is the sum of all bucket counts, so buckets of 3 and 5 give 8;
    // with no cursor it is 0.
    val allAlbums = buildList { add(GalleryAlbum(albums.sumOf { album -> album.count }, "__all__", "Недавние")); addAll(albums) }
    val gallery = loadMediaItems(context, 0, "__all__")
    
    return allAlbums to gallery
}
