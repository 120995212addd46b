/*
 * Reads the snippet from a stored reply and hands it to a one-argument callback as a no-argument
 * action, returning Unit.
 */
package app.ui.chat;

import app.chat.ChatMessageReply;

/**
 * Passes reply.snippet to the callback. Every value of kind takes the same path, negative or above
 * nine included, so kind has no effect on what runs.
 */
public final class StringActionRunner implements kotlin.jvm.functions.Function0 {
	public final int kind;
	public final kotlin.jvm.functions.Function1 callback;
	public final ChatMessageReply reply;

	/**
	 * Parameters come in the order callback, reply, kind, unlike the field order.
	 */
	public StringActionRunner(kotlin.jvm.functions.Function1 callback, ChatMessageReply reply, int kind) {
		this.kind = kind;
		this.callback = callback;
		this.reply = reply;
	}

	@Override
	public final Object invoke() {
		// kind is stored at construction and never changes, so every call of one instance takes
		// the same case.
		switch (this.kind) {
			case 0: {
				// Read on each invoke, not at construction. A null reply throws here, before the
				// callback runs.
				String text = this.reply.getSnippet();
				// Whatever the callback returns is discarded, and Unit is returned instead.
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 1: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 2: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 3: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 4: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 5: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 6: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 7: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 8: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			case 9: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
			default: {
				String text = this.reply.getSnippet();
				this.callback.invoke(text);
				return kotlin.Unit.INSTANCE;
			}
		}
	}
}
