package app.svg

import android.graphics.Path
import androidx.core.graphics.PathParser

/** One command of SVG path data: its letter and its numbers. */
class PathCommand(val type: Char, val params: FloatArray) {
    companion object {
        /** Adds the commands, in order, to path. */
        @JvmStatic
        fun toPath(nodes: Array<PathCommand>, path: Path) {
            val data = nodes.joinToString(" ") { n -> n.type + n.params.joinToString(",") }
            path.addPath(PathParser.createPathFromPathData(data))
        }
    }
}
