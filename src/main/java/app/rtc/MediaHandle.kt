package app.rtc

/** A handle to a message's media kept per message id (see InviteActionCallback kind 24). */
interface MediaHandle
