package app.ui.stories

/** Wraps a coroutine's outcome (a value, or a failure made by kotlin.ResultKt.createFailure) in a kotlin.Result object. */
fun boxResult(value: Any?): Any = Result.success(value)
