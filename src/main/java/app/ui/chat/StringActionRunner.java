package app.ui.chat;

import app.chat.ChatMessageReply;

/**
 * Passes reply.text to the callback. Every value of kind takes the same path, negative or above
 * nine included, so kind has no effect on what runs.
 */
public final class StringActionRunner implements P2.a_2 {
	public final int kind;
	public final P2.c_2 callback;
	public final ChatMessageReply reply;

	public StringActionRunner(P2.c_2 callback, ChatMessageReply reply, int kind) {
		this.kind = kind;
		this.callback = callback;
		this.reply = reply;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				// A null reply fails here. A null text is handed to the callback as is.
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 1: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 2: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 3: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 4: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 5: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 6: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 7: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 8: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			case 9: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
			default: {
				String text = this.reply.text;
				this.callback.invoke(text);
				return C2.B_2.a;
			}
		}
	}
}
