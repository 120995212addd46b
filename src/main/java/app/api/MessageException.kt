package app.api

class MessageException : Exception {
    /**
     * This constructor takes a non-null message. The other one accepts null.
     */
    constructor(message: String) : super(message)

    // The second argument is ignored.
    constructor(message: String?, ignored: Int) : super(message)
}
