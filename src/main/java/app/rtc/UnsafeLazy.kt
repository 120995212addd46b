package app.rtc

/** A lazy value for the main thread only: no lock around its first computation. */
fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
