package app.update

/** Итог скачивания обновления: [UpdateReady] или [UpdateError]. */
sealed class UpdateResult
