/* Stand-in for the EaseMob chat SDK, which can't be had: a text message. */
package com.easemob.chat;

/**
 * A text message from the signed-in user to a peer.
 */
public class EMMessage {

	private final String from;
	private final String to;
	private final String text;
	private final long msgTime;

	private EMMessage(String from, String to, String text, long msgTime) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = msgTime;
	}

	/** A text message from the signed-in user to {@code to}, timed now. */
	public static EMMessage createTxtSendMessage(String content, String to) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), to, content,
				System.currentTimeMillis());
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** When the message was made, in milliseconds since the epoch. */
	public long getMsgTime() {
		return msgTime;
	}

	public String getText() {
		return text;
	}
}
