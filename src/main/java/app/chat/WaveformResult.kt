/*
 * Bundles an audio file with its length in seconds and integer waveform values.
 */
package app.chat

import java.io.File

data class Result(
    val file: File,
    val durationSec: Int,
    val waveform: List<Int>,
)
