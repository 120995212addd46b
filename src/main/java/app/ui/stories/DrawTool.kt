package app.ui.stories

/** Brush of the story drawing mode. */
enum class DrawTool { Pen, Neon, Eraser }
